package unnamed;

/**
 * A message the user builds, with its user properties.
 */
public abstract class UserPropertiesMessage {
    public final ItemList userProperties;

    protected UserPropertiesMessage(ItemList userProperties) {
        this.userProperties = userProperties;
    }
}
