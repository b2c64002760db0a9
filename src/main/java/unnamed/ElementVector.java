package unnamed;

import java.util.Vector;

/**
 * The elements a sequence or set is built from, in the order added.
 */
public final class ElementVector {
    public final Vector<DerElement> elements = new Vector<>();

    public void add(DerElement element) {
        this.elements.addElement(element);
    }
}
