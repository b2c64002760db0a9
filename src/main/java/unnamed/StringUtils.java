package unnamed;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.List;

/**
 * Small shared helpers: string building, byte arithmetic for packet lengths, and posting a screen
 * event on the event bus.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The ordinal of an enum constant kept as a number counted from 1 (0 stands for none), e.g. a
     * run's state or a trim path's type: 4 gives 3.
     */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException("No enum constant");
        }
        return value - 1;
    }

    /**
     * Posts the screen event (name, data, title) on the given bus; MainActivity switches screens
     * on it.
     */
    public static void navigateTo(String name, String data, String title, EventBus bus) {
        bus.post(new AppEvent(name, data, title));
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text, String next) {
        StringBuilder sb = new StringBuilder(text);
        sb.append(next);
        return sb;
    }

    /**
     * Appends a byte value (0 to 255) as two upper-case hex digits and returns the text so far.
     */
    public static String appendByte(int value, StringBuilder sb) {
        sb.append(String.format("%02X", value));
        return sb.toString();
    }

    /**
     * a * b + c + d; the packet readers use it for high byte * 256 + low byte + header length.
     */
    public static int multiplyAdd(int a, int b, int c, int d) {
        return (a * b) + c + d;
    }

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean hasFlag(int flag, int flags) {
        return (flags & flag) == flag;
    }

    /**
     * The print service's font family code of a font flag: 1 monospace, 2 serif, 3 sans serif,
     * 4 bold; the codes are the flags themselves.
     */
    public static int mapFlag(int flag) {
        return flag;
    }

    /**
     * Copies length bytes of the tag from src to dest (as System.arraycopy), then returns the
     * value given for tagHex in the TLV list as bytes (none when the list lacks the tag).
     */
    public static byte[] resolveTagValue(byte[] src, int srcPos, byte[] dest, int destPos, int length, String tagHex, List list) {
        System.arraycopy(src, srcPos, dest, destPos, length);
        return HexUtil.hexToBytes(Exceptions.getTlvValue(tagHex, list));
    }

    /**
     * True when every item of items is in list (an empty items is always contained).
     */
    public static boolean containsAllOf(Collection<?> list, Collection<?> items) {
        for (Object item : items) {
            if (!list.contains(item)) {
                return false;
            }
        }
        return true;
    }
}
