/*
 * Adapts an Android Parcel to VersionedParcel. Strings pass straight through to the Parcel, and
 * sub-parcels share the same Parcel and the parent's method and class caches. closeSection
 * back-patches a length int at a position kept in positionMap under markKey, so it does nothing
 * while markKey stays negative.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;

class ParcelVersionedParcel extends VersionedParcel {

    private final int endPosition;
    private int currentOffset;
    private final String indent;
    private int markKey;
    private final Parcel parcel;
    private final SparseIntArray positionMap;
    private final int startPosition;

    ParcelVersionedParcel(Parcel parcel) {
        // The public form starts at the Parcel's current position, ends at its data size, and gets
        // an empty indent and fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new SimpleArrayMap<String, Method>(), new SimpleArrayMap<String, Method>(), new SimpleArrayMap<String, Class>());
    }

    private ParcelVersionedParcel(Parcel parcel, int offset, int end, String prefix, SimpleArrayMap<String, Method> readCache, SimpleArrayMap<String, Method> writeCache, SimpleArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positionMap = new SparseIntArray();
        this.markKey = -1;
        this.currentOffset = 0;
        this.parcel = parcel;
        this.startPosition = offset;
        this.endPosition = end;
        this.currentOffset = this.startPosition;
        this.indent = prefix;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    protected VersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        // The child starts at the current data position. Its end is the parent's end while
        // currentOffset still equals startPosition, otherwise currentOffset. It indents two more
        // spaces and shares all caches.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(), this.currentOffset == this.startPosition ? this.endPosition : this.currentOffset, this.indent + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public String readString() {
        return this.parcel.readString();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void writeString(String input) {
        this.parcel.writeString(input);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void closeSection() {
        int i = this.markKey;
        if (i >= 0) {
            // p is where the section's length slot was recorded.
            int p = this.positionMap.get(i);
            int dataEnd = this.parcel.dataPosition();
            // writeInt advances the position, so the saved end is restored afterwards. Example:
            // p=100 and dataEnd=140 write 40 at 100 and resume at 140.
            this.parcel.setDataPosition(p);
            this.parcel.writeInt(dataEnd - p);
            this.parcel.setDataPosition(dataEnd);
        }
    }
}
