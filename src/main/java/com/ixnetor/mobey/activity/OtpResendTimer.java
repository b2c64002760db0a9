/*
 * Counts down the OTP resend wait on ActivityOTPVerification's resend label, ticking once a
 * second. While it runs, the label shows the waiting text with an mm:ss time, in the primary
 * colour and without underline. When it finishes, the label switches to the resend text,
 * underlined, in the secondary dark blue.
 */
package com.ixnetor.mobey.activity;

import android.os.CountDownTimer;

import com.finexuscards.yippiepos.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class OtpResendTimer
extends CountDownTimer {
    public final ActivityOTPVerification activity;

    /**
     * l is the total wait in milliseconds; the tick interval is fixed at 1000 ms.
     */
    public OtpResendTimer(ActivityOTPVerification activityOTPVerification, long l) {
        super(l, 1000L);
        this.activity = activityOTPVerification;
    }

    @Override
    public final void onFinish() {
        this.activity.tvResendOTP.setText(R.string.resend_otp_2);
        // 8 is Paint.UNDERLINE_TEXT_FLAG, so OR-ing it underlines the label, and the -9 mask in
        // onTick clears that same bit.
        this.activity.tvResendOTP.setPaintFlags(8 | this.activity.tvResendOTP.getPaintFlags());
        this.activity.tvResendOTP.setTextColor(this.activity.getResources().getColor(R.color.secondary_darkBlue));
    }

    @Override
    public final void onTick(long l) {
        NumberFormat numberFormat = new DecimalFormat("00");
        // Example: 125000 ms left gives 2 minutes and 5 seconds, shown as 02:05; the minutes wrap
        // at 60.
        long l2 = l / 60000L % 60L;
        long l3 = l / 1000L % 60L;
        String string = this.activity.getResources().getString(R.string.resend_otp_1);
        this.activity.tvResendOTP.setPaintFlags(-9 & this.activity.tvResendOTP.getPaintFlags());
        this.activity.tvResendOTP.setText((CharSequence)(string + " " + numberFormat.format(l2) + ":" + numberFormat.format(l3)));
        this.activity.tvResendOTP.setTextColor(this.activity.getResources().getColor(R.color.primary_blue));
    }
}
