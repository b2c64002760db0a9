/*
 * Counts down the payment expiry on the card payment fragment. Once a second it rewrites
 * tv_expired as the expiry label followed by the remaining mm:ss time. When the countdown ends, it
 * reports a failed result to saleListener, unless the fragment is detached or the user already
 * pressed cancel or change payment.
 */
package com.ixnetor.mobey.fragment;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;

public final class ExpiryCountdownTimer extends CountDownTimer {
    public final FragmentPaymentSaleThirdAppByCard paymentFragment;

    public ExpiryCountdownTimer(FragmentPaymentSaleThirdAppByCard fragment, long millisInFuture) {
        // A tick interval of 1000 ms gives one onTick per second until millisInFuture runs out.
        super(millisInFuture, 1000L);
        this.paymentFragment = fragment;
    }

    @Override
    public final void onTick(long millis) {
        FragmentPaymentSaleThirdAppByCard fragment = this.paymentFragment;
        // Integer division drops partial seconds. For example, 125400 ms becomes 125 s, which
        // shows as "02:05".
        int totalSeconds = (int) (millis / 1000L);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String remaining = String.format("%02d:%02d", minutes, seconds);
        String text = fragment.getString(R.string.payment_expired) + " " + remaining;
        // The label's length marks where the time begins. Adding 1 skips the space joined in
        // above.
        int labelLength = fragment.getString(R.string.payment_expired).length();
        SpannableString spannable = new SpannableString(text);
        // Colour only the remaining time, after the label and the separating space
        spannable.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.expire_time)),
                labelLength + 1, text.length(), 0);
        fragment.tv_expired.setText(spannable);
    }

    @Override
    public final void onFinish() {
        FragmentPaymentSaleThirdAppByCard fragment = this.paymentFragment;
        fragment.logger.info("[{}] Timer finished", "FragmentPaymentSaleThirdAppByCard");
        // A detached fragment produces only the log line, so no result is delivered.
        if (fragment.isAdded()) {
            if (fragment.saleListener != null && !fragment.cancelClicked && !fragment.changePaymentClicked) {
                ResponseSales response = new ResponseSales();
                response.resultCode = "20";
                // Only resultCode is set on the fresh response. The code passed first is whatever
                // respCd the constructor leaves.
                fragment.saleListener.onResult(response.respCd, "Card Reader is disconnected", response);
            } else {
                fragment.logger.error("[{}] (Finish Timer) mFragmentPaymentSaleThirdAppInterface is null. or USER already click cancel or change payment !!!",
                        "FragmentPaymentSaleThirdAppByCard");
            }
        }
    }
}
