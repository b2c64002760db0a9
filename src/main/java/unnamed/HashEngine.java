package unnamed;

/**
 * The one-time signature scheme (WOTS+) of an XMSS tree, with its parameters.
 */
public final class HashEngine {
    public final HashEngineParameters parameters;

    public HashEngine(HashEngineParameters parameters) {
        this.parameters = parameters;
    }
}
