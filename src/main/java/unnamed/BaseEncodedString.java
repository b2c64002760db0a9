package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A UTF-8 encoded string of the MQTT protocol, held as its bytes or as its text; each form is made
 * from the other when first asked for.
 */
public class BaseEncodedString {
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
}
