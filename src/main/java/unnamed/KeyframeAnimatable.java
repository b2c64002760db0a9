package unnamed;

/** Interface combining {@link Animatable2} with the {@link PropertiesSource} contract. */
public interface KeyframeAnimatable extends Animatable2, PropertiesSource {}
