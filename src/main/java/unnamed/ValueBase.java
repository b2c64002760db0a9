package unnamed;

/**
 * The base of the value holders LabeledValue and ByteStringWrapper (not the printer-picking
 * BaseOctets): they keep their own values and call none of its members.
 */
public abstract class ValueBase {
}
