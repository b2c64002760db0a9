package unnamed;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A UTF-8 encoded string of the MQTT protocol, held as its bytes or as its text; each form is made
 * from the other when first asked for.
 */
public class BaseEncodedString {
    /**
     * The protocol name that opens every CONNECT packet.
     */
    public static final BaseEncodedString PROTOCOL_NAME = new BaseEncodedString("MQTT");

    private byte[] binary;
    private String string;

    public BaseEncodedString(byte[] binary) {
        this.binary = binary;
    }

    public BaseEncodedString(String string) {
        this.string = string;
    }

    /**
     * True when the bytes hold the null character, which an MQTT string must not contain; callers
     * reject such content.
     */
    public static boolean isValidEncoding(byte[] binary) {
        for (byte b : binary) {
            if (b == 0) {
                return true;
            }
        }
        return false;
    }

    public byte[] toBinary() {
        if (binary == null) {
            binary = string.getBytes(StandardCharsets.UTF_8);
        }
        return binary;
    }

    @Override
    public String toString() {
        if (string == null) {
            string = new String(binary, StandardCharsets.UTF_8);
        }
        return string;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof BaseEncodedString && Arrays.equals(toBinary(), ((BaseEncodedString) o).toBinary());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toBinary());
    }

    /**
     * Size on the wire: a two-byte length and the UTF-8 bytes.
     */
    public int encodedLength() {
        return 2 + toBinary().length;
    }

    public void writeTo(ByteBuf buf) {
        byte[] bytes = toBinary();
        buf.writeShort(bytes.length);
        buf.writeBytes(bytes);
    }

    /**
     * An MQTT string holds at most 65535 UTF-8 bytes.
     */
    public static void checkLength(String string, String name) {
        if (string.length() > 65535 / 3 && string.getBytes(StandardCharsets.UTF_8).length > 65535) {
            throw new IllegalArgumentException(name + " is longer than 65535 UTF-8 bytes");
        }
    }

    /**
     * An MQTT string must not hold the null character or an unpaired surrogate.
     */
    public static void checkCharacters(String string, String name) {
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            boolean badSurrogate = Character.isHighSurrogate(c)
                    ? i + 1 == string.length() || !Character.isLowSurrogate(string.charAt(++i))
                    : Character.isLowSurrogate(c);
            if (c == 0 || badSurrogate) {
                throw new IllegalArgumentException(name + " holds a character MQTT does not allow at index " + i);
            }
        }
    }
}
