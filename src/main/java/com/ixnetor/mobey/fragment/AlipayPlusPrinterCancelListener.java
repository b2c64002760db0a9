/*
 * Cancel button of the Alipay+ printer retry dialog. It gives up on reprinting and completes the
 * dialog's result holder with "0".
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class AlipayPlusPrinterCancelListener implements DialogInterface.OnClickListener {

    public final PrintRetryDialog printRetryDialog;

    public AlipayPlusPrinterCancelListener(final PrintRetryDialog printRetryDialog) {
        this.printRetryDialog = printRetryDialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.printRetryDialog.resultHolder.complete("0");
    }
}
