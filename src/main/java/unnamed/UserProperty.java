/*
 * Immutable name and value pair compared by value: two properties are equal when both names and
 * both values are equal, and the hash combines the two the same way.
 */
package unnamed;

/**
 * An MQTT 5 user property: a name and a value.
 */
public final class UserProperty {
    public final BaseEncodedString name;
    public final BaseEncodedString value;

    public UserProperty(BaseEncodedString name, BaseEncodedString value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof UserProperty && name.equals(((UserProperty) o).name)
                && value.equals(((UserProperty) o).value);
    }

    @Override
    public int hashCode() {
        // Example: a name hash of 2 and a value hash of 5 give 31 * 2 + 5 = 67.
        return 31 * name.hashCode() + value.hashCode();
    }

    @Override
    public String toString() {
        return "(" + name + ", " + value + ")";
    }
}
