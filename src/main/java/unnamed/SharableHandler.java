package unnamed;

public abstract class SharableHandler extends HandlerBase {
    public boolean shared;

    @Override
    public final boolean isSharable() {
        // Sharable only while no next handler is linked; the shared field is not consulted.
        return this.next == null;
    }

    @Override
    public final void handle(Authentication ctx, ChannelCloseCause cause) {
    }
}
