/*
 * Counts down the QR payment's expiry on the all-payment screen, updating the expiry label once a
 * second and refreshing the sale when time runs out. Each tick posts a UI update showing the
 * remaining time as mm:ss after the expired label, with only the time coloured. On finish it
 * notifies the sale listener's onRefresh with the fragment's cancelledByUser flag.
 */
package com.ixnetor.mobey.fragment;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

public final class PaymentExpiryTimer extends CountDownTimer {

    public final FragmentPaymentSaleThirdAppAllPayment payment;

    @Override
    public final void onFinish()
    {
        PaymentSaleBaseFragment.PaymentSaleListener paymentsalelistener;
        payment.logger.info("[{}] Timer finished. Cancel transaction", "FragmentPaymentSaleThirdAppAllPayment");
        // The battery level is requested only when a lifecycle listener is present. The returned
        // value is not used here.
        if(payment.lifecycleListener != null)
            payment.lifecycleListener.getBatteryLevel();
        paymentsalelistener = payment.saleListener;
        // Without a sale listener, the timer's end only produces the log line.
        if(paymentsalelistener != null) {
            paymentsalelistener.onRefresh(payment.cancelledByUser);
        }
    }

    @Override
    public final void onTick(final long millisUntilFinished)
    {
        Fragment activity = payment;
        // onTick can arrive after the fragment has been detached, and then there is no activity to
        // post to.
        if(activity.getActivity() == null) {
            // Not attached to an activity
            return;
        }
        // The label is updated on the UI thread through the activity.
        activity.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                payment.logger.debug("[{}] Timer= {} s", "FragmentPaymentSaleThirdAppAllPayment", millisUntilFinished / 1000L);
                // Integer division truncates, so 1999 ms shows as 1 second.
                int seconds = (int) (millisUntilFinished / 1000L);
                // For example, 125000 ms gives 125 s, which becomes "02:05". Past 99 minutes the
                // minutes field simply widens.
                String time = String.format("%02d:%02d", seconds / 60, seconds % 60);
                String expiryMessage = payment.getString(R.string.payment_expired) + " " + time;
                // Adding 1 skips the space after the label, so the colour span covers only the
                // time digits.
                int startIndex = payment.getString(R.string.payment_expired).length() + 1;
                SpannableString spannableString = new SpannableString(expiryMessage);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(payment.getResources().getColor(R.color.expire_time));
                spannableString.setSpan(colorSpan, startIndex, expiryMessage.length(), 0);
                payment.tvQRExpired.setText(spannableString);
            }
        });
    }


    public PaymentExpiryTimer(FragmentPaymentSaleThirdAppAllPayment fragmentpaymentsalethirdappallpayment, long l)
    {
        // Ticks every 1000 ms over the total duration l, in milliseconds.
        super(l, 1000L);
        payment = fragmentpaymentsalethirdappallpayment;
    }
}
