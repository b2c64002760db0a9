/*
 * Runs on the UI thread to show a reader event as a status line. The event's ordinal picks a
 * string resource: 0 please wait, 1 processing, 2 enter PIN, 3 PIN correct and 4 insert card. That
 * text is set on the fragment's tvMessage. The fragment is reached through the stored
 * MposReaderCallback, and nothing else changes.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.CardEventType;

public final class ShowStatusRunnable implements Runnable {
    public final MposReaderCallback callback;
    public final CardEventType status;

    public ShowStatusRunnable(MposReaderCallback callback, CardEventType status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public final void run() {
        int message;
        FragmentPaymentSaleThirdAppAllPayment fragment;

        switch (status.ordinal()) {
            case 0:
                message = R.string.payment_process_lbl_please_wait;
                break;
            case 1:
                message = R.string.payment_process_lbl_processing;
                break;
            case 2:
                message = R.string.payment_process_lbl_please_enter_pin;
                break;
            case 3:
                message = R.string.payment_process_lbl_pin_correct;
                break;
            case 4:
                message = R.string.please_insert_card;
                break;
            default:
                message = -1;
                break;
        }

        fragment = callback.payment;
        fragment.tvMessage.setText(message);
    }
}
