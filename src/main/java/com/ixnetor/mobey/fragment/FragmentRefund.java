/*
 * Refund entry screen. onCreateView parses the EVENT_DATA JSON into a map to get the order number,
 * the original amount in minor units, the currency and the service code. refundAmount starts equal
 * to the original amount. Keypad presses append digits to it or reset it to "0", and each press
 * redraws the amounts through refreshAmounts. The refund button opens a confirmation dialog;
 * confirming is handed to RefundConfirmListener along with this fragment.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.Map;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MiscUtils;
import unnamed.CancelButtonDismissListener;
import unnamed.RefundConfirmListener;
import unnamed.StringUtils;

public class FragmentRefund extends DeviceStatusFragment implements View.OnClickListener {
	public String eventData                                 = "";
	public String currency                                  = "";
	public String originalAmount                            = "";
	/**
	 * A string of minor-unit digits that never exceeds originalAmount, because onClick only
	 * accepts values up to it.
	 */
	public String refundAmount                              = "";
	public Gson   gson                                      = null;
	public String serviceCode = "";

	@BindView(R.id.btn_refund_transaction)
	Button         btnRefundTransaction;
	@BindView(R.id.keyboard_num)
	KeyboardView   keyboardView;
	@BindView(R.id.tv_refund_order_id)
	TextView       tvOrderId;
	@BindView(R.id.tv_refund_original)
	TextView       tvOriginal;
	@BindView(R.id.tv_refund_amount)
	TextView       tvAmount;
	@BindView(R.id.tv_refund_after_refund)
	TextView       tvAfterRefund;
	@BindView(R.id.tv_refund_amount_title)
	TextView       tvRefundAmountTitle;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_refund, container, false);
		ButterKnife.bind(this, view);
		// EVENT_DATA must hold "AmtTxn" as an integer string, since it is parsed with Long.valueOf
		// below.
		eventData = getArguments().getString("EVENT_DATA");

		gson = MiscUtils.createGson();

		String orderNo = "";
		Map<String, String> resultMap = gson.fromJson(eventData,
		  new MapTypeToken().getType());

		if (resultMap != null) {
			orderNo = resultMap.get("MRN");
			originalAmount = resultMap.get("AmtTxn");
			currency = resultMap.get("CrcyCd");
			serviceCode = resultMap.get("ServCde");
		}

		// The refund starts at the full amount.
		refundAmount = originalAmount;
		tvOrderId.setText(orderNo);
		StringBuilder originalText = new StringBuilder();
		MiscUtils.appendTwoStrings(originalText, currency, " ");
		// The original amount is prefixed with the raw currency field, while refreshAmounts uses
		// CurrencyUtil.getAlphaCode.
		tvOriginal.setText(originalText.append(
		  CurrencyUtil.formatDecimal(
		    CurrencyUtil.fromMinorUnits(Long.valueOf(originalAmount).longValue(), currency), currency)).toString());
		keyboardView.setVisibility(View.GONE);
		keyboardView.setupKeys(this, 2);
		refreshAmounts();
		tvRefundAmountTitle
		  .setText(getString(R.string.refund_amount) + " (" + CurrencyUtil.getAlphaCode(currency) + "):");

		btnRefundTransaction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentActivity parent = getActivity();
				StringBuilder amountText = new StringBuilder();
				MiscUtils.appendTwoStrings(amountText, currency, " ");
				// The confirmation text is built from originalAmount in the same form as
				// tvOriginal.
				String string = amountText.
				  append(CurrencyUtil.
				    formatDecimal(
				      CurrencyUtil.fromMinorUnits(Long.
				        valueOf(originalAmount).longValue(),
				        currency),
				      currency)).toString();
				AlertDialog.Builder builder = new AlertDialog.Builder(parent);
				LayoutInflater inflater = MainActivity.instance.getLayoutInflater();
				View confirmView = inflater.inflate(R.layout.dialog_refund_confirmation, null);
				builder.setView(confirmView);
				((TextView)confirmView.findViewById(R.id.tv_amount)).setText(string);
				((TextView)confirmView.findViewById(R.id.tv_recipient)).setText(null);
				AlertDialog dialog = builder.create();
				// Touches outside the dialog do not close it, so it closes only through its
				// buttons.
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				((Button)confirmView.findViewById(R.id.btn_cancel))
				  .setOnClickListener(new CancelButtonDismissListener(dialog));
				((Button)confirmView.findViewById(R.id.btn_confirm))
				  .setOnClickListener(new RefundConfirmListener(FragmentRefund.this, dialog));

			}
		});

		return view;
	}

	/**
	 * The remaining amount is the original minus the refund, in minor units. For example, original
	 * "1000" and refund "250" give 750, which is converted and formatted for the currency.
	 */
	public final void refreshAmounts() {
		Long diff = Long.valueOf(originalAmount).longValue() - Long.valueOf(refundAmount).longValue();
		tvAfterRefund.setText(new StringBuilder(CurrencyUtil
		  .getAlphaCode(currency)).append(" ").append(CurrencyUtil.formatDecimal(
		    CurrencyUtil.fromMinorUnits(diff.longValue(), currency), currency)));
		tvAmount.setText((CurrencyUtil.formatDecimal(
		  CurrencyUtil.fromMinorUnits(Long.valueOf(refundAmount).longValue(), currency), currency)));
	}

	@Override
	public void onClick(View v) {
		String keyInput = ((TextView)v).getText().toString();
		// "C" resets the refund to "0", so that new digits start from empty.
		if (keyInput.equalsIgnoreCase("C")) {
			refundAmount = "0";
		} else {
			// The length check uses the formatted text currently displayed, not the raw digit
			// string.
			if (tvAmount.getText().toString().length()
			  <= RETRY_LIMIT.intValue()) {
				// Digits are appended to the end. For example, with refund "12" and key "5" the
				// value becomes "125"; if the original is "100", then 125 > 100, a toast is shown
				// and the refund stays "12". Because the refund starts at the full amount, any
				// added digit fails this test until "C" is pressed.
				String amount = StringUtils.concat(refundAmount, keyInput);
				if (Long.parseLong(amount) > Long.parseLong(originalAmount)) {
					Toast.makeText(getActivity(), getString(R.string.refund_err_refund__bigger_than_original),
					  Toast.LENGTH_SHORT).show();
				} else {
					refundAmount = amount;
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.msg_ammount_length_exceeded), Toast.LENGTH_SHORT)
				  .show();
			}
		}
		refreshAmounts();
	}
}
