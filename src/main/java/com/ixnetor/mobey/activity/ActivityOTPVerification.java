/*
 * Screen where the user enters an OTP for the email shown and can ask for a new one; a successful
 * check leads to the password-change screen. onCreate reads the email, message reference and a
 * timer length in minutes from the intent, then creates the progress dialog shared with the verify
 * listener and its callback. It also wires the listeners and starts an OtpResendTimer, which
 * onDestroy cancels. Typing goes into a single field whose text the watcher spreads over six
 * boxes, one character each, and the verify listener reads those boxes back, so the boxes, not the
 * single field, hold the submitted code.
 */
package com.ixnetor.mobey.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.LoggerFactory;

import unnamed.ApiResultHolder;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.MerchantSession;
import unnamed.OtpVerificationCallback;
import unnamed.RequestType;
import unnamed.ResultForwarder;
import unnamed.StringUtils;
import unnamed.MiscUtils;

public class ActivityOTPVerification extends AppCompatActivity {
    @BindView(R.id.btnOTPVerify)
    Button btnOTPVerify;

    @BindView(R.id.tvResendOTP)
    TextView tvResendOTP;
    @BindView(R.id.tvEmail)
    TextView tvEmail;

    @BindView(R.id.ivLeftArrwOTPVer)
    ImageView ivLeftArrwOTPVer;

    @BindView(R.id.etInputOtp)
    EditText etInputOtp;

    @BindView(R.id.etInputOtp1)
    EditText etInputOtp1;
    @BindView(R.id.etInputOtp2)
    EditText etInputOtp2;
    @BindView(R.id.etInputOtp3)
    EditText etInputOtp3;
    @BindView(R.id.etInputOtp4)
    EditText etInputOtp4;
    @BindView(R.id.etInputOtp5)
    EditText etInputOtp5;
    @BindView(R.id.etInputOtp6)
    EditText etInputOtp6;

    /**
     * Timer length in milliseconds; stays 0 when the intent has no extras.
     */
    public long timeoutMillis;

    /**
     * Created once in onCreate; the verify listener and its callback show and dismiss it.
     */
    public SweetAlertDialog progressDialog;

    public OtpResendTimer otpResendTimer;

    public String email;
    public String msgRefNum;
    public static final int DEFAULT_CODE = 0;
    public final ActivityOTPVerification$VerifyClickListener verifyClickListener = new ActivityOTPVerification$VerifyClickListener(this);



    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Requests a new OTP by posting Email (when known) and the fixed reason code RSPWD to the
     * otpRequest endpoint, with the result routed through an ApiResultHolder to
     * OtpVerificationCallback.
     */
    public final View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ActivityOTPVerification context = ActivityOTPVerification.this;

            new ArrayList<>();
            LoggerFactory.getLogger(MerchantSession.class);

            PaymentHostClient client = new PaymentHostClient(context);
            String email = context.email;
            HashMap params = new HashMap<>();
            if(email!=null)
                params.put("Email",email);

            params.put("ReasCde","RSPWD");
            ApiResultHolder apiResultHolder = new ApiResultHolder<>();
            client.postRequestDefault(RequestType.OTP_TOKEN_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "otpRequest"), params, FieldSpecs.ackSpec)
                    .subscribe(new ResultForwarder(apiResultHolder));
            apiResultHolder.subscribe(new OtpVerificationCallback(context));
        }
    };

    /**
     * Tapping the input only moves the cursor to the end of the current text; the text itself is
     * kept.
     */
    public final View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            etInputOtp.setSelection(etInputOtp.getText().length());
        }
    };


    /**
     * Mirrors the single input field into the six boxes after every edit.
     */
    public final TextWatcher otpTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String otp = etInputOtp.getText().toString();
            String paddedOtp = otp;
            // For input of up to six characters this adds one space per pass, so all six
            // substrings have a character to take; for example "123" gets four spaces, giving "123
            // ", and boxes 4 to 6 receive spaces. For longer input the loop does not run and only
            // the first six characters are copied.
            for (int length = otp.length(); length <= 6; length++)
                paddedOtp = StringUtils.concat(paddedOtp, " ");
            etInputOtp1.setText(paddedOtp.substring(0, 1));
            etInputOtp2.setText(paddedOtp.substring(1, 2));
            etInputOtp3.setText(paddedOtp.substring(2, 3));
            etInputOtp4.setText(paddedOtp.substring(3, 4));
            etInputOtp5.setText(paddedOtp.substring(4, 5));
            etInputOtp6.setText(paddedOtp.substring(5, 6));
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            email = bundle.getString("email");
            msgRefNum = bundle.getString("msgRefNum");
            // The timer extra is a count of minutes as a string, so "5" gives 300000 ms; a missing
            // or non-numeric value makes parseLong throw.
            timeoutMillis = TimeUnit.MINUTES.toMillis(Long.parseLong(bundle.getString("timer")));
            String format = getResources().getString(R.string.request_otp_2);
            tvEmail.setText(String.format(format, email));
        }

        if (progressDialog == null) {
            this.progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            this.progressDialog.setTitleText("");
            this.progressDialog.setCancelable(false);
        }

        btnOTPVerify.setOnClickListener(verifyClickListener);
        ivLeftArrwOTPVer.setOnClickListener(backClickListener);
        tvResendOTP.setOnClickListener(resendClickListener);
        etInputOtp.setOnClickListener(clearClickListener);
        etInputOtp.addTextChangedListener(otpTextWatcher);

        // Started even when no extras arrived, in which case it gets a timeout of 0.
        otpResendTimer = new OtpResendTimer(this, timeoutMillis);
        otpResendTimer.start();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before onCreate reached the timer, and
        // cancel runs before super.onDestroy.
        if (otpResendTimer != null) {
            otpResendTimer.cancel();
        }
        super.onDestroy();
    }
}
