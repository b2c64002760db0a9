package unnamed;

/**
 * Turns a chart value into the text drawn for it.
 */
public abstract class ValueFormatter {
    public abstract String format(float value);
}
