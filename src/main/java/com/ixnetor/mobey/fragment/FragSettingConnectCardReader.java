/*
 * Settings screen for pairing and managing an external card reader. Device events inherited from
 * DeviceStatusFragment (connected, disconnected, device info) post their UI work to the main
 * thread, and button clicks go to the shared lifecycleListener. The buttons are enabled or
 * disabled to match the reader's connection state. On WPOS or P5 models most reader controls are
 * hidden and the label shows the build model instead. sendExchangeKeyRequest reads the stored
 * MerchantSession, builds a MAC-signed field map, routes it through the ReactiveSource adapter and
 * delivers the outcome to a KeyExchangeCallback bound to this fragment.
 */
package com.ixnetor.mobey.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.CryptoUtils;
import unnamed.DeviceStatusFragment;
import unnamed.HashUtils;
import unnamed.KeyExchangeCallback;
import unnamed.KeyExchangeHandler;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PinRetryTask;
import unnamed.PosDevice;
import unnamed.ReactiveSource;
import unnamed.ReaderUiTask;
import unnamed.RequestHelpers;
import unnamed.RequestParams;
import unnamed.RequestType;
import unnamed.SessionStore;

public class FragSettingConnectCardReader extends DeviceStatusFragment {
    public static final int REQUEST_NONE = 0;

    @BindView(R.id.connect)
    Button btnConnect;
    @BindView(R.id.disconnect)
    Button btnDisconnect;
    @BindView(R.id.btState)
    TextView btState;
    @BindView(R.id.btn_update_emv_cfg)
    Button btnUpdateEmvCfg;
    @BindView(R.id.btnPosInfo)
    Button btnPosInfo;
    @BindView(R.id.btn_update_ipek_keys)
    Button btnUpdateIpekKeys;
    @BindView(R.id.btn_update_contactless_limit)
    Button btnUpdateContactlessLimit;

    /**
     * Kept as a field so onStop can dismiss it if it is still showing.
     */
    public AlertDialog dialog;
    /**
     * Computed once at construction from a substring match on Build.MODEL, so a model such as
     * "P5L" also counts. When true, onCreateView hides the connect controls and shows the model
     * name.
     */
    public final boolean isWposOrP5Device;

    public FragSettingConnectCardReader() {
        String tempModel = Build.MODEL;
        isWposOrP5Device = tempModel.contains("WPOS") || tempModel.contains("P5L") || tempModel.contains("P5");
        new ArrayList<>();
    }

    /**
     * Connected layout: label shows the reader name and every action button except connect is
     * enabled. The fragment's views must already be bound, or the fields are null.
     */
    public static void showConnectedState(FragSettingConnectCardReader reader) {
        reader.btState.setText(reader.getReaderName());
        reader.btnConnect.setEnabled(false);
        reader.btnDisconnect.setEnabled(true);
        reader.btnPosInfo.setEnabled(true);
        reader.btnUpdateEmvCfg.setEnabled(true);
        reader.btnUpdateIpekKeys.setEnabled(true);
        reader.btnUpdateContactlessLimit.setEnabled(true);
    }

    /**
     * Reverse of showConnectedState: only connect stays enabled and the label is cleared.
     */
    public static void showDisconnectedState(FragSettingConnectCardReader reader) {
        reader.btnConnect.setEnabled(true);
        reader.btnDisconnect.setEnabled(false);
        reader.btnPosInfo.setEnabled(false);
        reader.btnUpdateEmvCfg.setEnabled(false);
        reader.btnUpdateIpekKeys.setEnabled(false);
        reader.btState.setText("");
        reader.btnUpdateContactlessLimit.setEnabled(false);
    }

    /**
     * Does nothing, with no message and no callback, when no session is stored. An expired session
     * still reaches KeyExchangeCallback, through the result from expiredResult.
     */
    public static void sendExchangeKeyRequest(FragSettingConnectCardReader reader, String posId) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            reader.showMessage(reader.getString(R.string.lbl_loading));
            ApiResultHolder result;
            if (session.isSessionExpired()) {
                result = RequestHelpers.expiredResult(session);
            } else {
                // Works on a copy so the MRN and POSID entries are not written into
                // session.params.
                HashMap<String, String> params = new HashMap<>(session.params);
                params.put("MRN", session.client.prefs.generateToken());
                params.put("POSID", posId);
                PaymentHostClient client = session.client;
                ReactiveSource adapter = ReactiveSource.adapter;
                LinkedHashMap<String, String> fields = new LinkedHashMap<>();
                RequestType type = RequestType.EXCHANGE_KEY_REQUEST;
                // Defaults go in first. LinkedHashMap keeps insertion order, and overwriting an
                // existing key keeps its position, so the MAC input order is stable.
                RequestParams.putDefaults(type, fields);
                // Copy only the fields this request type expects
                for (String name : type.fieldNames) {
                    String value = params.get(name);
                    // Params with no value are skipped, which leaves any default for that name in
                    // place.
                    if (value != null) {
                        fields.put(name, value);
                    }
                }
                // Concatenates the field values in insertion order with nothing between them. For
                // example, fields {A:"1", B:"22"} give "122" before the suffix is appended and the
                // result is digested into MAC.
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : fields.entrySet()) {
                    builder.append(entry.getValue());
                }
                fields.put("MAC", HashUtils.digest(builder.append("SECRET").toString()));
                ApiResultHolder keyResult = adapter.createCommand(fields.get("MAC"));
                KeyExchangeHandler handler = new KeyExchangeHandler(client, fields, adapter);
                // The caller-facing holder is fed from keyResult through the chain with
                // KeyExchangeHandler.
                result = new ApiResultHolder<>();
                keyResult.subscribe(new ApiResultHolder.Chain<>(result, handler));
            }
            // Both branches end here, so the callback observes expired and live outcomes the same
            // way.
            result.subscribe(new KeyExchangeCallback(reader));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_connect_cardreader, container, false);
        // Must run before any @BindView field is touched below.
        ButterKnife.bind(this, view);
        // Only five controls are hidden here; the IPEK button stays visible. The click listeners
        // attached after this block apply in both branches.
        if (isWposOrP5Device) {
            this.btnConnect.setVisibility(View.GONE);
            this.btnDisconnect.setVisibility(View.GONE);
            this.btnPosInfo.setVisibility(View.GONE);
            this.btnUpdateEmvCfg.setVisibility(View.GONE);
            this.btnUpdateContactlessLimit.setVisibility(View.GONE);
            btState.setText(Build.MODEL);
        } else {
            btnDisconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lifecycleListener.connect();
                }
            });

            // Without a default Bluetooth adapter the connect button stays disabled.
            if (BluetoothAdapter.getDefaultAdapter() == null) {
                btnConnect.setEnabled(false);
                btState.setText("//Device does not support Bluetooth");
            }
            if (lifecycleListener.getState() == PosDevice.ConnectionState.READY) {
                this.btnConnect.setEnabled(false);
                String readerName = getReaderName();
                btState.setText(readerName);
            } else {
                this.btnDisconnect.setEnabled(false);
                MobeyApplication.instance.getApplicationContext();
                btState.setText(MobeyUtils.getStringResourceByName("setting_connect_card_reader_lbl_no_card_reader"));
            }
            // Feature flags 14 and 13 decide whether the EMV and IPEK buttons are shown at all.
            if (!MobeyUtils.isFunctionalityEnabled(14)) {
                btnUpdateEmvCfg.setVisibility(View.GONE);
            }
            if (!MobeyUtils.isFunctionalityEnabled(13)) {
                btnUpdateIpekKeys.setVisibility(View.GONE);
            }
            btnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without Bluetooth permissions the click opens no scan dialog.
                    if (FragSettingConnectCardReader.this.hasBluetoothPermissions()) {
                        showScanMposDialog();
                    }
                }
            });

            // Sets the full button state for a READY reader, matching showConnectedState.
            // Otherwise only the four action buttons are disabled, and connect and disconnect keep
            // the state set above.
            if (lifecycleListener != null && lifecycleListener.getState() == PosDevice.ConnectionState.READY) {
                btState.setText(getReaderName());
                this.btnConnect.setEnabled(false);
                this.btnDisconnect.setEnabled(true);
                this.btnPosInfo.setEnabled(true);
                this.btnUpdateEmvCfg.setEnabled(true);
                this.btnUpdateIpekKeys.setEnabled(true);
                this.btnUpdateContactlessLimit.setEnabled(true);

            } else {
                this.btnPosInfo.setEnabled(false);
                this.btnUpdateEmvCfg.setEnabled(false);
                this.btnUpdateIpekKeys.setEnabled(false);
                this.btnUpdateContactlessLimit.setEnabled(false);
            }
        }

        btnUpdateEmvCfg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String posId = MobeyUtils.readEncryptedPref(MobeyUtils.getDeviceSerialOrReader());
                // A non-blank value stored under the device serial or reader key means a reader is
                // registered. A null or whitespace-only value shows the connect-reader dialog
                // instead.
                if (posId != null && !"".equals(posId.trim())) {
                    showMessage(getString(R.string.setting_btn_update_emv_cfg));
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.msg_connect_reader)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_ok, new NoReaderDialogListener())
                            .show();
                }
            }
        });

        btnPosInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lifecycleListener.clear();
            }
        });
        btnUpdateIpekKeys.setOnClickListener(new UpdateIpekKeysClickListener(this));
        this.btnUpdateContactlessLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before close() so the user sees activity while the reader
                // works.
                showProgress();
                lifecycleListener.close();
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, RESULT_OK replays the connect click so the permission check and scan run
        // again. Any other result shows the enable-Bluetooth toast.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                btnConnect.callOnClick();
            } else {
                Toast.makeText(getActivity(), getString(R.string.msg_enable_bluetooth), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * WPOS or P5 models return the model string. Otherwise the stored recent reader name is
     * AES-decrypted with a key that is itself RSA-decrypted from MOBEY_PREFERENCE. Returns "" when
     * no name is stored. Needs an attached activity whenever a name exists.
     */
    public final String getReaderName() {
        String tempModel = Build.MODEL;
        boolean isWPOSAndroid7 = tempModel.contains("WPOS") || tempModel.contains("P5L") || tempModel.contains("P5");
        if (isWPOSAndroid7) {
            return tempModel;
        }

        String encodedPref = MobeyUtils.getDefaultPreferences().getString("PREF_RECENT_READER_NAME", null);
        if (encodedPref != null) {
            return CryptoUtils.decryptAes(encodedPref,
                    CryptoUtils.decryptRsa(
                            getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE).getString("AES_KEY", "")));
        }
        return "";
    }

    @Override
    public void resetReaderStatus() {
        super.resetReaderStatus();
        // Clears the label after the base class resets its state.
        this.btState.setText("");
    }

    @Override
    public void handleDeviceInfo(final Hashtable<String, String> paramTable) {
        StringBuilder stringBuffer = new StringBuilder();
        try {
            stringBuffer = new StringBuilder();

            String isSupportedTrack1 = paramTable.get("isSupportedTrack1") == null ? "" : paramTable.get("isSupportedTrack1");
            String isSupportedTrack2 = paramTable.get("isSupportedTrack2") == null ? "" : paramTable.get("isSupportedTrack2");
            String isSupportedTrack3 = paramTable.get("isSupportedTrack3") == null ? "" : paramTable.get("isSupportedTrack3");
            String bootloaderVersion = paramTable.get("bootloaderVersion") == null ? "" : paramTable.get("bootloaderVersion");
            String firmwareVersion = paramTable.get("firmwareVersion") == null ? "" : paramTable.get("firmwareVersion");
            String isUsbConnected = paramTable.get("isUsbConnected") == null ? "" : paramTable.get("isUsbConnected");
            String isCharging = paramTable.get("isCharging") == null ? "" : paramTable.get("isCharging");
            String batteryLevel = paramTable.get("batteryLevel") == null ? "" : paramTable.get("batteryLevel");
            String batteryPercentage = paramTable.get("batteryPercentage") == null ? "" : paramTable.get("batteryPercentage");
            String hardwareVersion = paramTable.get("hardwareVersion") == null ? "" : paramTable.get("hardwareVersion");
            String sub = paramTable.get("SUB") == null ? "" : paramTable.get("SUB");

            stringBuffer.append(getActivity().getString(R.string.bootloader_version) + bootloaderVersion + "\n");
            stringBuffer.append(getActivity().getString(R.string.firmware_version) + firmwareVersion + "\n");
            stringBuffer.append(getActivity().getString(R.string.usb) + isUsbConnected + "\n");
            stringBuffer.append(getActivity().getString(R.string.charge) + isCharging + "\n");
            if (batteryPercentage == null || "".equals(batteryPercentage)) {
                stringBuffer.append(getActivity().getString(R.string.battery_level) + batteryLevel + "\n");
            } else {
                stringBuffer.append(getActivity().getString(R.string.battery_percentage) + batteryPercentage + "\n");
            }
            stringBuffer.append(getActivity().getString(R.string.hardware_version) + hardwareVersion + "\n");
            stringBuffer.append("SUB : " + sub + "\n");
            stringBuffer.append(getActivity().getString(R.string.track_1_supported) + isSupportedTrack1 + "\n");
            stringBuffer.append(getActivity().getString(R.string.track_2_supported) + isSupportedTrack2 + "\n");
            stringBuffer.append(getActivity().getString(R.string.track_3_supported) + isSupportedTrack3 + "\n");
        } catch (Exception e) {
            Log.e("FragSettingConnectCardReader", "Failed to build device info", e);
            return;
        }
        final String result = stringBuffer.toString();
        // Drops the dialog if the fragment has been detached since the table arrived.
        if (getActivity() == null) return;
        // runOnUiThread makes the dialog open on the main thread, whichever thread delivered the
        // table.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showInfoDialog(getString(R.string.title_pos_info), result);
            }
        });
    }


    @Override
    public void handleDisconnected() {
        super.handleDisconnected();
        if (getActivity() == null) return;
        // Skipped when detached; otherwise the follow-up task runs on the main thread.
        getActivity().runOnUiThread(new PinRetryTask(this, 12));

    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleConnected() {
        super.handleConnected();
        if (getActivity() == null) return;
        // Mirrors handleDisconnected: the task is posted to the main thread only while attached.
        getActivity().runOnUiThread(new ReaderUiTask(this, 12));

    }


    @Override
    public void onReaderEvent() {
        super.onReaderEvent();
    }

}
