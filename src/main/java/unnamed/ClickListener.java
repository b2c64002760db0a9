/*
 * Handles a dialog button press by dismissing the dialog and then choosing where to go next. When
 * the session flag IS_FROM_PAYMENT reads true, it resets the stored amounts and posts a
 * payment-menu event on the default EventBus. Otherwise it navigates to the product menu, passing
 * the user id read from shared preferences.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.ixnetor.mobey.activity.MainActivity;
import org.greenrobot.eventbus.EventBus;

public final class ClickListener implements DialogInterface.OnClickListener {
   public ClickListener(DeviceStatusFragment fragment) {
      this.skipCheck = false;
      this.fragment = fragment;
   }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      if (this.skipCheck) {
         DeviceStatusFragment.postMoreFeaturesMenu();
      } else {
         // parseBoolean yields true only for the text "true" in any case; any other text takes the
         // product-menu branch.
         if (Boolean.parseBoolean(SessionStore.INSTANCE.get("IS_FROM_PAYMENT").toString())) {
            SessionStore.AMOUNTS.reset();
            AppEvent event = new AppEvent("MENU_PAYMENT", (String)null, "lbl_payment");
            EventBus.getDefault().post(event);
         } else {
            Context context = MainActivity.instance;
            this.fragment.getActivity();
            // the stored user id is looked up under the key held in the session
            StringUtils.navigateTo("MENU_PRODUCT_MENU",
                  context.getSharedPreferences("MOBEY_PREFERENCE", 0)
                  .getString(SessionStore.INSTANCE.get("MOBEY_USER_ID").toString(), (String)null), "lbl_product_menu", EventBus.getDefault());
         }

      }
   }

   public final DeviceStatusFragment fragment;
   public final boolean skipCheck;
}
