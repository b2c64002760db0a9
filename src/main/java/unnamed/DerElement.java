package unnamed;

/**
 * Anything that has an ASN.1 form: a value object, or a primitive that is its own form.
 */
public interface DerElement {
    Asn1Primitive toPrimitive();
}
