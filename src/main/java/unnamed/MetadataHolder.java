/*
 * Serializable base class carrying one optional details value, null until it is set.
 */
package unnamed;

import java.io.Serializable;

public abstract class MetadataHolder implements Serializable {
    public TextOrBytes details = null;
}
