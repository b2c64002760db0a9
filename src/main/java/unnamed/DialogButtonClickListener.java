/*
 * Lets a plain view act as an AlertDialog button: a click forwards to the wrapped DialogInterface
 * listener with which set to -1, the value of DialogInterface.BUTTON_POSITIVE, then dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClickListener
    implements android.view.View.OnClickListener
{

    public DialogButtonClickListener(SettingsModeClickListener settingsmodeclicklistener, androidx.appcompat.app.AlertDialog alertdialog)
    {
        clickListener = settingsmodeclicklistener;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        if (clickListener != null)
        {
            clickListener.onClick(dialog, -1);
        }
        // Dismissal happens whether or not a listener was supplied.
        dialog.dismiss();
    }

    public final DialogInterface.OnClickListener clickListener;
    public final androidx.appcompat.app.AlertDialog dialog;
}
