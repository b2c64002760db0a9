package unnamed;

/**
 * Supplies a new {@link ProvidedRepository} on each call.
 */
public final class RepositoryFactory implements InstanceProvider
{

    /**
     * Holds the shared instance of this class.
     */
    public static final class RepositoryFactoryHolder {
        public static final RepositoryFactory INSTANCE = new RepositoryFactory();
    }

    /**
     * Each call returns a new ProvidedRepository; only the factory instance is shared.
     */
    @Override
    public final Object get() {
        return new ProvidedRepository();
    }

}
