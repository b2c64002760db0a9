/*
 * Reads and writes values on an android.os.Parcel, laying out keyed entries as an int size, an int
 * key and the value data. startEntry opens an entry with a size placeholder, and writeLength
 * backpatches the size of the previous entry once its data is written. seekKey walks entries by
 * reading each header and jumping by the stored size. duplicate gives a child stream bounded by
 * the current entry's end that shares the method, field and class caches.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public final class ParcelStream extends AbstractParcelStream {
    public final SparseIntArray positions;
    public final String indent;
    public final int startPosition;
    public final int endPosition;
    public final Parcel parcel;
    /**
     * Key of the entry last opened by startEntry, or -1 when none is open; writeLength does
     * nothing at -1.
     */
    public int markedPosition;
    /**
     * Key read from the most recent entry header during seekKey, or -1 before any header is read.
     */
    public int nextKey;
    /**
     * Parcel offset of the next entry header for seekKey to read, advanced by each entry's size.
     */
    public int position;

    public ParcelStream(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new KeyValueMap<String, Method>(), new KeyValueMap<String, Method>(), new KeyValueMap<String, Class>());
    }

    public ParcelStream(Parcel parcel, int startPosition, int endPosition, String indent,
                        KeyValueMap<String, Method> methodCache,
                        KeyValueMap<String, Method> fieldCache,
                        KeyValueMap<String, Class> classCache) {
        super(methodCache, fieldCache, classCache);
        positions = new SparseIntArray();
        markedPosition = -1;
        nextKey = -1;
        this.parcel = parcel;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        position = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelStream duplicate() {
        // The child starts at the parcel's current data position and ends at position, or at this
        // stream's end when position has not moved; its indent grows by two spaces.
        Parcel parcel = this.parcel;
        return new ParcelStream(parcel, parcel.dataPosition(),
                position == startPosition ? endPosition : position,
                MiscUtils.appendTwoStrings(new StringBuilder(), indent, "  "),
                methodCache, fieldCache, classCache);
    }

    @Override
    public final boolean readBoolean() {
        return parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel parcel = this.parcel;
        final int len = parcel.readInt();
        // A length of -1, which writeByteArray writes for null, reads back as null.
        if (len < 0) {
            return null;
        }
        final byte[] res = new byte[len];
        parcel.readByteArray(res);
        return res;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        return parcel.readParcelable(ParcelStream.class.getClassLoader());
    }

    @Override
    public final boolean seekKey(int key) {
        while (true) {
            if (position >= endPosition) {
                // At the bound, the answer is whether the last header read carried the key.
                return nextKey == key;
            }
            if (nextKey == key) {
                return true;
            }
            // Keys are compared as decimal strings, not as numbers: for nextKey 10 and key 9, "10"
            // sorts before "9", so the scan goes on.
            if (String.valueOf(nextKey).compareTo(String.valueOf(key)) > 0) { // Ascending order
                return false;
            }
            final int marker = position;
            final Parcel parcel = this.parcel;
            parcel.setDataPosition(marker);
            // The size includes the header, so adding it to position lands on the next entry
            // header; for example, a header at 100 with size 20 moves position to 120.
            final int valueSize = parcel.readInt();
            nextKey = parcel.readInt();
            position += valueSize;
        }
    }

    @Override
    public final void startEntry(int key) {
        // Closes the previous entry first, then records where this one starts and writes a 0 size
        // placeholder and the key. The last entry keeps its 0 until writeLength is called again
        // after its data.
        writeLength();
        markedPosition = key;
        positions.put(key, parcel.dataPosition());
        writeInt(0);
        writeInt(key);
    }

    @Override
    public final void writeBoolean(boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] value) {
        Parcel parcel = this.parcel;
        if (value != null) {
            parcel.writeInt(value.length);
            parcel.writeByteArray(value);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence value) {
        TextUtils.writeToParcel(value, parcel, 0);
    }

    @Override
    public final void writeInt(int value) {
        parcel.writeInt(value);
    }

    @Override
    public final void writeString(String value) {
        parcel.writeString(value);
    }

    @Override
    public final void writeParcelable(Parcelable value) {
        parcel.writeParcelable(value, 0);
    }

    public final void writeLength() {
        if (markedPosition >= 0) {
            final int startPos = positions.get(markedPosition);
            final Parcel parcel = this.parcel;
            final int endPos = parcel.dataPosition();
            // Jumps to the recorded start, writes the byte count up to the current end (header
            // included), then returns to the end so later writes append.
            parcel.setDataPosition(startPos);
            parcel.writeInt(endPos - startPos);
            parcel.setDataPosition(endPos);
        }
    }
}
