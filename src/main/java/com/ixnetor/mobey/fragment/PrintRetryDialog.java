/*
 * Runnable that shows the printer-error dialog on the UI thread. It keeps the fragment, message,
 * result holder, copy flag and transaction so that the Cancel and Retry listeners can read them
 * from this object.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

public final class PrintRetryDialog implements Runnable {

    public final FragmentQRAlipayPlus fragment;
    public final String message;
    public final ApiResultHolder resultHolder;
    public final boolean customerCopy;
    public final QRTransaction transaction;

    public PrintRetryDialog(final FragmentQRAlipayPlus fragment, final String message, final ApiResultHolder resultHolder, final boolean customerCopy, final QRTransaction transaction) {
        this.fragment = fragment;
        this.message = message;
        this.resultHolder = resultHolder;
        this.customerCopy = customerCopy;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        // Both buttons get this object, so each listener can reach the pending holder and the
        // transaction to reprint.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
        Fragment fragment = this.fragment;
        builder.setTitle(R.string.payment_receipt);
        builder.setMessage(this.message);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.btn_cancel, new AlipayPlusPrinterCancelListener(this));
        builder.setPositiveButton(fragment.getString(R.string.btn_retry), new AlipayPlusPrinterRetryListener(this));
        Dialog dialog = builder.create();
        // Setting the built dialog non-cancelable overrides the builder, so the dialog closes only
        // through Cancel or Retry.
        dialog.setCancelable(false);
        dialog.show();
    }
}
