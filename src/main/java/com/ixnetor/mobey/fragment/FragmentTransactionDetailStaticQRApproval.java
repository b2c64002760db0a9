/*
 * Shows the details of one static QR approval transaction and prints its receipt. onCreateView
 * reads a JSON string from the EVENT_DATA argument and parses it with Gson into transactionDetail.
 * It then fills the bound views, replacing empty values with "-" and mapping approval status and
 * card brand codes to display names. printReceipt builds a Receipt from transactionDetail, from
 * the texts already shown in tvCardBrand and transStatus, and from the txnType chosen in
 * onCreateView, then hands it to the printer driver and handles the result in a callback. Because
 * of this shared state, onCreateView must have run with a parsed transaction before printReceipt
 * is called.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.Receipt;
import com.ixnetor.mobey.model.TransactionDetail;
import com.ixnetor.mobey.model.response.ResponseStaticQRApprovalHistory;
import com.finexuscards.yippiepos.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DeviceStatusFragment;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.CurrencyUtil;
import unnamed.PaymentCodeNames;
import unnamed.PrinterController;
import unnamed.PrinterDriver;
import unnamed.SessionStore;
import unnamed.ValueChangeListener;
import unnamed.PrinterUnavailableTask;
import unnamed.PrintDialogTask;

/**
 * connectionMonitor, showMessage and dismissProgress used while printing are not declared here;
 * they come through DeviceStatusFragment.
 */
public class FragmentTransactionDetailStaticQRApproval extends DeviceStatusFragment {

	// GUI
	@BindView(R.id.textView_approvalCode)
	TextView transApprovalCode;
	@BindView(R.id.textView_transAmount)
	TextView transAmount;
	@BindView(R.id.textView_transDateTime)
	TextView transDateTime;
	@BindView(R.id.textView_transMid)
	TextView transMid;
	@BindView(R.id.textView_transPanNo)
	TextView transPanNo;
	@BindView(R.id.textView_transPaymentType)
	TextView transPaymentType;
	@BindView(R.id.textView_transRrn)
	TextView transRrn;
	@BindView(R.id.textView_transStanNo)
	TextView transStanNo;
	@BindView(R.id.textView_transStatus)
	TextView transStatus;
	@BindView(R.id.textView_transTid)
	TextView transTid;
	@BindView(R.id.textView_transType)
	TextView transType;
	@BindView(R.id.tvCardBrand)
	TextView tvCardBrand;
	@BindView(R.id.tvDuitNowRefNo)
	TextView tvDuitNowRefNo;
	@BindView(R.id.textView_transHTR)
	TextView transHTR;
	@BindView(R.id.tvMRN)
	TextView tvMRN;
	@BindView(R.id.tvMRNValue)
	TextView tvMRNValue;
	@BindView(R.id.tvReference1)
	TextView tvReference1;
	@BindView(R.id.tvReference2)
	TextView tvReference2;
	@BindView(R.id.tvReference3)
	TextView tvReference3;
	@BindView(R.id.tvReference4)
	TextView tvReference4;
	@BindView(R.id.layoutCardBrand)
	LinearLayout layoutCardBrand;
	@BindView(R.id.layoutPAN)
	LinearLayout layoutPAN;
	@BindView(R.id.layoutRRN)
	LinearLayout layoutRRN;
	@BindView(R.id.layoutApprCde)
	LinearLayout layoutApprCde;
	@BindView(R.id.layoutPaymentId)
	LinearLayout layoutPaymentId;
	@BindView(R.id.layoutMRN)
	LinearLayout layoutMRN;
	@BindView(R.id.layoutReference1)
	LinearLayout layoutReference1;
	@BindView(R.id.layoutReference2)
	LinearLayout layoutReference2;
	@BindView(R.id.layoutReference3)
	LinearLayout layoutReference3;
	@BindView(R.id.layoutReference4)
	LinearLayout layoutReference4;

	// Data
	public String eventData;
	/**
	 * Stays null until onCreateView runs, and is still null when the argument is missing or
	 * unparsable. printReceipt dereferences it without checking.
	 */
	public TransactionDetail transactionDetail;
	/**
	 * Records which copy the current print job is for, so the print callback can read it after
	 * printReceipt returns. false means the merchant copy.
	 */
	public boolean customerCopy = false;
	/**
	 * Receipt transaction type code. onCreateView sets it to "STA", or to "SCO" for cash-out
	 * transactions; it stays empty before that.
	 */
	public String txnType = "";


	public static final int defaultCode = 0;

	public final void printReceipt(boolean customerCopy) {
		this.customerCopy = customerCopy;

		// A transaction counts as confirmed only when both approvalStatus and authIDResp are
		// non-empty. Otherwise an error dialog is shown and nothing is printed.
		if(transactionDetail.approvalStatus == null || transactionDetail.approvalStatus.isEmpty()
				|| transactionDetail.authIDResp == null || transactionDetail.authIDResp.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.error);
			builder.setMessage(R.string.txn_not_confirm_can_not_print);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.btn_ok, null);
			Dialog dialog = builder.create();
			// This setting on the built dialog overrides the builder's setCancelable(true), so the
			// dialog can be closed only with the OK button.
			dialog.setCancelable(false);
			dialog.show();
			return;
		}


		// A null driver gets the same unavailable-printer handling as an UNKNOWN status.
		PrinterDriver printerController = this.connectionMonitor;
		if (printerController != null) {
			PrinterController.PrinterStatus status = printerController.getPrinterStatus();
			SessionStore sessionStore = SessionStore.INSTANCE;

			if (status == PrinterController.PrinterStatus.READY) {
				showMessage(getString(R.string.msg_processing));

				// txnDT is expected in yyyyMMddHHmmss form and is reformatted to dd/MM/yy HH:mm
				// for the receipt. If parsing fails, the stack trace is printed and the raw string
				// goes on the receipt unchanged.
				String rawDateTime = transactionDetail.txnDT;
				try {
					SimpleDateFormat rawFormat = new SimpleDateFormat();
					rawFormat.applyPattern("yyyyMMddHHmmss");
					Date date = rawFormat.parse(rawDateTime);
					rawFormat.applyPattern("dd/MM/yy HH:mm");
					rawDateTime = rawFormat.format(date);
				} catch (Exception e) {
					e.printStackTrace();
				}

				Receipt receipt = new Receipt();
				receipt.merchantName = sessionStore.merchantId;
				receipt.address = sessionStore.getMerchantAddress();
				receipt.title = "SALE";
				// Card brand and status are read back from the views that onCreateView filled, so
				// the receipt shows the same mapped labels as the screen.
				receipt.crdType = tvCardBrand.getText().toString();
				receipt.cardNo = transactionDetail.cardNumber;
				receipt.dateTime = rawDateTime;
				receipt.htr = transactionDetail.htr;
				receipt.txnStat = transStatus.getText().toString();
				receipt.servCde = transactionDetail.servCde;
				receipt.stan = transactionDetail.stan;
				receipt.authIdResp = transactionDetail.authIDResp;
				receipt.rrn = transactionDetail.rrn;
				receipt.txnType = txnType;
				// The amount text is crcyTxn passed through PaymentCodeNames.appendEscaped with a
				// space, followed by the amount converted from minor units. amtTxn must parse as a
				// long here, because this block has no catch for NumberFormatException.
				StringBuilder amountBuilder = new StringBuilder();
				PaymentCodeNames.appendEscaped(transactionDetail.crcyTxn, amountBuilder, " ");
				receipt.txnAmount = amountBuilder
								.append(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(
								Long.valueOf(transactionDetail.amtTxn), transactionDetail.crcyTxn), transactionDetail.crcyTxn))
								.toString();
				receipt.customerCopy = customerCopy;
				receipt.thirdPartyPmtId = transactionDetail.paymentID;
				// Both session keys must be present, since toString is called directly on the
				// returned values.
				receipt.footerInd = sessionStore.get("MerRcptFooterInd").toString();
				receipt.footer = sessionStore.get("MerRcptFooter").toString();
				receipt.signatureBitmap = null;
				// On failure, a blank message is replaced by the generic printer error, and Retry
				// repeats the same copy. When the merchant copy succeeds, the user is offered a
				// customer copy (needReprint true). When the customer copy succeeds, the flow
				// ends.
				printerController.printReceipt(receipt, new ValueChangeListener() {
					@Override
					public void onValueChanged(String value, boolean result) {
						dismissProgress();
						if (!result) {
							if ("".equalsIgnoreCase(value.trim()))
								value = getString(R.string.error_PRINTER);
							showPrintDialog(value, getString(R.string.btn_cancel), getString(R.string.btn_retry),
									FragmentTransactionDetailStaticQRApproval.this.customerCopy);
						} else if(!FragmentTransactionDetailStaticQRApproval.this.customerCopy) {
							showPrintDialog(getString(R.string.print_customer_copy), getString(R.string.btn_no), getString(R.string.btn_yes), true);
						}
					}
				});
			} else if (status == PrinterController.PrinterStatus.UNKNOWN) {
				MainActivity.instance.runOnUiThread(new PrinterUnavailableTask(this));
			} else {
				// Any status other than READY or UNKNOWN shows the printer error with a Retry
				// option for the same copy.
				showPrintDialog(getString(R.string.error_PRINTER), getString(R.string.btn_cancel), getString(R.string.btn_retry), customerCopy);
			}
		} else {
			MainActivity.instance.runOnUiThread(new PrinterUnavailableTask(this));
		}
	}

	/**
	 * Closes any progress indicator first, then posts PrintDialogTask to MainActivity.instance's
	 * UI thread. needReprint is passed on to that task.
	 */
	public final void showPrintDialog(String message, String negative, String positive, boolean needReprint) {
		dismissProgress();
		MainActivity.instance.runOnUiThread(new PrintDialogTask(this, message, negative, positive, needReprint));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view is inflated without attaching it to container, because the fragment framework
		// adds the returned view itself.
		View view = inflater.inflate(
				R.layout.fragment_transaction_detail_static_qr_approval, container, false);

		super.onCreate(savedInstanceState);

		// Binding must come before any view field is used below; the @BindView fields are null
		// until this call.
		ButterKnife.bind(this, view);

		Bundle arguments = getArguments();
		if (arguments != null) {
			eventData = arguments.getString("EVENT_DATA");
		}

		// A missing argument leaves eventData null, for which Gson returns null. The method then
		// returns the layout with no data filled in.
		transactionDetail = MiscUtils.createGson().fromJson(eventData, TransactionDetail.class);

		if (transactionDetail == null) {
			return view;
		}

		// Each text value below falls back to "-" when it is null or empty, so no field is shown
		// blank.
		String txnDT = transactionDetail.txnDT;
		if (TextUtils.isEmpty(txnDT)) {
			txnDT = "-";
		}

		String rrn = transactionDetail.rrn;
		if (TextUtils.isEmpty(rrn)) {
			rrn = "-";
		}

		String amtTxn = transactionDetail.amtTxn;
		if (TextUtils.isEmpty(amtTxn)) {
			amtTxn = "-";
		}

		String approvalStatus = transactionDetail.approvalStatus;
		ResponseStaticQRApprovalHistory.ApprovalStatus approvalStatusEnum = null;
		// Status codes are matched case-insensitively. With no match, including a null status, the
		// raw value is passed to getSettlementStatusLabel.
		for (ResponseStaticQRApprovalHistory.ApprovalStatus status : ResponseStaticQRApprovalHistory.ApprovalStatus.values()) {
			if (status.code.equalsIgnoreCase(approvalStatus)) {
				approvalStatusEnum = status;
				break;
			}
		}

		if (approvalStatusEnum != null) {
			approvalStatus = approvalStatusEnum.displayName;
		} else {
			approvalStatus = transactionDetail.approvalStatus;
		}

		String crcyTxn = transactionDetail.crcyTxn;
		if (TextUtils.isEmpty(crcyTxn)) {
			crcyTxn = "-";
		}

		String mrn = transactionDetail.mrn;
		if (TextUtils.isEmpty(mrn)) {
			mrn = "-";
		}

		String cardNumber = transactionDetail.cardNumber;
		if (TextUtils.isEmpty(cardNumber)) {
			cardNumber = "-";
		}

		String stan = transactionDetail.stan;
		if (TextUtils.isEmpty(stan)) {
			stan = "-";
		}

		String posCdeDes = transactionDetail.posCdeDes;
		if (TextUtils.isEmpty(posCdeDes)) {
			posCdeDes = "-";
		}

		String acqTID = transactionDetail.acqTID;
		if (TextUtils.isEmpty(acqTID)) {
			acqTID = "-";
		}

		String acqMID = transactionDetail.acqMID;
		if (TextUtils.isEmpty(acqMID)) {
			acqMID = "-";
		}

		String htr = transactionDetail.htr;
		if (TextUtils.isEmpty(htr)) {
			htr = "-";
		}

		// These rows are made visible for every transaction, whatever visibility the layout gives
		// them.
		layoutCardBrand.setVisibility(View.VISIBLE);
		layoutReference1.setVisibility(View.VISIBLE);
		layoutReference2.setVisibility(View.VISIBLE);
		layoutReference3.setVisibility(View.VISIBLE);
		layoutReference4.setVisibility(View.VISIBLE);

		tvMRNValue.setText(mrn);

		String cardBrand = "-";
		String reference1 = "-";
		String reference2 = "-";
		String reference3 = "-";
		String reference4 = "-";

		if (!TextUtils.isEmpty(transactionDetail.cardBrand))
			cardBrand = transactionDetail.cardBrand;

		if (!TextUtils.isEmpty(transactionDetail.reference1))
			reference1 = transactionDetail.reference1;

		if (!TextUtils.isEmpty(transactionDetail.reference2))
			reference2 = transactionDetail.reference2;

		if (!TextUtils.isEmpty(transactionDetail.reference3))
			reference3 = transactionDetail.reference3;

		if (!TextUtils.isEmpty(transactionDetail.reference4))
			reference4 = transactionDetail.reference4;

		tvCardBrand.setText(cardBrand);
		tvReference1.setText(reference1);
		tvReference2.setText(reference2);
		tvReference3.setText(reference3);
		tvReference4.setText(reference4);

		String cardBrandCode = transactionDetail.cardBrandCode;
		ResponseStaticQRApprovalHistory.CardBrand cardBrandEnum = null;
		// The card brand code maps to a localized display name. An unmatched code is shown as it
		// is.
		for (ResponseStaticQRApprovalHistory.CardBrand cardBrand1 : ResponseStaticQRApprovalHistory.CardBrand.values()) {
			if (cardBrand1.code.equalsIgnoreCase(cardBrandCode)) {
				cardBrandEnum = cardBrand1;
				break;
			}
		}

		String transType;
		if (cardBrandEnum != null) {
			transType = getString(cardBrandEnum.displayNameResourceID);
		} else {
			transType = transactionDetail.cardBrandCode;
		}

		String txnTyp = transactionDetail.txnTyp;
		// The receipt type defaults to "STA". Transaction types CX and CU switch both the
		// displayed type to the DuitNow cash-out label and the receipt code to "SCO".
		txnType = "STA";

		if ("CX".equalsIgnoreCase(txnTyp) || "CU".equalsIgnoreCase(txnTyp)) {
			transType = getString(R.string.duitnow_cash_out);
			txnType = "SCO";
		}

		// this. is required because the local String transType shadows the TextView field of the
		// same name.
		this.transType.setText(transType);

		transStatus.setText(MobeyUtils.getSettlementStatusLabel(getActivity(), approvalStatus));
		transApprovalCode.setText(transactionDetail.authIDResp);
		transDateTime.setText(MobeyUtils.formatDateLong(txnDT));
		// When amtTxn fell back to "-", Long.valueOf throws NumberFormatException. The exception
		// is caught, and the amount view keeps its layout text.
		try {
			transAmount.setText(CurrencyUtil.getAlphaCode(crcyTxn) + " " +
					CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amtTxn), crcyTxn), crcyTxn));
		} catch (Exception ex) { ex.printStackTrace(); }
		transStanNo.setText(stan);
		transPaymentType.setText(MobeyUtils.getTransactionTypeLabel(getActivity(), posCdeDes));
		transPanNo.setText(cardNumber);
		transTid.setText(acqTID);
		transMid.setText(acqMID);
		transHTR.setText(htr);
		transRrn.setText(rrn);

		// The payment ID row is shown only when the card brand text is exactly DUITNOW, compared
		// case-sensitively. Otherwise its layout visibility is left unchanged.
		if ("DUITNOW".equals(cardBrand)) {
			layoutPaymentId.setVisibility(View.VISIBLE);
			tvDuitNowRefNo.setText(transactionDetail.paymentID);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// Only delegates to the superclass; this fragment does no cleanup of its own.
		super.onDestroy();
	}

}
