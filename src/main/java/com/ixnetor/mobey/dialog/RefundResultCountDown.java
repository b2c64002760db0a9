/*
 * Counts down ten seconds in one-second ticks, showing the whole seconds left on the refund
 * dialog's dismiss button. When the count ends it calls onRefund on the dismiss listener, if one
 * is set, and then closes the dialog.
 */
package com.ixnetor.mobey.dialog;

import android.os.CountDownTimer;

import com.finexuscards.yippiepos.R;

public final class RefundResultCountDown extends CountDownTimer {
    public final DialogRefundResult dialog;

    public RefundResultCountDown(DialogRefundResult dialog) {
        super(10_000, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long l) {
        // Integer division truncates, so 9400 ms left shows as 9s.
        dialog.btnDismiss.setText(dialog.getString(R.string.dismiss) + " after " + l / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (dialog.dismissListener != null) {
            dialog.dismissListener.onRefund();
        }
        dialog.dismiss();
    }
}
