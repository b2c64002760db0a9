package unnamed;

/**
 * The layout solver's system of rows; hasSimpleDefinition tells that some row was reduced to a
 * plain definition of its variable.
 */
public class LinearSystem {
    public boolean hasSimpleDefinition;
}
