/*
 * Asks the user for a password in a dialog and reports the outcome through the public listener
 * field, which the caller sets before showing it. onCreateView inflates the layout, binds the
 * views, and wires the two buttons to onDismiss or onConfirm before closing the dialog. onResume
 * then moves input focus to the password field.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class DialogConfirmPassword extends DialogFragment {

    /**
     * Optional. Both buttons check it for null, so without a listener the dialog still closes but
     * nobody receives the result.
     */
    public ConfirmListener listener;

    @BindView(R.id.btn_confirm_password_dismiss)
    Button btnDismiss;
    @BindView(R.id.btn_confirm_password_done)
    Button btnDone;
    @BindView(R.id.tvPasswordConfirmation)
    TextView tvPassConfirmation;
    @BindView(R.id.txtPassword)
    MaterialEditText txtPassword;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_password, container, false);
        ButterKnife.bind(this, view);

        // Cancel button
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogConfirmPassword.this.listener != null) {
                    DialogConfirmPassword.this.listener.onDismiss();
                }
                DialogConfirmPassword.this.dismiss();
            }
        });

        // OK button
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is dropped, so an entry of only spaces becomes empty; the
                // tap is then ignored and the dialog stays open.
                final String passwd = txtPassword.getText().toString().trim();
                if (passwd == null || passwd.isEmpty()) {
                    return;
                }
                if (DialogConfirmPassword.this.listener != null) {
                    DialogConfirmPassword.this.listener.onConfirm(passwd);
                }
                DialogConfirmPassword.this.dismiss();
            }
        });

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Making the field focusable in touch mode lets requestFocus take effect on a touch
        // screen. Doing this on every resume refocuses the field when the dialog comes back.
        txtPassword.setFocusableInTouchMode(true);
        txtPassword.requestFocus();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * onConfirm receives the trimmed, non-empty password and onDismiss comes only from the cancel
     * button; either one runs before dismiss().
     */
    public interface ConfirmListener {
        void onConfirm(String password);

        void onDismiss();
    }
}
