package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

/**
 * A class that has an instance of {@link OnBackPressedDispatcher}.
 */
public interface BackPressedDispatcherOwner extends LifecycleOwner {
    /**
     * The instance of OnBackPressedDispatcher associated to this owner.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
