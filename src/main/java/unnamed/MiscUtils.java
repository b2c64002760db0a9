package unnamed;

import android.os.Parcel;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Shared helpers: JSON, string joining, and copying card-reader values into a request map.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    /** The name of a merge paths mode (1 to 5); any other number merges. */
    public static String getMergeModeName(int mode) {
        switch (mode) {
            case 2:
                return "ADD";
            case 3:
                return "SUBTRACT";
            case 4:
                return "INTERSECT";
            case 5:
                return "EXCLUDE_INTERSECTIONS";
            default:
                return "MERGE";
        }
    }

    public static Gson createGson() {
        return new Gson();
    }

    /**
     * Appends both values to sb and returns its text, e.g. base URL + service name.
     */
    public static String appendTwoStrings(StringBuilder sb, Object first, Object second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concatStrings(Object first, Object second, Object third) {
        return "" + first + second + third;
    }

    /**
     * Stores value under key in target and returns source's value for nextKey, so the calls chain
     * through a series of fields.
     */
    public static Object putAndGetHashtable(Object value, Map target, String key, Map source, String nextKey) {
        target.put(key, value);
        return source.get(nextKey);
    }

    /**
     * Writes a binder reply in the order the proxies read it: no exception, the int result, then
     * the out buffer and the out length array.
     */
    public static void writeResult(Parcel reply, int result, byte[] out, int[] outLen) {
        reply.writeNoException();
        reply.writeInt(result);
        reply.writeByteArray(out);
        reply.writeIntArray(outLen);
    }

    public static void writeReply(Parcel reply, int result, byte[] out, int[] outLen) {
        writeResult(reply, result, out, outLen);
    }

    /**
     * Name of a JsonTokenReader token (1 BEGIN_ARRAY ... 10 END_DOCUMENT) for error messages.
     */
    public static String getJsonTokenName(int token) {
        switch (token) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            default: return "null";
        }
    }
}
