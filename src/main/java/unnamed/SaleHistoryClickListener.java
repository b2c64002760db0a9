/*
 * Click listener that ignores the clicked view and passes fixed sale history identifiers and the
 * default EventBus to StringUtils.navigateTo.
 */
package unnamed;

import android.view.View;
import org.greenrobot.eventbus.EventBus;

public final class SaleHistoryClickListener implements View.OnClickListener {
    public SaleHistoryClickListener() {
        super();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        StringUtils.navigateTo("MINI_MENU_MODE_SALE_HISTORY", "", "mini_menu_mode_sale_history", EventBus.getDefault());
    }
}
