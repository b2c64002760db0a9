/*
 * Runs one card sale requested by another app. It sets up the screen, initializes the card reader
 * and connects it over USB or Bluetooth, starts the card read and reports the outcome through
 * saleListener. ByCardReaderCallback receives the reader's events and feeds them back through
 * public fields such as responseJson, decodeData, processingType, isOnline and isProcessing.
 * Authorization and void requests go to the MerchantSession held in SessionStore. Approved sales
 * end in a receipt or acknowledgement dialog and failures in a result dialog or a direct result. A
 * cancel that arrives while authorization is in flight is turned into a void once the approval
 * returns. A countdown timer bounds the sale and is cancelled on results and on teardown.
 */
package com.ixnetor.mobey.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.dialog.DialogPaymentResultInvoice;
import com.ixnetor.mobey.dialog.DialogScanDevices;
import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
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

import unnamed.ApiResultHolder;
import unnamed.BatchSendTask;
import unnamed.CardBrandResolver;
import unnamed.CurrencyUtil;
import unnamed.DefaultReaderConfig;
import unnamed.EncryptedPreferences;
import unnamed.GpsLocator;
import unnamed.InvoiceRequest;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PinRetryTask;
import unnamed.PosDevice;
import unnamed.PosIdCallback;
import unnamed.ReactiveSource;
import unnamed.ReaderType;
import unnamed.VoidResultCallback;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.TransactionResult;
import unnamed.UsbDeviceScanner;
import androidx.core.content.ContextCompat;

public class FragmentPaymentSaleThirdAppByCard extends PaymentSaleBaseFragment {
    static final String TAG = "FragmentPaymentSaleThirdAppByCard";
    /**
     * A shared, Locale.US formatter that produces TxnDT stamps of fourteen digits, year down to
     * seconds, with no separators.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * Static, so a POS ID fetched once is kept across fragment instances. startPayment fetches it
     * through PosIdCallback only while it is still null, and it goes out as POSID in every
     * authorization.
     */
    public static String posId = null;

    /**
     * Read from the MOBEY_PREFERENCE key MPOSConnectionMode with USB as default. Only BLUETOOTH,
     * in any letter case, selects Bluetooth.
     */
    public String connectionMode;
    /**
     * Filled only for caller device type 03 on non-POS devices, from preferences with defaults 60
     * and 40.
     */
    public String positionX, positionY;
    public int vmcHeight;
    public int vmcWidth;

    @BindView(R.id.tvTranAmount)
    TextView tvTransAmount;
    @BindView(R.id.tvTransCurrency)
    TextView tvTransCurrency;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.imgMposConnectCreditCard)
    ImageView imgMposConnectCreditCard;
    @BindView(R.id.imgWposConnectCreditCard)
    ImageView imgWposConnectCreditCard;
    @BindView(R.id.animation)
    LottieAnimationView lotAnimation;
    @BindView(R.id.cardQRAnimation)
    LottieAnimationView cardQRAnimation;
    @BindView(R.id.progressBar)
    LottieAnimationView progressBar;
    @BindView(R.id.bckAnimation)
    LottieAnimationView bckAnimation;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_cancel_dev)
    Button btnPaymentMethod;

    @BindView(R.id.txtMessage)
    TextView txtMessage;
    @BindView(R.id.tv_tran_title)
    TextView tv_pymtType;
    @BindView(R.id.tv_tran_id)
    TextView tv_callerDeviceId;
    @BindView(R.id.tv_terminal_id_lbl)
    TextView tv_callerDeviceId_lbl;
    @BindView(R.id.tv_payment_text)
    TextView tv_payment_text;
    @BindView(R.id.imvmc)
    ImageView imVmc;
    @BindView(R.id.main_layout)
    View mainLayout;
    @BindView(R.id.tv_expired)
    TextView tv_expired;
    @BindView(R.id.tv_merchant_name)
    TextView tv_merchant_name;

    /**
     * Decided once from the build model name, by substring match on WPOS, P5L or P5. It selects
     * the layout and animations, the source of the card brand, and whether the cancel buttons
     * notify saleListener right away.
     */
    public final boolean isPosDevice = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5");
    public final Logger logger5 = LoggerFactory.getLogger(FragmentPaymentSaleThirdAppByCard.class);

    /**
     * Set by the click handlers and not cleared anywhere in this class. onDataReceived and
     * handlePaymentResult read these flags to hold back or redirect the final result.
     */
    public boolean cancelClicked = false;
    public boolean changePaymentClicked = false;
    public boolean isWaitingCard = false;
    public boolean isOnline = false;
    /**
     * The most recent host authorization response, written by the authorization callbacks.
     * sendVoid, the ICC online branch and the batch upload dereference it, so it must be set
     * before they run.
     */
    public JSONObject responseJson = null;
    public ReaderType processingType = null;
    public Map<String, String> decodeData = null;
    /**
     * Together these defer a cancel. While isProcessing is true, requestRefresh only sets
     * voidRequested, and handleApprovedTransaction then voids the approved sale instead of showing
     * a receipt.
     */
    public boolean isProcessing = false;
    public boolean voidRequested = false;
    public CountDownTimer timeoutTimer = null;
    /**
     * initTimeout overwrites this with a value from 5 to 60 before the timer is built, so 300
     * applies only before that.
     */
    public int timeoutSeconds = 300;
    /**
     * Copied into ModelPaymentResult.arqc when an approval is finished.
     */
    public String arqc = null;

    /**
     * One listener per fragment, attached to the shared reader adapter in startPayment once the
     * terminal is initialized.
     */
    public final ByCardReaderCallback readerListener = new ByCardReaderCallback(this);

    public final View.OnClickListener changePaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            logger5.info("Touch on ChangePaymentMethod");
            // The flag is set before anything else so a later reader error or decline sees it.
            // setClickable(false) on both buttons keeps further taps from reaching the handlers.
            changePaymentClicked = true;
            btnCancel.setClickable(false);
            btnPaymentMethod.setClickable(false);

            lifecycleListener.getBatteryLevel();
            // Only non-POS devices tell saleListener at once. On POS devices the flag is acted on
            // later, when the reader reports its error or the declined result.
            if (saleListener != null && !isPosDevice) {
                saleListener.onCancel();
            }
        }
    };

    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            logger5.info("Touch on Cancel");
            cancelClicked = true;
            btnCancel.setClickable(false);

            // For caller device type 03 the payment-method button is left untouched, as in onStart
            // and WaitingCardRunnable.
            if (!saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                btnPaymentMethod.setClickable(false);
            }

            lifecycleListener.getBatteryLevel();
            if (saleListener != null && !isPosDevice) {
                // A cancel is reported as onRefresh(true), a payment change as onCancel.
                // handlePaymentResult makes the same split for a declined result.
                saleListener.onRefresh(true);
            }
        }
    };

    public final DialogScanDevices.ScanListener deviceSelectListener = new DialogScanDevices.ScanListener() {
        @Override
        public void onCancel() {
            Context context = FragmentPaymentSaleThirdAppByCard.this.getActivity();
            // dismissProgress and the report need the fragment to still have an activity. Without
            // one, the cancelled scan is ignored.
            if (context == null) {
                return;
            }
            dismissProgress();

            if (FragmentPaymentSaleThirdAppByCard.this.saleListener != null) {
                ResponseSales s = new ResponseSales();
                // A cancelled scan ends the sale with response code 60, in both the respCd field
                // and the first argument.
                s.respCd = "60";
                FragmentPaymentSaleThirdAppByCard.this.saleListener.onResult("60", "Card Reader is disconnected", s);
            }
        }

        @Override
        public void onDeviceRebind(BluetoothDevice device) {
            logger5.info("[{}] onSelectDevice. Device name: {}", saleRequest.txnID, device.getName());
            // The picked Bluetooth device is kept on the fragment and handed to the reader to
            // connect.
            FragmentPaymentSaleThirdAppByCard.this.device = device;
            FragmentPaymentSaleThirdAppByCard.this.lifecycleListener.acceptsBluetoothDevice(device);
        }
    };

    public final UsbDeviceScanner.PermissionListener usbPermissionListener = new UsbDeviceScanner.PermissionListener() {
        @Override
        public void onPermissionResult(boolean isGranted) {
            logger5.info("[{}] onUSBPermission. isGranted: {}", TAG, isGranted);
            // Both answers call connectUsb again. It lists the devices anew and ends the sale when
            // zero or several are found.
            if (isGranted) {
                connectUsb();
            } else {
                String errorMsg = "USB permission is not granted or could not found MPOS device";
                logger5.error("[{}] {}", TAG, errorMsg);
                connectUsb();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        // POS devices always use the card layout. Otherwise caller device type 03 gets the vending
        // layout and any other type the mPOS layout. saleRequest must already be set when the base
        // class asks for the layout.
        return isPosDevice
                ? R.layout.fragment_payment_sale_third_app_card
                : (saleRequest.callerDeviceType.equalsIgnoreCase("03")
                    ? R.layout.fragment_payment_sale_third_app_vending
                    : R.layout.fragment_payment_sale_third_app_payment_mpos);
    }

    @Override
    public final void startPayment() {
        logger5.info("[{}][{}] Handle payment", TAG, saleRequest.txnID);
        if (saleRequest == null) {
            logger5.error("Request is null. CHECK !!!");
            return;
        }

        // Clamps the request's timeout before anything reads timeoutSeconds.
        initTimeout();

        SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        connectionMode = pref.getString("MPOSConnectionMode", "USB");
        logger5.info("[{}] mConnectionType: {}", TAG, connectionMode);

        // Validate total amount
        BigDecimal totalAmt = CurrencyUtil.fromMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn);
        // An amount of zero or less stops the sale here with response code 49, before any reader
        // work. For example, amtTxn "0" converts to 0 and is rejected.
        if (totalAmt.doubleValue() <= 0) {
            if (saleListener != null) {
                ResponseSales r = new ResponseSales();
                r.respCd = "49";
                saleListener.onResult("49", getString(R.string.err_total_amount_as_least_greater_than_zero), r);
            }
            return;
        }

        // Check terminal is initialized or not
        lifecycleListener = DefaultReaderConfig.getInstance(getActivity().getApplicationContext());
        // An uninitialized terminal is brought up through getSerialNumber. Success posts
        // ByCardEdcInitTask to the UI thread, and failure runs startPayment again on the UI
        // thread, which repeats this check.
        boolean isTerminalInitialized = lifecycleListener.isReady();
        if (!isTerminalInitialized) {
            logger5.info("[{}] Terminal is not initialized. Initialize it.", saleRequest.txnID);
            // Only mode 1 needs a connection type, taken from the stored connection mode.
            if (lifecycleListener.getMode() == 1) {
                if (connectionMode.equalsIgnoreCase("BLUETOOTH"))
                    lifecycleListener.setConnectionType(PosDevice.ConnectionType.BLUETOOTH);
                else
                    lifecycleListener.setConnectionType(PosDevice.ConnectionType.USB);
            }

            lifecycleListener.getSerialNumber()
                    .subscribe(new SingleCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            logger5.info("[{}] Initialize terminal success", saleRequest.txnID);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new ByCardEdcInitTask(FragmentPaymentSaleThirdAppByCard.this));
                            }else {
                                logger5.error("[{}] Activity is null", saleRequest.txnID);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            logger5.error("[{}] Initialize terminal failed !!!. Message: {}", saleRequest.txnID, error.getMessage());
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPayment();
                                    }
                                });
                            } else {
                                logger5.error("[{}] Activity is null", saleRequest.txnID);
                            }
                        }
                    });
        } else {
            // Config reader listener
            ReactiveSource.initAdapter(lifecycleListener);
            // The listener is attached every time startPayment finds the terminal initialized, so
            // this sale's reader events reach ByCardReaderCallback.
            ReactiveSource.adapter.handleMessage(readerListener);
            boolean isReaderConnected = lifecycleListener.isConnected();
            // The spinner is shown while connecting or fetching the POS ID. connectUsb, the
            // scan-cancel handler and WaitingCardRunnable dismiss it later.
            if (!isReaderConnected || posId == null) {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                    }
                });
            }
            logger5.info("[{}] isReaderReady: {}, sPOSId: {}", TAG, isReaderConnected, posId);
            // Three outcomes. A disconnected reader outside mode 2 is connected through
            // connectDevice. A connected reader without a POS ID fetches one through PosIdCallback
            // first. Otherwise the card read starts with StartCardPaymentRunnable on the UI
            // thread.
            if (!isReaderConnected) {
                logger5.info("[{}][{}] Card reader is not ready.", TAG, saleRequest.txnID);
                if (lifecycleListener.getMode() == 2) {
                    logger5.error("Something is wrong. This case will never happen");
                } else {
                    connectDevice();
                }
            } else {
                if (posId == null) {
                    logger5.info("[{}] POSID is null. Start get POSID", saleRequest.txnID);
                    lifecycleListener.getStatus().subscribe(new PosIdCallback(this));
                } else {
                    requireActivity().runOnUiThread(new StartCardPaymentRunnable(this));
                }
            }
        }

        logger5.info("[{}] handlePayment - End", saleRequest.txnID);
    }

    @Override
    public final void initPayment() {
        logger5.info("[{}][{}] initData - Start", TAG, saleRequest.txnID);
        super.initPayment();

        // Init timeout
        initTimeout();
        // Start timer count down
        timeoutTimer = new ExpiryCountdownTimer(this, timeoutSeconds * 1000).start();

        setScreenBrightness(1.0F);

        if (isPosDevice) {
            lotAnimation.setVisibility(View.VISIBLE);
            // A screen rotated 90 degrees takes the upside-down vending animation whatever the
            // caller type. Otherwise type 04 gets the vendor animation and any other type the card
            // animation. WaitingCardRunnable repeats this same choice.
            int resourceId = MobeyUtils.getScreenOrientationMode() == Surface.ROTATION_90
                    ? R.raw.vending_machine_upsidedown
                    : saleRequest.callerDeviceType.equalsIgnoreCase("04")
                        ? R.raw.vendor_machine
                        : R.raw.card_animation2;
            // The title shows Pre-Auth only for PRE, in any letter case, and Sales for other
            // types. It is hidden when txnType is null.
            if (saleRequest.txnType != null) {
                if (saleRequest.txnType.equalsIgnoreCase("PRE")) {
                    tv_pymtType.setText("Pre-Auth");
                } else {
                    tv_pymtType.setText("Sales");
                }
            } else {
                tv_pymtType.setVisibility(View.GONE);
            }
            if (saleRequest.callerDeviceId != null) {
                tv_callerDeviceId.setText(saleRequest.callerDeviceId);
            } else {
                tv_callerDeviceId_lbl.setVisibility(View.GONE);
                tv_callerDeviceId.setVisibility(View.GONE);
            }
            lotAnimation.setAnimation(resourceId);
            lotAnimation.playAnimation();
            lotAnimation.loop(true);

            btnPaymentMethod.setOnClickListener(changePaymentClickListener);
        } else {
            // The vending layout for type 03 shows the merchant ID as the name and a loading
            // animation, and positions the QR through ByCardQrLayoutListener. No change-payment
            // listener is attached in this branch.
            if (saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
                positionX = pref.getString("PositionX", "60");
                positionY = pref.getString("PositionY", "40");

                imVmc.getViewTreeObserver().addOnGlobalLayoutListener(new ByCardQrLayoutListener(this));

                tv_merchant_name.setText(SessionStore.INSTANCE.merchantId);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setAnimation(R.raw.vending_loading);

            } else {
                imgMposConnectCreditCard.setVisibility(View.VISIBLE);
                imgMposConnectCreditCard.setImageResource(R.drawable.integrate_mpos);
                bckAnimation.setVisibility(View.VISIBLE);
                lotAnimation.setAnimation(R.raw.loader_mobile);
                lotAnimation.playAnimation();
                lotAnimation.loop(true);
                btnPaymentMethod.setOnClickListener(changePaymentClickListener);
            }
        }
        // Cancel is wired for every layout. Its clickability is still governed by onStart and
        // WaitingCardRunnable.
        btnCancel.setOnClickListener(cancelClickListener);

        if (saleRequest != null) {
            // The amount is shown from its minor units. Description and currency appear only for
            // callers other than type 03, and the contactless authorization reads the description
            // back from tvDescription.
            tvTransAmount.setText(" " + CurrencyUtil.formatMinorUnits(Long.parseLong(saleRequest.amtTxn), saleRequest.crcyTxn));
            if (!saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                tvDescription.setText(saleRequest.description);
                tvTransCurrency.setText(CurrencyUtil.getAlphaCode(saleRequest.crcyTxn));
            }
        }

        logger5.info("[{}][{}] initData - End", TAG, saleRequest.txnID);
    }

    public final void connectDevice() {
        // Re-reads the stored connection mode. In mode 1 it picks Bluetooth or USB from it; in any
        // other mode it goes back to startPayment. onActivityResult also calls this after the
        // Bluetooth enable request.
        logger5.info("[{}][{}] Start connect device", TAG, saleRequest.txnID);

        SharedPreferences pref = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        connectionMode = pref.getString("MPOSConnectionMode", "USB");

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

    public final void connectBluetooth() {
        logger5.info("[{}] Connect mPOS device via Bluetooth", saleRequest.txnID);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, the user is asked to enable it with request code 2.
        // onActivityResult then runs connectDevice again.
        if (!bluetoothAdapter.isEnabled()) {
            logger5.warn("[{}] Bluetooth is not enabled. Request enable bluetooth", saleRequest.txnID);
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        } else {
            // On API level 31 and above, scan and connect are runtime permissions. If either is
            // missing, both are requested with the same code 2, and onRequestPermissionsResult
            // comes back here.
            if (Build.VERSION.SDK_INT >= 31 && (ContextCompat.checkSelfPermission(getActivity(), "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getActivity(), "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED)) {
                logger5.info("[{}] Request bluetooth permissions", saleRequest.txnID);
                requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 2);
            } else {
                // With Bluetooth on and permitted, the device picker opens, and
                // deviceSelectListener handles the pick or the cancel.
                DialogScanDevices df = new DialogScanDevices();
                df.listener = deviceSelectListener;
                df.show(getActivity().getSupportFragmentManager(), DialogScanDevices.class.getName());
            }
        }
    }

    public final void connectUsb() {
        logger5.info("[{}] Connecting to mPOS via USB", TAG);
        // List all usb devices
        UsbDeviceScanner usbTransfer = new UsbDeviceScanner();
        // The scanner's permission answer is routed to usbPermissionListener, which calls this
        // method again.
        usbTransfer.permissionListener = usbPermissionListener;
        ArrayList<String> usbItems = usbTransfer.listDevices(getContext());
        // A null list only updates the on-screen message. No result is sent to saleListener on
        // this path.
        if (usbItems == null) {
            logger5.error("[{}] No Permission or no device", TAG);
            if (txtMessage != null) {
                txtMessage.setText("No Permission or no device");
            }
        } else {

            CharSequence[] usbDevicesArray = usbItems.toArray(new CharSequence[usbItems.size()]);
            logger5.info("[{}] USB items count: {}", TAG, usbDevicesArray.length);
            // Exactly one device is needed. It is looked up by name in UsbDeviceScanner.devices
            // and handed to the reader with this fragment as callback. Zero or several devices end
            // the sale with result code 24; two devices, for example, give "There are 2 mPOS
            // detected".
            if (usbDevicesArray.length == 1) {
                dismissProgress();
                String selectedUsbDeviceName = (String) usbDevicesArray[0];
                UsbDevice selectedUsbDevice = UsbDeviceScanner.devices.get(selectedUsbDeviceName);

                // Connect device
                PosDevice usdkinstance = lifecycleListener;
                usdkinstance.setCallback(this);
                usdkinstance.acceptsUsbDevice(selectedUsbDevice);
            } else {
                String err;
                dismissProgress();
                reportProblem("001", connectionMode);
                if (usbDevicesArray.length == 0) {
                    err = "There is no mPOS detected";
                } else {
                    err = "There are " + usbDevicesArray.length + " mPOS detected";
                }

                logger5.error("[{}] {}", TAG, err);
                Toast.makeText(getContext(), err, Toast.LENGTH_SHORT).show();
                ResponseSales responseSales = new ResponseSales();
                responseSales.resultCode = "24";
                saleListener.onResult(responseSales.respCd, err, responseSales);
            }
        }
    }

    // Handle payment callback data from reader
    public final void handlePaymentResult(TransactionResult transactionResult, Map<String, String> decodeData) {
        logger5.info("[{}] handlePaymentResult. transactionResult: " + transactionResult.toString(), saleRequest.txnID);
        logger5.info("[{}] mProcessingType: {}, mIsOnline: {}", saleRequest.txnID, processingType, isOnline);
        cancelCountdown();

        dismissProgress();
        try {
            // An approval branches on the processingType saved by onDeviceResponse. Contactless
            // and stripe reads were authorized already and go straight to
            // handleApprovedTransaction, while contact cards depend on isOnline.
            if (transactionResult == TransactionResult.APPROVED) {
                if (processingType == ReaderType.NFC_OFFLINE
                        || processingType == ReaderType.NFC_ONLINE
                        || processingType == ReaderType.MCR) {
                    handleApprovedTransaction(decodeData);
                } else if (processingType == ReaderType.ICC && isOnline) {
                    // Online contact approval. The card's final tlv from this.decodeData, the
                    // fragment field rather than the parameter, is batch-uploaded with fields from
                    // responseJson. Success then also needs host RespCd and OrgRespCd both to be
                    // 00.
                    logger5.info("[{}] Send TCUpload in new thread", TAG);
                    HashMap<String, String> dataToBeSaved = new HashMap<>();
                    dataToBeSaved.put("TxnDT", responseJson.optString("TxnDT"));
                    dataToBeSaved.put("AmtTxn", responseJson.optString("AmtTxn"));
                    dataToBeSaved.put("ICCDat", this.decodeData.get("tlv"));
                    dataToBeSaved.put("MRN", responseJson.optString("MRN"));
                    dataToBeSaved.put("STAN", responseJson.optString("STAN"));
                    new BatchSendTask(dataToBeSaved, 0).execute();

                    String respCode = responseJson.optString("RespCd");
                    String orgRespCd = responseJson.optString("OrgRespCd");
                    if ("00".equalsIgnoreCase(respCode) && "00".equalsIgnoreCase(orgRespCd)) {
                        handleApprovedTransaction(this.decodeData);
                    } else {
                        logger5.error("Please check !!!");
                        logger5.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
                        logger5.error("RespCd: " + respCode);
                        logger5.error("OrgRespCd: " + orgRespCd);
                        handleFailedRequest(this, new IllegalStateException("RespCd and OrgRespCd are not 00"));
                    }
                }
                else if (processingType == ReaderType.ICC && !isOnline) {
                    // Offline contact approval. The card approved without the host, so an
                    // authorization is sent now, and the same 00/00 check chooses between approval
                    // and failure.
                    logger5.info("Contact transaction, approved offline. Send payment authorization");
                    ApiResultHolder<JSONObject> apiResult = sendPaymentAuthorization(this.decodeData);
                    apiResult.subscribe(new SingleCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            logger5.info("onSuccess: " + jsonObject);
                            // Cleared once the host answers, so a later cancel no longer turns
                            // into a void request.
                            isProcessing = false;
                            responseJson = jsonObject;

                            String respCode = responseJson.optString("RespCd");
                            String orgRespCd = responseJson.optString("OrgRespCd");

                            if ("00".equalsIgnoreCase(respCode) && "00".equalsIgnoreCase(orgRespCd)) {
                                handleApprovedTransaction(FragmentPaymentSaleThirdAppByCard.this.decodeData);
                            } else {
                                logger5.error("Please check !!!");
                                logger5.error("transactionResult returned Successful. However, RespCd and OrgRespCd are not 00");
                                logger5.error("RespCd: " + respCode);
                                logger5.error("OrgRespCd: " + orgRespCd);
                                handleFailedRequest(FragmentPaymentSaleThirdAppByCard.this, new IllegalStateException("RespCd and OrgRespCd are not 00"));
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            logger5.error("[{}] onFailure: {}", TAG, error.getMessage());
                            isProcessing = false;
                            handleFailedRequest(FragmentPaymentSaleThirdAppByCard.this, error);
                        }
                    });
                }
            } else {// transaction is fail
                // Failed or declined. The result is parsed from the last host response when there
                // is one, otherwise a default is used; the reader data is attached and the card
                // brand resolved from fullPAN.
                ModelPaymentResult result;
                if (responseJson != null) {
                    result = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);
                } else {
                    result = new ModelPaymentResult();
                }
                result.originalData = decodeData;
                result.cardBrand = CardBrandResolver.resolve(result.fullPAN).brand;

                if (saleListener != null) {
                    ResponseSales s = new ResponseSales();
                    s.fillFromPaymentResult(result);

                    // A user cancel or payment change is passed to saleListener first, whatever
                    // the acknowledgement setting.
                    if (cancelClicked) {
                        saleListener.onRefresh(true);
                    } else if (changePaymentClicked) {
                        saleListener.onCancel();
                    }
                    logger5.info("[{}] optInPmtAckmnt: {}", TAG, saleRequest.optInPmtAckmnt);
                    // A dialog is shown when optInPmtAckmnt is null, or when it is exactly Y and
                    // neither button was pressed. The Y test is case-sensitive, so "N" or a
                    // lowercase "y" skip the dialog.
                    if (saleRequest.optInPmtAckmnt == null || ("Y".equals(saleRequest.optInPmtAckmnt) && !cancelClicked && !changePaymentClicked)) {
                        // Result code 4 is the fallback when the response supplied none.
                        // Integer.parseInt below needs a numeric string.
                        if (s.resultCode == null) {
                            s.resultCode = "4";
                        }
                        final ModelPaymentResult finalResult = result;
                        // Subscribers to e-invoicing whose request carries an IS2 invoice get the
                        // invoice result dialog; everyone else gets the plain one.
                        if (EncryptedPreferences.isEInvSubscriber() && saleRequest.requestIS2 != null) {
                            showPaymentResultInvoice(result, Integer.parseInt(s.resultCode));
                        } else {
                            // Show payment result dialog
                            DialogPaymentResult df = new DialogPaymentResult();
                            df.htrCode = result.htr;
                            df.transactionId = saleRequest.txnID;
                            df.resultCode = Integer.parseInt(s.resultCode);
                            df.acqResponseCode = result.orgRespCd;
                            df.responseCode = result.respCd;
                            df.listener = new DialogPaymentResult.DismissCallback() {
                                @Override
                                public void onDismissed() {
                                    if (saleListener != null) {
                                        logger5.info("[{}] onDismissDialogError", saleRequest.txnID);
                                        ResponseSales s = new ResponseSales();
                                        s.fillFromPaymentResult(finalResult);
                                        // The dismissal report sets resultCode to 4 even when the
                                        // response carried another code.
                                        s.resultCode = "4";
                                        saleListener.onResult(finalResult.respCd, finalResult.advMsg, s);
                                    }
                                }
                            };
                            df.show(getFragmentManager(), "DialogPaymentError");
                        }
                    } else {
                        // Without a dialog, the result is reported directly unless the user
                        // pressed cancel or change payment. In that case the callback above was
                        // the only report.
                        if (cancelClicked || changePaymentClicked) {
                            logger5.error("[{}] mFragmentPaymentSaleThirdAppInterface is null. or USER already click cancel or change payment !!!", TAG);
                        } else
                            saleListener.onResult(result.respCd, result.advMsg, s);
                    }

                }
            }
        } catch (Exception ex) {
            // Any exception while handling the result is reported as a default ModelPaymentResult,
            // so the caller still receives an answer.
            logger5.error("Exception: " + MobeyUtils.stackTraceToString(ex));
            if (saleListener != null) {
                ResponseSales s = new ResponseSales();
                ModelPaymentResult r = new ModelPaymentResult();
                s.fillFromPaymentResult(r);
                saleListener.onResult(r.respCd, r.advMsg, s);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                logger5.info("[{}} request enable bluetooth", TAG);
                // The first granted entry calls connectBluetooth again. That method re-checks both
                // permissions and asks again if one is still missing.
                for (int i = 0; i < permissions.length; i++) {
                    int r = grantResults[i];
                    if (r == PackageManager.PERMISSION_GRANTED) {
                        connectBluetooth();
                        return;
                    }
                    logger5.warn("[{}] Permission is not granted", TAG);
                }
                break;
            default:
                logger5.error("[{}] UNKNOWN request code", TAG);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger5.info("[{}] onActivityResult. requestCode: {}, resultCode: {}", saleRequest.txnID, requestCode, resultCode);
        switch (requestCode) {
            // Code 2 is the Bluetooth enable request. connectDevice runs whatever resultCode the
            // user's choice produced, re-reading the mode and starting the connection again.
            case 2:
                connectDevice();
                break;
        }
    }

    public final void initTimeout() {
        // Timeouts outside 5 to 60 seconds become 60. For example, 3 or 120 give 60, while 45
        // stays 45.
        if (saleRequest.paymentTimeout < 5 || saleRequest.paymentTimeout > 60) {
            timeoutSeconds = 60;
        } else {
            timeoutSeconds = saleRequest.paymentTimeout;
        }
        logger5.info("[{}] Timeout - {}", TAG, timeoutSeconds);
    }

    @Override
    public final void handleConnected() {
        super.handleConnected();
        // Each new connection fetches the POS ID through PosIdCallback.
        lifecycleListener.getStatus()
                .subscribe(new PosIdCallback(this)); // get POSID
    }

    public final void sendVoid() {
        logger5.info("[{}] Send Void to mQPOS host", TAG);

        isProcessing = true;
        // responseJson must hold the authorization response. Only when RespCd and OrgRespCd are
        // both 00 is there an approved sale to void; otherwise the base class's refresh runs.
        String respCode = responseJson.optString("RespCd");
        String orgRespCd = responseJson.optString("OrgRespCd");

        // Check transaction success or not
        if ("00".equalsIgnoreCase(respCode) && "00".equalsIgnoreCase(orgRespCd)) {
            showMessage(getString(R.string.cancelling_txn));
            // The approved response is parsed so the void can repeat its identifiers.
            ModelPaymentResult result = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);
            String txnDT = result.txnDT;
            String mrn = result.mrn;
            String stan = result.stan;
            String authIdResp = result.authIdResp;
            String origAmt = result.amtTxn;
            String rrn = result.rrn;
            // The void takes fresh coordinates as latitude,longitude from GpsLocator.
            // Authorizations read GPSLOCATION from SessionStore instead.
            String gpsCoord = "" + GpsLocator.getInstance(getActivity()).latitude + "," + GpsLocator.getInstance(getActivity()).longitude;

            MerchantSession sSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            // The void reuses the original TxnDT, MRN, STAN, amount, RRN and auth ID with type
            // VOD, and VoidResultCallback handles the host's answer.
            sSession.processPayment(txnDT, mrn, stan, origAmt, rrn, null, "", gpsCoord, "", "VOD", authIdResp, null, null, null,saleRequest.txnID)
                    .observe(new VoidResultCallback(this, 5));
        } else {
            logger5.info("[{}] Transaction was not success. No need send void", TAG);
            super.requestRefresh();
        }
    }

    @Override
    public final void requestRefresh() {
        logger5.info("[{}] Cancel transaction", TAG);
        // With an authorization in flight, a cancel only sets voidRequested.
        // handleApprovedTransaction later sees the flag and calls sendVoid.
        if (isProcessing) {
            logger5.info("[{}] User canceled transaction while transaction is processing. Should send void to mQPOS host", TAG);
            voidRequested = true;
        } else {
            lifecycleListener.getBatteryLevel();
            super.requestRefresh();
        }
    }

    @Override
    public final void onStart() {
        logger5.info("[{}] FragmentPaymentSaleThirdAppByCard::onStart", saleRequest.txnID);
        // Set default button
        super.onStart();

        // Both buttons start locked and WaitingCardRunnable unlocks them once the reader waits for
        // a card. The payment-method button is left alone for caller type 03.
        btnCancel.setClickable(false);

        if (!saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
            btnPaymentMethod.setClickable(false);
        }
        logger5.info("[{}] mIsWatingCard: [{}]", TAG, isWaitingCard);
        logger5.info("[{}] mIsCancelVmc: [{}]", TAG, Boolean.FALSE);
        // End set default button
        isProcessing = false;
        // Both flags are reset on each start, so a restarted fragment does not carry over a
        // pending void.
        voidRequested = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        logger5.info("[{}] onStop", TAG);
        dismissProgress();
        // onStop, onDestroy and onDetach each cancel the timer, so the countdown stops whenever
        // the fragment leaves the screen.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger5.info("[{}] onDestroy", TAG);
        dismissProgress();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        logger5.info("[{}] onDetach", TAG);
        dismissProgress();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    public final void showPaymentResultInvoice(final ModelPaymentResult result, final int resultCode) {
        logger5.info("[{}] Show payment acknowledgement dialog with invoice", TAG);
        // Show payment result dialog
        final DialogPaymentResultInvoice df = new DialogPaymentResultInvoice();
        df.htrValue = result.htr;
        df.transactionId = saleRequest.txnID;
        df.resultCode = resultCode;
        df.acqResponseCode = result.orgRespCd;
        df.responseCode = result.respCd;
        df.trxDate = result.txnDT;
        df.receiptEmail = result.stan;
        df.setEReceiptEnabled(saleRequest.optInSendEReceipt);

        // Only result code 0 fills the invoice, website and amount. The amount reads as the
        // currency code, a space and the formatted amount converted from the minor units in
        // amtTxn.
        if (resultCode == 0) {
            InvoiceRequest i = saleRequest.requestIS2.invoice;
            df.websiteValue = "invoice-portal.example";
            df.invoiceData = i;
            String amt;
            StringBuilder amtStr = new StringBuilder();
            String currCode = result.crcyTxn;
            amtStr.append(currCode)
                    .append(" ")
                    .append(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(result.amtTxn), result.crcyTxn), currCode));
            amt = amtStr.toString();
            df.amountValue = amt;
        }

        df.dismissListener = new DialogPaymentResultInvoice.PaymentResultInvoiceListener() {
            @Override
            public void onDismiss() {
                // On dismissal, code 0 completes through onPaymentDone. Any other code is reported
                // through onResult with that code as resultCode, for example 25 from
                // handleFailedRequest.
                if (saleListener != null) {
                    ResponseSales s = new ResponseSales();
                    if (resultCode == 0) {
                        s.fillFromPaymentResult(result);
                        saleListener.onPaymentDone(s, null, null);
                    } else {
                        logger5.info("[{}] onDismissDialogError", saleRequest.txnID);
                        s.fillFromPaymentResult(result);
                        s.resultCode = resultCode + "";
                        saleListener.onResult(result.respCd, result.advMsg, s);
                    }
                }
            }
        };
        df.show(getChildFragmentManager(), "DialogPaymentResultInvoice");
    }

    public final void handleApprovedTransaction(Map<String, String> decodeData) {
        logger5.info("[{}] Handle approved transaction", TAG);

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        // A cancel made while authorization was in flight turns this approval into a void instead
        // of a receipt.
        if (voidRequested) {
            sendVoid();
        } else {
            ModelPaymentResult result;
            // A null map gives an empty result without touching responseJson. Otherwise the host
            // response is merged with the reader's PAN, AID, app label and the stored arqc.
            if (decodeData == null) {
                result = new ModelPaymentResult();
            } else {
                result = new Gson().fromJson(responseJson.toString(), ModelPaymentResult.class);
                result.originalData = decodeData;
                result.fullPAN = decodeData.get("fullPAN");
                result.aid = decodeData.get("AID");
                result.appLabel = decodeData.get("appLabel");
                result.arqc = arqc;
                // POS devices work out the brand from the full PAN. Other readers supply it in
                // decodeData under cardBrand.
                if (isPosDevice) {
                    result.cardBrand = CardBrandResolver.resolve(result.fullPAN).brand;
                } else {
                    result.cardBrand = decodeData.get("cardBrand");
                }

            }
            Bundle args = new Bundle();
            // The print-receipt option is passed only outside mode 1.
            if (lifecycleListener.getMode() != 1) {
                args.putString("optInPrintReceipt", saleRequest.optInPrintReceipt);
            }
            args.putString("optInSendEReceipt", saleRequest.optInSendEReceipt);
            args.putString("OptInPmtAckmnt", saleRequest.optInPmtAckmnt);

            // Order of outcomes: the receipt dialog when optInEReceipt is null or exactly Y.
            // Otherwise the acknowledgement dialog when optInPmtAckmnt is null or Y in any letter
            // case. Otherwise a direct onPaymentDone that also passes the result object.
            if (saleRequest.optInEReceipt == null || "Y".equals(saleRequest.optInEReceipt)) {
                DialogShowReceipt df = new DialogShowReceipt();
                df.setArguments(args);
                df.setPaymentResult(result, "PS");
                // Auto print receipt
                df.autoPrint = "Y".equalsIgnoreCase(saleRequest.isAutoPrintReceipt);
                df.listener = new DialogShowReceipt.ShowReceiptListener() {
                    @Override
                    public void onPrinted() {
                        //do nothing
                    }

                    @Override
                    public void onReceiptDone() {
                        if (saleListener != null) {
                            ResponseSales s = new ResponseSales();
                            s.fillFromPaymentResult(result);
                            saleListener.onPaymentDone(s, null, null);
                        }
                    }

                    @Override
                    public void onSendError() {
                        String errorMessage = getString(R.string.title_send_receipt_error);
                        if (saleListener != null) {
                            ResponseSales s = new ResponseSales();
                            s.fillFromPaymentResult(result);
                            // A failed receipt send is reported through onResult with the host's
                            // respCd and the send-error text, not as a completed payment.
                            saleListener.onResult(result.respCd, errorMessage, s);
                        }
                    }
                };
                df.show(getFragmentManager(), "DialogPaymentReceived");
            } else if (saleRequest.optInPmtAckmnt == null || "Y".equalsIgnoreCase(saleRequest.optInPmtAckmnt)) {
                if (EncryptedPreferences.isEInvSubscriber() && saleRequest.requestIS2 != null) {
                    showPaymentResultInvoice(result, 0);
                } else {
                    logger5.info("[{}] Show payment acknowledgement dialog", TAG);
                    DialogPaymentResult df = new DialogPaymentResult();
                    df.htrCode = result.htr;
                    df.transactionId = saleRequest.txnID;
                    df.resultCode = 0;
                    df.acqResponseCode = result.orgRespCd;
                    df.responseCode = result.respCd;
                    df.transactionDate = result.txnDT;
                    df.transactionTime = result.stan;
                    df.setEReceiptOption(saleRequest.optInSendEReceipt);
                    df.listener = new DialogPaymentResult.DismissCallback() {
                        @Override
                        public void onDismissed() {
                            if (saleListener != null) {
                                ResponseSales s = new ResponseSales();
                                s.fillFromPaymentResult(result);
                                saleListener.onPaymentDone(s, null, null);
                            }
                        }
                    };
                    df.show(getChildFragmentManager(), "DialogPaymentResult");
                }
            } else {
                ResponseSales s = new ResponseSales();
                s.fillFromPaymentResult(result);
                saleListener.onPaymentDone(s, result, null);
            }
        }
    }

    public static void handleFailedRequest(FragmentPaymentSaleThirdAppByCard card, Throwable error) {
        String errorMessage = "handleFailedRequest: " + error.getMessage();
        card.logger5.error(errorMessage);

        // Auto-return applies when optInPmtAckmnt is set to anything but exactly Y. The caller
        // then gets code 25 with an empty result at once. A null or Y setting shows a dialog built
        // from the last host response, also with code 25.
        boolean isAutoReturn = !"Y".equals(card.saleRequest.optInPmtAckmnt);
        if (card.saleRequest.optInPmtAckmnt != null && isAutoReturn) {
            ModelPaymentResult result = new ModelPaymentResult();
            if (card.saleListener != null) {
                ResponseSales s = new ResponseSales();
                s.fillFromPaymentResult(result);
                s.resultCode = "25";
                card.saleListener.onResult(result.respCd, result.advMsg, s);
            }
        } else {
            ModelPaymentResult result;
            if (card.responseJson != null) {
                result = new Gson().fromJson(card.responseJson.toString(), ModelPaymentResult.class);
            } else {
                result = new ModelPaymentResult();
            }

            if (EncryptedPreferences.isEInvSubscriber() && card.saleRequest.requestIS2 != null) {
                card.showPaymentResultInvoice(result, 25);
            } else {
                // Show payment result dialog
                DialogPaymentResult df = new DialogPaymentResult();
                // The plain dialog also carries resultCode 25, and its dismissal reports the same
                // code.
                df.htrCode = result.htr;
                df.transactionId = card.saleRequest.txnID;
                df.resultCode = 25;
                df.acqResponseCode = result.orgRespCd;
                df.responseCode = result.respCd;
                df.listener = new DialogPaymentResult.DismissCallback() {
                    @Override
                    public void onDismissed() {
                        if (card.saleListener != null) {
                            ResponseSales s = new ResponseSales();
                            s.fillFromPaymentResult(result);
                            s.resultCode = "25";
                            card.saleListener.onResult(result.respCd, result.advMsg, s);
                        }
                    }
                };
                df.show(card.getFragmentManager(), "DialogPaymentError");

            }
        }
    }

    public final ApiResultHolder<JSONObject> sendPaymentAuthorization(Map<String, String> decodeData) {
        logger5.info("[{}] Send payment authorization request for contact transaction", TAG);
        // Marked in flight before the request is built, so from now on a cancel is deferred to a
        // void.
        isProcessing = true;
        // When there is no activity, this holder is returned after setError, so callers can
        // subscribe on either path.
        ApiResultHolder<JSONObject> apiResult = new ApiResultHolder<>();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new PinRetryTask(this, 9));

            SessionStore f = SessionStore.INSTANCE;
            MerchantSession sSession = (MerchantSession) f.get("SESSION_OBJECT");
            String currencyCode = saleRequest.crcyTxn;
            BigDecimal totalAmt = CurrencyUtil.fromMinorUnits(Long.parseLong(saleRequest.amtTxn), currencyCode);
            BigDecimal cashbackAmount = BigDecimal.ZERO;
            HashMap<String, String> bindSaleData = new HashMap<>();

            if (saleRequest.txnType != null) {
                if (saleRequest.txnType.equalsIgnoreCase("PRE")) {
                    bindSaleData.put("PymtTyp", "PRE");
                } else {
                    bindSaleData.put("PymtTyp", "STX");
                }
            } else {
                bindSaleData.put("PymtTyp", "STX");
            }
            //Transaction Type
            bindSaleData.put("TxnTyp", "COT");
            // Contact authorizations carry TxnTyp COT, not the CLT of the contactless path, and
            // send no track fields.
            if(decodeData.containsKey("tlv")) {
                bindSaleData.put("ICCDat", decodeData.get("tlv"));
            }
            if(decodeData.containsKey("POSEM")) {
                bindSaleData.put("POSEM", decodeData.get("POSEM"));
            }
            bindSaleData.put("TxnDT", dateFormat.format(new Date()));
            String pinBlock = decodeData.get("pinBlock");
            if (pinBlock != null && !pinBlock.isEmpty()) {
                bindSaleData.put("PINBlk", pinBlock);
                bindSaleData.put("PINKsn", decodeData.get("pinKsn"));
            }
            bindSaleData.put("MRN", saleRequest.txnID);

            bindSaleData.put("AmtTxn", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(totalAmt, currencyCode)));
            if (cashbackAmount.compareTo(BigDecimal.ZERO) != 0) {
                bindSaleData.put("AmtCbk", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashbackAmount, currencyCode)));
            }

            if (cashbackAmount.compareTo(BigDecimal.ZERO) != 0) {
                bindSaleData.put("AmtAdd", String.format(Locale.US, "%012d", CurrencyUtil.toMinorUnits(cashbackAmount, currencyCode)));
            }

            if (!saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
                bindSaleData.put("OdrDesc", tvDescription.getText().toString());
            }
            bindSaleData.put("POSID", posId);
            bindSaleData.put("ServCde", "PS");

            bindSaleData.put("GPSCoord", (String) (f.get("GPSLOCATION")));
            bindSaleData.put("CrcyTxn", currencyCode);
            // ICCDat is put again unconditionally, so the key is present, possibly with a null
            // value, even when tlv was missing at the check above.
            bindSaleData.put("ICCDat", decodeData.get("tlv"));
            bindSaleData.put("TxnID", saleRequest.txnID);

            if (saleRequest.isInvoicePmt != null && !saleRequest.isInvoicePmt.trim().isEmpty()) {
                bindSaleData.put("IseInvoicePmt", saleRequest.isInvoicePmt);
            }

            if (saleRequest.requestIS2 != null) {
                String invoiceObjStr = new GsonBuilder().disableHtmlEscaping().create().toJson(saleRequest.requestIS2);
                logger5.info("[{}] Invoice Object: {}", TAG, invoiceObjStr);
                String encodeInvoiceObj = Base64.encodeToString(invoiceObjStr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                bindSaleData.put("InvoiceObj", encodeInvoiceObj);
            }

            // The request goes through the SessionStore merchant session. The caller subscribes to
            // the returned holder, either PaymentCardCallback or the offline-approval handler.
            apiResult = sSession.submitRequest(bindSaleData);
        } else {
            logger5.error("[{}] Failed to send payment authorization request. Activity is null. ", TAG);
            apiResult.setError(new IllegalStateException("Failed to send payment authorization request. Activity is null."));
        }

        return apiResult;
    }
}
