/*
 * Retry button of the Alipay+ printer retry dialog. It asks the fragment to print the same
 * transaction again with the same customer-copy flag, then subscribes a RetryCallback that wraps
 * this listener.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import com.ixnetor.mobey.model.QRTransaction;

import unnamed.ApiResultHolder;

public final class AlipayPlusPrinterRetryListener implements DialogInterface.OnClickListener {

    public final PrintRetryDialog printRetryDialog;

    public AlipayPlusPrinterRetryListener(final PrintRetryDialog printRetryDialog) {
        this.printRetryDialog = printRetryDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        boolean customerCopy = this.printRetryDialog.customerCopy;
        QRTransaction transaction = this.printRetryDialog.transaction;
        final FragmentQRAlipayPlus fragment = this.printRetryDialog.fragment;
        // Each click starts a new print attempt with its own result holder rather than reusing the
        // dialog's holder.
        ApiResultHolder<String> result = fragment.printReceipt(customerCopy, transaction);
        result.subscribe(new RetryCallback(this));
    }
}
