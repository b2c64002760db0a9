/*
 * Handles the result of a mini menu request for the menu activity. A failure posts a no-menu
 * message to the idle screen, while a success parses the JSON reply and stores it on the activity.
 * A UI-thread task then publishes the menu to the grid fragment and the shared session store and
 * picks the idle screen prompt. Screen updates are posted with runOnUiThread because Android views
 * may only be touched on the UI thread.
 */
package unnamed;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.dravivio.mobey.v2Api.models.minimenu.ResponseMiniMenu;

import java.util.ArrayList;
import java.util.List;

public final class MiniMenuCallback implements SingleCallback {
    public final ActivityMiniMenuModeNormal activity;

    @Override
    public final void onError(Throwable error) {
        ActivityMiniMenuModeNormal.logger.info("[{}] Failed to get mini menu", "ActivityMiniMenuModeNormal");
        final ActivityMiniMenuModeNormal activityMiniMenuModeNormal = this.activity;
        Runnable showNoMenuTask = new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                ActivityMiniMenuModeNormal menuActivity = MiniMenuCallback.this.activity;
                // Both strings come from resources and are joined with a newline, so the idle
                // screen shows them on two lines.
                menuActivity.idleScreenFragment.showMessage(
                        menuActivity.getString(R.string.no_menu_available) + "\n" + menuActivity.getString(R.string.contact_support));
            }
        };
        activityMiniMenuModeNormal.runOnUiThread(showNoMenuTask);
    }

    @Override
    public final void onSuccess(Object value) {
        String json = (String) value;
        ActivityMiniMenuModeNormal activityMiniMenuModeNormal = this.activity;
        // Malformed or empty JSON is handled as a failure through onError. The field is set
        // before posting, so the task sees the parsed menu.
        ResponseMiniMenu parsed = SingleCallback.parse(this, json, ResponseMiniMenu.class);
        if (parsed == null) {
            return;
        }
        activityMiniMenuModeNormal.miniMenuResponse = parsed;
        activityMiniMenuModeNormal.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ActivityMiniMenuModeNormal menuActivity = MiniMenuCallback.this.activity;
                // The response is read from the activity field when the task runs, so if a later
                // success has already replaced it, that newer reply is the one shown.
                ResponseMiniMenu response = menuActivity.miniMenuResponse;
                // Only "00" with a menu is shown; the items go to the shared store that the idle
                // screen reads. Any other reply leaves the idle screen on "no menu".
                if ("00".equals(response.getResponseCode()) && response.getMiniMenu() != null) {
                    menuActivity.miniMenu = response.getMiniMenu();
                    // The grid fragment gets the same menu object the activity holds.
                    menuActivity.gridViewFragment.miniMenu = menuActivity.miniMenu;
                    List<MiniMenuItem> items = new ArrayList<>();
                    // Items are flattened in category order and duplicates are kept; for example,
                    // categories with 2 and 3 items give a list of 5.
                    for (MiniMenuCategory category : menuActivity.miniMenu.getCategories()) {
                        items.addAll(category.getMenuItems());
                    }
                    SessionStore.INSTANCE.menuItems = items;
                    // An "00" reply whose categories hold no items still ends at the no-menu
                    // message, the same as the non-"00" branch.
                    if (items.isEmpty()) {
                        menuActivity.idleScreenFragment.showNoMenuMessage();
                    } else {
                        menuActivity.idleScreenFragment.showTapToOrderGuide();
                    }
                } else {
                    ActivityMiniMenuModeNormal.logger.info("[{}] No mini menu. Response code: {}", "ActivityMiniMenuModeNormal", response.getResponseCode());
                    menuActivity.idleScreenFragment.showNoMenuMessage();
                }
            }
        });
    }

    public MiniMenuCallback(ActivityMiniMenuModeNormal activity) {
        this.activity = activity;
    }
}
