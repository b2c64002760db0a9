/*
 * Runnable that, when run, shows the authenticating message on the login fragment it holds, using
 * that fragment's showMessage and string lookup.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentLogin;
import com.finexuscards.yippiepos.R;

public final class LoginProgressTask implements Runnable {
    public final FragmentLogin activity;

    public LoginProgressTask(FragmentLogin activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentLogin fragment = activity;
        fragment.showMessage(fragment.getString(R.string.login_dialog_lbl_authenticating));
    }
}
