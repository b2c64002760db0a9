package unnamed;

/**
 * Provider that creates a new {@link ConnAckDecoder} on every call.
 */
public final class SessionFactory implements InstanceProvider {

    public static final class SingletonHolder {

        /**
         * This is the shared provider, but get still returns a new decoder on every call.
         */
        public static final SessionFactory INSTANCE = new SessionFactory();

    }

    @Override
    public final Object get() {
        return new ConnAckDecoder();
    }

}
