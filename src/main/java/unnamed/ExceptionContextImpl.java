package unnamed;

/** The context a ContextualException is built with. */
public final class ExceptionContextImpl implements ExceptionContext {
}
