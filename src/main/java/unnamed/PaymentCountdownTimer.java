/*
 * One-minute countdown ticking each second that shows the seconds left on the fragment's primary
 * button as a coloured suffix to the cancel label, and dismisses the fragment's first dialog when
 * time runs out.
 */
package unnamed;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.finexuscards.yippiepos.R;

public final class PaymentCountdownTimer extends CountDownTimer {
    public final FragmentPaymentSaleThirdAppCardDuitnowPayment fragment;

    public PaymentCountdownTimer(FragmentPaymentSaleThirdAppCardDuitnowPayment fragment) {
        super(60000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        FragmentPaymentSaleThirdAppCardDuitnowPayment f = fragment;
        f.logger.info("[{}] DialogEmailConfirmationTimer finished", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
        Dialog dialog = f.firstDialog;
        // The null check lets the timer finish when no first dialog is set; the button keeps its
        // last label.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 42999 ms left shows as 42 s.
        long secondsLeft = millisUntilFinished / 1000;
        FragmentPaymentSaleThirdAppCardDuitnowPayment f = fragment;
        f.logger.info("[{}] DialogEmailConfirmationTimer = {} s", "FragmentPaymentSaleThirdAppCardDuitnowPayment", secondsLeft);
        String text = f.getString(R.string.cancel) + " (" + secondsLeft + "s) ";
        int colorStart = f.getString(R.string.cancel).length();
        SpannableString spannableString = new SpannableString(text);
        // The span starts one past the cancel label, skipping the space: with a six-character
        // label the text is label plus " (42s) " and the span covers indexes 7 to 13.
        spannableString.setSpan(new ForegroundColorSpan(f.getResources().getColor(R.color.primary_blue)), colorStart + 1, text.length(), 0);
        f.btnPrimary.setText(spannableString);
    }
}
