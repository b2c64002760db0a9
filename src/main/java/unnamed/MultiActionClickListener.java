/*
 * Dispatches one click to one of three behaviours chosen by the action code, with first and second
 * holding that action's arguments, which each branch casts to the types it needs. Code 0 raises a
 * menu item's quantity, shows it and posts a select event; code 1 gives a dialog listener a
 * negative-button click and dismisses the dialog; any other code runs a snackbar action.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.ixnetor.mobey.fragment.FragmentSettingApp2AppMode;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.android.material.snackbar.Snackbar;

import org.slf4j.Logger;
import org.greenrobot.eventbus.EventBus;

public final class MultiActionClickListener implements View.OnClickListener {
   public final int action;
   public final Object first;
   public final Object second;

   public MultiActionClickListener(int action, Object first, Object second) {
      this.action = action;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      Object second = this.second;
      Object first = this.first;
      switch(action) {
      // The count is raised before the text is set, so a quantity of 2 shows as 3, and only then
      // is the event posted.
      case 0: {
         MiniMenuItem item = (MiniMenuItem)first;
         MiniMenuItemAdapter.ItemViewHolder holder = (MiniMenuItemAdapter.ItemViewHolder)second;
         Object[] args = {"MiniMenuItemAdapter", item.getId(), item.getName()};
         MiniMenuItemAdapter.logger.info("[{}] Tapped on item: {} - {}", args);
         item.setQuantity(item.getQuantity() + 1);
         holder.quantityText.setText(String.valueOf(item.getQuantity()));
         holder.quantityText.setVisibility(View.VISIBLE);
         MiniMenuEvent event = new MiniMenuEvent("ACTION_SELECT_ITEM");
         EventBus.getDefault().post(event);
         break;
      }
      case 1: {
         DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)first;
         androidx.appcompat.app.AppCompatDialog dialog = (androidx.appcompat.app.AlertDialog)second;
         Logger logger = FragmentSettingApp2AppMode.logger;
         // A null listener is allowed here; the dialog is still dismissed.
         if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
         }
         dialog.dismiss();
         break;
      }
      default:
         // Any action other than 0 or 1 comes here.
         // The snackbar's action: the listener hears the click, then the snackbar is dismissed.
         ((View.OnClickListener)second).onClick(view);
         ((Snackbar)first).dismiss();
      }

   }
}
