/*
 * A Serializable value that holds exactly one of a non-null string or a non-null byte array. Each
 * constructor rejects null and leaves the other field null, so toString can tell the two forms
 * apart.
 */
package unnamed;

import java.io.Serializable;

/**
 * Holds either text or bytes.
 * */
public final class TextOrBytes implements Serializable
{
    public final String text;
    public final byte[] bytes;

    public TextOrBytes(String string)
    {
        if (string == null)
            throw new IllegalArgumentException("The string must not be null");
        this.text = string;
        this.bytes = null;
    }

    public TextOrBytes(byte[] bytes)
    {
        if (bytes == null)
            throw new IllegalArgumentException("The byte array must not be null");
        this.text = null;
        // The array is stored without copying, so later changes by the caller show up in toString.
        this.bytes = bytes;
    }

    @Override
    public final String toString()
    {
        // Bytes are decoded again as UTF-8 on every call.
        return text != null ? text : bytes != null ? new String(bytes, CharsetConstants.UTF_8) : null;
    }
}
