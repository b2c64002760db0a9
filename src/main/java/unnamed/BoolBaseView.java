package unnamed;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public class BoolBaseView extends AsymmetricKeyParameter {
    /**
     * value tells whether the key is the private one.
     */
    public BoolBaseView(boolean value) {
        super(value);
    }
}
