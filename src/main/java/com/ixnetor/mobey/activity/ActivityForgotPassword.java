/*
 * Forgot-password screen with an email field, a send-code button and a back arrow. After
 * ButterKnife binds the views, the send button gets a SendOtpClickListener holding this activity.
 * That listener reads etEmail and progressDialog, so both must be set before a click. The back
 * arrow finishes the activity.
 */
package com.ixnetor.mobey.activity;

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

public class ActivityForgotPassword extends AppCompatActivity {
    @BindView(R.id.etInputEmail)
    EditText etEmail;
    @BindView(R.id.btnSendOTPCode)
    Button btnSendOTPCde;
    @BindView(R.id.ivLeftArrow)
    ImageView ivLeftArrow;

    public SweetAlertDialog progressDialog;

    /**
     * Built at field initialization, before onCreate; it touches the views only when clicked.
     */
    public final SendOtpClickListener sendOtpListener = new SendOtpClickListener(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        if (progressDialog == null) {
            // Non-cancelable, so only the request callbacks or the invalid-email path close it.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("");
            progressDialog.setCancelable(false);
        }

        btnSendOTPCde.setOnClickListener(sendOtpListener);
        ivLeftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityForgotPassword.this.finish();
            }

        });
    }
}
