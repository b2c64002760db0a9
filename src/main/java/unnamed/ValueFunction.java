package unnamed;

/**
 * Maps one value to another, as ApiResultHolder.transform does with a request's result.
 */
public interface ValueFunction {
    Object apply(Object value) throws Exception;
}
