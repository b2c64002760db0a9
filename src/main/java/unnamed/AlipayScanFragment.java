/*
 * Fragment that runs a camera barcode scanner and checks each scanned code before routing it to a
 * confirmation screen. onCreateView builds the scanner as the fragment's view with restored or
 * default settings, and onResume starts scanning through restartScan. handleResult stops the
 * camera, checks the code's length and prefix, then runs matchStep to set matched and alipayType.
 * A code that passes is packed into a Bundle with the EVENT_DATA map and posted on EventBus as an
 * AppEvent; any other code gets a retry/cancel dialog whose retry button calls restartScan.
 * restartScan must reset step, alipayType and matched before each scan, because matchStep reads
 * and advances them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;

public class AlipayScanFragment extends DeviceStatusFragment implements BarcodeScanner.ResultHandler {

    public static final int RETRY_CODE = 0;
    public BarcodeScanner scanner;
    public boolean flashOn;
    public boolean autoFocus;
    public ArrayList<Integer> selectedFormats;
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * -1 is the value used when no id was saved; it is passed unchanged to startCamera.
     */
    public int cameraId = -1;
    /**
     * Current pattern index for matchStep, starting at 1; restartScan sets it back to 1.
     */
    public int step = 1;
    /**
     * Code type set by matchStep: it stays "AP" when the first pattern matches, becomes "AQ" at
     * step 2, and is set back to "AP" at steps 3 and 4.
     */
    public String alipayType = "AP";
    public String paymentFrom;
    /**
     * Set to true only by matchStep on a successful pattern; while it is false, handleResult shows
     * the not-issued dialog.
     */
    public boolean matched = false;

    public AlipayScanFragment() {

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scanner = new BarcodeScanner(getActivity());
        // Restores the scanner settings from saved state when present; otherwise flash is off,
        // autofocus is on, there is no format list and the camera id is -1.
        if (savedInstanceState != null) {
            flashOn = savedInstanceState.getBoolean("FLASH_STATE", false);
            autoFocus = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
        } else {
            flashOn = false;
            autoFocus = true;
            selectedFormats = null;
            cameraId = -1;
        }

        ArrayList<ScanFormat> formats = new ArrayList<>();
        // A missing or empty format list selects every index of ScanFormat.ALL_FORMATS, so the
        // scanner reads all known formats; each stored index is then mapped back to its
        // ScanFormat.
        if (selectedFormats == null || selectedFormats.isEmpty()) {
            selectedFormats = new ArrayList<>();
            for (int i = 0; i < ScanFormat.ALL_FORMATS.size(); i++) {
                selectedFormats.add(i);
            }
        }
        for (int index : selectedFormats) {
            formats.add(ScanFormat.ALL_FORMATS.get(index));
        }
        if (scanner != null) {
            scanner.setFormats(formats);
        }
        // The fragment must be created with arguments; PaymentFrom defaults to an empty string.
        paymentFrom = getArguments().getString("PaymentFrom", "");
        // The scanner itself is the fragment's root view.
        return scanner;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The camera is stopped on pause and started again in onResume through restartScan.
        scanner.stopCamera();
    }

    @Override
    public final void onResume() {
        super.onResume();
        restartScan();
    }

    public final void restartScan() {
        // Resets the matchStep state so each scan starts at step 1 with type "AP" and no match,
        // then registers this fragment as result handler and starts the camera with the stored id,
        // flash and focus settings.
        step = 1;
        alipayType = "AP";
        matched = false;
        scanner.setResultHandler(this);
        scanner.startCamera(cameraId);
        scanner.setFlash(flashOn);
        scanner.setAutoFocus(autoFocus);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Dismisses any open result dialog so it does not outlive the fragment once it is stopped.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void handleResult(ScanResult rawResult) {
        // The camera is stopped first so no further results arrive while the code is checked or a
        // dialog is up; the retry buttons start it again.
        scanner.stopCamera();

        String fmt = rawResult.format.name;

        // The session is used only on the non-"AQ" path, to look through its active services.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        String val = rawResult.text;
        // First filter: the text must be 16 to 24 characters long and start with 25 to 30. For
        // example, a 19-character value starting "25" passes, while a 15-character one shows the
        // not-a-user-id dialog.
        if (val == null
                || val.length() < 16
                || val.length() > 24
                || !(val.startsWith("25")
                || val.startsWith("26")
                || val.startsWith("27")
                || val.startsWith("28")
                || val.startsWith("29")
                || val.startsWith("30"))) {
            dialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.this_is_not_alipay_user_id),
                    getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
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
            // The payment source sent on is "STX" unless the PaymentFrom argument is exactly
            // "PRE".
            String paymentFromValue = "STX";
            if (!TextUtils.isEmpty(paymentFrom) && paymentFrom.equals("PRE")) {
                paymentFromValue = paymentFrom;
            }
            // Runs the pattern chain from step 1. For example, 2590123456789612345 (19 digits)
            // matches step 1 and keeps "AP". A value of 25 followed by 18 digits fails step 1,
            // matches step 2 and gives "AQ". A 16-digit value fails steps 1 and 2 and matches step
            // 3 as "AP". A value containing a non-digit fails every step and leaves matched false.
            matchStep(val, "^(2[5-9]|30)9\\d{10}6\\d{5}$");

            // EVENT_DATA must be a JSON object of string pairs. Each pair is copied into the
            // Bundle after Format, Value and PaymentFrom, so a key with one of those names
            // overrides them.
            String eventDataJson = getArguments().getString("EVENT_DATA");
            Gson gson = MiscUtils.createGson();
            Type collectionType = new StringMapTypeToken().getType();
            Map<String,String> eventData = gson.fromJson(eventDataJson, collectionType);

            Bundle data = new Bundle();
            data.putString("Format", rawResult.format.name);
            data.putString("Value", val);
            data.putString("PaymentFrom", paymentFromValue);
            for (Map.Entry<String,String> detail : eventData.entrySet()) {
                data.putString(detail.getKey(), detail.getValue());
            }

            if (!matched){
                dialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.error_rooted_title), getString(R.string.qr_code_is_not_issued_by_both),
                        getString(R.string.btn_retry), new DialogInterface.OnClickListener() {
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
            }else{
                // "AQ" codes go straight to the confirmation screen with no service check.
                if ("AQ".equalsIgnoreCase(alipayType)){
                    AppEvent appEvent = new AppEvent("SCREEN_ALIPAY_CONFIRMATION", null, getArguments().getString("ROOT_VIEW_TITLE"));
                    appEvent.extras = data;
                    EventBus.getDefault().post(appEvent);
                }else{
                    // Other codes need an active service whose merServCode is "AP" in any letter
                    // case; without one, the unsupported-code dialog is shown instead of
                    // navigating.
                    boolean hasAlipayPlus = false;
                    for (MerchantInfo serviceType : (ArrayList<MerchantInfo>) session.getActiveServices()) {
                        if (serviceType.merServCode.equalsIgnoreCase("AP")) {
                            hasAlipayPlus = true;
                        }
                    }
                    if (hasAlipayPlus){
                        AppEvent appEvent = new AppEvent("SCREEN_ALIPAY_PLUS_CONFIRMATION", null, getArguments().getString("ROOT_VIEW_TITLE"));
                        appEvent.extras = data;
                        EventBus.getDefault().post(appEvent);
                    }else {
                        dialog = MobeyUtils.createAlertDialog(getActivity(), getString(R.string.unsupported_qr_code),
                                getString(R.string.code_is_issued_by_alipay_plus),
                                getString(R.string.btn_try_again), new DialogInterface.OnClickListener() {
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
            }


        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Tries the patterns one after another; the step that matches decides the wallet type.
    public final void matchStep(String val, String reg) {
        Pattern pattern = Pattern.compile(reg);
        Matcher m = pattern.matcher(val);
        // matches() requires the whole string to fit the pattern, not just a prefix.
        if(m.matches()) {
            String.format("Step %d Match =========", step);
            matched = true;
        } else {
            String.format("Step %d Not Match =========", step);
            // On a miss, step is advanced and the next pattern and type are chosen for it. After
            // step 4 fails, step reaches 5 and the chain ends with matched still false, so there
            // are at most four calls.
            step++;
            if (step == 2) {
                alipayType = "AQ";
                reg = "^(2[5-9]|30)\\d{15,21}$";
            } else if (step == 3) {
                alipayType = "AP";
                reg = "^(2[5-9]|30)\\d*$";
            } else if (step == 4) {
                alipayType = "AP";
                reg = "^(2[5-9]|30)\\d{22}$";
            } else {
                return;
            }
            matchStep(val, reg);
        }
    }
}
