package com.cyratia.share.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds the views the screens build in code, by class and shown text. */
public class Views {

    /**
     * Depth first, returning the first match in child order. A null text matches any view of the
     * type. Otherwise the match is cast to TextView, so the type must be a TextView or a subclass
     * of it.
     */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText())))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** All text the views under root show, one view a line. */
    public static String text(View root) {
        // The root's own text comes first, then its children in order. Buttons and edit fields
        // count, being TextViews.
        String text = root instanceof TextView ? ((TextView) root).getText() + "\n" : "";
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                text += text(((ViewGroup) root).getChildAt(i));
        return text;
    }

    /** A FileProvider URI of the app for a file whose path ends so (FileProvider keeps its roots per JVM). */
    public static boolean shared(Uri uri, String path) {
        return uri.toString().startsWith("content://com.cyratia.stracks/") && uri.getPath().endsWith(path);
    }
}
