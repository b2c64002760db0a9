/*
 * A base fragment that drives one shared SweetAlertDialog, which it switches between progress,
 * message and error modes, and counts down the approval timeout in it. It also reacts to card
 * reader and printer callbacks. onCreate creates the dialog and routes the session client's status
 * text through statusListener into it. onResume registers this fragment as the callback of the
 * reader object and the printer object. A reader is picked in the scan dialog, which calls
 * onDeviceRebind, and onConnected or onError follow. Most reader and printer changes end as an
 * AppEvent on the default EventBus, plus an empty hook for subclasses.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.dialog.DialogScanDevices;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppByCard;
import com.finexuscards.yippiepos.R;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DeviceStatusFragment extends Fragment implements ConnectionCloser, DialogScanDevices.ScanListener, PrinterEventListener {
  public static final Integer RETRY_LIMIT = 12;
  /**
   * Created once by ensureProgressDialog and reused by every show method. changeAlertType switches
   * it between progress and error, so a method that skips that call keeps the type last set.
   */
  public SweetAlertDialog progressDialog = null;
  public BluetoothDevice device;
  /**
   * resendReceiptDialog is kept so onPause can dismiss it. scanDialog is created on first use and
   * reused afterwards.
   */
  public DialogFragment resendReceiptDialog = null;  public DialogScanDevices scanDialog = null;
  /**
   * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
   * countdownTask runs on that thread.
   */
  public final Handler handler = new Handler();
  /**
   * Set in onCreate. It receives this fragment as its callback in onResume and the picked
   * Bluetooth device in onDeviceRebind.
   */
  public PosDevice lifecycleListener;
  /**
   * Taken from BaseOctets.getPrinterController in onCreate; printHeader(this) is called with this
   * fragment on each onResume.
   */
  public PrinterDriver connectionMonitor;
  /**
   * Seconds left in the countdown, loaded from the session's approvalTimeout and lowered by one on
   * each tick.
   */
  public int remainingSeconds;
  public final Logger log = LoggerFactory.getLogger(          DeviceStatusFragment.class);
  /**
   * True between onAttach or onResume and the next onPause, onStop or onDetach.
   */
  public boolean attached = false;

  /**
   * Each tick lowers the count, and refreshCountdown re-posts the task one second later while the
   * dialog shows. At zero the just-posted tick is removed again. Starting at 3, the dialog shows
   * (2), (1) and (0), then stops.
   */
  public final Runnable countdownTask = new Runnable() {

    @Override
    public void run() {
      remainingSeconds--;
      refreshCountdown();
      if (remainingSeconds == 0) {
        handler.removeCallbacks(countdownTask);
      }
    }
  };
  /**
   * Installed as the session client's pendingRequest in onCreate, so the client's status text
   * lands in progressDialog.
   */
  public final StatusTextListener statusListener = new StatusTextListener(this);


  /**
   * Reads through the application instance, so it works while no fragment is attached.
   */
  public static String getStringRes(int resId) {
    return MobeyApplication.instance.getResources().getString(resId);
  }

  /**
   * Posts the AppEvent on the default EventBus; whichever subscriber is registered handles the
   * menu.
   */
  public static void postMoreFeaturesMenu() {
    AppEvent event = new AppEvent(
        "MENU_MORE_FEATURES",
        null,
        "more_features");
    EventBus.getDefault().post(event);
  }

  /**
   * Builds a ProblemReport with the error as both code and description and the stack as the
   * location. It sends the report through the stored session, so a session must be present, and
   * ProblemReportCallback handles the result.
   */
  public final void reportProblem(String err, String stack) {
    log.info("[{}] Report problem", "BaseFragment");
    ProblemReport report = new ProblemReport();
    report.errorCode = err;
    report.locationName = stack;
    // The checks run in order, so "P5L" must come before "P5": a model containing "P5L" also
    // contains "P5" and would otherwise report "P5".
    if (Build.MODEL.contains("WPOS")) {
      report.integrityMethod = "WPOS3";
    } else if (Build.MODEL.contains("P5L")) {
      report.integrityMethod = "P5L";
    } else if (Build.MODEL.contains("P5")) {
      report.integrityMethod = "P5";
    } else {
      report.integrityMethod = "MPOS";
    }

    report.description = err;
    ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).reportProblem(report)
        .subscribe(new ProblemReportCallback(this));
  }

  public final void showAlert(String title, String msg) {
    // Touches outside the dialog do not close it; the OK button runs AlertOkClickListener.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(msg);
    builder.setPositiveButton(R.string.btn_ok, new AlertOkClickListener(this));
    Dialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
  }

  /**
   * Turns the shared dialog into an error dialog that the user cannot cancel. showProgress,
   * showMessage and showSessionMessage switch its type back to progress.
   */
  public final void showErrorMessage(String errMsg) {
    ensureProgressDialog();
    if (progressDialog != null) {
      progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
      progressDialog.showContentText(true);
      progressDialog.setContentText(errMsg);
      progressDialog.setCancelable(false);
      progressDialog.showCancelButton(false);
      progressDialog.show();
    }
  }

  /**
   * The reference is stored before the isAdded check, so onPause can dismiss the dialog even when
   * it was already showing. If it is already added, the transaction is left without committing.
   * show(fragTx, tag) commits it with the slide_up animation.
   */
  public final void showResendReceiptDialog(DialogFragment dialog) {
    resendReceiptDialog = dialog;
    final FragmentManager
        fragManager =
        getFragmentManager();
    final FragmentTransaction fragTx = fragManager.beginTransaction();
    fragTx.setCustomAnimations(R.animator.slide_up, R.animator.slide_up);
    if (resendReceiptDialog.isAdded()) {
      return;
    }
    resendReceiptDialog.show(fragTx, "resend_receipt");
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    attached = true;
  }

  public final void showProgress() {
    // Content text is hidden, so only the spinner shows.
    ensureProgressDialog();
    if (progressDialog != null) {
      progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
      progressDialog.showContentText(false);
      progressDialog.show();
    }
  }

  public final void showMessage(String msg) {
    ensureProgressDialog();
    // Same as showSessionMessage, but with the plain text and no session line.
    progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);

    progressDialog.showContentText(true);
    progressDialog.setContentText(msg);
    progressDialog.show();
  }

  /**
   * Orientation mode 1 turns the dialog upside down, and any other mode restores 0 degrees. The
   * alert type is not reset, so after showErrorMessage the text shows in the error layout.
   */
  public final void showRotatedMessage(String msg) {
    ensureProgressDialog();
    if (progressDialog != null) {
      if (MobeyUtils.getScreenOrientationMode() == 1) {
        progressDialog.getWindow().getDecorView().setRotation(180f);
      } else {
        progressDialog.getWindow().getDecorView().setRotation(0f);
      }
    }
    progressDialog.showContentText(true);
    progressDialog.setContentText(msg);
    progressDialog.show();
  }

  public final void showSessionMessage(String msg) {
    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
    // With a stored session, the session's connecting message is appended to a builder started
    // from msg and "<br>". Without a session, msg is shown as given.
    if (session != null) {
      msg = StringUtils.newBuilder(msg, "<br>").append(session.getConnectingMessage())
          .toString();
    }
    ensureProgressDialog();
    if (progressDialog != null) {
      progressDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
      progressDialog.showContentText(true);
      progressDialog.setContentText(msg);
      progressDialog.show();
    }
  }

  /**
   * One DialogScanDevices is reused. Its listener is set to this fragment on each call, and it
   * cannot be cancelled by the user. If it is already added, the call returns instead of showing
   * it a second time.
   */
  public final void showScanMposDialog() {
    log.info("Show scan mPOS");
    if (scanDialog == null) {
      scanDialog = new DialogScanDevices();
    }
    scanDialog.listener = this;
    scanDialog.setCancelable(false);
    if (scanDialog.isAdded()) {
      return;
    }
    scanDialog.show(getFragmentManager(), "DialogScanMPOS");
  }

  /**
   * Without a session the previous remainingSeconds is kept. refreshCountdown starts ticking only
   * if the dialog is showing at that moment.
   */
  public final void updateCountdownFromSession() {
    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
    if (session != null) {
      remainingSeconds = session.approvalTimeout;
    }
    refreshCountdown();
  }

  /**
   * True only when this object is a FragmentPaymentSaleThirdAppByCard, or one of its subclasses.
   */
  public boolean isThirdAppCardPayment() {
    // check fragment object if instance of
    return this instanceof FragmentPaymentSaleThirdAppByCard;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog is built here, so it needs the activity, which is available from onCreate on.
    ensureProgressDialog();
    lifecycleListener = DefaultReaderConfig.DEFAULT;
    connectionMonitor = BaseOctets.getPrinterController();
    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
    if (session != null && statusListener != null) {
      PaymentHostClient client = session.client;
      if (client != null) {
        client.pendingRequest = statusListener;
      }
    }
  }

  @Override
  public void onDestroy() {
    // The countdown is cancelled here. After onStop the next tick sees a hidden dialog, and
    // refreshCountdown stops the countdown there.
    super.onDestroy();
    dismissProgress();
    cancelCountdown();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    attached = false;
    dismissProgress();
  }

  @Override
  public void onPause() {
    // Only the resend dialog is dismissed here; the progress dialog stays until onStop or
    // onDetach.
    super.onPause();
    attached = false;
    if (resendReceiptDialog != null) {
      resendReceiptDialog.dismiss();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Callbacks are registered again on every resume, so they point at the fragment now in front.
    attached = true;
    if (lifecycleListener != null) {
      lifecycleListener.setCallback(this);
    }
    if (connectionMonitor != null) {
      connectionMonitor.printHeader(this);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    attached = false;
    dismissProgress();
  }

  /**
   * On Android 12 and later, if any of the three permissions is denied, a request with code 102 is
   * started. The return value reflects the state before the user answers, so the first call
   * returns false. Below Android 12 only BLUETOOTH_ADMIN is checked.
   */
  public final boolean hasBluetoothPermissions() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      return ContextCompat.checkSelfPermission(
          getContext(), Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
    }
    String[]
        permissions =
        new String[]{android.Manifest.permission.BLUETOOTH_ADMIN,
            android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT};

    if (ContextCompat.checkSelfPermission(
        getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED ||
        ContextCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_DENIED ||
        ContextCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.BLUETOOTH_ADMIN
        ) == PackageManager.PERMISSION_DENIED) {
      // The request goes through the activity, so the answer arrives in the activity's
      // onRequestPermissionsResult under code 102.
      ActivityCompat.requestPermissions(this.getActivity(), permissions, 102);
    }
    return ContextCompat.checkSelfPermission(
        getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(
            getContext(),
            Manifest.permission.BLUETOOTH_ADMIN
        ) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The instance is kept, so the next show method reuses it.
   */
  public final void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  /**
   * Runs last in onConnected, after the dialog is dismissed and the status event is posted.
   */
  public void handleConnected() {
    log.info("[{}] handle on connected", "BaseFragment");
  }

  /**
   * Runs after onDisconnected has sent CARD_READER_STATUS_CHANGE.
   */
  public void handleDisconnected() {
  }

  /** The connected reader's information (versions, battery, tracks), for a subclass to show. */
  public void handleDeviceInfo(Hashtable<String, String> info) {
  }

  /** The reader was closed: a subclass clears what it shows about it. */
  public void resetReaderStatus() {
    dismissProgress();
  }

  public final void showInfoDialog(String title, String message) {
    // The null listener makes OK just close the dialog.
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.btn_ok, null)
        .show();
  }

  public void onReaderEvent() {
  }

  /**
   * While a session is stored, its display info is appended to the text; without one the count
   * is shown alone.
   */
  public final void refreshCountdown() {
    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
    String contentText = getString(R.string.payment_process_lbl_processing);
    // With 5 seconds left and a session, the text is the processing label, then "(5)", then "<br>"
    // and the connecting message.
    if (progressDialog.isShowing()) {
      progressDialog.setContentText(
          getString(R.string.payment_process_lbl_processing) + " (" + remainingSeconds + ")"
              + (session != null ? "<br>" + session.getConnectingMessage() : ""));
      // Any pending tick is removed first, so only one tick is queued at a time.
      handler.removeCallbacks(countdownTask);
      handler.postDelayed(countdownTask, 1000);
    } else {
      // A hidden dialog ends the countdown: the pending tick is dropped and nothing is re-posted.
      handler.removeCallbacks(countdownTask);
    }
  }

  public final void cancelCountdown() {
    handler.removeCallbacks(countdownTask);
  }

  /**
   * Creates the dialog only once and needs getActivity() to be non-null. The title is empty, the
   * bar uses the login dialog color, and the dialog is not cancelable.
   */
  public final void ensureProgressDialog() {
    if (progressDialog == null) {
      progressDialog =
          new SweetAlertDialog(
              getActivity(),
              SweetAlertDialog.PROGRESS_TYPE);
      progressDialog.setTitleText("");
      progressDialog.getProgressHelper()
          .setBarColor(getActivity().getResources().getColor(R.color.loginDialogColor));
      progressDialog.setCancelable(false);
    }
  }

  public final void setScreenBrightness(float brightnessValue) {
    Window mywindow = requireActivity().getWindow();
    WindowManager.LayoutParams layoutpars = mywindow.getAttributes();
    String auto_brightness = MobeyUtils.getDefaultPreferences()
        .getString("IS_AUTO_SCREEN_BRIGHTNESS", "false");

    // The preference is the text "true" compared without case. Any other value, or no value, sets
    // brightness to 1.0, the maximum of the 0 to 1 range, whatever brightnessValue is.
    if (auto_brightness.equalsIgnoreCase("true")) {
      layoutpars.screenBrightness = brightnessValue;
      mywindow.setAttributes(layoutpars);
    } else {
      layoutpars.screenBrightness = 1;
      mywindow.setAttributes(layoutpars);
    }
  }

  public void onKioskFragResume() {
  }

  /**
   * Called by a tab host when it brings this fragment's tab into view, so the tab can refresh what
   * it shows. Nothing by default.
   */
  public void onHidden() {
  }

  @Override
  public void onCancel() {
    dismissProgress();
  }

  @Override
  public void onParams(Hashtable<String, String> hashtable) {
    // Passes the reader's key/value info on to handleDeviceInfo.
    handleDeviceInfo(hashtable);
  }

  @Override
  public void onError() {
    // After an error the scan dialog opens again, so the user can pick a reader.
    dismissProgress();
    showScanMposDialog();
  }

  @Override
  public void onDisconnected() {
    // Sends the status change first, then runs the subclass hook.
    StringUtils.navigateTo("CARD_READER_STATUS_CHANGE", null, null, EventBus.getDefault());
    handleDisconnected();
  }

  @Override
  public void onOpen() {
  }

  @Override
  public void onClosed() {
    // Delegates to resetReaderStatus, which by default only dismisses the dialog.
    resetReaderStatus();
  }

  /**
   * A reader was picked in the scan dialog: it is kept for the connection, which then reports
   * through onConnected or onDisconnected.
   */
  @Override
  public void onDeviceRebind(BluetoothDevice bluetoothDevice) {
    device = bluetoothDevice;
    // The spinner is shown before the connection starts; onConnected or onError dismisses it.
    showProgress();
    lifecycleListener.setConnectionType(PosDevice.ConnectionType.BLUETOOTH);
    lifecycleListener.acceptsBluetoothDevice(bluetoothDevice);
  }

  @Override
  public void onConnected() {
    log.info("[{}] on connected", "BaseFragment");
    // Clears the stored "posID" on each new connection.
    SessionStore.INSTANCE.remove("posID");
    SharedPreferences preferences = requireActivity().getSharedPreferences("MOBEY_PREFERENCE",
                                                                           Context.MODE_PRIVATE);
    String
        key =
        preferences.getString("AES_KEY", "");
    // The stored key is decrypted with RSA, and the result is used as the AES key for the reader
    // name below.
    String
        plainKey =
        CryptoUtils.decryptRsa(key);

    String
        newConnectivity =
        preferences.getString("MPOSConnectionMode", "USB");
    // The reader name is saved only for Bluetooth connections with a non-empty name. The default
    // mode is "USB", and device is set only when the reader was picked in the scan dialog.
    if (newConnectivity.equalsIgnoreCase("BLUETOOTH") && (device != null) && (device.getName() != null) &&
        !device.getName().isEmpty()) {
      String
          encyptDeviceName =
          CryptoUtils.encryptAes(device.getName(), plainKey);
      MobeyUtils.setPreferenceString("PREF_RECENT_READER_NAME", encyptDeviceName);
    }
    // The dialog closes before the event is posted and the subclass hook runs.
    dismissProgress();
    EventBus.getDefault().post(new AppEvent("CARD_READER_STATUS_CHANGE", null,
                                            null));
    handleConnected();
  }

  /**
   * onPrintStarted and onPrintFinished are final and empty, so subclasses cannot react to them.
   */
  @Override
  public final void onPrintStarted() {
  }

  @Override
  public final void onPrintFinished() {
  }

  @Override
  public void onPrinterReady() {
    // Unlike onPrinterStatusChanged, this also closes the progress dialog.
    dismissProgress();
    StringUtils.navigateTo("PRINTER_STATUS_CHANGE", null, null, EventBus.getDefault());
  }

  @Override
  public void onPrinterStatusChanged() {
    StringUtils.navigateTo("PRINTER_STATUS_CHANGE", null, null, EventBus.getDefault());
  }


}
