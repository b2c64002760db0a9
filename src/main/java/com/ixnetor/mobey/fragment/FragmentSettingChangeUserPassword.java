/*
 * A password-change form with old, new and confirm fields, a submit button and three info buttons.
 * Tapping submit runs its checks in a fixed order, and the first failure stops the chain, so each
 * tap reports at most one problem. Only when every check passes does it take the MerchantSession
 * stored under "SESSION_OBJECT" in SessionStore, show a loading message and send the change
 * request. The reply goes to a ChangePasswordCallback that is given this fragment. The view fields
 * are filled by ButterKnife.bind in onCreateView, so every listener is attached after that call.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.ChangePasswordCallback;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class FragmentSettingChangeUserPassword extends DeviceStatusFragment
        implements View.OnClickListener {

    public static final int NO_ACTION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * These fields stay null until ButterKnife.bind in onCreateView runs
     * FragmentSettingChangeUserPassword_ViewBinding, which looks up each view by its ID.
     */
    @BindView(R.id.btnSettingSubmit)
    Button btnSettingSubmit;

    @BindView(R.id.txtSettingOldPassword)
    EditText txtSettingOldPassword;

    @BindView(R.id.txtSettingNewPassword)
    EditText txtSettingNewPassword;

    @BindView(R.id.txtSettingConfirmNewPassword)
    EditText txtSettingConfirmNewPassword;

    @BindView(R.id.btn_old_pwd_info)
    ImageButton btnOldPwd;

    @BindView(R.id.btn_new_pwd_info)
    ImageButton btnNewPwd;

    @BindView(R.id.btn_confirm_new_pwd_info)
    ImageButton btnConfirmNewPwd;

    /**
     * A single listener shared by all three password fields.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The keyboard is hidden only when a field loses focus; gaining focus does nothing.
            if (!hasFocus) {
                MobeyUtils.hideKeyboard(getActivity(), view);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_change_user_pass, container, false);
        // This must run before the listener setup below, because the bound fields are null until
        // it does.
        ButterKnife.bind(this, rootView);

        btnSettingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old password is checked only for a minimum length of 8, on untrimmed text.
                // For example, 7 characters sets the field error and skips every later check.
                if (txtSettingOldPassword.getText().length() < 8) {
                    txtSettingOldPassword.setError(getString(R.string.error_password_length_8_16));
                } else if (!MobeyUtils.isValidPassword(txtSettingNewPassword.getText().toString())) {
                    txtSettingNewPassword.setError(getString(R.string.invalid_password));
                    MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
                } else if (!MobeyUtils.isValidPassword(txtSettingConfirmNewPassword.getText().toString())) {
                    txtSettingConfirmNewPassword.setError(getString(R.string.invalid_password));
                    MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
                } else if ((txtSettingNewPassword.getText().toString()).equals(txtSettingConfirmNewPassword.getText().toString())) {

                    // The cast assumes SessionStore holds a MerchantSession under this key.
                    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                    // The loading message is shown before the request is sent. The request's
                    // outcome is handled in ChangePasswordCallback, not here.
                    showSessionMessage(getString(R.string.lbl_loading));

                    // Both passwords are trimmed only at send time, after the checks above ran on
                    // the untrimmed text.
                    session.changePassword(txtSettingOldPassword.getText().toString().trim(), txtSettingNewPassword.getText().toString().trim()).addCallback(new ChangePasswordCallback(FragmentSettingChangeUserPassword.this));

                } else {
                    // The mismatch dialog uses the error_rooted_title string as its title.
                    MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.pwd_different_confirm_pwd), getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null, null);
                }
            }
        });

        txtSettingOldPassword.setOnFocusChangeListener(focusListener);
        txtSettingNewPassword.setOnFocusChangeListener(focusListener);
        txtSettingConfirmNewPassword.setOnFocusChangeListener(focusListener);

        // Info
        btnOldPwd.setOnClickListener(FragmentSettingChangeUserPassword.this);
        // All three info buttons share this fragment's onClick, which tells them apart by view ID.
        btnNewPwd.setOnClickListener(FragmentSettingChangeUserPassword.this);
        btnConfirmNewPwd.setOnClickListener(FragmentSettingChangeUserPassword.this);
        return rootView;
    }

    /**
     * Maps an info button to its dialog. The old-password button shows pwd_greater_than_4_digits,
     * while the new and confirm buttons share password_info. Any other ID matches no case and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_old_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.pwd_greater_than_4_digits),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                break;
            case R.id.btn_new_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                break;
            case R.id.btn_confirm_new_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info),
                        getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                break;
        }
    }
}
