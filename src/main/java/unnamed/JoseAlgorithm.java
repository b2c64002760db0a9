package unnamed;

import com.nimbusds.jose.Algorithm;

/**
 * A JOSE algorithm name ("alg"), nimbus's Algorithm with the name readable as a field.
 */
public class JoseAlgorithm extends Algorithm {
    public static final JoseAlgorithm NONE = new JoseAlgorithm(Algorithm.NONE.getName());

    public final String name;

    public JoseAlgorithm(String name) {
        super(name);
        this.name = name;
    }
}
