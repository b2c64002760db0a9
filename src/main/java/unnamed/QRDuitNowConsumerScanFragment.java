/*
 * Shows a camera barcode scanner for a DuitNow consumer QR payment and handles the first code it
 * reads. onCreateView restores flash, focus, formats and camera id, then builds the scanner.
 * onResume starts the camera through restartScan, and onPause stops it. handleResult stops the
 * camera and checks that the text decodes as Base64 and starts with a fixed prefix. For "SLC"
 * payments, a matching code goes back as a fragment result. For other payments, it goes out as a
 * confirmation-screen event. A non-matching code shows a retry or cancel dialog. Text that fails
 * the Base64 check makes the scan restart.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.greenrobot.eventbus.EventBus;

public class QRDuitNowConsumerScanFragment extends DeviceStatusFragment implements BarcodeScanner.ResultHandler {
    public final Logger logger = LoggerFactory.getLogger(QRDuitNowConsumerScanFragment.class);
    public static final int INITIAL_INDEX = 0;
    public BarcodeScanner scanner;
    public AlertDialog dialog;    /** 다이얼로그 */
    public ArrayList<Integer> formats;         /** 리스트  */
    public String paymentFrom;                 /** 결제수단 */
    public String salesAmount;                 /** 판매금액 */
    public int cameraId = -1;   /** 카메라번호 */
    public boolean autoFocus;                  /** 오토포커싱 */
    public boolean flashOn;                    /** 플래시 */

    /**
     * On models whose name contains "P5L", camera id 0 is the default; elsewhere the default is
     * -1.
     */
    public final boolean isP5Device = Build.MODEL.contains("P5L");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate - FragmentQRDuitNowConsumerScan", "QRDuitNowConsumerScan");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanner = new BarcodeScanner(getActivity());

        // A saved state brings back the user's flash, focus, format and camera settings; otherwise
        // defaults are used.
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
            autoFocus = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
            formats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
            if (isP5Device) {
                // Set the camera front
                cameraId = savedInstanceState.getInt("CAMERA_ID", 0);
            } else {
                cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
            }
        } else {
            flashOn = false;
            autoFocus = true;
            formats = null;
            if (isP5Device) {
                // Set the camera front
                cameraId = 0;
            } else {
                cameraId = -1;
            }
        }

        ArrayList<ScanFormat> scanFormats = new ArrayList<>();
        // A missing or empty selection becomes every index of ScanFormat.ALL_FORMATS, so the
        // scanner accepts all formats.
        if (formats == null || formats.isEmpty()) {
            formats = new ArrayList<>();
            for (int i = INITIAL_INDEX;i < ScanFormat.ALL_FORMATS.size();i++) {
                formats.add(i);
            }
        }
        // Each saved index must be a valid position in ALL_FORMATS, or get throws.
        for (int index : formats) {
            scanFormats.add((ScanFormat) ScanFormat.ALL_FORMATS.get(index));
        }
        if (scanner != null) {
            scanner.setFormats(scanFormats);
        }

        // The fragment must be created with arguments; absent keys default to "".
        Bundle args = getArguments();
        paymentFrom = args.getString("PaymentFrom","");
        salesAmount = args.getString("SALES_COMPLETION_AMOUNT","");

        // The scanner itself is the fragment's view.
        return scanner;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on pause and reopened by onResume through restartScan.
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        restartScan();
    }

    /**
     * Starts the camera with the stored id, flash and focus. The handler is set before the camera
     * starts, so results from the new session arrive here.
     */
    public final void restartScan() {
        scanner.setResultHandler(this);
        scanner.startCamera(cameraId);
        scanner.setFlash(flashOn);
        scanner.setAutoFocus(autoFocus);
    }

    @Override
    public void handleResult(ScanResult rawResult) {
        // Stopping first means no further result arrives while this one is handled.
        scanner.stopCamera();

        ScanFormat format = (ScanFormat) rawResult.format;
        String formatName = format.name;

        MerchantSession sessionObject = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        // Valid means decode did not throw and gave a non-empty string; the decoded text itself is
        // not used further.
        boolean isValidBase64 = false;
        String formatResult = (String) rawResult.text;
        try {
            byte[] decodedBytes = Base64.decode(formatResult, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);

            if (!decodedString.isEmpty()) {
                isValidBase64 = true;
            }
        } catch (IllegalArgumentException e) {
            isValidBase64 = false;
        }


        if (isValidBase64) {
            // The raw scanned text, not the decoded text, is checked for the prefix and passed on
            // as Value.
            if (formatResult.startsWith("hQVDUFY")) {
                Bundle bundle = new Bundle();
                bundle.putString("Value", formatResult);
                bundle.putString("PaymentFrom", paymentFrom);


                // For SLC, the amount joins the result under "requestKey", and the fragment then
                // pops itself with a back press.
                if(paymentFrom.equals("SLC")) {
                    bundle.putString("SALES_COMPLETION_AMOUNT", salesAmount);
                    getParentFragmentManager().setFragmentResult("requestKey", bundle);

                    getActivity().onBackPressed();

                }else{
                    // EVENT_DATA is read as a JSON map of strings, and each entry is copied into
                    // the bundle; a key equal to Value or PaymentFrom overwrites it.
                    String eventData = getArguments().getString("EVENT_DATA");
                    Gson gson = MiscUtils.createGson();
                    Map<String, String> requestData = gson.fromJson(eventData, new StringMapTypeToken().getType());
                    for (Map.Entry<String, String> entry : requestData.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }

                    // The confirmation screen is requested by posting the event on the default
                    // EventBus, with the bundle attached as extras.
                    AppEvent appEvent = new AppEvent("SCREEN_DUITNOW_CONFIRMATION", null, getArguments().getString("ROOT_VIEW_TITLE"));
                    appEvent.extras = bundle;
                    EventBus.getDefault().post(appEvent);
                }
            } else {
                // The dialog is kept in a field so onStop can dismiss it. Retry restarts the
                // stopped camera, and Cancel leaves through a back press.
                dialog = MobeyUtils.createAlertDialog(
                        getActivity(),
                        getString(R.string.error_rooted_title),
                        getString(R.string.qr_code_is_not_issued_by_duitnow),
                        getString(R.string.btn_retry),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // handleResult stopped the camera.
                                restartScan();
                            }
                        },
                        getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        });
            }
        } else {
            // Not Base64: scanning resumes.
            restartScan();
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Closes any open result dialog when the fragment stops.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
