/*
 * Shows the printer error dialog that printReceipt uses when the printer status is neither READY
 * nor UNKNOWN. It keeps the print request's fragment, message, result holder, copy flag and
 * transaction, so its Cancel and Retry listeners, which receive this object, can end the request
 * or print again.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ixnetor.mobey.model.QRTransaction;
import com.finexuscards.yippiepos.R;

import unnamed.ApiResultHolder;

public final class PrinterErrorRunnable implements Runnable {
	public final FragmentQRAlipay alipay;
	public final String message;
	public final ApiResultHolder<String> resultHolder;
	public final boolean customerCopy;
	public final QRTransaction transaction;

	public PrinterErrorRunnable(FragmentQRAlipay alipay, String message, ApiResultHolder<String> resultHolder, boolean customerCopy, QRTransaction transaction) {
		this.alipay = alipay;
		this.message = message;
		this.resultHolder = resultHolder;
		this.customerCopy = customerCopy;
		this.transaction = transaction;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(alipay.getActivity());
		builder.setTitle(R.string.payment_receipt);
		builder.setMessage(message);
		builder.setCancelable(true);
		DialogInterface.OnClickListener onCancelClick = new AlipayPrinterCancelListener(this);
		builder.setNegativeButton(R.string.btn_cancel, onCancelClick);
		DialogInterface.OnClickListener onRetryClick = new AlipayPrinterRetryListener(this);
		String retryText = alipay.getString(R.string.btn_retry);
		builder.setPositiveButton(retryText, onRetryClick);
		Dialog dialog = builder.create();
		// The dialog itself is made non-cancelable, overriding the builder, so it closes only
		// through Cancel or Retry.
		dialog.setCancelable(false);
		dialog.show();
	}
}
