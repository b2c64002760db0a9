/*
 * An ApiException subtype whose no-argument constructor always passes 0 to the parent constructor.
 */
package unnamed;

public class DefaultAlgorithmParams extends ApiException {

    public DefaultAlgorithmParams() {
        super(0);
    }
}
