package unnamed;

/** Formatting helpers for the hex text the readers build. */
public final class FormatUtil {
    private FormatUtil() {
    }

    /** Appends String.format(format, args) and then suffix to builder; returns the whole text. */
    public static String appendFormat(String format, Object[] args, StringBuilder builder, String suffix) {
        return builder.append(String.format(format, args)).append(suffix).toString();
    }
}
