/*
 * Runs one sale on a screen where the customer pays by scanning one of two QR codes (DQ or AP) or
 * by presenting a card to an mPOS reader. initPayment clamps the timeout and lays out the enabled
 * options. startPayment then initializes, connects and starts the reader, and MposReaderCallback
 * feeds reader events into handlePaymentResult. Public fields such as responseJson, decodedData,
 * processingType, isOnline, isProcessing and cancelPending carry state between reader callbacks
 * and host replies. One PaymentExpiryTimer, created only while countdownTimer is null, bounds the
 * wait.
 */
package com.ixnetor.mobey.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.dialog.DialogScanDevices;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.request.RequestThirdParty;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ApiException;
import unnamed.ApiResultHolder;
import unnamed.BatchSendTask;
import unnamed.CardBrandResolver;
import unnamed.CurrencyUtil;
import unnamed.DefaultReaderConfig;
import unnamed.EncryptedPreferences;
import unnamed.GpsLocator;
import unnamed.ImageLoader;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PaymentException;
import unnamed.PinRetryTask;
import unnamed.PosDevice;
import unnamed.PosIdCallback;
import unnamed.ReaderType;
import unnamed.ReactiveSource;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;
import unnamed.TransactionResult;
import unnamed.UsbDeviceScanner;
import unnamed.VoidResultCallback;
import androidx.core.content.ContextCompat;

public class FragmentPaymentSaleThirdAppAllPayment extends BaseThirdPartyQRFragment {

	/**
	 * Shared by every instance and by MposReaderCallback to stamp TxnDT. The pattern yields 14
	 * digits, from four-digit year down to seconds, with a 24-hour hour.
	 */
	public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
	/**
	 * Static, so the value outlives a single fragment and is sent as POSID in both authorization
	 * builders. While it is null, startPayment asks the reader for its status through
	 * PosIdCallback instead of starting the card payment.
	 */
	public static String posId = null;
	/**
	 * Computed once per instance from Build.MODEL. When true, handleApprovedTransaction2 derives
	 * the card brand from the full PAN with CardBrandResolver instead of taking the reader's
	 * cardBrand value.
	 */
	public final boolean isPosTerminal = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5");
	public MerchantSession sessionObject;
	/**
	 * Set true by displayPaymentResult and false by resetView. While true,
	 * MposReaderCallback.onTransactionStarted drops card results, so a late card outcome cannot
	 * override a QR payment.
	 */
	public boolean qrPaymentApproved;
	/**
	 * Read from the MOBEY_PREFERENCE file with USB as the default. It chooses the Bluetooth or USB
	 * path in startConnectDevice2 and is passed to reportProblem with the problem code.
	 */
	public String connectionMode;
	/**
	 * Read together with positionY in initPayment, only when card payments are enabled, just
	 * before AllPaymentQrLayoutListener is registered; the defaults are "60" and "40".
	 */
	public String positionX;
	public String positionY;
	@BindView(R.id.imgLogo)
	ImageView imglogo;
	@BindView(R.id.tvAmount)
	TextView tvTransAmount;
	@BindView(R.id.imgBtnAL)
	ImageView imgBtnAL;
	@BindView(R.id.imgBtnAP)
	ImageView imgBtnAP;
	@BindView(R.id.imgBtnDN)
	ImageView imgBtnDN;
	@BindView(R.id.layDN)
	LinearLayout layDuitnow;
	@BindView(R.id.layAP)
	LinearLayout layAlipayPlus;
	@BindView(R.id.tvCurrency)
	TextView tvTransCurrency;
	@BindView(R.id.tvTapDN)
	TextView tvTapDN;
	@BindView(R.id.tv_merchant_name)
	TextView tvMerchantName;
	@BindView(R.id.imgQRCodeDN)
	ImageView imvQRCodeDN;
	@BindView(R.id.imgQRCodeAP)
	ImageView imvQRCodeAP;
	@BindView(R.id.tv_ms_national_qr)
	TextView nationalQR;
	@BindView(R.id.tvTapAP)
	TextView tvTapAP;
	@BindView(R.id.imVmc)
	ImageView imgVmc;
	@BindView(R.id.btnCancel)
	Button btnCancel;
	@BindView(R.id.layout_qr_duitnow)
	RelativeLayout layoutQR;
	@BindView(R.id.imgQRLoading)
	ImageView imvQRLoading;
	@BindView(R.id.tv_qr_expired)
	TextView tvQRExpired;
	@BindView(R.id.layQRPaymentBtn)
	LinearLayout layQRPaymentBtn;
	@BindView(R.id.layout_image)
	ConstraintLayout layImage;
	@BindView(R.id.layQRPayment)
	ConstraintLayout layQRPayment;
	@BindView(R.id.tvAppVersion)
	TextView tvAppVersion;
	@BindView(R.id.lottieCardQR)
	LottieAnimationView lottieCardQR;
    @BindView(R.id.tvMessage)
	TextView tvMessage;

	/**
	 * Caches the rendered DQ QR code. A null value makes the DQ tab start a download when it is
	 * selected.
	 */
	public Bitmap duitnowQrBitmap;
	/**
	 * Holds the AP QR code with the logo already drawn on it, not the raw bitmap passed to
	 * displayQRCode.
	 */
	public Bitmap alipayQrBitmap;
	public Animation blinkAnimation;
	public Animation slideInAnimation;
	/**
	 * Doubles as the service code returned by getServiceCode2. The tab click handlers switch it,
	 * and displayQRCode reads it when a bitmap arrives to pick the target view.
	 */
	public String paymentType = "DQ";
	/**
	 * Set by ReturnToMenuCallback. When true, handlePaymentResult reports resultCode "5",
	 * onDestroy passes it to saleListener.onRefresh, and reader error ordinal 3 shows the cancel
	 * text.
	 */
	public boolean cancelledByUser = false;
	public final Logger logger4 = LoggerFactory.getLogger(FragmentPaymentSaleThirdAppAllPayment.class);
	public boolean isOnline = false;
	/**
	 * Last JSON reply from the host. It is read by handleApprovedTransaction2, sendVoid, the ICC
	 * batch and MposReaderCallback.onCompleted, so those paths expect it to be filled first.
	 */
	public JSONObject responseJson = null;
	/**
	 * Set by MposReaderCallback.onDeviceResponse. handlePaymentResult uses it to tell contactless
	 * and swipe results from chip results.
	 */
	public ReaderType processingType = null;
	/**
	 * Filled by MposReaderCallback.onCompleted or onDeviceInfo. The ICC branches of
	 * handlePaymentResult read its "tlv" entry, unlike the decodeData parameter used elsewhere.
	 */
	public Map<String, String> decodedData = null;
	/**
	 * True while a host request is outstanding. requestRefresh then only records cancelPending
	 * instead of leaving the screen.
	 */
	public boolean isProcessing = false;
	public boolean cancelPending = false;
	/**
	 * Created only while null, so whichever of startCardPayment and displayQRCode runs first owns
	 * the single timer. cancel() leaves the field non-null, so after onStop, resetView or a reader
	 * result, neither of those methods starts a new timer.
	 */
	public CountDownTimer countdownTimer = null;
	/**
	 * Seconds, kept between 5 and 180 by initPayment. It also sets the reader timeout and the
	 * timer length.
	 */
	public int paymentTimeoutSeconds = 180;

	public final MposReaderCallback mposReaderListener;
	public final AllPaymentCancelClickListener cancelClickListener2;
    public final DialogScanDevices.ScanListener scanDevicesListener;
    public final UsbDeviceScanner.PermissionListener usbPermissionListener;

	/**
	 * Builds the four listeners once per fragment, so the reader, the cancel button, the scan
	 * dialog and the USB scanner always call back into this same instance.
	 */
	public FragmentPaymentSaleThirdAppAllPayment() {
		super();

		mposReaderListener = new MposReaderCallback(this);
		cancelClickListener2 = new AllPaymentCancelClickListener(this);

		scanDevicesListener = new DialogScanDevices.ScanListener() {
			@Override
			public final void onDeviceRebind(BluetoothDevice device) {
				logger4.info("[{}] onSelectDevice. Device name: {}", saleRequest.txnID, device.getName());

				FragmentPaymentSaleThirdAppAllPayment.this.device = device;
				lifecycleListener.acceptsBluetoothDevice(device);

				lottieCardQR.playAnimation();
				lottieCardQR.loop(true);
				tvMessage.setText("Sending request to card reader");
			}

			@Override
			public final void onCancel() {
				if (getActivity() == null) {
					return;
				}

				dismissProgress();

				if (saleListener != null) {
					ResponseSales sales = new ResponseSales();
					sales.respCd = "60";
					saleListener.onResult("60", "Card Reader is disconnected", sales);
				}
			}
		};

		usbPermissionListener = new UsbDeviceScanner.PermissionListener() {
			@Override
			public final void onPermissionResult(boolean isGranted) {
				logger4.info("[{}] onUSBPermission. isGranted: {}", "FragmentPaymentSaleThirdAppAllPayment", isGranted);
				if (isGranted) {
					// Continue
					connectUsb();
				} else {
					// User not allow
					dismissProgress();
					logger4.error("[{}] {}", "FragmentPaymentSaleThirdAppAllPayment", "USB permission is not granted or could not found MPOS device");
					connectUsb();
				}
			}
		};
	}

	/**
	 * Static helper, run on the UI thread from startPayment and other callbacks, that arms the
	 * timer and asks the reader to take the card.
	 */
	public static void startCardPayment(FragmentPaymentSaleThirdAppAllPayment fragment) {
		String transactionId = fragment.saleRequest.txnID;
		fragment.logger4.info("[{}][{}] Start pay by card", "FragmentPaymentSaleThirdAppAllPayment", transactionId);
		// For example, a 60-second timeout gives a 60000 ms timer. Since the timer is only created
		// while countdownTimer is null, a QR timer already running is kept.
		int timerValueMs = fragment.paymentTimeoutSeconds * 1_000;

		if (fragment.countdownTimer == null) {
			fragment.countdownTimer = new PaymentExpiryTimer(fragment, timerValueMs).start();
		}
		fragment.tvMessage.setText(R.string.tap_card);

		RequestThirdParty saleRequest = fragment.saleRequest;
		String currencyNumber = saleRequest.crcyTxn;
		BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(saleRequest.amtTxn), currencyNumber);
		BigDecimal cashback = BigDecimal.ZERO;

		SharedPreferences sharedPreferences1 = MobeyUtils.getDefaultPreferences();
		// The preference key is read exactly as spelled here. With the value UPSIDE_DOWN the
		// reader gets setVolume(180), and any other value or a missing key gives setVolume(0).
		String orientation = sharedPreferences1.getString("ScreenOrientatiopn", "NORMAL");

		if (orientation.equalsIgnoreCase("UPSIDE_DOWN")) {
			fragment.lifecycleListener.setVolume(180);

		} else {
			fragment.lifecycleListener.setVolume(0);
		}
		// The reader's timeout is passed in seconds, while the local timer above works in
		// milliseconds. Cashback is always zero on this screen.
		boolean isSuccess = fragment.lifecycleListener.startPayment(amount, cashback, currencyNumber, fragment.getActivity(), fragment.paymentTimeoutSeconds);
		if (!isSuccess) {
			// The mPOS could not start the trade.
			fragment.logger4.error("[{}] Failed to perform doTrade()", fragment.saleRequest.txnID);
			fragment.dismissProgress();
			// A failed start is reported as problem "002" with the connection mode, then returned
			// to saleListener as respCd "49" with the disconnected text.
			fragment.reportProblem("002", fragment.connectionMode);

			if (fragment.saleListener != null) {
				ResponseSales responseSales = new ResponseSales();
				responseSales.respCd = "49";
				fragment.saleListener.onResult("49", fragment.getString(R.string.device_is_disconnected), responseSales);
			}
		}
	}

	/**
	 * Shared failure path for host errors and non-"00" replies. With acknowledgement requested it
	 * shows a dialog with result code 25, parsing codes from responseJson when present. Otherwise
	 * it returns an empty ModelPaymentResult to saleListener with resultCode "25".
	 */
	public static void handleFailedRequest(FragmentPaymentSaleThirdAppAllPayment fragment, Throwable error) {
		String message = StringUtils.concat("handleFailedRequest: ", error.getMessage());
		fragment.logger4.error(message);

		ModelPaymentResult responses;
		// The check is case-sensitive here, so "y" takes the direct path.
		// handleApprovedTransaction2 uses equalsIgnoreCase for the same flag.
		if (fragment.saleRequest.optInPmtAckmnt == null || "Y".equals(fragment.saleRequest.optInPmtAckmnt)) {
			if (fragment.responseJson != null) {
				responses = new Gson().fromJson(fragment.responseJson.toString(), ModelPaymentResult.class);
			} else {
				responses = new ModelPaymentResult();
			}

			// The invoice dialog is used only for e-invoice subscribers whose request carries
			// requestIS2, because showInvoiceAcknowledgement reads that object.
			if (EncryptedPreferences.isEInvSubscriber() && fragment.saleRequest.requestIS2 != null) {
				fragment.showInvoiceAcknowledgement(responses, 25);

			} else {
				DialogPaymentResult dialogResult = new DialogPaymentResult();
				dialogResult.htrCode = responses.htr;
				dialogResult.transactionId = fragment.saleRequest.txnID;
				dialogResult.resultCode = 25;
				dialogResult.acqResponseCode = responses.orgRespCd;
				dialogResult.responseCode = responses.respCd;
				dialogResult.listener = new AllPaymentDialogDismissListener(fragment, responses);
				dialogResult.show(fragment.getFragmentManager(), "DialogPaymentError");
			}

		} else {
			// Merchant set OptInPmtAckmnt = No
			responses = new ModelPaymentResult();
			if (fragment.saleListener != null) {
				ResponseSales responseSales = new ResponseSales();
				responseSales.fillFromPaymentResult(responses);
				responseSales.resultCode = "25";
				fragment.saleListener.onResult(responses.respCd, responses.advMsg, responseSales);
			}
		}
	}

	@Override
	public final void requestRefresh() {
		logger4.info("[{}] Cancel transaction", "FragmentPaymentSaleThirdAppAllPayment");
		if (isProcessing) {
			// User click cancel when processing.
			// Should send void.
			logger4.info("[{}] User canceled transaction while transaction is processing. Should send void to mQPOS host", "FragmentPaymentSaleThirdAppAllPayment");
			cancelPending = true;
		} else {
			if (lifecycleListener != null) {
				lifecycleListener.getBatteryLevel();
			}
			super.requestRefresh();
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.fragment_payment_sale_third_app_vending_all_payment;
	}

	@Override
	public final String getServiceCode2() {
		return paymentType;
	}

	@Override
	public final void startPayment() {
		logger4.info("[{}][{}] Handle payment", "FragmentPaymentSaleThirdAppAllPayment", saleRequest.txnID);
		if (saleRequest == null) {
			logger4.error("Request is null. CHECK !!!");
			return;
		}

		// Long.parseLong throws on a non-numeric amtTxn. An amount of "0" is answered with respCd
		// "49" and the at-least-greater-than-zero message, and no reader is touched.
		BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn);
		if (amount.doubleValue() <= 0) {
			if (saleListener != null) {
				ResponseSales sales = new ResponseSales();
				sales.respCd = "49";
				saleListener.onResult("49", getString(R.string.err_total_amount_as_least_greater_than_zero), sales);
			}
			return;
		}

		// Do payment via mPOS
		if (psEnabled) {
			connectionMode = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE).getString("MPOSConnectionMode", "USB");
			logger4.info("mConnectionType: " + connectionMode);

			lastServiceCode = "PS";

			// Fetched anew on every call. The field then stays set for the other methods that call
			// the reader.
			lifecycleListener = DefaultReaderConfig.getInstance(getActivity().getApplicationContext());
			// A reader that is not ready is initialized first. The connection type is set only in
			// mode 1, then the serial number is requested. Success continues via
			// AllPaymentEdcInitTask; failure calls startPayment again on the UI thread.
			boolean isInitialized = lifecycleListener.isReady();

			if (!isInitialized) {
				logger4.info("[{}] Terminal is not initialized. Initialize it.", saleRequest.txnID);
				if (lifecycleListener.getMode() == 1) {
					if (connectionMode.equalsIgnoreCase("BLUETOOTH")) {
						lifecycleListener.setConnectionType(PosDevice.ConnectionType.BLUETOOTH);
					} else {
						lifecycleListener.setConnectionType(PosDevice.ConnectionType.USB);
					}
				}

				lifecycleListener.getSerialNumber().subscribe(new SingleCallback() {
					@Override
					public final void onSuccess(Object o) {
						logger4.info("[{}] Initialize terminal success", saleRequest.txnID);
						if (getActivity() != null) {
							getActivity().runOnUiThread(new AllPaymentEdcInitTask(FragmentPaymentSaleThirdAppAllPayment.this));
						} else {
							logger4.error("[{}] Activity is null", saleRequest.txnID);
						}
					}

					@Override
					public final void onError(Throwable e) {
						logger4.error("[{}] Initialize terminal failed !!!. Message: {}", saleRequest.txnID, e.getMessage());
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public final void run() {
									startPayment();
								}
							});
						} else {
							logger4.error("[{}] Activity is null", saleRequest.txnID);
						}
					}
				});
				return;
			}

			// The adapter is bound and mposReaderListener registered before any connect step, so
			// reader events raised during connection already reach MposReaderCallback.
			ReactiveSource.initAdapter(lifecycleListener);
			ReactiveSource.adapter.handleMessage(mposReaderListener);

			// Mode 2 is expected to be connected already and only logs. Any other mode goes to
			// startConnectDevice2, which connects over USB or Bluetooth in mode 1 and otherwise
			// calls startPayment again.
			boolean isConnected = lifecycleListener.isConnected();
			if (!isConnected) {
				logger4.info("[{}] Card reader is not ready.", saleRequest.txnID);
				int mode = lifecycleListener.getMode();
				if (mode == 2) {
					logger4.error("Something is wrong. This case will never happen");
				} else {
					startConnectDevice2();
				}
			} else {
				// Without a POSID the authorization requests would carry a null POSID, so the
				// reader status is fetched through PosIdCallback first.
				if (posId == null) {
					logger4.info("[{}] POSID is null. Start get POSID", saleRequest.txnID);
					// Get POSID again
					lifecycleListener.getStatus().subscribe(new PosIdCallback(this));

				} else {
					requireActivity().runOnUiThread(() -> startCardPayment(this));
				}
			}
		}

		logger4.info("[{}] handlePayment - End", saleRequest.txnID);
	}

	@Override
	public final void initPayment() {
		logger4.info("[{}] Init data-START", "FragmentPaymentSaleThirdAppAllPayment");

		int timeout = saleRequest.paymentTimeout;
		// Values outside 5..180 fall back to 180: 3 becomes 180, 200 becomes 180, and 5 and 180
		// are kept. The value is set before super.initPayment, so anything the base class reads
		// through getQRSize during that call sees the clamped value.
		if (timeout < 5 || timeout > 180) {
			// Invalid payment timeout, use default value 180 (seconds)
			paymentTimeoutSeconds = 180;
		} else {
			paymentTimeoutSeconds = timeout;
		}

		logger4.info("[{}] Timeout - {}", "FragmentPaymentSaleThirdAppAllPayment", paymentTimeoutSeconds);
		super.initPayment();

		// With both QR options off, the QR area is hidden but keeps its space and the buttons row
		// is removed. With one option off, the other takes the full width with weight 1 and the
		// bordered background.
		if (!apEnabled && !dqEnabled) {
			layQRPayment.setVisibility(View.INVISIBLE);
			layQRPaymentBtn.setVisibility(View.GONE);
		} else if (!dqEnabled) {
			layDuitnow.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param.weight = 1;
			layAlipayPlus.setLayoutParams(param);
			layAlipayPlus.setBackground(getResources().getDrawable(R.drawable.border_app2applogo));
			layAlipayPlus.performClick();
		} else if (!apEnabled) {
			layAlipayPlus.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param.weight = 1;
			layDuitnow.setLayoutParams(param);
			layDuitnow.setBackground(getResources().getDrawable(R.drawable.border_app2applogo));
			layDuitnow.performClick();
		}


		// Without card payments, the card animation and its message are removed and the QR area is
		// centred with a horizontal bias of 0.5.
		if (!psEnabled) {
			lottieCardQR.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);

			ConstraintLayout constraintLayout = layImage;
			ConstraintSet constraintSet = new ConstraintSet();
			constraintSet.clone(constraintLayout);
			int id = R.id.layQRPayment;
			constraintSet.getConstraint(id).layout.horizontalBias = 0.5F;

			constraintSet.applyTo(constraintLayout);
			constraintLayout.setConstraintSet(null);
			constraintLayout.requestLayout();
		} else {
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
			positionX = sharedPreferences.getString("PositionX", "60");
			positionY = sharedPreferences.getString("PositionY", "40");

			// Runs once the views have been measured, after positionX and positionY are read.
			imgVmc.getViewTreeObserver().addOnGlobalLayoutListener(new AllPaymentQrLayoutListener(this));
		}

		layDuitnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logger4.info("[{}] Duitnow payment is selected", "FragmentPaymentSaleThirdAppAllPayment");
				layDuitnow.setSelected(true);
				layAlipayPlus.setSelected(false);
				paymentType = "DQ";
				if (duitnowQrBitmap == null) {
					imvQRLoading.setVisibility(View.VISIBLE);
					imvQRLoading.startAnimation(slideInAnimation);
					downloadQRCode(false);
				}
				logger4.info("[{}] Init Duitnow", "FragmentPaymentSaleThirdAppAllPayment");
				// Selecting DQ hides DQ's own tap hint and makes AP's hint blink, so the hint
				// always points to the other option.
				tvTapDN.setVisibility(View.GONE);
				imvQRCodeAP.setVisibility(View.GONE);
				imvQRCodeDN.setVisibility(View.VISIBLE);
				tvTapDN.clearAnimation();
				tvTapAP.setVisibility(View.VISIBLE);
				tvTapAP.startAnimation(blinkAnimation);

				layoutQR.setVisibility(View.VISIBLE);
				nationalQR.setVisibility(View.VISIBLE);
				tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
				ImageLoader.getInstance().load("https://images.example/mqpos/prod/host/resources/images/wallet_dnqr.png").into(imglogo);
				nationalQR.setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "Gotham Rounded Bold.otf"));

			}
		});

		layAlipayPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logger4.info("[{}] Alipay payment is selected", "FragmentPaymentSaleThirdAppAllPayment");
				layDuitnow.setSelected(false);
				layAlipayPlus.setSelected(true);
				paymentType = "AP";
				if (alipayQrBitmap == null) {
					imvQRLoading.setVisibility(View.VISIBLE);
					imvQRLoading.setBackgroundColor(getResources().getColor(R.color.primary_black));
					imvQRLoading.startAnimation(slideInAnimation);
					downloadQRCode(false);
				}
				logger4.info("[{}] Init Alipay Plus", "FragmentPaymentSaleThirdAppAllPayment");
				tvTapDN.setVisibility(View.VISIBLE);
				tvTapDN.startAnimation(blinkAnimation);
				tvTapAP.setVisibility(View.GONE);
				tvTapAP.clearAnimation();
				layoutQR.setVisibility(View.GONE);
				nationalQR.setVisibility(View.GONE);
				imvQRCodeDN.setVisibility(View.GONE);
				imvQRCodeAP.setVisibility(View.VISIBLE);
				tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
				ImageLoader.getInstance().load("https://images.example/mqpos/prod/host/resources/images/wallet_alipayp.png").into(imglogo);
			}
		});

		btnCancel.setOnClickListener(cancelClickListener2);

		// The label shows SessionStore's merchantId value.
		String merchantName = SessionStore.INSTANCE.merchantId;
		tvMerchantName.setText(merchantName);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		tvQRExpired.setVisibility(View.VISIBLE);

		// UI Payment button
		blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);

		slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alerter_slide_in_from_top);
		slideInAnimation.setDuration(60_000);
		// DQ wins when both QR options are enabled. AP is clicked only when DQ is off, and with
		// both off no tab is selected.
		if (dqEnabled) {
			layDuitnow.setSelected(true);
			layDuitnow.performClick();
		} else if (!dqEnabled && apEnabled) {
			layAlipayPlus.performClick();
		}

		// The leading space separates the amount from the currency label. The same minor-unit
		// string is parsed here as in startPayment.
		tvTransAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));

		// A missing or blank version name hides the label. NameNotFoundException is only logged
		// and leaves the label as it is in the layout.
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
			String versionName = info.versionName;

			if (versionName == null || versionName.trim().isEmpty()) {
				tvAppVersion.setVisibility(View.GONE);
			} else {
				tvAppVersion.setText("Version ".concat(versionName));
			}

		} catch (PackageManager.NameNotFoundException e) {
			logger4.error("[{}] Get app version name failed.", "FragmentPaymentSaleThirdAppAllPayment");
		}
		logger4.info("[{}] Init data-END", "FragmentPaymentSaleThirdAppAllPayment");
	}

	@Override
	public final int getQRSize(){
		Integer waitingTime = paymentTimeoutSeconds;
		logger4.info("[{}] getExpiredMinutesQRCode: {}", "FragmentPaymentSaleThirdAppAllPayment", waitingTime);
		return paymentTimeoutSeconds;
	}

	@Override
	public final void resetView(){
		logger4.info("[{}] onTransactionFail is triggered", "FragmentPaymentSaleThirdAppAllPayment");
		qrPaymentApproved = false;
		if (lifecycleListener != null) {
			lifecycleListener.getBatteryLevel();
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	@Override
	public final void displayPaymentResult(ModelTransactionDetail paymentResultQR) {
		logger4.info("[{}] onTransactionSuccess is triggered", "FragmentPaymentSaleThirdAppAllPayment");
		qrPaymentApproved = true;
		if (lifecycleListener != null) {
			lifecycleListener.getBatteryLevel();
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}


	@Override
	public final void displayQRCode(final Bitmap bitmap) {
		logger4.info("[{}] display QR image", "FragmentPaymentSaleThirdAppAllPayment");
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					if (bitmap != null) {
						imvQRLoading.clearAnimation();
						imvQRLoading.setVisibility(View.GONE);

						if (paymentType.equalsIgnoreCase("AP")) {
							imvQRCodeAP.setVisibility(View.VISIBLE);
							// Add the logo to the QR code
							Bitmap combinedBitmap = Bitmap.createBitmap(
									bitmap.getWidth(),
									bitmap.getHeight(),
									bitmap.getConfig()
							);
							Canvas canvas = new Canvas(combinedBitmap);


							canvas.drawBitmap(bitmap, new Matrix(), null); // Draw the QR code first
							// The logo is one eighth of each side and centred with integer
							// division. A 400x400 QR gets a 50x50 logo at (175,175); a 405x405 QR
							// gets 50x50 at (177,177).
							int canvasWidth = canvas.getWidth();
							int canvasHeight = canvas.getHeight();
							int logoWidth = canvasWidth / 8;
							int logoHeight = canvasHeight / 8;

							Bitmap qrLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ap4);
							Bitmap scaledLogo = Bitmap.createScaledBitmap(qrLogo, logoWidth, logoHeight, true);

							// Center the scaled logo
							int logoX = (canvasWidth - scaledLogo.getWidth()) / 2;
							int logoY = (canvasHeight - scaledLogo.getHeight()) / 2;

							canvas.drawBitmap(scaledLogo, logoX, logoY, null);            // Draw the logo over it

							alipayQrBitmap = combinedBitmap;

							imvQRCodeAP.setImageBitmap(combinedBitmap);
						} else {
							imvQRCodeDN.setVisibility(View.VISIBLE);
							duitnowQrBitmap = bitmap;
							imvQRCodeDN.setImageBitmap(bitmap);
						}

					}
					int countdownTime = paymentTimeoutSeconds * 1_000;
					if (countdownTimer == null) {
						countdownTimer = new PaymentExpiryTimer(FragmentPaymentSaleThirdAppAllPayment.this, countdownTime).start();
					}
				}
			});

		}
	}

    /**
     * Takes three steps, each of which ends the call. If Bluetooth is off it asks to enable it,
     * and onActivityResult retries. If permissions are missing it requests them, and
     * onRequestPermissionsResult retries. Only then does it open the device scan dialog.
     */
    public final void connectBluetooth() {
		logger4.info("[{}] Connect mPOS device via Bluetooth", saleRequest.txnID);

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			logger4.warn("[{}] Bluetooth is not enabled. Request enable bluetooth", saleRequest.txnID);
            // Request enable bluetooth
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);

        } else {
            // Bluetooth already enabled
            // Check permissions
            int result1 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(getActivity(), "android.permission.BLUETOOTH_SCAN");
            int result2 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(getActivity(), "android.permission.BLUETOOTH_CONNECT");
            if (result1 != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED){
				logger4.info("[{}] Request bluetooth permissions", saleRequest.txnID);
                String[] permissions = new String[]{
                        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"};

                // Request code 2 is shared with the enable-Bluetooth request, so both retry paths
                // key on the same value.
                requestPermissions(permissions, 2);

            } else {
				DialogScanDevices deviceScanDialog = new DialogScanDevices();
				deviceScanDialog.listener = scanDevicesListener;
				FragmentManager childFragmentManager = getActivity().getSupportFragmentManager();
				childFragmentManager.beginTransaction();
				deviceScanDialog.show(childFragmentManager, DialogScanDevices.class.getName());
            }
        }
    }

	/**
	 * Proceeds only when exactly one device is listed. A null list shows "No Permission or no
	 * device". Zero or several devices report problem "001" and show, for example, "There are 2
	 * mPOS detected." followed by the contact-support text.
	 */
	public final void connectUsb() {
		logger4.info("[{}] Connecting to mPOS via USB", "FragmentPaymentSaleThirdAppAllPayment");
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					showMessage("Connecting to mPOS via USB");
				}
			});
		}
		UsbDeviceScanner usbDeviceScanner = new UsbDeviceScanner();
		usbDeviceScanner.permissionListener = usbPermissionListener;
		ArrayList<String> getPermission = usbDeviceScanner.listDevices(getContext());

		if(getPermission == null){
			logger4.error("[{}] No Permission or no device", "FragmentPaymentSaleThirdAppAllPayment");
			tvMessage.setText("No Permission or no device");
		}else{
			CharSequence[] charSequences = getPermission.toArray(new CharSequence[getPermission.size()]);

			logger4.info("[{}] USB items count: {}", "FragmentPaymentSaleThirdAppAllPayment", charSequences.length);
			if (charSequences.length == 1) {
				dismissProgress();
				final String usbDevice = (String) charSequences[0];
				// The listed name is the key into UsbDeviceScanner's static device map. The
				// callback is set on the reader before the device is handed over, so connection
				// events reach this fragment.
				UsbDevice mUsbDevice = UsbDeviceScanner.devices.get(usbDevice);
				lifecycleListener.setCallback(this);
				lifecycleListener.acceptsUsbDevice(mUsbDevice);
			} else {
				// There are > 1 or == 0 devices detected
				// It should only 1 item at a time.
				dismissProgress();
				reportProblem("001", connectionMode);
				String errorMessage;
				if (charSequences.length == 0) {
					errorMessage = "There is no mPOS detected";
				} else {
					errorMessage = "There are " + charSequences.length + " mPOS detected";
				}
				logger4.error("[{}] {}", "FragmentPaymentSaleThirdAppAllPayment", errorMessage);
				errorMessage = String.format("%s. %s", errorMessage, getString(R.string.contact_support));

				tvMessage.setText(errorMessage);
				lottieCardQR.setVisibility(View.GONE);
			}
		}


	}

	/**
	 * Turns an approval into one of four endings: a void when cancelPending is set, the invoice
	 * dialog, the acknowledgement dialog, or a receipt dialog or direct return. Non-null
	 * decodeData requires responseJson to be set, since both are parsed together.
	 */
	public final void handleApprovedTransaction2(Map<String, String> decodeData) {
		logger4.info("handleApprovedTransaction()");
		if (cancelPending) {
			// Should void
			sendVoid();
			return;
		}

		ModelPaymentResult responseData;
		if (decodeData != null) {
			responseData = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);
			responseData.originalData = decodeData;
			responseData.fullPAN = decodeData.get("fullPAN");

			if (isPosTerminal) {
				String pan = responseData.fullPAN;
				String cardLabel = CardBrandResolver.resolve(pan).brand;
				logger4.info("[{}] identifyCardType, cardLabel = {}", "FragmentPaymentSaleThirdAppAllPayment", cardLabel);
				responseData.cardBrand = cardLabel;

			} else {
				responseData.cardBrand = decodeData.get("cardBrand");
			}
		} else {
			responseData = new ModelPaymentResult();
		}

		Bundle args = new Bundle();
		// The print-receipt option is passed on only outside mode 1. The e-receipt and
		// acknowledgement flags are always passed.
		if (lifecycleListener.getMode() != 1) {
			args.putString("optInPrintReceipt", saleRequest.optInPrintReceipt);
		}
		args.putString("optInSendEReceipt", saleRequest.optInSendEReceipt);
		args.putString("OptInPmtAckmnt", saleRequest.optInPmtAckmnt);

		if (saleRequest.optInPmtAckmnt == null || "Y".equalsIgnoreCase(saleRequest.optInPmtAckmnt)) {

			if (EncryptedPreferences.isEInvSubscriber() && saleRequest.requestIS2 != null) {
				showInvoiceAcknowledgement(responseData, 0);

			} else {
				// not Einv user
				logger4.info("[{}] Show payment acknowledgement dialog", "FragmentPaymentSaleThirdAppAllPayment");

				DialogPaymentResult dialogSales = new DialogPaymentResult();
				dialogSales.htrCode = responseData.htr;
				dialogSales.transactionId = saleRequest.txnID;
				dialogSales.resultCode = 0;
				dialogSales.acqResponseCode = responseData.orgRespCd;
				dialogSales.responseCode = responseData.respCd;
				dialogSales.transactionDate = responseData.txnDT;
				dialogSales.transactionTime = responseData.stan;
				dialogSales.setEReceiptOption(saleRequest.optInSendEReceipt);
				dialogSales.listener = new AllPaymentDialogSuccessListener(this, responseData);
				dialogSales.show(getChildFragmentManager(), "DialogPaymentResult");
			}
		} else if (saleRequest.optInEReceipt != null && !"Y".equals(saleRequest.optInEReceipt)) {
			// No acknowledgement and no e-receipt, return the result directly
			ResponseSales sales = new ResponseSales();
			sales.fillFromPaymentResult(responseData);
			saleListener.onPaymentDone(sales, null, null);
		} else {
			// Show payment received dialog
			// Show the receipt
			DialogShowReceipt dialogShowReceipt = new DialogShowReceipt();
			dialogShowReceipt.setArguments(args);
			dialogShowReceipt.setPaymentResult(responseData, "PS");
			dialogShowReceipt.listener = new DialogShowReceipt.ShowReceiptListener() {
				@Override
				public final void onReceiptDone() {
					if (saleListener != null) {
						ResponseSales sales = new ResponseSales();
						sales.fillFromPaymentResult(responseData);
						saleListener.onPaymentDone(sales, null, null);
					}
				}

				@Override
				public final void onSendError() {
					String message = getString(R.string.title_send_receipt_error);
					if (saleListener != null) {
						ResponseSales sales = new ResponseSales();
						sales.fillFromPaymentResult(responseData);
						saleListener.onResult(responseData.respCd, message, sales);
					}
				}

				@Override
				public final void onPrinted() {

				}
			};
			dialogShowReceipt.show(getFragmentManager(), "DialogPaymentReceived");
		}
	}

	/**
	 * Central handler for the reader's final outcome. It stops the timer and progress first, so no
	 * expiry fires while the result is shown. Any exception inside is reported as an empty result.
	 */
	public final void handlePaymentResult(TransactionResult transactionResult, Map<String, String> decodeData) {
		logger4.info("[{}] handlePaymentResult. transactionResult: " + transactionResult.toString(), saleRequest.txnID);
		logger4.info("[{}] mProcessingType: {}, mIsOnline: {}", saleRequest.txnID, processingType, isOnline);

		cancelCountdown();

		dismissProgress();
		try {
			if (transactionResult == TransactionResult.APPROVED) {
				// Contactless and swipe results were already authorized in
				// MposReaderCallback.onDeviceResponse, so an approval here goes straight to the
				// approved flow.
				if (processingType == ReaderType.NFC_OFFLINE || processingType == ReaderType.NFC_ONLINE || processingType == ReaderType.MCR) {
					handleApprovedTransaction2(decodeData);

				} else if (processingType == ReaderType.ICC && isOnline) {
					// Contact transaction, approved online. Send batch
					logger4.info("Send batch");
					HashMap<String, String> params = new HashMap<>();
					params.put("TxnDT", responseJson.optString("TxnDT"));
					params.put("AmtTxn", responseJson.optString("AmtTxn"));
					params.put("ICCDat", decodedData.get("tlv"));
					params.put("MRN", responseJson.optString("MRN"));
					params.put("STAN", responseJson.optString("STAN"));

					BatchSendTask task = new BatchSendTask(params, 0);
					task.execute();

					String respCd = responseJson.optString("RespCd");
					String orgRespCd = responseJson.optString("OrgRespCd");
					if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
						handleApprovedTransaction2(decodedData);

					} else {
						logger4.error("Please check !!!");
						logger4.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
						logger4.error("RespCd: " + respCd);
						logger4.error("OrgRespCd: " + orgRespCd);
						handleFailedRequest(this, new IllegalStateException("RespCd and OrgRespCd are not 00"));
					}

				} else if (processingType == ReaderType.ICC && !isOnline) {
					// Contact transaction, approved offline.
					logger4.info("Contact transaction, approved offline. Send payment authorization");
					ApiResultHolder<JSONObject> rqs1 = sendContactTxnRequest(decodedData);
					rqs1.subscribe(new SingleCallback() {
                        @Override
                        public final void onError(Throwable e) {
                            logger4.error("[{}] onFailure: {}", "FragmentPaymentSaleThirdAppAllPayment", e.getMessage());
                            isProcessing = false;
                            handleFailedRequest(FragmentPaymentSaleThirdAppAllPayment.this, e);
                        }

						@Override
						public final void onSuccess(Object o) {
							JSONObject jsonObject = (JSONObject) o;
							logger4.info("onSuccess: " + jsonObject);
							isProcessing = false;
							responseJson = jsonObject;

							String respCd = jsonObject.optString("RespCd");
							String orgRespCd = jsonObject.optString("OrgRespCd");
							if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
								handleApprovedTransaction2(decodedData);

							} else {
								logger4.error("Please check !!!");
								logger4.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
								logger4.error("RespCd: " + respCd);
								logger4.error("OrgRespCd: " + orgRespCd);
								handleFailedRequest(FragmentPaymentSaleThirdAppAllPayment.this, new IllegalStateException("RespCd and OrgRespCd are not 00"));
							}
						}
					});
				}

			} else {
				// Other than Approved
				ModelPaymentResult paymentResponse;
				// Failed results start from the host reply when one exists. The card brand is
				// resolved from fullPAN in either case.
				if (responseJson != null) {
					paymentResponse = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);
				} else {
					paymentResponse = new ModelPaymentResult();

				}
				paymentResponse.originalData = decodeData;
				String pan = paymentResponse.fullPAN;
				String cardLabel = CardBrandResolver.resolve(pan).brand;
				logger4.info("[{}] identifyCardType, cardLabel = {}", "FragmentPaymentSaleThirdAppAllPayment", cardLabel);
				paymentResponse.cardBrand = cardLabel;

				if (transactionResult == TransactionResult.ICC_REFUSED_TRANSACTION || transactionResult == TransactionResult.DECLINED) {
					// Only a chip card declined online gets the declined text, with df8116 on a
					// new line when present. Other refusals keep the advMsg parsed from the reply.
					if (processingType == ReaderType.ICC && isOnline) {
						// Contact transaction, decline online
						paymentResponse.advMsg = getString(R.string.txn_result_declined);
						// If df8116 has value, append to advMsg
						if (!TextUtils.isEmpty(paymentResponse.df8116)) {
							paymentResponse.advMsg = paymentResponse.advMsg + "\n" + paymentResponse.df8116;
						}
					}

				} else if (transactionResult == TransactionResult.ONLINE_FAIL) {
					if ((Object) decodeData instanceof ApiException) {
						paymentResponse.advMsg = getString(R.string.txn_result_failed);

					} else if ((Object) decodeData instanceof PaymentException) {
						paymentResponse.advMsg = ((PaymentException) (Object) decodeData).getMessage();
					}

				} else if (transactionResult == TransactionResult.CANCEL) {
					paymentResponse.advMsg = getString(R.string.txn_result_cancel);

				} else if (transactionResult == TransactionResult.FALLBACK) {
					paymentResponse.advMsg = getString(R.string.txn_result_fallback);

				} else if (transactionResult == TransactionResult.TERMINATED) {
					paymentResponse.advMsg = getString(R.string.txn_result_terminated);

				} else if (transactionResult == TransactionResult.CAPK_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_capk_failed);

				} else if (transactionResult == TransactionResult.DEVICE_ERROR) {
					paymentResponse.advMsg = getString(R.string.txn_result_device_error);

				} else if (transactionResult == TransactionResult.NOT_ICC) {
					paymentResponse.advMsg = getString(R.string.txn_result_not_icc);

				} else if (transactionResult == TransactionResult.SELECT_APP_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_select_app_fail);

				} else if (transactionResult == TransactionResult.CARD_NOT_SUPPORTED) {
					paymentResponse.advMsg = getString(R.string.txn_result_card_not_supported);

				} else if (transactionResult == TransactionResult.MISSING_MANDATORY_DATA) {
					paymentResponse.advMsg = getString(R.string.txn_result_missing_mandatory_data);

				} else if (transactionResult == TransactionResult.CARD_BLOCKED_OR_NO_EMV_APPS) {
					paymentResponse.advMsg = getString(R.string.txn_result_CARD_BLOCKED_OR_NO_EMV_APPS);

				} else if (transactionResult == TransactionResult.INVALID_ICC_DATA) {
					paymentResponse.advMsg = getString(R.string.txn_result_INVALID_ICC_DATA);

				} else if (transactionResult == TransactionResult.ICC_OFFLINE_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_ICC_OFFLINE_FAIL);

				} else if (transactionResult == TransactionResult.ICC_ONLINE_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_ICC_ONLINE_FAIL);

				} else if (transactionResult == TransactionResult.NFC_OFFLINE_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_NFC_OFFLINE_FAIL);

				} else if (transactionResult == TransactionResult.NFC_ONLINE_FAIL) {
					paymentResponse.advMsg = getString(R.string.txn_result_NFC_ONLINE_FAIL);

				} else if (transactionResult == TransactionResult.CARD_DATA_ERROR) {
					paymentResponse.advMsg = getString(R.string.card_data_error);

				} else if (transactionResult == TransactionResult.FAILED_KSN_LOWBAT) {
					paymentResponse.advMsg = getString(R.string.failed_get_ksn_lowbat);
				}

				// Nothing is reported when saleListener is null.
				if (saleListener != null) {
					ResponseSales responseSales = new ResponseSales();
					responseSales.fillFromPaymentResult(paymentResponse);

					// User click cancel
					if (cancelledByUser) {
						responseSales.resultCode = "5";
					}

					logger4.info("[{}] optInPmtAckmnt: {}", "FragmentPaymentSaleThirdAppAllPayment", saleRequest.optInPmtAckmnt);
					// resultCode is defaulted to "4" only on the acknowledgement path.
					// Integer.parseInt throws on a non-numeric code, and the outer catch then
					// reports the generic empty result.
					if (saleRequest.optInPmtAckmnt == null || "Y".equals(saleRequest.optInPmtAckmnt)) {
						// Check responseSales ResultCode
						if (responseSales.resultCode == null) {
							// 4 - Transaction Failed
							responseSales.resultCode = "4";
						}

						if (EncryptedPreferences.isEInvSubscriber() && saleRequest.requestIS2 != null) {
							showInvoiceAcknowledgement(paymentResponse, Integer.parseInt(responseSales.resultCode));
						} else {
							DialogPaymentResult dialogResult = new DialogPaymentResult();
							dialogResult.htrCode = paymentResponse.htr;
							dialogResult.transactionId = saleRequest.txnID;
							dialogResult.responseCode = paymentResponse.respCd;
							dialogResult.acqResponseCode = paymentResponse.orgRespCd;
							dialogResult.resultCode = Integer.parseInt(responseSales.resultCode);
							DialogPaymentResult.DismissCallback listener = new DialogPaymentResult.DismissCallback() {
								@Override
								public final void onDismissed() {
									if (saleListener != null) {
										logger4.info("[{}] onDismissDialogError", saleRequest.txnID);
										ResponseSales responseSales = new ResponseSales();
										responseSales.fillFromPaymentResult(paymentResponse);
										// The dismiss handler builds a new ResponseSales and takes
										// the result code back from the dialog, so the
										// saleListener gets the code the dialog showed.
										responseSales.resultCode = String.valueOf(dialogResult.resultCode);
										saleListener.onResult(paymentResponse.respCd, paymentResponse.advMsg, responseSales);
									}
								}
							};
							dialogResult.listener = listener;
							dialogResult.show(getFragmentManager(), "DialogPaymentError");
						}
					} else {
						saleListener.onResult(paymentResponse.respCd, paymentResponse.advMsg, responseSales);
					}
				}
			}
		} catch (Exception e) {
			logger4.error("Exception: " + MobeyUtils.stackTraceToString(e));
			if (saleListener != null) {
				ResponseSales responseSales = new ResponseSales();
				ModelPaymentResult responseData = new ModelPaymentResult();
				responseSales.fillFromPaymentResult(responseData);
				saleListener.onResult(responseData.respCd, responseData.advMsg, responseSales);
			}
		}
	}

	/**
	 * Builds the chip-card (COT) authorization and returns the pending host result. When the
	 * activity is gone, the holder is failed at once, so subscribers get onError without a
	 * request. isProcessing is raised before the request is built.
	 */
	public final ApiResultHolder<JSONObject> sendContactTxnRequest(Map<String, String> extraParams) {
		logger4.info("[{}] sendRequestContactTransaction", "FragmentPaymentSaleThirdAppAllPayment");
		isProcessing = true;
		ApiResultHolder<JSONObject> apiResultHolder = new ApiResultHolder<>();
		if (getActivity() != null) {
			getActivity().runOnUiThread(new PinRetryTask(this, 14));

			SessionStore sessionStore = SessionStore.INSTANCE;
			sessionObject = (MerchantSession) sessionStore.get("SESSION_OBJECT");

			HashMap<String, String> parameters = new HashMap<>();
			parameters.put("PymtTyp", "STX");
			parameters.put("TxnTyp", "COT");
			if (extraParams.containsKey("tlv")) {
				parameters.put("ICCDat", extraParams.get("tlv"));
			}
			if (extraParams.containsKey("POSEM")) {
				parameters.put("POSEM", extraParams.get("POSEM"));
			}
			parameters.put("TxnDT", timestampFormat.format(new Date()));
			String pinBlock = extraParams.get("pinBlock");
			if (pinBlock != null && !pinBlock.isEmpty()) {
				parameters.put("PINBlk", pinBlock);
				parameters.put("PINKsn", extraParams.get("pinKsn"));
			}
			parameters.put("MRN", saleRequest.txnID);

			String currencyNumber = saleRequest.crcyTxn;
			BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(saleRequest.amtTxn), currencyNumber);

			BigDecimal amtCBK = BigDecimal.ZERO;

			// Amounts go as 12 zero-padded minor-unit digits: a toMinorUnits result of 1050
			// becomes "000000001050".
			parameters.put("AmtTxn", String.format(Locale.US, "%012d",
					CurrencyUtil.toMinorUnits(amount, currencyNumber)));
			if (amtCBK.compareTo(BigDecimal.ZERO) != 0) {
				parameters.put("AmtCbk", String.format(Locale.US, "%012d",
						CurrencyUtil.toMinorUnits(amtCBK, currencyNumber)));
			}

			if (amtCBK.compareTo(BigDecimal.ZERO) != 0) {
				parameters.put("AmtAdd", String.format(Locale.US, "%012d",
						CurrencyUtil.toMinorUnits(amtCBK, currencyNumber)));
			}
			parameters.put("POSID", posId);
			parameters.put("ServCde", "PS");

			String gpsCoord = (String) sessionStore.get("GPSLOCATION");
			parameters.put("GPSCoord", gpsCoord);
			parameters.put("CrcyTxn", currencyNumber);

			parameters.put("ICCDat", extraParams.get("tlv"));
			parameters.put("TxnID", saleRequest.txnID);

			if (saleRequest.isInvoicePmt != null && !saleRequest.isInvoicePmt.trim().isEmpty()) {
				parameters.put("IseInvoicePmt", saleRequest.isInvoicePmt);
			}

			// The invoice object is stamped with the current time, serialized without HTML
			// escaping, and sent as UTF-8 Base64 with no line breaks.
			if (saleRequest.requestIS2 != null) {
				saleRequest.requestIS2.timestamp = MobeyUtils.getDateTimeStamp();
				String invoiceObjectJson = new GsonBuilder()
						.disableHtmlEscaping()
						.create()
						.toJson(saleRequest.requestIS2);
				logger4.info("[{}] Invoice Object: {}", "FragmentPaymentSaleThirdAppAllPayment", invoiceObjectJson);
				String base64InvoiceObject = Base64.encodeToString(
						invoiceObjectJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

				parameters.put("InvoiceObj", base64InvoiceObject);
			}

			// The session object is read from SessionStore on each call, so it reflects the latest
			// login.
			apiResultHolder = sessionObject.submitRequest(parameters);

		} else {
			logger4.error("[{}] Failed to send payment authorization request. Activity is null. ", "FragmentPaymentSaleThirdAppAllPayment");
			apiResultHolder.fail(new IllegalStateException("Failed to send payment authorization request. Activity is null."));
		}
		return apiResultHolder;
	}

	/**
	 * Requires responseJson. A reply with both codes "00" is voided through processPayment with
	 * type VOD, and VoidResultCallback receives the outcome. Any other reply needs no void and
	 * leaves through the base requestRefresh.
	 */
	public final void sendVoid() {
		logger4.info("[{}] Send Void to mQPOS host", "FragmentPaymentSaleThirdAppAllPayment");
		isProcessing = true;
		String respCd = responseJson.optString("RespCd");
		String orgRespCd = responseJson.optString("OrgRespCd");

		if ("00".equalsIgnoreCase(respCd) && "00".equalsIgnoreCase(orgRespCd)) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public final void run() {
						showMessage(getString(R.string.cancelling_txn));
					}
				});
				ModelPaymentResult responseData = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);

				String txnDT = responseData.txnDT;
				String mrn = responseData.mrn;
				String stan = responseData.stan;
				String refNo = responseData.authIdResp;
                String amount = responseData.amtTxn;
                String rrn = responseData.rrn;
                // GPS is sent as "latitude,longitude", each read from GpsLocator separately.
                String gpsLocation = GpsLocator.getInstance(getActivity()).latitude + "," + GpsLocator.getInstance(getActivity()).longitude;
                sessionObject = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                sessionObject.processPayment(txnDT, mrn, stan, amount, rrn, null, "", gpsLocation, "", "VOD", refNo, null, null, null, saleRequest.txnID)
                        .observe(new VoidResultCallback(this, 4));
			} else {
				logger4.error("[{}] Failed to void transaction. Activity is null", saleRequest.txnID);
			}
		} else {
			logger4.error("[{}] Transaction was not success. No need send void", "FragmentPaymentSaleThirdAppAllPayment");
			super.requestRefresh();
		}
	}

	/**
	 * Result code 0 means success and also fills website, invoice and amount. The amount reads as
	 * crcyTxn, a space, then the formatted value, and requestIS2 must be non-null, as every caller
	 * here checks. On dismiss, 0 goes to onPaymentDone and any other code to onResult with that
	 * code.
	 */
	public final void showInvoiceAcknowledgement(final ModelPaymentResult paymentResponse, final int resultCode) {
		logger4.info("[{}] Show payment acknowledgement dialog with invoice", "FragmentPaymentSaleThirdAppAllPayment");
		DialogPaymentResultInvoice dialogResult1 = new DialogPaymentResultInvoice();
		dialogResult1.htrValue = paymentResponse.htr;
		dialogResult1.transactionId = saleRequest.txnID;
		dialogResult1.resultCode = resultCode;
		dialogResult1.acqResponseCode = paymentResponse.orgRespCd;
		dialogResult1.responseCode = paymentResponse.respCd;
		dialogResult1.trxDate = paymentResponse.txnDT;
		dialogResult1.receiptEmail = paymentResponse.stan;
		dialogResult1.setEReceiptEnabled(saleRequest.optInSendEReceipt);
		if (resultCode == 0) {
			dialogResult1.websiteValue = "invoice.example";
			dialogResult1.invoiceData = saleRequest.requestIS2.invoice;
			StringBuilder amountValue = new StringBuilder();
			amountValue.append(paymentResponse.crcyTxn);
			amountValue.append(" ");
			BigDecimal decimal = CurrencyUtil.fromMinorUnits(Long.parseLong(paymentResponse.amtTxn), paymentResponse.crcyTxn);
			String formattedValue = CurrencyUtil.formatDecimal(decimal, paymentResponse.crcyTxn);
			amountValue.append(formattedValue);
			dialogResult1.amountValue = amountValue.toString();
		}
		dialogResult1.dismissListener = new DialogPaymentResultInvoice.PaymentResultInvoiceListener() {
			@Override
			public final void onDismiss() {
				if (saleListener != null) {
					if (resultCode == 0) {
						ResponseSales responseSales = new ResponseSales();
						responseSales.fillFromPaymentResult(paymentResponse);
						saleListener.onPaymentDone(responseSales, null, null);
					} else {
						ResponseSales responseSales = new ResponseSales();
						responseSales.fillFromPaymentResult(paymentResponse);
						responseSales.resultCode = String.valueOf(resultCode);
						saleListener.onResult(paymentResponse.respCd, paymentResponse.advMsg, responseSales);
					}
				}
			}

		};
		dialogResult1.show(getChildFragmentManager(), "DialogPaymentResultInvoice");
	}

	public final void startConnectDevice2() {
		if (!isAdded() && getActivity() == null) {
			logger4.error("[{}]  Fragment is not attached, skipping startConnectDevice()", "FragmentPaymentSaleThirdAppAllPayment");
			return;
		}
		tvMessage.setText("Connecting to mpos...");
		logger4.info("[{}] Start connect device", saleRequest.txnID);

		SharedPreferences preferences = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
		// The preference is read again on every call, so a change made since startPayment takes
		// effect. Outside mode 1, the flow returns to startPayment.
		connectionMode = preferences.getString("MPOSConnectionMode", "USB");
		if (lifecycleListener.getMode() == 1) {
			if (connectionMode.equalsIgnoreCase("BLUETOOTH")) {
				connectBluetooth();
			} else {
				connectUsb();
			}
		} else {
			startPayment();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Object[] objArr = new Object[3];
		objArr[0] = saleRequest.txnID;
		objArr[1] = requestCode;
		objArr[2] = resultCode;
		logger4.info("[{}] onActivityResult. requestCode: {}, resultCode: {}", objArr);
		// Request code 2 comes from connectBluetooth. The retry runs whatever the resultCode, and
		// connectBluetooth asks again if Bluetooth is still off.
		if (requestCode == 2) {
			// Enable bluetooth
			startConnectDevice2();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		logger4.info("[{}] onDestroy", "FragmentPaymentSaleThirdAppAllPayment");
		dismissProgress();

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}

		if (saleListener != null) {
			saleListener.onRefresh(cancelledByUser);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		logger4.info("[{}] onDetach", "FragmentPaymentSaleThirdAppAllPayment");
		dismissProgress();

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant calls connectBluetooth again, which re-checks both permissions before opening
		// the scan dialog.
		if (requestCode == 2) {
			// Bluetooth permissions
			logger4.info("[{}} request enable bluetooth", "FragmentPaymentSaleThirdAppAllPayment");
			for (int index = 0; index < permissions.length; ++index) {
				if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
					logger4.warn("[{}] Permission is not granted", "FragmentPaymentSaleThirdAppAllPayment");
				} else {
					connectBluetooth();
					return;
				}
			}
		} else {
			logger4.error("[{}] UNKNOWN request code", "FragmentPaymentSaleThirdAppAllPayment");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		logger4.info("[{}] onStop", "FragmentPaymentSaleThirdAppAllPayment");
		dismissProgress();

		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}


	@Override
	public final TextView getCountdownView() {
		return null;
	}

	@Override
	public final void handleConnected() {
		super.handleConnected();

		lifecycleListener.getStatus().subscribe(new PosIdCallback(this));
	}
}
