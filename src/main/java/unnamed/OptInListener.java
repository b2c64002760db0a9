package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixnetor.mobey.activity.ActivityPinConfirmation;
import com.ixnetor.mobey.activity.MainActivity;

/**
 * Opt in to the transaction PIN: the password is confirmed first, then the PIN is set up.
 */
public final class OptInListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.instance.startActivity(new Intent(MainActivity.instance, ActivityPinConfirmation.class));
    }
}
