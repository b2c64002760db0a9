package unnamed;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.ResponseMiniMenu;
import com.google.gson.Gson;

/**
 * Handles the mini menu fetch result; every screen change goes through runOnUiThread.
 */
public final class MiniMenuCallback implements SingleCallback {
    public final ActivityMiniMenuModeNormal activity;

    @Override
    public final void onError(Throwable th) {
        ActivityMiniMenuModeNormal.logger.info("[{}] Failed to get mini menu", "ActivityMiniMenuModeNormal");
        final ActivityMiniMenuModeNormal activityMiniMenuModeNormal = this.activity;
        // On failure the idle screen shows "no menu" and "contact support" on two lines.
        Runnable showNoMenuTask = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityMiniMenuModeNormal menuActivity = MiniMenuCallback.this.activity;
                menuActivity.idleScreenFragment.showMessage(
                        menuActivity.getString(R.string.no_menu_available) + "\n" + menuActivity.getString(R.string.contact_support));
            }
        };
        activityMiniMenuModeNormal.runOnUiThread(showNoMenuTask);
    }

    @Override
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        ActivityMiniMenuModeNormal activityMiniMenuModeNormal = this.activity;
        // Malformed JSON makes Gson throw here, so the UI task is never posted. The field is set
        // before posting, so the task sees the parsed menu.
        activityMiniMenuModeNormal.miniMenuResponse = (ResponseMiniMenu) new Gson().fromJson(str, ResponseMiniMenu.class);
        activityMiniMenuModeNormal.runOnUiThread(new PinRetryTask(this, 8));
    }

    public MiniMenuCallback(ActivityMiniMenuModeNormal activity) {
        this.activity = activity;
    }
}
