package unnamed;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * Holds only a final name, set once in the constructor; constant tells whether the key is the
 * private one.
 */
public class NamedValue extends AsymmetricKeyParameter {

    public final String name;

    public NamedValue(String name, boolean constant) {
        super(constant);
        this.name = name;
    }
}
