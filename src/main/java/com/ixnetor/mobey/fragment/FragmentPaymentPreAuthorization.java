/*
 * Runs the pre-authorization entry screen: a custom keypad builds the amount, an optional
 * description is typed, and a payment method is picked through FragmentPaymentMethodDialog. The
 * fragment is both the keypad's click handler and the dialog's PaymentMethodListener, so keypad
 * taps arrive in onClick and method choices arrive in updatePaymentMethodIcon. The displayed
 * amount text is the shared state: the total label, the charge check and the JSON payload all
 * re-parse it with the session currency. On charge, the method stored under
 * "FREF_PRE_PAYMENT_METHOD" picks the path. Card waits on a location fix, Alipay builds a QR event
 * or dialog, and DuitNow posts a screen event once the camera permission is granted.
 */
package com.ixnetor.mobey.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.ixnetor.mobey.dialog.DialogArrayAdapterAlipay;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.GpsLocator;
import unnamed.MobeyUtils;
import unnamed.PaymentMethodListener;
import unnamed.SessionStore;
import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;

public class FragmentPaymentPreAuthorization extends DeviceStatusFragment implements View.OnClickListener,
		PaymentMethodListener {
	@BindView(R.id.keyboard_view_pre_auth)
	KeyboardView keyboard;
	@BindView(R.id.tv_currency)
	TextView tvCurrency;
	@BindView(R.id.tv_trans_amount)
	TextView tvTransAmount;
	@BindView(R.id.layout_trans_amount)
	LinearLayout layoutTransAmount;
	@BindView(R.id.imv_payment_method)
	ImageView imvPaymentMethod;
	@BindView(R.id.btn_payment_method)
    Button btnPaymentMethod;
	@BindView(R.id.btn_charge)
	Button btnCharge;
	@BindView(R.id.txt_description)
	EditText txtDescription;
	@BindView(R.id.tv_total_amount)
	TextView tvTotalAmount;

	public String gpsLocation;

	/**
	 * Created once per view and reused; its arguments are replaced each time the method button is
	 * pressed.
	 */
	public FragmentPaymentMethodDialog paymentMethodDialog;
	public DialogArrayAdapterAlipay alipayDialog;
	/**
	 * Read from the session when the fragment object is constructed, before any view exists; every
	 * format and parse on this screen uses it.
	 */
	public final String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

	/**
	 * Null until onCreateView sets it; after that, each accepted keypad digit updates it.
	 */
	public BigDecimal amount = null;
	/**
	 * Digits typed so far, read by Long.parseLong as a count of minor units. Example: taps 1, 2, 5
	 * give 125, which fromMinorUnits turns into the amount shown.
	 */
	public final StringBuilder keypadInput = new StringBuilder();
	/**
	 * Always false; written into the session's amount state when an amount is carried over.
	 */
	public final Boolean defaultFlag = false;

	/**
	 * While the description has focus, the keypad is disabled so digit taps cannot change the
	 * amount. Losing focus hides the soft keyboard and turns the keypad back on.
	 */
	public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				FragmentPaymentPreAuthorization.this.layoutTransAmount.setBackground(getResources().
						getDrawable(R.drawable.border_payment_sales));
				FragmentPaymentPreAuthorization.this.keyboard.disableKeys();
			} else {
				MobeyUtils.hideKeyboard(FragmentPaymentPreAuthorization.this.getActivity(), v);
				FragmentPaymentPreAuthorization.this.keyboard.enableKeys();
			}
		}
	};

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_payment_pre_authorization, container, false);
		ButterKnife.bind(this, rootView);

		gpsLocation = (String) SessionStore.INSTANCE.get("GPSLOCATION");
		String locName = (String) SessionStore.INSTANCE.get("LOCNAME");

		paymentMethodDialog = new FragmentPaymentMethodDialog();
		paymentMethodDialog.paymentMethodListener = this;
		alipayDialog = new DialogArrayAdapterAlipay();

		btnPaymentMethod.setMaxHeight(btnCharge.getHeight());
		btnPaymentMethod.setMinimumHeight(btnCharge.getHeight());


		SharedPreferences sp = MobeyUtils.getDefaultPreferences();
		// Restores the icon for the last pre-authorization method, defaulting to card. Codes other
		// than PS, AQ and DQ leave the layout's image unchanged.
		String paymentMethod = sp.getString("FREF_PRE_PAYMENT_METHOD", "PS");

		if (paymentMethod.equalsIgnoreCase("PS")) {
			imvPaymentMethod.setImageResource(R.drawable.ps);
		} else if (paymentMethod.equalsIgnoreCase("AQ")) {
			imvPaymentMethod.setImageResource(R.drawable.aq);
		} else if (paymentMethod.equalsIgnoreCase("DQ")) {
			imvPaymentMethod.setImageResource(R.drawable.duitnow_qr);
		}

        SessionStore.AmountState amountState = SessionStore.AMOUNTS;
        // With type 1, the base amount from the session state is taken over and enabled is set to
        // false; any other type starts at zero.
        if (amountState.type == 1) {
            amount = amountState.base;
            amountState.enabled = defaultFlag;
        } else {
            amount = new BigDecimal(0);
        }

		// Registers this fragment as the click handler for the keypad's keys.
		keyboard.setupKeys(this, 2);
		String amountStr;
        // Only a positive carried-over amount is shown directly. Zero or a negative value shows
        // the formatted zero, and the total is then derived from that text.
        if (amount.signum() > 0) {
            amountStr = CurrencyUtil.formatDecimal(amount, currencyCode);
            tvTransAmount.setText(amountStr);
            tvTotalAmount.setText(amountStr);
        } else {
        	BigDecimal zeroAmount = CurrencyUtil.fromMinorUnits(0, currencyCode);
        	amountStr = CurrencyUtil.formatDecimal(zeroAmount, currencyCode);
            tvTransAmount.setText(amountStr);
            tvTotalAmount.setText(getTotalAmountText());
        }

		tvCurrency.setText(CurrencyUtil.getAlphaCode(currencyCode));

		layoutTransAmount.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
		// Returning false lets the touch continue to the layout's other handling after the border
		// is reset.
		layoutTransAmount.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				layoutTransAmount.setBackground(getResources().
						getDrawable(R.drawable.border_on_change_payment_sales));
				return false;
			}
		});

		btnCharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isValidAmount = true;

				String transAmount = tvTotalAmount.getText().toString().trim();
				// The total label, not the amount field, decides validity. It must parse above
				// zero; otherwise a warning dialog is shown and nothing is sent.
				BigDecimal total = CurrencyUtil.parseAmount(transAmount, currencyCode);
				if (Double.valueOf(total.doubleValue()) > 0.0D) {
					isValidAmount = true;
				} else {
					isValidAmount = false;
				}

				if (isValidAmount) {
					SharedPreferences sp = MobeyUtils.getDefaultPreferences();
					// Read again at tap time, so a choice made in the dialog since the screen
					// opened is honoured.
					String paymentMethod = sp.getString("FREF_PRE_PAYMENT_METHOD", "PS");

					if (paymentMethod.equalsIgnoreCase("PS")) {
						// Without a ready location, only the permission is requested and the
						// charge goes no further in this tap. Otherwise the fix is delivered to a
						// PreAuthLocationCallback holding this fragment.
						if (!GpsLocator.getInstance(getContext()).isLocationReady()) {
							GpsLocator.getInstance(getContext()).askLocationPermission(getActivity());
						} else {
							showMessage(getString(R.string.getting_location));

							GpsLocator.getInstance(getContext()).requestLocation(new PreAuthLocationCallback(FragmentPaymentPreAuthorization.this), false);
						}
					} else if (paymentMethod.equalsIgnoreCase("AQ")) {
						SharedPreferences sp1 = MobeyUtils.getDefaultPreferences();
						String paymentSubMethod = sp1.getString("PREF_PAYMENT_SUB_METHOD", "AQ_S");
						launchAlipayQr();
					} else if (paymentMethod.equalsIgnoreCase("DQ")) {
						AppEvent event = duitNowEvent();

						// Camera access is a runtime permission from API 23 (M); older versions
						// post the event directly. Request code 0 is answered in
						// onRequestPermissionsResult, which posts the same event on grant.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
									== PackageManager.PERMISSION_GRANTED) {
								EventBus.getDefault().post(event);
							} else {
								requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
							}
						} else {
							EventBus.getDefault().post(event);
						}
					}
				} else {
					SweetAlertDialog sDailog = new SweetAlertDialog(FragmentPaymentPreAuthorization.this.getActivity(), SweetAlertDialog.WARNING_TYPE);
					sDailog.setTitleText(getString(R.string.title_warning))
							.setContentText(getString(R.string.err_total_amount_as_least_greater_than_zero))
							.show();
				}
			}
		});

		btnPaymentMethod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "PRE" origin makes the dialog drop services unusable for pre-authorization
				// and store the choice with the pre-authorization setter.
				Bundle bundle = new Bundle();
				bundle.putString("FragmentFrom", "PRE");
				paymentMethodDialog.setArguments(bundle);
				showResendReceiptDialog(paymentMethodDialog);
			}
		});

		txtDescription.setOnFocusChangeListener(this.focusChangeListener);

		txtDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done hides the soft keyboard and clears focus, then restores the amount border
				// and the keypad. Returning false leaves the editor's default action in place.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					MobeyUtils.hideKeyboard(FragmentPaymentPreAuthorization.this.getActivity(), txtDescription);
					txtDescription.clearFocus();
					layoutTransAmount.setBackground(getResources().getDrawable(R.drawable.border_on_change_payment_sales));
					keyboard.enableKeys();
				}
				return false;
			}
		});

		return rootView;
	}

	@Override
	public void onClick(View view) {
		// Each key is a TextView whose label is the input: "C" clears, and any other label is
		// taken as digits.
		String buttonText = ((TextView) view).getText().toString();

		// A null amount field, as before binding, gets a hint toast instead.
		if (this.tvTransAmount != null) {
			if (buttonText.equalsIgnoreCase("C")) {
				keypadInput.setLength(0);
				String tmp = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(0,
						SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString()), currencyCode).toString();
				tvTransAmount.setText(tmp);
			} else {

				// The candidate is parsed from the input plus the new label without touching
				// keypadInput, so a rejected key leaves the digits unchanged. Only a value
				// strictly below 9999999999.99 is accepted, and the append happens inside that
				// accepted branch.
				BigDecimal tmpAmt = CurrencyUtil.fromMinorUnits(Long.parseLong(keypadInput + buttonText), currencyCode);
				if (tmpAmt.compareTo(new BigDecimal("9999999999.99")) == -1) {
					String tmp = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(
							Long.parseLong(keypadInput.append(buttonText).toString()), currencyCode),
							SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString()).toString();
					tvTransAmount.setText(tmp);
					amount = tmpAmt;
				}
			}
		} else {
			Toast.makeText(this.getActivity(), this.getString(R.string.msg_select_input), Toast.LENGTH_SHORT).show();
		}
		// Runs after every key, so the total label always follows the amount text.
		this.tvTotalAmount.setText(getTotalAmountText());
	}

	/**
	 * Builds the request payload as a Gson-serialised map of four string values: the amount parsed
	 * from the amount label, tips fixed at zero, the trimmed description, and the total parsed
	 * from getTotalAmountText. The keys come from a HashMap, so their order in the JSON is not
	 * fixed.
	 */
	public final String buildPaymentJson() {
		String transAmount = tvTransAmount.getText().toString().trim();
		BigDecimal amount = CurrencyUtil.parseAmount(transAmount, currencyCode);

		String tipsTransAmount = "0";
		BigDecimal tips = CurrencyUtil.parseAmount(tipsTransAmount, currencyCode);

		Map<String, Object> myJson = new HashMap<>();
		myJson.put("JSON_KEY_AMOUNT", amount.toString());
		String description = txtDescription.getText().toString().trim();
		myJson.put("JSON_KEY_DESCRIPTION", description);
		myJson.put("JSON_KEY_TIPS", tips.toString());
		myJson.put("JSON_KEY_TOTAL_AMOUNT",
				CurrencyUtil.parseAmount(getTotalAmountText().trim(),
						currencyCode).toString());

		Gson gson = new GsonBuilder().create();
		String jsonData = gson.toJson(myJson);

		return jsonData;
	}

	/**
	 * Re-parses the amount label and formats it with grouping. No tips are added, so total and
	 * amount hold the same value in different formats.
	 */
	public final String getTotalAmountText() {
		String amount = tvTransAmount.getText().toString();
		BigDecimal decimalAmount = CurrencyUtil.parseAmount(amount, currencyCode);
		return CurrencyUtil.formatGrouped(decimalAmount, currencyCode);
	}

	public final void launchAlipayQr() {
		// The session must hold "MOBEY_ALIPAY_QR_TYPE", since toString is called on it directly.
		// "S" posts a static merchant-QR event, "B" or "D" open the Alipay dialog with the payload
		// and PRE origin, and any other value does nothing.
		String alipayQrType = SessionStore.INSTANCE.get("MOBEY_ALIPAY_QR_TYPE").toString();
		if ("S".equals(alipayQrType)) {
			String jsonData = buildPaymentJson();

			AppEvent event = new AppEvent(
					"SCREEN_PAYMENT_MER_PRESENTED_QR_ALIPAY", jsonData,
					"lbl_payment");
			Bundle args = new Bundle();
			args.putBoolean("IsStatic", true);
            event.extras = args;
            EventBus.getDefault().post(event);

		} else if ("B".equals(alipayQrType)
				|| "D".equals(alipayQrType)) {
			//alipay dialog
			String jsonData = buildPaymentJson();
			Bundle arg = new Bundle();
			arg.putString("jsonData", jsonData);
			arg.putString("PaymentFrom", "PRE");
			arg.putString("ROOT_VIEW_TITLE", "payment_tab_pre_authorization");
			alipayDialog.setArguments(arg);
			alipayDialog.setStyle(DialogArrayAdapterAlipay.STYLE_NO_TITLE, 0);
			showResendReceiptDialog(alipayDialog);
		}
	}

	@Override
	public final void updatePaymentMethodIcon(String paymentMethod) {
		if (paymentMethod.equalsIgnoreCase("PS")) {
			imvPaymentMethod.setImageResource(R.drawable.ps);
		} else if (paymentMethod.equalsIgnoreCase("AQ")) {
			imvPaymentMethod.setImageResource(R.drawable.aq);
		} else if (paymentMethod.equalsIgnoreCase("DQ")) {
			imvPaymentMethod.setImageResource(R.drawable.duitnow_qr);
		}
	}

	/** The DuitNow QR screen's event for this pre-authorisation, with the payment JSON built now. */
	private AppEvent duitNowEvent() {
		// Built at call time, so the payload reflects the amount and description at that moment;
		// the grant path below builds it anew.
		String jsonData = buildPaymentJson();
		Bundle args = new Bundle();
		args.putString("jsonData", jsonData);
		args.putString("PaymentFrom", "PRE");
		args.putBoolean("FROM_DUITNOW", true);
		AppEvent event = new AppEvent("SCREEN_PAYMENT_CON_PRESENTED_QR_DUITNOW", jsonData, "payment_tab_pre_authorization");
		event.extras = args;
		return event;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty result means the request was interrupted, and nothing is posted. The request
		// code is not checked; every request on this screen uses code 0.
		if (grantResults.length == 0) {
			return;
		}
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			EventBus.getDefault().post(duitNowEvent());
		} else {
			// On denial, OK asks for the camera again, and Cancel leaves the screen through the
			// activity's back handling.
			MobeyUtils.createAlertDialog(getActivity(),
					getString(R.string.error_rooted_title),
					getString(R.string.request_camera_permission),
					getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							String[] perms = {Manifest.permission.CAMERA};
							FragmentPaymentPreAuthorization.this.requestPermissions(perms, 0);
						}
					},
					getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							FragmentPaymentPreAuthorization.this.getActivity().onBackPressed();
						}
					});
		}
	}
}
