/*
 * Counts down the lifetime of a displayed payment QR code once per second, showing the remaining
 * time after a prompt in the expire_time colour. When time runs out while the fragment is visible,
 * it cancels the fragment's stored timer and asks the sale listener to refresh. If the fragment is
 * hidden on any tick or at finish, it logs a warning and cancels that timer instead.
 */
package com.ixnetor.mobey.fragment;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

public final class QrCountdownTimer extends CountDownTimer {
    @Override
    public final void onFinish() {
        if (this.fragment.isVisible()) {
            if (this.fragment.countDownTimer != null) {
                this.fragment.countDownTimer.cancel();
            }
            if (this.fragment.saleListener != null) {
                // Passes false to onRefresh; with no sale listener the countdown just stops.
                this.fragment.saleListener.onRefresh(false);
            }
        }
        else {
            this.fragment.logger2.warn("[{}] is not visible", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            if (this.fragment.countDownTimer != null) {
                this.fragment.countDownTimer.cancel();
            }
        }
    }

    @Override
    public final void onTick(long t) {
        if (this.fragment.isVisible()) {
            // The cast applies to the whole seconds before dividing. For example, 125000 ms gives
            // 125 s, so minute 2 and second 5, shown as "02:05".
            int minute = (int) (t / 1000L) / 60;
            int second = (int) (t / 1000L) % 60;
            String countLabel = String.format("%02d:%02d", minute, second);
            String secString = fragment.getString(R.string.scan_qr_to_make_payment) + " " + countLabel;
            int start = fragment.getString(R.string.scan_qr_to_make_payment).length();
            SpannableString spannable = new SpannableString(secString);
            // The span starts one past the prompt's length to skip the joining space, so only the
            // countdown text takes the expire_time colour.
            spannable.setSpan(
                    new ForegroundColorSpan(fragment.getResources().getColor(R.color.expire_time)),
                    start + 1, secString.length(), 0);
            this.timeView.setText(spannable);
        }
        else {
            this.fragment.logger2.warn("[{}] is not visible", "FragmentPaymentSaleThirdAppMerchantPresentedQRCode");
            if (this.fragment.countDownTimer != null) {
                this.fragment.countDownTimer.cancel();
            }
        }
    }

    public final BaseThirdPartyQRFragment fragment;
    public final TextView timeView;

    public QrCountdownTimer(BaseThirdPartyQRFragment fragment, long millisInFuture, TextView timeView) {
        // Ticks every 1000 ms, matching the seconds shown in the label.
        super(millisInFuture, 1000L);
        this.fragment = fragment;
        this.timeView = timeView;
    }
}
