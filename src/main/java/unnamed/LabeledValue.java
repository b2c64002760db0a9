/*
 * A ValueBase subtype that carries a fixed label string.
 */
package unnamed;

public class LabeledValue extends ValueBase {
    public final String label;

    public LabeledValue(int i, String label, boolean bl) {
        this.label = label;
    }
}
