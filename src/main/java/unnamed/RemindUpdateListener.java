package unnamed;

import android.content.DialogInterface;

import com.ixnetor.mobey.fragment.FragmentLogin;

/**
 * "Remind me again": the login goes on, and SKIP_VERSION_NOTIFY stays as it was, so the next login
 * asks again.
 */
public final class RemindUpdateListener implements DialogInterface.OnClickListener {
    public final FragmentLogin login;
    public final MerchantSession session;

    public RemindUpdateListener(FragmentLogin login, MerchantSession session) {
        this.login = login;
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FragmentLogin.handleLoginResult(login, session);
    }
}
