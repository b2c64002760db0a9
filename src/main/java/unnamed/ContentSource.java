package unnamed;

/**
 * A Resource whose payload is exposed as a ByteBuf through content().
 */
public interface ContentSource extends Resource {
    ByteBuf content();
}
