/*
 * Immutable value of three server limits. Equality and hashing use all three ints, so a parsed set
 * of limits equals DEFAULT exactly when every limit matches.
 */
package unnamed;

/**
 * The limits a server announces in its CONNACK; DEFAULT holds the protocol's values for limits the
 * server leaves out.
 */
public final class Restrictions {
    public static final Restrictions DEFAULT = new Restrictions(65535, 268435460, 0);

    public final int receiveMaximum;
    public final int maximumPacketSize;
    public final int topicAliasMaximum;

    public Restrictions(int receiveMaximum, int maximumPacketSize, int topicAliasMaximum) {
        this.receiveMaximum = receiveMaximum;
        this.maximumPacketSize = maximumPacketSize;
        this.topicAliasMaximum = topicAliasMaximum;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof is false for null.
        if (!(o instanceof Restrictions)) {
            return false;
        }
        Restrictions that = (Restrictions) o;
        return receiveMaximum == that.receiveMaximum && maximumPacketSize == that.maximumPacketSize
                && topicAliasMaximum == that.topicAliasMaximum;
    }

    @Override
    public int hashCode() {
        // For example, limits (1, 2, 3) hash to 31 * (31 * 1 + 2) + 3 = 1026. With large limits
        // the int arithmetic wraps, and equal objects still get equal hashes.
        return 31 * (31 * receiveMaximum + maximumPacketSize) + topicAliasMaximum;
    }

    @Override
    public String toString() {
        return "receiveMaximum=" + receiveMaximum + ", maximumPacketSize=" + maximumPacketSize
                + ", topicAliasMaximum=" + topicAliasMaximum;
    }
}
