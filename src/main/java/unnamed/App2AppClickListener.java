/*
 * Each click calls StringUtils.navigateTo with the app2app mode screen name, an empty data string,
 * "app2app_mode" and the default EventBus.
 */
package unnamed;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless click handler. Opens SCREEN_SETTING_APP2APP_MODE.
 */
public final class App2AppClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_SETTING_APP2APP_MODE", "", "app2app_mode", EventBus.getDefault());
    }
}
