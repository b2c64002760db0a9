package unnamed;

/** The context a ContextualException carries. */
public interface ExceptionContext {
}
