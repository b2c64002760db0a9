package unnamed;

import androidx.transition.Transition;

/**
 * One kind of transition event (start, end, cancel, pause, resume), told to a listener.
 */
public interface TransitionNotification {
    void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse);
}
