package unnamed;

/**
 * Returns the value for a typed key; T ties the key's type to the value's.
 */
public interface AttrProvider { <T> AttrValue<T> attr(AttrKey<T> attr); }
