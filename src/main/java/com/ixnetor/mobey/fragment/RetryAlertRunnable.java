/*
 * Builds and shows the generic retry alert on the UI thread for
 * FragPaymentConnectCreditCard.showRetryAlert, logging its title and message first.
 */
package com.ixnetor.mobey.fragment;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;

public final class RetryAlertRunnable implements Runnable {
    public final FragPaymentConnectCreditCard fragment;
    private final String title;
    private final String message;
    /**
     * Set to true by the only constructor, so every alert built here gets a Retry button.
     */
    private final boolean retryEnabled;

    public RetryAlertRunnable(final FragPaymentConnectCreditCard fragment, final String title, final String message) {
        super();
        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.retryEnabled = true;
    }

    @Override
    public void run() {
        this.fragment.logger.info("showRetryAlert");
        this.fragment.logger.info("Title: " + this.title);
        this.fragment.logger.info("message: " + this.message);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this.fragment.getActivity());
        alert.setTitle(this.title);
        alert.setMessage(this.message);
        // Cancel sits on the positive button and Retry on the negative one;
        // RetryAlertCancelListener returns to the menu, and RetryAlertRetryListener calls
        // startPayment.
        alert.setPositiveButton(R.string.btn_cancel, new RetryAlertCancelListener(this));
        if (this.retryEnabled) {
            alert.setNegativeButton(this.fragment.getString(R.string.btn_retry), new RetryAlertRetryListener(this));
        }
        final AlertDialog dialog = alert.create();
        // Touches outside the alert do not close it, so the user picks one of the buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
