package unnamed;

/**
 * One field of a host reply layout: its name and the length its value may have. The one-number
 * form gives a fixed length, the forms with a trailing flag give a maximum (and a minimum).
 */
public final class FieldSpec {
    public final String name;
    public final int minLength;
    public final int maxLength;
    public final int flags;

    /** Any length. */
    public FieldSpec(String name) {
        this(name, 0, Integer.MAX_VALUE, 0);
    }

    /** Exactly length characters. */
    public FieldSpec(String name, int length) {
        this(name, length, length, 0);
    }

    /** Up to maxLength characters. */
    public FieldSpec(String name, int maxLength, int flags) {
        this(name, 0, maxLength, flags);
    }

    public FieldSpec(String name, int minLength, int maxLength, int flags) {
        this.name = name;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.flags = flags;
    }
}
