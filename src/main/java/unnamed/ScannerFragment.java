/*
 * Shows a camera barcode scanner and accepts only codes shaped like the expected payment user ids.
 * onCreateView restores flash, focus, camera and format choices from saved state or defaults,
 * onResume restarts the camera through restartScan and onPause stops it. handleResult stops the
 * camera, checks the code's length and prefix, and runs checkPattern, which tries up to three
 * patterns. A matched code is posted on the EventBus as a confirmation screen event, with the scan
 * values and the EVENT_DATA argument in a bundle; other codes show a dialog offering retry or
 * cancel.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;

public class ScannerFragment extends DeviceStatusFragment implements BarcodeScanner.ResultHandler {

    public static final int DEFAULT_ID = 0;
    public BarcodeScanner scanner;
    public boolean flashOn;
    public boolean autoFocusOn;
    /**
     * On P5L devices the camera id defaults to 0 and otherwise to -1, both on first creation and
     * when no saved value exists.
     */
    public int cameraId = -1;
    public ArrayList<Integer> selectedFormats;
    public final boolean isP5L = Build.MODEL.contains("P5L");
    public String formatType = "AP";
    public boolean formatMatched = false;

    /**
     * Current pattern step for checkPattern; restartScan sets it back to 1 before each scan.
     */
    public int scanStep = 1;
    public androidx.appcompat.app.AlertDialog resultDialog;
    public String paymentFrom;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        scanner = new BarcodeScanner(getActivity());
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
            autoFocusOn = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
            if (isP5L) {
                cameraId = savedInstanceState.getInt("CAMERA_ID", 0);
            } else {
                cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
            }
        } else {
            flashOn = false;
            autoFocusOn = true;
            selectedFormats = null;
            if (isP5L) {
                cameraId = 0;
            } else {
                cameraId = -1;
            }
        }

        ArrayList<ScanFormat> formats = new ArrayList<>();
        // No saved selection means every format: indices 0 to ALL_FORMATS.size() - 1 are added, so
        // a list of 5 formats gives 0 to 4.
        if (selectedFormats == null || selectedFormats.isEmpty()) {
            selectedFormats = new ArrayList<>();
            for (int i = 0; i < ScanFormat.ALL_FORMATS.size(); i++) {
                selectedFormats.add(i);
            }
        }
        for (int index : selectedFormats) {
            formats.add((ScanFormat) ScanFormat.ALL_FORMATS.get(index));
        }
        if (scanner != null) {
            scanner.setFormats(formats);
        }
        // getArguments() must be set, as it is read without a null check here and in handleResult.
        paymentFrom = getArguments().getString("PaymentFrom", "");
        return scanner;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with restartScan in onResume, so the camera runs only while the fragment is
        // resumed.
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        restartScan();
    }

    /**
     * Resets scanStep, formatType and formatMatched before each scan so checkPattern starts again
     * from the first pattern.
     */
    public final void restartScan() {
        scanStep = 1;
        formatType = "AP";
        formatMatched = false;
        scanner.setResultHandler(this);
        scanner.startCamera(cameraId);
        scanner.setFlash(flashOn);
        scanner.setAutoFocus(autoFocusOn);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the dialog on stop keeps it from staying open after the fragment leaves the
        // screen.
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    @Override
    public void handleResult(ScanResult scanResult) {
        // Stopping the camera first means one result per scan; restartScan from the retry button
        // starts the next.
        scanner.stopCamera();
        String format = ((ScanFormat) scanResult.format).name;
        final MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        String code = (String) scanResult.text;

        // Pre-check before the patterns: 16 to 24 characters starting with 25 to 30, so "24..." or
        // a 15-character code goes straight to the error dialog.
        if (code != null && (code.length() >= 16 && code.length() <= 24) &&
                (code.startsWith("25") || code.startsWith("26") || code.startsWith("27") || code.startsWith("28") || code.startsWith("29") || code.startsWith("30"))){
            String paymentFrom = "STX";
            // Only "PRE" is passed through; any other or empty argument becomes "STX".
            if (!TextUtils.isEmpty(this.paymentFrom) && this.paymentFrom.equals("PRE")){
                paymentFrom = this.paymentFrom;
            }

            String authorisedRegex = "^(2[5-9]|30)9\\d{10}6\\d{5}$";
            checkPattern(code, authorisedRegex);
            String eventStr = getArguments().getString("EVENT_DATA");
            Gson gson = MiscUtils.createGson();
            final StringMapTypeToken token = new StringMapTypeToken();
            Map<String, String> data = gson.fromJson(eventStr, token.getType());
            Bundle bundle = new Bundle();
            bundle.putString("Format", ((ScanFormat) scanResult.format).name);
            bundle.putString("Value", code);
            bundle.putString("PaymentFrom", paymentFrom);
            // Entries from EVENT_DATA are added last, so a key such as "Value" in that data
            // replaces the scanned value.
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            if (!formatMatched) {
                resultDialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.qr_code_is_not_issued_by_both), getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartScan();
                    }
                }, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    }
                });

            } else {
                // Every pattern step sets formatType to "AP", so a matched code always reaches
                // this event.
                if ("AP".equalsIgnoreCase(formatType)) {
                    final AppEvent appEvent = new AppEvent("SCREEN_ALIPAY_PLUS_CONFIRMATION", null, getArguments().getString("ROOT_VIEW_TITLE"));
                    appEvent.extras = bundle;
                    EventBus.getDefault().post(appEvent);
                }

            }
        } else {
            resultDialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.this_is_not_alipayplus_user_id), getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    restartScan();
                }
            }, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    getActivity().onBackPressed();
                }
            });

        }
    }

    // Tries the patterns step by step until one matches or all steps are used
    public final void checkPattern(String text, String patternRegex) {
        Pattern pattern = Pattern.compile(patternRegex);
        Matcher matcher = pattern.matcher(text);
        if (matcher.matches()) {
            String.format("Step %d Match =========", scanStep);
            formatMatched = true;
        } else {
            String.format("Step %d Not Match =========", scanStep);
            scanStep++;
            switch (scanStep) {
                case 2: {
                    formatType = "AP";
                    String regex2 = "^(2[5-9]|30)1\\d*$";
                    checkPattern(text, regex2);
                    break;
                }
                case 3: {
                    formatType = "AP";
                    String regex = "^(2[5-9]|30)\\d{14,22}$";
                    checkPattern(text, regex);
                    break;
                }
            }
        }
    }
}
