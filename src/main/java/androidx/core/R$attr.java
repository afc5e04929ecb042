package androidx.core;

/**
 * Resource IDs for attributes, under type byte 0x03. The first entry, 2130903040, is 0x7F030000.
 */
public final class R$attr
{
    /**
     * Entries are numbered one after another in name order, so adding or removing a name moves the
     * ID of every later entry.
     */
    public static final int alpha = 2130903040;
    public static final int font = 2130903041;
    public static final int fontProviderAuthority = 2130903042;
    public static final int fontProviderCerts = 2130903043;
    public static final int fontProviderFetchStrategy = 2130903044;
    public static final int fontProviderFetchTimeout = 2130903045;
    public static final int fontProviderPackage = 2130903046;
    public static final int fontProviderQuery = 2130903047;
    public static final int fontStyle = 2130903048;
    public static final int fontVariationSettings = 2130903049;
    public static final int fontWeight = 2130903050;
    public static final int ttcIndex = 2130903051;
}
