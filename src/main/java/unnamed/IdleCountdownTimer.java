package unnamed;

import android.os.CountDownTimer;

import com.ixnetor.mobey.activity.ActivityRheApiMode;

import org.greenrobot.eventbus.EventBus;

/**
 * One minute without a touch on the vending screen: back to its idle screen. Every touch restarts
 * the count (onUserInteraction).
 */
public final class IdleCountdownTimer extends CountDownTimer {
    public final ActivityRheApiMode activity;

    public IdleCountdownTimer(ActivityRheApiMode activity) {
        super(60000L, 60000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        ActivityRheApiMode.LOG.info("[{}] Idle timeout. Back to the idle screen", "ActivityRheApiMode");
        EventBus.getDefault().post(new MiniMenuEvent("MINI_MENU_MODE_IDLE_SCREEN"));
    }
}
