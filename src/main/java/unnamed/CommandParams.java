/*
 * Holds parameters for a set of commands: a tag count, three flags, and an array of command slots
 * sized by the given length.
 */
package unnamed;

public final class CommandParams {
    public final int tagCount;
    public final EncodedBytesString[] commands;
    public final boolean encrypted;
    public final boolean verified;
    public final boolean contactless;

    public CommandParams(int tagCount, int length, boolean encrypted, boolean verified, boolean contactless) {
        this.tagCount = tagCount;
        EncodedBytesString[] array;
        // A length of zero gives null rather than an empty array, so readers must check for null;
        // the slots of a non-empty array start as null.
        if (length == 0) {
            array = null;
        } else {
            array = new EncodedBytesString[length];
        }

        this.commands = array;
        this.encrypted = encrypted;
        this.verified = verified;
        this.contactless = contactless;
    }
}
