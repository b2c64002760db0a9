package unnamed;

import butterknife.Unbinder;

/**
 * An {@link Unbinder} that does nothing.
 */
public final class NoOpUnbinder implements Unbinder {

    /**
     * Holds nothing, so repeated calls are harmless.
     */
    @Override
    public void unbind() {
    }

}
