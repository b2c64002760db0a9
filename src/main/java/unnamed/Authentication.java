package unnamed;

/** An authentication a BiConsumer is handed (PlatformCompat). */
public interface Authentication {
}
