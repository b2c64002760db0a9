package unnamed;

public interface QualityOfService {
    /**
     * Interface fields are implicitly public static final, so this default cannot change at
     * runtime.
     */
    o81 DEFAULT = o81.EXACTLY_ONCE;
}
