package unnamed;

/**
 * Supplies a new {@link ProvidedViewModel} on each call.
 */
public final class ViewModelProviderFactory2 implements InstanceProvider
{

    /**
     * Holds the shared instance of this class.
     */
    public static final class ViewModelProviderFactoryHolder {
        /**
         * The JVM creates this on first access to the holder class, and it is shared afterwards.
         */
        public static final ViewModelProviderFactory2 INSTANCE = new ViewModelProviderFactory2();
    }

    @Override
    public final Object get() {
        return new ProvidedViewModel();
    }

}
