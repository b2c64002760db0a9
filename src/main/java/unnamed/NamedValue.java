package unnamed;

/**
 * Holds only a final name, set once in the constructor.
 */
public class NamedValue extends BaseOctets {

    public final String name;

    public NamedValue(String name, boolean constant) {
        this.name = name;
    }
}
