/*
 * Models a constructed ASN.1 value as an ordered Vector of elements, which starts empty or is
 * filled from an ElementVector at construction. asn1Equals turns each element into its primitive
 * form with toPrimitive and compares the two nodes position by position. It needs the same size
 * and equal primitives at every index. isConstructed is always true.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An ASN.1 SEQUENCE: its elements in order. Subclasses choose the encoding.
 */
public abstract class ASN1Node extends Asn1Primitive {
    public final Vector<DerElement> elements = new Vector<>();

    public ASN1Node() {
    }

    public ASN1Node(ElementVector vector) {
        this.elements.addAll(vector.elements);
    }

    public Enumeration getObjects() {
        return this.elements.elements();
    }

    @Override
    public boolean asn1Equals(Asn1Primitive other) {
        if (!(other instanceof ASN1Node)) {
            return false;
        }
        Vector<DerElement> others = ((ASN1Node) other).elements;
        if (others.size() != this.elements.size()) {
            return false;
        }
        for (int i = 0; i != this.elements.size(); i++) {
            if (!this.elements.get(i).toPrimitive().equals(others.get(i).toPrimitive())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash starts at the element count, and for each element it multiplies by 17 and then
        // XORs the element's primitive hash, so reordering the elements changes the result.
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
