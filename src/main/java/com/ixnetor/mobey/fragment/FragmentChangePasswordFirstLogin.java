/*
 * Shows a three-field password change form with current, new and confirmation fields. onCreateView
 * inflates the layout, binds the views and attaches one shared focus listener that hides the
 * keyboard when a field loses focus. It routes the three info buttons to this class's onClick.
 * Submitting runs validateInput first. Only when every check passes does it show a loading message
 * and ask the stored session to change the password, with a ChangePasswordCallback on this
 * fragment receiving the result.
 */
package com.ixnetor.mobey.fragment;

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

public class FragmentChangePasswordFirstLogin extends DeviceStatusFragment implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;
    @BindView(R.id.btnLoginSubmit)
    Button btnSettingSubmit;
    @BindView(R.id.txtLoginOldPassword)
    EditText txtLoginOldPassword;
    @BindView(R.id.txtLoginNewPassword)
    EditText txtLoginNewPassword;
    @BindView(R.id.txtLoginConfirmNewPassword)
    EditText txtLoginConfirmNewPassword;

    @BindView(R.id.btn_login_old_pwd_info)
    ImageButton btnOldPwd;
    @BindView(R.id.btn_login_new_pwd_info)
    ImageButton btnNewPwd;
    @BindView(R.id.btn_login_confirm_new_pwd_info)
    ImageButton btnConfirmNewPwd;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_change_password, container, false);
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so every listener setup below must come
        // after it.
        ButterKnife.bind(this, view);

        // All three fields share one listener, so blurring any of them hides the soft keyboard.
        txtLoginOldPassword.setOnFocusChangeListener(focusListener);
        txtLoginNewPassword.setOnFocusChangeListener(focusListener);
        txtLoginConfirmNewPassword.setOnFocusChangeListener(focusListener);

        btnOldPwd.setOnClickListener(this);
        btnNewPwd.setOnClickListener(this);
        btnConfirmNewPwd.setOnClickListener(this);

        btnSettingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    // The session is read from SessionStore under SESSION_OBJECT and cast
                    // directly, so a MerchantSession must already be stored there before the user
                    // submits.
                    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                    showSessionMessage(getString(R.string.lbl_loading));
                    // Both values are trimmed here, while validateInput checked the untrimmed
                    // text, so surrounding spaces count toward validation but are not sent.
                    session.changePassword(txtLoginOldPassword.getText().toString().trim(), txtLoginNewPassword.getText().toString().trim()).addCallback(new ChangePasswordCallback(FragmentChangePasswordFirstLogin.this));
                }
            }
        });

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Field initializer, so the listener already exists when onCreateView attaches it.
     */
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                MobeyUtils.hideKeyboard(getActivity(), v);
            }
        }
    };

    /**
     * Checks run in a fixed order and return at the first failure, so only one error shows at a
     * time: old password length, new password rule, confirmation rule, then equality.
     */
    private boolean validateInput() {
        String oldPwd = txtLoginOldPassword.getText().toString();
        String newPwd = txtLoginNewPassword.getText().toString();
        String confirmNewPwd = txtLoginConfirmNewPassword.getText().toString();

        // The old password is only length-checked: 7 characters fails here and 8 passes on to the
        // next check.
        if (oldPwd.length() < 8) {
            txtLoginOldPassword.setError(getString(R.string.error_password_length_8_16));
            return false;
        }

        // The password rules live in MobeyUtils.isValidPassword; a failure both marks the field
        // with an error and opens an info dialog.
        if (!MobeyUtils.isValidPassword(newPwd)) {
            txtLoginNewPassword.setError(getString(R.string.invalid_password));
            MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok),
                    new DismissNewPwdInvalidDialog(), null, null);
            return false;
        }

        if (!MobeyUtils.isValidPassword(confirmNewPwd)) {
            txtLoginConfirmNewPassword.setError(getString(R.string.invalid_password));
            MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok),
                    new DismissConfirmPwdInvalidDialog(), null, null);
            return false;
        }

        // Exact, case-sensitive comparison of the untrimmed strings, reached only after both
        // strings passed isValidPassword.
        if (!newPwd.equals(confirmNewPwd)) {
            MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.pwd_different_confirm_pwd), getString(R.string.btn_ok), new DismissPwdMismatchDialog(), null, null);
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; each info button opens an explanatory alert whose OK button only
        // dismisses it, and any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_login_old_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.pwd_greater_than_4_digits), getString(R.string.btn_ok),
                        new DismissOldPwdInfoDialog(), null, null);
                break;

            case R.id.btn_login_new_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok),
                        new DismissNewPwdInfoDialog(), null, null);
                break;

            case R.id.btn_login_confirm_new_pwd_info:
                MobeyUtils.createAlertDialog(getActivity(), getString(R.string.info), getString(R.string.password_info), getString(R.string.btn_ok),
                        new DismissConfirmPwdInfoDialog(), null, null);
                break;
        }

    }

}
