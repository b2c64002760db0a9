package unnamed;

/**
 * What the connection hands to the packet encoders it creates.
 */
public final class EncoderDependency {
}
