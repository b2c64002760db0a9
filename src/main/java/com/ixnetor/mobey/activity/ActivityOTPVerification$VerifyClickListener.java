/*
 * Checks and submits the six-digit OTP when the verify button is pressed. It joins the six
 * single-character boxes into one code and shows an error dialog unless exactly six characters
 * were collected. Otherwise it shows the activity's progress dialog and posts Email, ReasCde,
 * MsgRefNo and OTP to the otpVerification endpoint. The response passes through a ResultForwarder
 * into an ApiResultHolder, to which VerifyCallback subscribes with the same EmvData so it can
 * reuse the email on success.
 */
package com.ixnetor.mobey.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.LoggerFactory;

import unnamed.ApiResultHolder;
import unnamed.EmvData;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.MerchantSession;
import unnamed.RequestType;
import unnamed.StringUtils;
import unnamed.ResultForwarder;
import unnamed.MiscUtils;

public final class ActivityOTPVerification$VerifyClickListener implements View.OnClickListener {
    public final ActivityOTPVerification activity;

    @Override
    public void onClick(View v) {
        ActivityOTPVerification context = this.activity;
        new ArrayList();
        LoggerFactory.getLogger(MerchantSession.class);
        PaymentHostClient client = new PaymentHostClient(context);
        EmvData emvData = new EmvData(3);
        // Email and message reference are copied only when the launching intent had extras;
        // otherwise they stay unset and are left out of the request.
        if (this.activity.getIntent().getExtras() != null) {
            emvData.raw = this.activity.email;
            emvData.expireDate = this.activity.msgRefNum;
        }

        // A box counts only if its trimmed text is exactly one character, so boxes holding padding
        // spaces add nothing; for example, digits in boxes 1 to 5 and a space in box 6 give a
        // five-character code and the error dialog.
        String inputOTP = "";
        if (this.activity.etInputOtp1.getText().toString().trim().length() == 1) {
            inputOTP = inputOTP + this.activity.etInputOtp1.getText();
        }

        if (this.activity.etInputOtp2.getText().toString().trim().length() == 1) {
            inputOTP = StringUtils.newBuilder(inputOTP).append(this.activity.etInputOtp2.getText()).toString();
        }

        if (this.activity.etInputOtp3.getText().toString().trim().length() == 1) {
            inputOTP = StringUtils.newBuilder(inputOTP).append(this.activity.etInputOtp3.getText()).toString();
        }

        if (this.activity.etInputOtp4.getText().toString().trim().length() == 1) {
            inputOTP = StringUtils.newBuilder(inputOTP).append(this.activity.etInputOtp4.getText()).toString();
        }

        if (this.activity.etInputOtp5.getText().toString().trim().length() == 1) {
            inputOTP = StringUtils.newBuilder(inputOTP).append(this.activity.etInputOtp5.getText()).toString();
        }

        if (this.activity.etInputOtp6.getText().toString().trim().length() == 1) {
            inputOTP = StringUtils.newBuilder(inputOTP).append(this.activity.etInputOtp6.getText()).toString();
        }

        if (inputOTP.trim().length() != 6) {
            AlertDialog.Builder builderError = new AlertDialog.Builder(this.activity);
            builderError.setTitle(R.string.error);
            builderError.setMessage(R.string.error_invalid_otp);
            builderError.setCancelable(false);
            builderError.setNegativeButton(R.string.btn_ok, new ActivityOTPVerification$VerifyClickListener$DismissListener())
                    .show();
        } else {
            // The progress dialog shown here is dismissed by VerifyCallback on every outcome.
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.showContentText(true);
                this.activity.progressDialog.setContentText(this.activity.getString(R.string.lbl_loading));
                this.activity.progressDialog.show();
            }

            // EmvData fields carry the request values: raw holds the email, expireDate the message
            // reference, cardNumber the fixed reason code and service the OTP, and each is put in
            // the map only when it is not null.
            emvData.service = inputOTP;
            emvData.cardNumber = "RSPWD";
            HashMap params = new HashMap<>();
            String email = (String) emvData.raw;
            if (email != null) {
                params.put("Email", email);
            }
            String reasonCode = (String) emvData.cardNumber;
            if (reasonCode != null) {
                params.put("ReasCde", reasonCode);
            }
            String msgRefNo = (String) emvData.expireDate;
            if (msgRefNo != null) {
                params.put("MsgRefNo", msgRefNo);
            }
            String otp = (String) emvData.service;
            if (otp != null) {
                params.put("OTP", otp);
            }
            ApiResultHolder apiResult = new ApiResultHolder();
            // The endpoint URL is the client's baseUrl followed by otpVerification, and
            // FieldSpecs.tokenSpec is passed along with the parameters.
            client.postRequestDefault(RequestType.OTP_VERIFICATION, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "otpVerification"), params, FieldSpecs.tokenSpec)
                    .subscribe(new ResultForwarder(apiResult));
            apiResult.subscribe(new ActivityOTPVerification$VerifyClickListener$VerifyCallback(this, emvData));
        }
    }

    public ActivityOTPVerification$VerifyClickListener(ActivityOTPVerification activity) {
        this.activity = activity;
    }
}
