package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentLogin;

/**
 * Closes the missing-access-token dialog; the login screen stays for another try.
 */
public final class AccessTokenErrorListener implements DialogInterface.OnClickListener {
    public final FragmentLogin fragmentLogin;

    public AccessTokenErrorListener(FragmentLogin fragmentLogin) {
        this.fragmentLogin = fragmentLogin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
