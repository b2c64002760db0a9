package unnamed;

/**
 * How JSON text is written; DEFAULT escapes strings for safe use in web pages.
 */
public final class JsonOptions {
    public static final JsonOptions DEFAULT = new JsonOptions(JsonOptions::escapeForWeb);

    public final Escaper escaper;

    public JsonOptions(Escaper escaper) {
        this.escaper = escaper;
    }

    /**
     * Appends a string's content to a JSON string literal being written.
     */
    public interface Escaper {
        void escape(StringBuilder out, String s);
    }

    /**
     * Escapes quote, backslash, slash and the control characters; other characters in U+0000-001F,
     * U+007F-009F and U+2000-20FF become \\uXXXX.
     */
    public static void escapeForWeb(StringBuilder out, String s) {
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '/': out.append("\\/"); break;
                case '\b': out.append("\\b"); break;
                case '\f': out.append("\\f"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (ch <= '\u001F' || ch >= '\u007F' && ch <= '\u009F' || ch >= '\u2000' && ch <= '\u20FF') {
                        out.append(String.format("\\u%04X", (int) ch));
                    } else {
                        out.append(ch);
                    }
            }
        }
    }
}
