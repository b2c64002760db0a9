/*
 * Gives ActivityPaymentOption a 45-second limit, counting down on the cancel button each second.
 * On expiry it finishes the activity with RESULT_CANCELED and isCancelledByUser set to false, so
 * the caller can tell a timeout from a user cancel.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

public final class PaymentCancelTimer
extends CountDownTimer {
    public final ActivityPaymentOption activity;

    public PaymentCancelTimer(ActivityPaymentOption activityPaymentOption) {
        super(45000L, 1000L);
        this.activity = activityPaymentOption;
    }

    @Override
    public final void onFinish() {
        ActivityPaymentOption.logger.info("[{}] Timer finished", (Object)"ActivityPaymentOption");
        Intent intent = new Intent();
        intent.putExtra("isCancelledByUser", false);
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }

    @Override
    public final void onTick(long l) {
        // Integer division truncates, so 44900 ms remaining shows "Cancel (44)".
        l /= 1000L;
        this.activity.btnCancel.setText((CharSequence)("Cancel (" + l + ")"));
    }
}
