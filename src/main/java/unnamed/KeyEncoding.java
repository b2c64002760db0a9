/*
 * Keeps an ordered list of DER elements in one public Vector, filled by whichever constructor is
 * used. asn1Equals and hashCode both work on each element's toPrimitive form, so two sets match
 * only when their elements match position by position. isConstructed always reports true.
 */
package unnamed;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 SET: its elements in the order given. Subclasses choose the encoding.
 */
public abstract class KeyEncoding extends Asn1Primitive {
    public final Vector<DerElement> elements = new Vector<>();

    public KeyEncoding() {
    }

    public KeyEncoding(ElementVector vector) {
        this.elements.addAll(vector.elements);
    }

    public KeyEncoding(DerElement element) {
        this.elements.addElement(element);
    }

    public KeyEncoding(DerElement[] elements) {
        this.elements.addAll(Arrays.asList(elements));
    }

    public Enumeration getObjects() {
        return this.elements.elements();
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof KeyEncoding)) {
            return false;
        }
        Vector<DerElement> others = ((KeyEncoding) other).elements;
        // The size check comes first, so others.get(i) in the loop never runs past the end of the
        // other list.
        if (others.size() != this.elements.size()) {
            return false;
        }
        for (int i = 0; i != this.elements.size(); i++) {
            // Elements are compared in order, so the same elements in a different order are not
            // equal.
            if (!this.elements.get(i).toPrimitive().equals(others.get(i).toPrimitive())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts at the element count, then each element multiplies it by 17 and XORs in
        // its primitive's hash. An empty set gives 0, and one element with primitive hash h gives
        // 17 ^ h.
        int hash = this.elements.size();
        for (DerElement element : this.elements) {
            hash *= 17;
            hash ^= element.toPrimitive().hashCode();
        }
        return hash;
    }

    @Override
    public boolean isConstructed() {
        return true;
    }
}
