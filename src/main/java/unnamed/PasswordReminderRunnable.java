/*
 * Task that shows the login screen's password reminder dialog, offering a dismiss button or a jump
 * to password change.
 */
package unnamed;

import com.ixnetor.mobey.fragment.FragmentLogin;
import com.finexuscards.yippiepos.R;

public final class PasswordReminderRunnable implements Runnable {

    public final FragmentLogin fragment;
    public final MerchantSession model;

    public PasswordReminderRunnable(FragmentLogin fragment, MerchantSession model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void run() {
        FragmentLogin fragmentLogin = fragment;
        // The message joins the reminder text, model.retries and the days text with single spaces,
        // for example reminder text, then 5, then days text.
        MobeyUtils.createAlertDialog(fragmentLogin.getContext(), fragmentLogin.getString(R.string.title_reminder), fragmentLogin.getString(R.string.title_password_reminder) + ' ' + model.retries + ' ' + fragmentLogin.getString(R.string.title_password_reminder_days), fragmentLogin.getString(R.string.dismiss), new DismissClickListener(), fragmentLogin.getString(R.string.lbl_change_password), new ChangePasswordClickListener());
    }
}
