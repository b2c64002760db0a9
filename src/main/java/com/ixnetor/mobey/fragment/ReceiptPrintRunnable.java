/*
 * Builds a Receipt from a QRTransaction and sends it to the fragment's connection monitor, running
 * on the background thread that printReceipt starts. It first posts ProcessingMessageRunnable to
 * the UI thread, then formats the date, title and amount. It passes a PrintResultCallback to
 * printReceipt so the outcome leads to the retry or copy dialogs.
 */
package com.ixnetor.mobey.fragment;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.QRTransaction;
import com.ixnetor.mobey.model.Receipt;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ApiResultHolder;
import unnamed.CurrencyUtil;
import unnamed.SessionStore;

public final class ReceiptPrintRunnable implements Runnable {
	public final FragmentQRAlipay alipay;
	public final QRTransaction transaction;
	public final boolean customerCopy;
	public final ApiResultHolder<String> resultHolder;

	public ReceiptPrintRunnable(FragmentQRAlipay alipay, QRTransaction transaction, boolean customerCopy, ApiResultHolder<String> resultHolder) {
		this.alipay = alipay;
		this.transaction = transaction;
		this.customerCopy = customerCopy;
		this.resultHolder = resultHolder;
	}

	@Override
	public final void run() {
		MainActivity mainActivity = MainActivity.instance;
		ProcessingMessageRunnable processingMessageRunnable = new ProcessingMessageRunnable(this);
		mainActivity.runOnUiThread(processingMessageRunnable);
		QRTransaction tx = transaction;
		// TxnDT is parsed as yyyyMMddHHmmss and rewritten as dd/MM/yy HH:mm:ss; if parsing throws,
		// the raw value is printed unchanged.
		String formattedDateTime = tx.getTxnDT();
		try {
			SimpleDateFormat sdFormat = new SimpleDateFormat();
			sdFormat.applyPattern("yyyyMMddHHmmss");
			Date date = sdFormat.parse(formattedDateTime);
			sdFormat.applyPattern("dd/MM/yy HH:mm:ss");
			formattedDateTime = sdFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Payment type codes map to titles ignoring case: STX to sale, PRE to pre-auth, REF to
		// refund, SLC to pre-auth completion. Any other code leaves the title empty.
		String title = "";
		if ("STX"
				.equalsIgnoreCase(tx.getPaymentType())) {
			title = "SALE";
		} else if ("PRE"
				.equalsIgnoreCase(tx.getPaymentType())) {
			title = "PRE-AUTH";
		} else if ("REF"
				.equalsIgnoreCase(tx.getPaymentType())) {
			title = "REFUND";
		} else if ("SLC"
				.equalsIgnoreCase(tx.getPaymentType())) {
			title = "PRE-AUTH COMPLETION";
		}
		// The amount text uses the transaction's own currency code, not the session currency, for
		// both the alpha code and the minor-unit conversion.
		String formattedAmount = CurrencyUtil.getAlphaCode(tx.getCrcyTxn()) + " "
				+ CurrencyUtil.formatDecimal(
				CurrencyUtil.fromMinorUnits(tx
								.getAmtTxn(),
						tx.getCrcyTxn()), tx.getCrcyTxn());

		Receipt receipt = new Receipt();
		SessionStore sessionStore = SessionStore.INSTANCE;
		receipt.merchantName = sessionStore.merchantId;
		receipt.address = sessionStore.getMerchantAddress();
		receipt.title = title;
		// Card, application and signature fields are left null for this receipt.
		receipt.crdType = null;
		receipt.cardNo = null;
		receipt.fullCardNo = null;
		receipt.dateTime = formattedDateTime;
		receipt.htr = tx.getHtr();
		receipt.txnStat = tx.getTxnStat();
		receipt.servCde = tx.getServCde();
		receipt.stan = tx.getSTAN();
		receipt.authIdResp = tx.getAuthIDResp();
		receipt.rrn = tx.getRRN();
		receipt.aid = null;
		receipt.appLabel = null;
		receipt.txnType = null;
		receipt.tag9f34 = null;
		receipt.txnAmount = formattedAmount;
		receipt.customerCopy = customerCopy;
		// MerRcptFooterInd and MerRcptFooter must both be present in SessionStore because toString
		// is called on each.
		receipt.footerInd = sessionStore.get("MerRcptFooterInd").toString();
		receipt.footer = sessionStore
				.get("MerRcptFooter").toString();
		receipt.signatureBitmap = null;
		String sessionRef = com.ixnetor.mobey.fragment.FragmentQRAlipay.sessionRef;
		PrintResultCallback printResultCallback = new PrintResultCallback(this);
		// printReceipt starts this runnable only after finding connectionMonitor non-null and the
		// printer READY.
		alipay.connectionMonitor.printReceipt(receipt, printResultCallback);
	}
}
