package unnamed;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.fragment.FragmentMiniMenuIdleScreen;

/**
 * Links the idle screen to its mini menu activity: a tap on the idle screen (ClickHandler action 3)
 * starts a new order in this activity.
 */
public final class IdleScreenListener implements FragmentMiniMenuIdleScreen.IdleScreenCallback {
    public final ActivityMiniMenuModeNormal activity;
    public final int kind;

    public IdleScreenListener(ActivityMiniMenuModeNormal activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
