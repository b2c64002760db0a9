/*
 * Builds a hex command string in three parts: the name's bytes in hex, an argument byte for the
 * #S1 and #S3 commands, and a one-byte additive checksum of those bytes. All spaces are removed
 * from the result.
 */
package unnamed;

public final class ChecksumCommand {
    public int argument;

    public final String name;

    public ChecksumCommand(String name) {
        this.name = name;
    }

    public final String build() {
        StringBuilder builder = new StringBuilder();
        byte[] commandBytes = this.name.getBytes();
        Exceptions.appendHex(builder, commandBytes, commandBytes.length);
        builder.append(' ');

        String commandName = this.name;
        // Names match case-insensitively; any other name gets no argument, and split below drops
        // the trailing empty token left by the separator space.
        if (commandName.equalsIgnoreCase("#S1")) {
            String hexValue = Integer.toHexString(argument);
            // Pads to two hex digits, so argument 5 becomes 05.
            if (hexValue.length() < 2) {
                builder.append('0');
            }
            builder.append(hexValue);
        } else if (commandName.equalsIgnoreCase("#S3")) {
            String hexValue = Integer.toHexString(argument);
            if (hexValue.length() < 2) {
                builder.append('0');
            }
            builder.append(hexValue);
            builder.append(" 00 00");
        }

        StringBuilder result = new StringBuilder().append(builder);
        int sum = 0;
        // Each space-separated token is read as hex, so tokens 7f and 95 sum to 0x114.
        for (String part : builder.toString().split(" ")) {
            sum += Integer.parseInt(part, 16);
        }

        // Only the low byte is kept, in lowercase: 0x114 gives 14 and 0xa gives 0a.
        String hexSum = Integer.toHexString(sum);
        if (hexSum.length() < 2) {
            hexSum = "0" + hexSum;
        } else if (hexSum.length() > 2) {
            hexSum = hexSum.substring(hexSum.length() - 2);
        }
        result.append(hexSum);
        return result.toString().replace(" ", "");
    }
}
