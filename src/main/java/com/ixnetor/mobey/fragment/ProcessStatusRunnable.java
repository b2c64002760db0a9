/*
 * Posted to the UI thread by ByCardReaderCallback.onEvent, it turns one reader status event into a
 * message in the fragment's txtMessage. PROCESSING, ENTER_PIN, PIN_CORRECT, PLEASE_WAIT and
 * INSERT_CARD each map to their own string.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import com.finexuscards.yippiepos.R;

import unnamed.CardEventType;

public final class ProcessStatusRunnable implements Runnable {
    private final ByCardReaderCallback callback;
    private final CardEventType status;

    public ProcessStatusRunnable(ByCardReaderCallback callback, CardEventType status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        int resId = -1;
        switch (status) {
            case PROCESSING:
                resId = R.string.payment_process_lbl_processing;
                break;
            case ENTER_PIN:
                resId = R.string.payment_process_lbl_please_enter_pin;
                // Entering a PIN hides the animation. Non-POS devices also swap the reader image
                // for the PIN image.
                if (!callback.fragment.isPosDevice) {
                    callback.fragment.imgMposConnectCreditCard.setImageResource(R.drawable.enter_pin);
                }
                callback.fragment.lotAnimation.setVisibility(View.GONE);
                break;
            case PIN_CORRECT:
                resId = R.string.payment_process_lbl_pin_correct;
                break;
            case PLEASE_WAIT:
                resId = R.string.payment_process_lbl_please_wait;
                break;
            case INSERT_CARD:
                resId = R.string.please_insert_card;
                break;
        }
        callback.fragment.txtMessage.setText(resId);
    }
}
