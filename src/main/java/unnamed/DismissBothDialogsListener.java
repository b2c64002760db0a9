/*
 * Dialog button listener that dismisses the clicked dialog and then the dialog held by its host.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissBothDialogsListener implements DialogInterface.OnClickListener {
   public final DialogHost host;

   public DismissBothDialogsListener(DialogHost host) {
      this.host = host;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      this.host.dialog.dismiss();
   }
}
