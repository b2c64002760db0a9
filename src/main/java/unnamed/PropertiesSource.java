/*
 * Supplies a properties value held as an encoded string.
 */
package unnamed;

public interface PropertiesSource {
    BaseEncodedString getProperties();
}
