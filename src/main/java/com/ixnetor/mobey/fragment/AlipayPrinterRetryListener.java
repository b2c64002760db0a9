/*
 * Retry button of the Alipay printer error dialog. It reprints the same transaction and copy type
 * through the Alipay fragment, then hands the new result to a RetryPrintCallback built around this
 * listener.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

import unnamed.ApiResultHolder;

public final class AlipayPrinterRetryListener implements DialogInterface.OnClickListener {
    public final PrinterErrorRunnable printerErrorRunnable;

    public AlipayPrinterRetryListener(PrinterErrorRunnable printerErrorRunnable) {
        this.printerErrorRunnable = printerErrorRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApiResultHolder<String> resultHolder = printerErrorRunnable.alipay
                .printReceipt(printerErrorRunnable.customerCopy, printerErrorRunnable.transaction);
        RetryPrintCallback retryPrintCallback = new RetryPrintCallback(this);
        resultHolder.subscribe(retryPrintCallback);

    }
}
