/*
 * Dialog button handler that hides the login progress, then opens this app's store listing,
 * addressed by the package name of the running app.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixnetor.mobey.fragment.FragmentLogin;

/**
 * Opens the app's store page so the user can update; the login does not go on.
 */
public final class UpdateAppListener implements DialogInterface.OnClickListener {
    public final FragmentLogin login;

    public UpdateAppListener(FragmentLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        login.dismissProgress();
        String packageName = login.requireContext().getPackageName();
        try {
            login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
