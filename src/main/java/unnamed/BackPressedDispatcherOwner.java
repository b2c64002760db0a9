package unnamed;

import androidx.activity.OnBackPressedDispatcher;

/**
 * A class that has an instance of {@link OnBackPressedDispatcher}.
 */
public interface BackPressedDispatcherOwner extends LifecycleProvider {
    /**
     * The instance of OnBackPressedDispatcher associated to this owner.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
