/*
 * Cancel button of the Alipay printer error dialog. It drops the print without retrying and
 * completes the error runnable's result holder with "0".
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class AlipayPrinterCancelListener implements DialogInterface.OnClickListener {
    public final PrinterErrorRunnable printerErrorRunnable;

    public AlipayPrinterCancelListener(PrinterErrorRunnable printerErrorRunnable) {
        this.printerErrorRunnable = printerErrorRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        printerErrorRunnable.resultHolder.complete("0");
    }
}
