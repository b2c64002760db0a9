/*
 * Collects a new password twice and, once the pair passes the checks, posts it to changePassword
 * along with the email and token from the launching intent. The submit listener stops at the first
 * failed check and marks the matching field or opens an alert. On success it shows the loading
 * dialog and hands the reply through JsonResponseCallback2 to PasswordChangeResultHandler. The
 * back arrow only finishes the activity.
 */
package com.ixnetor.mobey.activity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.LoggerFactory;

import unnamed.ApiResultHolder;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.JsonResponseCallback2;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.PasswordChangeResultHandler;
import unnamed.RequestType;

public class ActivityRequestChangePassword extends AppCompatActivity {
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.etErrorInput)
    TextInputLayout etErrorInput;
    @BindView(R.id.etErrorInput2)
    TextInputLayout etErrorInput2;
    @BindView(R.id.etInputNewPassword)
    EditText etInputNewPassword;
    @BindView(R.id.etInputNewPassword2)
    EditText etInputNewPassword2;
    @BindView(R.id.ivLeftArrow)
    ImageView ivLeftArrow;
    /**
     * Created in onCreate. The submit path checks it for null before showing it.
     */
    public SweetAlertDialog loadingDialog;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_request_change_password);
        ButterKnife.bind(this);
        if (this.loadingDialog == null) {
            this.loadingDialog = new SweetAlertDialog(this, 5);
            this.loadingDialog.setTitleText("");
            this.loadingDialog.setCancelable(false);
        }
        this.btnSubmit.setOnClickListener(this.submitClickListener);
        this.ivLeftArrow.setOnClickListener(this.backClickListener);
    }

    public final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the first field is length-checked. For example, 'abc1234' (7 characters) gets
            // the 8–16 message with no alert, and every later check is skipped.
            if (ActivityRequestChangePassword.this.etInputNewPassword.getText().length() < 8) {
                ActivityRequestChangePassword.this.etErrorInput.setError(ActivityRequestChangePassword.this.getString(R.string.error_password_length_8_16));
            } else if (!MobeyUtils.isValidPassword(ActivityRequestChangePassword.this.etInputNewPassword.getText().toString())) {
                // Reached only with 8 or more characters. A first password failing isValidPassword
                // is marked on etErrorInput and also raised in an alert.
                ActivityRequestChangePassword.this.etErrorInput.setError(ActivityRequestChangePassword.this.getString(R.string.invalid_password));
                MobeyUtils.createAlertDialog(ActivityRequestChangePassword.this, ActivityRequestChangePassword.this.getString(R.string.failed), ActivityRequestChangePassword.this.getString(R.string.invalid_password), ActivityRequestChangePassword.this.getString(R.string.btn_ok), new PasswordLengthDismissListener(), null, null);
            } else if (!MobeyUtils.isValidPassword(ActivityRequestChangePassword.this.etInputNewPassword2.getText().toString())) {
                // Each field is validated before the two are compared, so an invalid confirmation
                // reports invalid_password on etErrorInput2 rather than a mismatch.
                ActivityRequestChangePassword.this.etErrorInput2.setError(ActivityRequestChangePassword.this.getString(R.string.invalid_password));
                MobeyUtils.createAlertDialog(ActivityRequestChangePassword.this, ActivityRequestChangePassword.this.getString(R.string.failed), ActivityRequestChangePassword.this.getString(R.string.invalid_password), ActivityRequestChangePassword.this.getString(R.string.btn_ok), new NewPasswordInvalidDismissListener(), null, null);
            } else if (!ActivityRequestChangePassword.this.etInputNewPassword.getText().toString().equals(ActivityRequestChangePassword.this.etInputNewPassword2.getText().toString())) {
                // When both fields are valid but differ, for example 'Secret#123' and
                // 'Secret#124', only the mismatch alert appears and no field error is set.
                MobeyUtils.createAlertDialog(ActivityRequestChangePassword.this, ActivityRequestChangePassword.this.getString(R.string.failed), ActivityRequestChangePassword.this.getString(R.string.pwd_different_confirm_pwd), ActivityRequestChangePassword.this.getString(R.string.btn_ok), new PasswordMismatchDismissListener(), null, null);
            } else {
                // The loading dialog is shown before the request is sent, and it cannot be
                // cancelled by the user.
                if (ActivityRequestChangePassword.this.loadingDialog != null) {
                    ActivityRequestChangePassword.this.loadingDialog.showContentText(true);
                    ActivityRequestChangePassword.this.loadingDialog.setContentText(ActivityRequestChangePassword.this.getString(R.string.lbl_loading));
                    ActivityRequestChangePassword.this.loadingDialog.show();
                }
                // getExtras is used below without a null check, so the intent must carry extras. A
                // missing email or token just leaves that key out of the body.
                BaseBundle extras = ActivityRequestChangePassword.this.getIntent().getExtras();
                String newPassword = ActivityRequestChangePassword.this.etInputNewPassword.getText().toString();
                String email = extras.getString("email");
                String token = extras.getString("token");
                new ArrayList<>();
                LoggerFactory.getLogger(MerchantSession.class);
                // The request goes through a fresh PaymentHostClient built from this activity, not
                // through a session's client as in ActivityPinConfirmation.
                PaymentHostClient client = new PaymentHostClient(ActivityRequestChangePassword.this);
                HashMap<String, String> map = new HashMap<>();
                if (email != null) {
                    map.put("Email", email);
                }
                if (token != null) {
                    map.put("Token", token);
                }
                if (newPassword != null) {
                    map.put("NPwd", newPassword);
                }
                // JsonResponseCallback2 is attached to the request with task, and
                // PasswordChangeResultHandler listens on task, so the outcome is handled there and
                // not in this listener.
                ApiResultHolder task = new ApiResultHolder<>();
                client.postRequestDefault(RequestType.CHANGE_PWD_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "changePassword"), map, FieldSpecs.emailAdvSpec)
                        .addCallback(new JsonResponseCallback2(task));
                task.addCallback(new PasswordChangeResultHandler(ActivityRequestChangePassword.this));
            }
        }
    };
    /**
     * Finishing returns to whichever activity launched this one, and no result is set.
     */
    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new Intent(ActivityRequestChangePassword.this, ActivityOTPVerification.class);
            ActivityRequestChangePassword.this.finish();
        }
    };
}
