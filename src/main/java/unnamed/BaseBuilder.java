/*
 * Shared state for self-typed builders: a listener list builder and client options.
 */
package unnamed;

public abstract class BaseBuilder<B extends BaseBuilder<B>> {
    public final ImmutableList.ImmutableListBuilder<ClientListener> listeners = StringUtils.c();
    public ClientOptions.Builder options;
}
