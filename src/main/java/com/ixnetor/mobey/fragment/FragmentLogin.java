/*
 * Runs the login screen: it asks for runtime permissions, keeps an AES key stored in encrypted
 * form with RSA, restores a remembered user ID and offers password or biometric login. doLogin
 * checks the input, gathers device details and sends the login through a new MerchantSession. The
 * static steps after it (handleLoginResult, showUpdateDialog, applyCvmConfig) take the fragment as
 * an argument and act on the host's answer. They copy session values into the SessionStore
 * singleton and into preferences, push terminal configuration on special terminals, then
 * navigateAfterLogin and routeAfterLogin post an EventBus event that picks the next screen.
 * onCreateView must run before doLogin, because it binds the views and sets aesKey.
 */
package com.ixnetor.mobey.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.ActivityForgotPassword;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.LoginType;
import com.finexuscards.yippiepos.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AccessTokenErrorListener;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.CryptoUtils;
import unnamed.FieldSpecs;
import unnamed.RequestType;
import unnamed.ForwardingCallback;
import unnamed.AppEvent;
import unnamed.MobeyUtils;
import unnamed.DeviceStatusFragment;
import unnamed.FrameCommands;
import unnamed.CvmLimit;
import unnamed.StringUtils;
import unnamed.LoginProgressTask;
import unnamed.LoginResponseCallback;
import unnamed.RemindUpdateListener;
import unnamed.VersionUpdateDialogListener;
import unnamed.UpdateAppListener;
import unnamed.PasswordReminderRunnable;
import unnamed.OptInListener;
import unnamed.OptInDismissListener;
import unnamed.EncryptedPreferences;
import unnamed.PaymentHostClient;
import unnamed.LoginResponseHandler;
import unnamed.ApiResultHolder;
import unnamed.RequestHelpers;
import unnamed.MiscUtils;
import unnamed.CvmConfigCallback;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.SingleCallback;
import unnamed.SystemConfigResult;
import unnamed.StatusCallback;
import org.greenrobot.eventbus.EventBus;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Extends DeviceStatusFragment, which supplies the showMessage, dismissProgress and
 * lifecycleListener members called unqualified below.
 */
public class FragmentLogin extends DeviceStatusFragment {


    @BindView(R.id.btn_biometric)
    ImageButton btnBiometric;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.img_mown)
    ImageView imgMyWorld;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;
    /**
     * Holds the user's email. doLogin requires it to match the email pattern, and
     * handleLoginResult stores its trimmed text as MOBEY_USER_ID, which is later used as a
     * preference key for the product list.
     */
    @BindView(R.id.userId)
    MaterialEditText userId;
    /**
     * Checked for a length of 8 to 16 characters only on password login. onCreateView clears it in
     * both remember-me branches, so it is never pre-filled.
     */
    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.tv_forgot_pass)
    TextView tvForgotPass;
    @BindView(R.id.btnLogin)
    Button btnLoginButton;
    /**
     * A click writes IS_REMEMBER_ME at once. doLogin reads that preference, not the checkbox
     * state.
     */
    @BindView(R.id.chbRememberMe)
    CheckBox chbRememberMe;
    @BindView(R.id.btn_info)
    ImageButton btnInfo;
    @BindView(R.id.main_logo)
    ImageView mainLogo;

    /**
     * Plain AES key, decrypted with RSA from the AES_KEY preference in onCreateView. It encrypts
     * and decrypts the remembered user ID. It stays null until the view has been created.
     */
    public String aesKey;
    /**
     * Sent to the host as the device-code argument of MerchantSession.login.
     */
    public final String deviceCode = "";

    /**
     * Filled once in onCreate according to SDK level and terminal type. doLogin reuses it to check
     * again which permissions are still denied.
     */
    public final ArrayList<String> permissionsRequired = new ArrayList<>();
    /**
     * Holds the denied subset of permissionsRequired. It is recomputed by onCreate and by each
     * doLogin call.
     */
    public ArrayList<String> permissionsList;
    public List<CvmLimit> pendingItems;
    /**
     * doLogin sets this to "N" before each request and passes it to the login call.
     */
    public String locationFlag = "";

    /*Boolean flag to identify if this device is a P5/P5L/Wpos*/
    public final boolean isSpecialTerminal = (Build.MODEL.contains("WPOS") || (Build.MODEL.contains("P5L"))
                                    || (Build.MODEL.contains("P5")));


    public final Logger logger = LoggerFactory.getLogger(FragmentLogin.class);
    /**
     * Set to PWD by the login button, and to BIO by the biometric button or by auto-prompting.
     * doLogin checks the password length only for PWD and requires a stored access token only for
     * BIO. Its name() is sent to the host.
     */
    public LoginType loginType;
    /**
     * Filled asynchronously by the token request in onCreate. If login runs first, it is still
     * null: the device token is not updated and null is passed to login.
     */
    public String fcmToken = null;

    /*This listener hides the soft keyboard when a field loses focus*/
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus) {
                MobeyUtils.hideKeyboard(getActivity(), v);
            }
        }
    };

    /**
     * Starts the push-token fetch and asks for any required permissions that are still denied.
     * Both happen before the view exists.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed token task leaves fcmToken null. Nothing here retries it.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    fcmToken = task.getResult();
                }
            });

        // Add permissions to the list
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Devices below API 33 ask for external storage writes. From API 33 on, notification
            // posting is asked for instead.
            permissionsRequired.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsRequired.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        permissionsRequired.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsRequired.add(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Bluetooth scan and connect are requested only on API 31 and later, and only on devices
        // that are not special terminals.
        if (! isSpecialTerminal && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsRequired.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionsRequired.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        // Only denied permissions are requested, and with none denied no system dialog appears.
        // doLogin uses the same request code 101 when it asks again.
        permissionsList = getDeniedPermissions(permissionsRequired);
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]), 101);
        }
    }

    /**
     * Inflates and binds the layout and prepares the AES key. It then either starts the biometric
     * prompt or trims the biometric button, restores remember-me state and wires every click
     * listener.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View curView = inflater.inflate(R.layout.activity_login, container, false);
        ButterKnife.bind(this, curView);

        // Change image view adjust view bounds because its larger than other device
        if (Build.MODEL.contains("WPOS") || (Build.MODEL.contains("P5L")) || (Build.MODEL.contains("P5"))) {
            mainLogo.setAdjustViewBounds(true);
        }

        // Produces the label followed by "3.4.9(534)". doLogin sends the same version literal to
        // the host, so both need changing together.
        tvAppVersion.setText(String.format("%s %s(%d)",
                getString(R.string.app_version), "3.4.9", Integer.valueOf(534)));
        SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
        // Create AES key and store it
        try {
            // On first run AES_KEY is empty. The RSA key pair is made sure of, a new AES key is
            // generated, encrypted with RSA and saved. Later runs reuse the saved value.
            String encryptedAesKey = preferences.getString("AES_KEY", "");
            if (encryptedAesKey.equalsIgnoreCase("")) {
                CryptoUtils.ensureRsaKeyPair(getActivity());
                encryptedAesKey = CryptoUtils.encryptRsa(CryptoUtils.generateAesKey());
                MobeyUtils.saveLocalPref(getActivity(), "AES_KEY", encryptedAesKey);
            }
        } catch (Exception e) {
            // A failure here is only logged. The decryption below still runs with whatever AES_KEY
            // holds.
            logger.error("[{}] Exception: {}", "LoginActivity", e.getMessage());
        }
        // Recomputed each time the view is created, so the field always matches the stored
        // encrypted key.
        aesKey = CryptoUtils.decryptRsa(preferences.getString("AES_KEY", ""));

        // Flags are stored as strings. Boolean.valueOf gives true only for "true" in any case, so
        // a missing or other value means false. With biometrics enabled, the prompt opens as soon
        // as the view is built, with loginType set to BIO.
        if (Boolean.valueOf(preferences.getString("IS_BIOMETRIC_ENABLED", "false"))) {
            loginType = LoginType.BIO;
            showBiometricPrompt();
        } else {
            // Only checked when biometric login is off. A device without biometric hardware loses
            // the button entirely.
            if (MobeyUtils.canUseBiometric(getContext()) == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                btnBiometric.setVisibility(View.GONE);
                btnBiometric.setEnabled(false);
            }
        }

        imgMyWorld.setVisibility(View.GONE);
        tvAppName.setVisibility(View.GONE);

        // Remember me
        if (Boolean.valueOf(preferences.getString("IS_REMEMBER_ME", "false"))) {
            // The remembered user ID is decrypted with aesKey. A decryption failure only prints a
            // trace, and the checkbox is still ticked.
            try {
                userId.setText(CryptoUtils.decryptAes(preferences.getString("REMEMBER_USER_ID", ""), aesKey));
                password.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            chbRememberMe.setChecked(true);
        } else {
            userId.setText("");
            password.setText("");
            chbRememberMe.setChecked(false);
        }

        // Add underline for forgot password
        tvForgotPass.setPaintFlags(tvForgotPass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Opens the forgot-password activity over the login screen.
        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ActivityForgotPassword.class));
            }
        });

        // loginType must be set before doLogin, because doLogin branches on it for validation and
        // for the access token.
        btnLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobeyUtils.hideKeyboard(getActivity(), v);
                loginType = LoginType.PWD;
                doLogin(FragmentLogin.this);
            }
        });

        // Without biometric login enabled, an error dialog appears. With it enabled but no
        // fingerprint enrolled, a register hint appears. Otherwise the prompt opens. The final
        // else belongs to the enabled check, because the inner if already has its own else.
        btnBiometric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobeyUtils.hideKeyboard(getActivity(), v);
                loginType = LoginType.BIO;
                if (Boolean.valueOf(preferences.getString("IS_BIOMETRIC_ENABLED", "false")))
                    if (MobeyUtils.canUseBiometric(getContext()) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        MobeyUtils.createAlertDialog(getContext(),
                                getString(R.string.info),
                                getString(R.string.error_register_fingerprint),
                                getString(R.string.btn_ok),
                                null,
                                null,
                                null);
                    } else {
                        showBiometricPrompt();
                    }
                else
                    MobeyUtils.createAlertDialog(getContext(),
                            getString(R.string.info),
                            getString(R.string.error_unable_login_biometric),
                            getString(R.string.btn_ok),
                            null,
                            null,
                            null);
            }
        });

        // Shows the DNS servers of connected networks when online, and an offline error dialog
        // otherwise.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MobeyUtils.isNetworkConnected(getContext())) {

                    String[] dnsServers = null;
                    Context context = getContext();

                    try {
                        ArrayList<String> phoneDnsServers = new ArrayList<>();
                        ArrayList<String> vpnDnsServers = new ArrayList<>();
                        // Each connected network's DNS servers go to phoneDnsServers if the
                        // network has a default route, and to vpnDnsServers otherwise. The VPN
                        // list is used only when no network with a default route reported any
                        // server.
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connectivityManager != null) {
                            Network[] allNetworks = connectivityManager.getAllNetworks();

                            for (Network network : allNetworks) {
                                NetworkInfo netInfo = connectivityManager.getNetworkInfo(network);

                                if (netInfo.isConnected()) {
                                    // Will only retrieve it for currently using network
                                    LinkProperties properties = connectivityManager.getLinkProperties(network);
                                    List<InetAddress> listDnsServers = properties.getDnsServers();

                                    // Check whether it's VPN dns servers or not
                                    boolean hasDefaultRoute = false;
                                    for (RouteInfo routeInfo : properties.getRoutes()) {
                                        if (routeInfo.isDefaultRoute()) {
                                            hasDefaultRoute = true;
                                            break;
                                        }
                                    }

                                    if (hasDefaultRoute) {
                                        for (InetAddress inetAddr : listDnsServers) {
                                            phoneDnsServers.add(inetAddr.getHostAddress());
                                        }
                                    } else {
                                        for (InetAddress inetAddr : listDnsServers) {
                                            vpnDnsServers.add(inetAddr.getHostAddress());
                                        }
                                    }
                                }
                            }
                        }

                        // Fallback step: with no default-route servers found, the
                        // non-default-route servers are shown instead.
                        if (phoneDnsServers.isEmpty()) {
                            phoneDnsServers.addAll(vpnDnsServers);
                        }

                        if (phoneDnsServers.size() > 0) {
                            dnsServers = phoneDnsServers.toArray(new String[0]);
                        }
                    } catch (Exception e) {
                    }

                    String dns = "";
                    if (dnsServers != null) {
                        // Numbering starts at 1. With two servers a and b the text is "DNS Server
                        // 1: a\n\nDNS Server 2: b\n\n". A single server gets no separator.
                        for (int idx = 0; idx < dnsServers.length; idx++) {
                            dns += "DNS Server " + (idx+1) + ": " + dnsServers[idx];
                            if (dnsServers.length > 1) {
                                dns += "\n\n";
                            }
                        }
                    }
                    // Not cancelable, so only the OK button, which dismisses the dialog, closes
                    // it.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.conn_info)
                            .setMessage(dns)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_ok, new InternetInfoOkListener())
                            .show();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.error_the_internet_connection_offline)
                            .setCancelable(false)
                            .setNegativeButton(R.string.btn_ok, new InternetOfflineOkListener())
                            .show();
                }
            }
        });

        // Saves the choice right away as the string "true" or "false". The user ID itself is saved
        // or blanked only by doLogin.
        chbRememberMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    MobeyUtils.saveLocalPref(getActivity(), "IS_REMEMBER_ME", "true");
                } else {
                    MobeyUtils.saveLocalPref(getActivity(), "IS_REMEMBER_ME", "false");
                }
            }
        });

        //Set focus change listener
        userId.setOnFocusChangeListener(focusListener);
        password.setOnFocusChangeListener(focusListener);

        return curView;
    }

    /**
     * Builds a BiometricPrompt tied to this fragment, with callbacks run on the main thread.
     * Success calls doLogin with whatever loginType the caller set.
     */
    public final void showBiometricPrompt() {
        Executor executor = ContextCompat.getMainExecutor(getContext());
        final BiometricPrompt myBiometricPrompt = new BiometricPrompt(this, executor,
                new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errCode, CharSequence errString) {
                // Only lockout shows a dialog, and its OK button does nothing beyond closing it.
                // Other errors, including a cancel, end silently.
                if (errCode == androidx.biometric.BiometricPrompt.ERROR_LOCKOUT) {
                    MobeyUtils.createAlertDialog(getContext(),
                            getString(R.string.error),
                            getString(R.string.error_biometric_lockout_login),
                            getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            },
                            null, null);
                }
                return;
            }

            @Override
            public void onAuthenticationFailed() {
                return;
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                doLogin(FragmentLogin.this);
                return;
            }
        });

        final BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
        promptInfoBuilder.setTitle("Sample POS Login");
        promptInfoBuilder.setSubtitle("Login into Sample POS App");
        // The androidx prompt requires a negative button text when device credentials are not
        // allowed, and build() fails without it.
        promptInfoBuilder.setNegativeButtonText("Cancel");

        myBiometricPrompt.authenticate(promptInfoBuilder.build());
    }

    /**
     * Returns a new list of the permissions not yet granted, in input order. The argument is not
     * modified. Below API 23, permissions count as granted, so the result is empty there.
     */
    public final ArrayList<String> getDeniedPermissions(ArrayList<String> permissionsRequired) {
        ArrayList<String> permissionsList = new ArrayList<>();
        for (String permission : permissionsRequired) {

            boolean hasPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ? getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                    : true;

            if (!hasPermission) {
                permissionsList.add(permission);
            }
        }

        return permissionsList;
    }

    /**
     * Static entry point for both login paths. It checks permissions again, saves or blanks the
     * remembered user ID, validates the fields, collects device data and sends the login request.
     * Each failed check ends the call without sending anything.
     */
    public static void doLogin(FragmentLogin fragmentLogin) {

        fragmentLogin.logger.info("[{}] login", "LoginActivity");

        // Any still-denied permission triggers a new request and stops the login. The user has to
        // press login again after granting.
        fragmentLogin.permissionsList = fragmentLogin.getDeniedPermissions(fragmentLogin.permissionsRequired);
        if (fragmentLogin.permissionsList.size() > 0 ) {
            ActivityCompat.requestPermissions(fragmentLogin.getActivity(), fragmentLogin.permissionsList.toArray(new String[fragmentLogin.permissionsList.size()]), 101);
        } else {

            boolean isValidate = true;
            // Check for remember me
            if (Boolean.valueOf(MobeyUtils.getDefaultPreferences().getString("IS_REMEMBER_ME", "false"))) {
                try {
                    MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "REMEMBER_USER_ID", CryptoUtils.encryptAes(fragmentLogin.userId.getText().toString().trim(), fragmentLogin.aesKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "REMEMBER_USER_ID", CryptoUtils.encryptAes("", fragmentLogin.aesKey));
                MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "REMEMBER_PASSWORD", CryptoUtils.encryptAes("", fragmentLogin.aesKey));
            }
            // Validation uses the untrimmed text while the request uses the trimmed text. An
            // address with a trailing space therefore fails the email pattern.
            String username = fragmentLogin.userId.getText().toString();
            String password = fragmentLogin.password.getText().toString();

            if (username.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
                fragmentLogin.userId.setError(fragmentLogin.getString(R.string.error_invalid_email_format));
                isValidate = false;
            } else {
                fragmentLogin.userId.setError(null);
            }
            // Applies only to password login and accepts 8 to 16 characters inclusive: 7 fails and
            // 16 passes. Both fields are checked before returning, so both errors can show at
            // once.
            if (fragmentLogin.loginType == LoginType.PWD) {
                if (password.length() < 8 || password.length() > 16) {
                    fragmentLogin.password.setError(fragmentLogin.getString(R.string.error_password_length_8_16));
                    isValidate = false;
                } else {
                    fragmentLogin.password.setError(null);
                }
            }

            // An invalid form re-enables the login button and sends nothing.
            if (!isValidate) {
                fragmentLogin.btnLoginButton.setEnabled(true);
            } else {
                fragmentLogin.logger.info("[{}] This build does not require Location checking", "LoginActivity");
                fragmentLogin.locationFlag = "N";

                fragmentLogin.logger.info("Send login request to host");
                // Send login request to host
                MerchantSession myWm = new MerchantSession(fragmentLogin.getActivity());
                StatusCallback progressCallback = fragmentLogin.progressCallback;
                if (progressCallback != null) {
                    PaymentHostClient client = myWm.client;
                    if (client != null) {
                        client.pendingRequest = progressCallback;
                    }
                }

                // Sent as "1" when the device has a secure lock screen and "0" otherwise. It
                // relies on MainActivity.instance being set.
                String isKeyguardSecure = ((KeyguardManager) MainActivity.instance.getApplicationContext()
                        .getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() ? "1" : "0";
                String model = Build.MODEL;
                String vendorCode = "";
                String serial = "";

                // Order matters: "P5L" also contains "P5", so P5L has to be tested first or those
                // devices would get the P5 code. The serial is sent only for these terminal models
                // and stays empty otherwise.
                if (model.contains("WPOS")) {
                    vendorCode = "200";
                    serial = Build.SERIAL;
                } else if (model.contains("P5L")) {
                    vendorCode = "201";
                    serial = Build.SERIAL;
                } else if (model.contains("P5")) {
                    vendorCode = "202";
                    serial = Build.SERIAL;
                } else {
                    vendorCode = "050";
                }

                // The push token is saved for the device only if it arrived in time.
                String storedFcmToken = fragmentLogin.fcmToken;
                if (storedFcmToken != null) {
                    EncryptedPreferences.setDeviceToken(storedFcmToken);
                }

                // These trimmed values are sent to the host. loginEmail is encrypted with the key
                // from EncryptedPreferences, not with this fragment's aesKey.
                String strUserId = fragmentLogin.userId.getText().toString().trim();
                String strPassword = fragmentLogin.password.getText().toString().trim();
                SharedPreferences.Editor emailEditor = EncryptedPreferences.prefs.edit();
                emailEditor.putString("loginEmail", CryptoUtils.encryptAes(strUserId, EncryptedPreferences.getAesKey()));
                emailEditor.apply();

                String accessToken = "";
                SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
                // Biometric login sends the access token that handleLoginResult saved on an
                // earlier login. Without one, an error dialog appears and no request is sent.
                if (fragmentLogin.loginType == LoginType.BIO) {
                    accessToken = preferences.getString("AccessToken", "");
                    if (accessToken.equalsIgnoreCase("")) {
                        MobeyUtils.createAlertDialog(fragmentLogin.getContext(), fragmentLogin.getString(R.string.error),
                                fragmentLogin.getString(R.string.error_missing_access_token), fragmentLogin.getString(R.string.btn_ok), new AccessTokenErrorListener(fragmentLogin), null, null);
                        return;
                    }
                }

                // The progress UI starts on the main thread before the request goes out.
                MainActivity.instance.runOnUiThread(new LoginProgressTask(fragmentLogin));

                // Manufacturer and model are only sent when device info is enabled
                String sendDeviceInfo;
                String manufacturer;
                // When device info is off, the model is blanked too. This must happen after the
                // vendor code above has used it.
                if (FrameCommands.shouldSendDeviceInfo()) {
                    manufacturer = Build.MANUFACTURER;
                    sendDeviceInfo = "1";
                } else {
                    sendDeviceInfo = "0";
                    manufacturer = "";
                    model = "";
                }

                // The argument order must match MerchantSession.login. The host's answer is handed
                // to LoginResponseCallback.
                myWm.login(strUserId, strPassword, fragmentLogin.fcmToken,
                                fragmentLogin.deviceCode, "3.4.9", isKeyguardSecure,
                                vendorCode, serial, fragmentLogin.loginType.name(), accessToken, fragmentLogin.locationFlag,
                                sendDeviceInfo, manufacturer, model)
                        .addCallback(new LoginResponseCallback(fragmentLogin));
            }
        }
    }

    /**
     * Offers remind-again, skip and update, each handled by its own listener holding the fragment
     * and session. setCancelable(false) on the created dialog overrides the builder's true, so
     * back or an outside tap cannot close it.
     */
    public static void showUpdateDialog(FragmentLogin fragmentLogin, final MerchantSession myWm) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(fragmentLogin.getActivity());
        builderSingle.setTitle(R.string.new_update_available).setMessage(R.string.new_version_available).setCancelable(true)
                .setNegativeButton(R.string.btn_remind_again, new RemindUpdateListener(fragmentLogin, myWm))
                .setNeutralButton(R.string.btn_skip, new VersionUpdateDialogListener(fragmentLogin, myWm))
                .setPositiveButton(R.string.btn_update, new UpdateAppListener(fragmentLogin));
        Dialog dialog = builderSingle.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Copies the host's login answer into the session store, preferences and encrypted
     * preferences. It then either requests the merchant profile or, when no service is valid,
     * shows a message and goes no further.
     */
    public static void handleLoginResult(FragmentLogin fragmentLogin, MerchantSession myWm) {
        // Need to login successfully to continue action
        if (myWm.getSessionValue("TmeOut").equals("00000")) {
            myWm.sessionExpired = Boolean.TRUE;
            MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "iS_LOGIN", "true");
        } else {
            MobeyApplication application = MobeyApplication.instance;
            myWm.listeners.add(application);
            application.scheduleSessionCheck();
        }

        SessionStore sessionStore = SessionStore.INSTANCE;
        // navigateAfterLogin reads the session back under SESSION_OBJECT, so this key has to stay
        // in step with it.
        sessionStore.put(myWm, "SESSION_OBJECT");

        String expiryDateStr = myWm.getSessionValue("PwdExpDte");
        // Save whether the password must be changed on first login
        SharedPreferences preferences = MobeyUtils.getDefaultPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Response code "46" sets the flag that routeAfterLogin reads to open the first-login
        // password change screen. Any other code clears it.
        if (myWm.getSessionValue("RespCd").equals("46")) {
            editor.putBoolean("IS_CHANGE_PASSWORD_FIRST_TIME", true);
        } else {
            editor.putBoolean("IS_CHANGE_PASSWORD_FIRST_TIME", false);
        }
        editor.apply();

        String langCodeOnHost = myWm.getSessionValue("LangLocl");
        String themeColorOnHost = myWm.getSessionValue("ThCol");
        // Defaults are used when the host omits a value: "en" for language and "bl" for theme.
        if (langCodeOnHost == null) langCodeOnHost = "en";
        if (themeColorOnHost == null) themeColorOnHost = "bl";

        String prevLangCodeOnHost = MobeyUtils.getDefaultPreferences().getString("PREF_LAST_LANGUAGE_CODE_ON_HOST", "");
        String prevThemeColorOnHost = MobeyUtils.getDefaultPreferences().getString("PREF_LAST_THEME_COLOR_ON_HOST", "");

        // With nothing stored yet, both values are saved and both are marked as changed on host.
        // Later logins compare without regard to case: a stored "en" against a host "EN" counts as
        // unchanged, and only a value that really differs is saved and flagged.
        if (prevLangCodeOnHost.isEmpty() && prevThemeColorOnHost.isEmpty()) {
            SharedPreferences.Editor editorLang = MobeyUtils.getDefaultPreferences().edit();
            editorLang.putString("PREF_LAST_LANGUAGE_CODE_ON_HOST", langCodeOnHost);
            editorLang.commit();

            SharedPreferences.Editor editorTheme = MobeyUtils.getDefaultPreferences().edit();
            editorTheme.putString("PREF_LAST_THEME_COLOR_ON_HOST", themeColorOnHost);
            editorTheme.commit();

            MobeyUtils.setLocalLanguageCode(langCodeOnHost);
            MobeyUtils.setLocalThemeColor(themeColorOnHost);

            MobeyUtils.setLanguageChangedOnHost(true);
            MobeyUtils.setThemeChangedOnHost(true);
        } else {

            //Check new language & theme are changed in host or not
            if (!langCodeOnHost.equalsIgnoreCase(prevLangCodeOnHost)) {
                SharedPreferences.Editor editorLang = MobeyUtils.getDefaultPreferences().edit();
                editorLang.putString("PREF_LAST_LANGUAGE_CODE_ON_HOST", langCodeOnHost);
                editorLang.commit();

                //Set language changed on host
                MobeyUtils.setLocalLanguageCode(langCodeOnHost);
                MobeyUtils.setLanguageChangedOnHost(true);
            }

            if (!themeColorOnHost.equalsIgnoreCase(prevThemeColorOnHost)) {
                SharedPreferences.Editor editorTheme = MobeyUtils.getDefaultPreferences().edit();
                editorTheme.putString("PREF_LAST_THEME_COLOR_ON_HOST", themeColorOnHost);
                editorTheme.commit();

                //Set theme color changed on host
                MobeyUtils.setLocalThemeColor(themeColorOnHost);
                MobeyUtils.setThemeChangedOnHost(true);
            }
        }

        // The trimmed user ID becomes the key under which navigateAfterLogin saves the product
        // list and routeAfterLogin reads it.
        sessionStore.put(fragmentLogin.userId.getText().toString().trim(), "MOBEY_USER_ID");
        // Save access token in case of using Fingerprint login
        if (Boolean.valueOf(preferences.getString("IS_BIOMETRIC_ENABLED", "false")))
            if (myWm.getSessionValue("AccessToken") != null)
                MobeyUtils.saveLocalPref(fragmentLogin.getActivity(), "AccessToken", myWm.getSessionValue("AccessToken"));

        // Saved as-is and may be null if the host omits it.
        sessionStore.put(myWm.getSessionValue("Functionalities"), "Functionalities");

        // Alipay QR Type
        for (MerchantInfo merchantInfo : myWm.services) {
            // Only the first service with code "AQ" supplies the QR type. Any later match is
            // ignored.
            if ("AQ".equals(merchantInfo.merServCode)) {
                String qrType = merchantInfo.merchantQrType;
                SessionStore.INSTANCE.put(qrType, "MOBEY_ALIPAY_QR_TYPE");
                break;
            }
        }

        // A missing or blank currency code falls back to "458" and is logged.
        String currencyCode = myWm.getSessionValue("CrcyCd");
        if (currencyCode == null || currencyCode.trim().isEmpty()) {
            fragmentLogin.logger.error("[{}] CurrencyCode is null or empty. Set it to default 458", "LoginActivity");
            currencyCode = "458";
        }

        // Store Currency Code inside preference
        SharedPreferences preferencesCurrency = MobeyUtils.getDefaultPreferences();
        // The currency code goes both to plain default preferences and, encrypted, to
        // EncryptedPreferences.
        SharedPreferences.Editor editorCurrency = preferencesCurrency.edit();
        editorCurrency.putString("CURRENCY_CODE", currencyCode);
        editorCurrency.commit();
        SharedPreferences encryptedPreferences = EncryptedPreferences.prefs;
        SharedPreferences.Editor currencyEditor = encryptedPreferences.edit();
        currencyEditor.putString("currencyCode", CryptoUtils.encryptAes(currencyCode, EncryptedPreferences.getAesKey()));
        currencyEditor.apply();

        String merchantName = myWm.getSessionValue("MerName");
        SharedPreferences.Editor merchantNameEditor = encryptedPreferences.edit();
        merchantNameEditor.putString("merchantName", CryptoUtils.encryptAes(merchantName, EncryptedPreferences.getAesKey()));
        merchantNameEditor.apply();

        // Both rates stay 0 when the host sends no value or an empty one.
        float gstRate = 0.f, serviceRate = 0.f;
        String gst = myWm.getSessionValue("GSTRate");
        if (gst != null && gst.length() > 0) {
            gstRate = CurrencyUtil.parseFloatAmount(gst);
        }
        String svc = myWm.getSessionValue("SvcRate");
        if (svc != null && svc.length() > 0) {
            serviceRate = CurrencyUtil.parseFloatAmount(svc);
        }

        // The number format pattern is '#' followed by the text of parseAmount("000",
        // currencyCode).
        String format = "#" + CurrencyUtil.parseAmount("000", currencyCode).toString();
        sessionStore.put(currencyCode, "MOBEY_CURRENCY_CODE");
        sessionStore.put(CurrencyUtil.getAlphaCode(currencyCode), "MOBEY_CURRENCY_NAME");
        sessionStore.put(new DecimalFormat(format), "MOBEY_NUMBER_FORMAT");
        // merchantId receives the merchant name. The MID value is stored separately in values
        // under "MID".
        sessionStore.merchantId = merchantName;
        sessionStore.put(gstRate, "MOBEY_GST_RATE");
        sessionStore.put(serviceRate, "MOBEY_SVC_RATE");
        String mid = myWm.getSessionValue("MID");
        sessionStore.values.put("MID", mid);
        sessionStore.put(myWm.getSessionValue("TID"), "MOBEY_TID");

        // TID and MID are read again and saved encrypted for later reads outside the session.
        String tid = myWm.getSessionValue("TID");
        SharedPreferences.Editor tidEditor = encryptedPreferences.edit();
        tidEditor.putString("tid", CryptoUtils.encryptAes(tid, EncryptedPreferences.getAesKey()));
        tidEditor.apply();
        String strMid = myWm.getSessionValue("MID");
        SharedPreferences.Editor midEditor = encryptedPreferences.edit();
        midEditor.putString("mid", CryptoUtils.encryptAes(strMid, EncryptedPreferences.getAesKey()));
        midEditor.apply();

        // ACQMID
        String acqMid = myWm.getSessionValue("ACQMID");

        // ACQMID may be a JSON array or a single value, and both become a list of strings:
        // ["a","b"] gives [a, b], and "a" gives [a]. Any other JSON, such as an object or null,
        // yields an empty list.
        if (acqMid != null) {
            JsonElement jsonItems = new JsonParser().parse(acqMid);
            JsonArray jsonItemsArray = new JsonArray();
            if (jsonItems instanceof JsonArray) {
                jsonItemsArray = jsonItems.getAsJsonArray();
            } else if (jsonItems instanceof JsonPrimitive) {
                jsonItemsArray.add(jsonItems.getAsString());
            }
            ArrayList<String> acqMidList = new ArrayList<>();
            for (int idx = 0; idx < jsonItemsArray.size(); idx++) {
                acqMidList.add(jsonItemsArray.get(idx).getAsString());
            }
            SessionStore.INSTANCE.put(acqMidList, "MOBEY_ACQMID");
        }

        // True when at least one service from the host is marked valid. Without one, no merchant
        // profile is requested and the user is only told that no service is set up.
        boolean isServiceValid = false;
        for (MerchantInfo merchantInfo : myWm.services) {
            if (merchantInfo.merServValid) {
                isServiceValid = true;
                break;
            }
        }
        //If user set up service
        if (isServiceValid) {
            // The saved payment method ("PS" when none is saved) is compared with service codes.
            // It is dropped only when it names an invalid service. A value that matches no service
            // is kept, and no default is chosen.
            String serviceCodeTemp = MobeyUtils.getPaymentMethod();
            if (serviceCodeTemp != null) {
                for (MerchantInfo services : myWm.services) {
                    if (services.merServCode.equalsIgnoreCase(serviceCodeTemp)) {
                        if (!services.merServValid) {
                            serviceCodeTemp = null;
                        }
                        break;
                    }
                }
            }
            // The payment method is replaced only when it was dropped above. The first valid
            // service in the host's order becomes the new one.
            if (serviceCodeTemp == null) {
                for (MerchantInfo service : myWm.services) {
                    if (service.merServValid) {
                        MobeyUtils.setFrefPaymentMethod(service.merServCode);
                        break;
                    }
                }
            }
            // The progress text changes before the profile request. LoginResponseHandler takes the
            // answer with the same fragment and session.
            fragmentLogin.showMessage(fragmentLogin.getString(R.string.getting_merchant_profile));

            // Send merchant profile request to server.
            fragmentLogin.logger.info("[{}] send merchant profile request to server", "LoginActivity");
            myWm.getMerchantProfile().addCallback(new LoginResponseHandler(fragmentLogin, myWm));

            for (MerchantInfo merchantInfo : myWm.services) {
                if (merchantInfo.merServValid && merchantInfo.qrIndicator) {
                    break;
                }
            }

            // check if password reset time is 90 days
            boolean ispwdexpire = false;
            // Days until expiry come from the yyyyMMdd PwdExpDte minus now, divided by 86,400,000
            // ms per day and truncated toward zero. For example, 30.5 days ahead gives 30. Any
            // value of 90 or less, including a negative value for an already expired password,
            // triggers the reminder. The day count is stored in myWm.retries.
            try {
                // Get Present Date
                Date currentDate = Calendar.getInstance().getTime();
                Long pwdCurrentTime = Calendar.getInstance().getTimeInMillis();

                currentDate.toString();

                // Get PwdExpDte from(string).toDate()
                Date pwdExpDte = new SimpleDateFormat("yyyyMMdd").parse(expiryDateStr);
                Calendar expDate = Calendar.getInstance();
                expDate.setTime(pwdExpDte);

                expDate.getTime().toString();

                Long pwdExpireTimeAt = Long.valueOf(expDate.getTimeInMillis());
                Long timeDiff = pwdExpireTimeAt - pwdCurrentTime;
                // Milliseconds to days
                int LeftDays = (int) (timeDiff / 8.64E07F);
                myWm.retries = LeftDays;
                if (LeftDays <= 90)
                    ispwdexpire = true;
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
            }

            // The reminder is posted to the main thread because this code may run in a network
            // callback.
            if (ispwdexpire) {
                MainActivity.instance.runOnUiThread(new PasswordReminderRunnable(fragmentLogin, myWm));
            }

            //Check transaction pin flag
            SessionStore pinStore = SessionStore.INSTANCE;
            // The PIN flags are stored as the raw host strings. Role is stored only when present.
            pinStore.setRequiredTransactionPin(myWm.getSessionValue("IsRequiredTransactionPin"));
            pinStore.setHasSetupTransactionPin(myWm.getSessionValue("HasSetupTransactionPin"));
            String role = myWm.getSessionValue("Role");
            if (null != role) {
                pinStore.values.put("Role", role);
            }

            // Only check for MerchantAdmin
            if (MobeyUtils.getDefaultPreferences().getBoolean("NEWS_FEED", false) && "false".equalsIgnoreCase(preferences.getString("PREF_OPT_IN_NO_THANKS", "false"))
                    && "MerchantAdmin".equalsIgnoreCase(myWm.getSessionValue("Role"))
                    && "N".equalsIgnoreCase(myWm.getSessionValue("IsRequiredTransactionPin"))) {
                // The opt-in reminder needs all of the following: the NEWS_FEED preference on, no
                // earlier "no thanks", the MerchantAdmin role and IsRequiredTransactionPin equal
                // to "N". It cannot be cancelled and must be answered with opt-in, ask later or no
                // thanks.
                Context context = fragmentLogin.getContext();
                String title = fragmentLogin.getString(R.string.title_reminder);
                String msg = fragmentLogin.getString(R.string.title_opt_in_trx_pin);
                String btn1Optin = fragmentLogin.getString(R.string.opt_in);
                DialogInterface.OnClickListener rl = new OptInListener();
                String btn2AskLater = fragmentLogin.getString(R.string.ask_later);
                DialogInterface.OnClickListener rl2 = new DismissClickListener();
                String btn3NoThanks = fragmentLogin.getString(R.string.no_thanks);
                DialogInterface.OnClickListener rl3 = new OptInDismissListener();

                androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
                alertBuilder.setCancelable(false);
                if (title != null) alertBuilder.setTitle(title);
                if (msg != null) alertBuilder.setMessage(msg);
                if (btn1Optin != null) alertBuilder.setPositiveButton(btn1Optin, rl);
                if (btn2AskLater != null) alertBuilder.setNegativeButton(btn2AskLater, rl2);
                if (btn3NoThanks != null) alertBuilder.setNeutralButton(btn3NoThanks, rl3);

                alertBuilder.show();
            }

        } else {
            // With no valid service, progress ends here and only an informational dialog appears.
            // No navigation happens.
            fragmentLogin.dismissProgress();

            new AlertDialog.Builder(fragmentLogin.getActivity())
                    .setMessage(R.string.user_has_not_set_up_service)
                    .setCancelable(false)
                    .setNegativeButton(R.string.btn_ok, new DismissClickListener())
                    .show();
        }
    }

    /**
     * Non-special terminals go straight to navigateAfterLogin. On special terminals, an empty
     * profile list skips the file upload and goes to checkSystemConfig with the stored card brand.
     * Otherwise the model's raw config file is sent with the profiles, and CvmConfigCallback takes
     * the stream and session.
     */
    public static void applyCvmConfig(FragmentLogin fragmentLogin, List profiles, MerchantSession myWm) {
        if (fragmentLogin.isSpecialTerminal) {

            if (!profiles.isEmpty()) {
                InputStream configFile = null;
                // As in doLogin, "P5L" is tested before "P5" because the shorter name is contained
                // in the longer one.
                if (Build.MODEL.contains("WPOS")) {
                    configFile = fragmentLogin.getResources().openRawResource(R.raw.wpos_aid);
                } else if (Build.MODEL.contains("P5L")) {
                    configFile = fragmentLogin.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
                } else if (Build.MODEL.contains("P5")) {
                    configFile = fragmentLogin.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                } else {
                    fragmentLogin.logger.error("[{}] Invalid terminal", "LoginActivity");
                    fragmentLogin.dismissProgress();
                    MobeyUtils.createAlertDialog(MainActivity.instance,
                            fragmentLogin.getString(R.string.error_rooted_title),
                            fragmentLogin.getString(R.string.error_failed_to_initialize_terminal),
                            fragmentLogin.getString(R.string.btn_ok),
                            new DismissClickListener(),
                            null,
                            null);
                    return;
                }

                fragmentLogin.logger.info("===== Update CVM config =====");
                fragmentLogin.showMessage(fragmentLogin.getString(R.string.updating_aid));
                // The stream is handed on to CvmConfigCallback together with the session. It is
                // not closed here.
                fragmentLogin.lifecycleListener.sendFileWithHeaders(configFile, profiles)
                        .addCallback(new CvmConfigCallback(fragmentLogin, configFile, myWm));
            } else {
                fragmentLogin.checkSystemConfig(myWm, EncryptedPreferences.getCardBrand());
            }
        } else {
            fragmentLogin.navigateAfterLogin();
        }
    }

    /**
     * Only a model named exactly "P5", in any case, asks the host for a card brand. Every other
     * model, including "P5L", goes straight to navigateAfterLogin.
     */
    public final void checkSystemConfig(MerchantSession wm, String cardBrand) {
        // A one-element array lets the anonymous callback below replace the current brand, which a
        // plain local variable captured by the callback could not.
        final String[] currentConfig = new String[]{cardBrand};

        if (Build.MODEL.equalsIgnoreCase("P5")) {
            ApiResultHolder remoteHolder;
            // An expired session gets the expired-session result instead of a host request.
            if (wm.isSessionExpired()) {
                remoteHolder = RequestHelpers.expiredResult(wm);
            } else {
                // The request copies the session's params, so the session's own map is not changed
                // by the call.
                HashMap params = new HashMap<>(wm.params);
                remoteHolder = new ApiResultHolder<>();
                PaymentHostClient client = wm.client;
                client.postRequestDefault(RequestType.SYSTEM_CONFIGURATION,
                        MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "getSystemConfig"),
                        params, FieldSpecs.cardBrandSpec)
                        .addCallback(new ForwardingCallback(remoteHolder));
            }
            remoteHolder.addCallback(new SingleCallback() {
                @Override
                public void onSuccess(Object result) {
                    String newCard = ((SystemConfigResult) result).value.toString();
                    // A new brand is stored only if it is non-empty, not "DEFAULT" and different
                    // from the current one, in any case. An equal brand leaves both stores
                    // untouched.
                    if (!newCard.isEmpty() && !newCard.equalsIgnoreCase("DEFAULT") && !currentConfig[0].equalsIgnoreCase(newCard)) {
                        currentConfig[0] = newCard;
                        EncryptedPreferences.setCardBrand(newCard);
                        SessionStore.INSTANCE.setCardBrand(EncryptedPreferences.getCardBrand());
                    }
                    SessionStore sessionStore = SessionStore.INSTANCE;
                    // "VSMC" asks the terminal for its version, and "MD" sends the P5 config file.
                    // Each follow-up goes to its own callback. Any other brand continues to
                    // navigateAfterLogin directly.
                    if (sessionStore.getCardBrand().equalsIgnoreCase("VSMC")) {
                        lifecycleListener.getVersion().addCallback(new LoginResultCallback(FragmentLogin.this));
                    } else if (sessionStore.getCardBrand().equalsIgnoreCase("MD")) {
                        InputStream configFile = getResources().openRawResource(R.raw.p5_wisepossdk_configs);
                        lifecycleListener.sendFile(configFile).addCallback(new LoginRetryCallback(FragmentLogin.this));
                    } else {
                        navigateAfterLogin();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A failed config request is only logged, and login goes on as if the brand
                    // were unchanged.
                    logger.error("[{}] onFailure getSysConfig: {}", "LoginActivity", throwable.getMessage());
                    navigateAfterLogin();
                }
            });
        } else {
            navigateAfterLogin();
        }
    }

    /**
     * Fetches the merchant's product catalogue and saves its active products under the user ID,
     * where the product menu reads them (a failed fetch keeps what was saved), then routes on.
     */
    public final void navigateAfterLogin() {
        // It needs a live activity and the SESSION_OBJECT and MOBEY_USER_ID entries set by
        // handleLoginResult. A missing entry makes toString() or the cast fail before any request.
        final FragmentActivity activity = getActivity();
        final SharedPreferences preferences = activity.getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        final String userId = SessionStore.INSTANCE.get("MOBEY_USER_ID").toString();
        ((MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT")).getProductCatalog("P").addCallback(new SingleCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String responseCode = result.getString("RespCd");
                    // Only "00" and "0B" count as success. On any other code nothing is saved and
                    // the list from a previous login stays.
                    if (responseCode.equals("00") || responseCode.equals("0B")) {
                        JSONArray products = new JSONArray();
                        JSONArray names = result.optJSONArray("ProdName");
                        JSONArray active = result.optJSONArray("IsActive");
                        JSONArray prices = result.optJSONArray("ProdUPrc");
                        // The three arrays are read in parallel by index. Items are kept only when
                        // IsActive is "Y". The name is URL-decoded, and the price is parsed as a
                        // long and written back, so "000150" becomes "150". Quantity starts at
                        // "0". If names is absent, "[]" is saved.
                        for (int i = 0; names != null && i < names.length(); i++) {
                            if ("Y".equalsIgnoreCase(active.getString(i))) {
                                products.put(new JSONObject()
                                        .put("productLable", URLDecoder.decode(names.getString(i), "UTF-8"))
                                        .put("productPrice", String.valueOf(Long.parseLong(prices.getString(i))))
                                        .put("quantity", "0"));
                            }
                        }
                        // Written only after the whole loop, so a parse error on any item saves
                        // nothing. The value is stored under the user ID in MOBEY_PREFERENCE,
                        // where routeAfterLogin reads it.
                        preferences.edit().putString(userId, products.toString()).commit();
                    }
                } catch (Exception e) {
                    logger.error("[{}] product catalogue: {}", "LoginActivity", e.getMessage());
                }
                // Routing always continues, on the main thread, whether or not the catalogue was
                // saved.
                activity.runOnUiThread(FragmentLogin.this::routeAfterLogin);
            }

            @Override
            public void onError(Throwable throwable) {
                logger.error("[{}] product catalogue: {}", "LoginActivity", throwable.getMessage());
                activity.runOnUiThread(FragmentLogin.this::routeAfterLogin);
            }
        });
    }

    /**
     * Ends the progress state and posts the EventBus event that chooses the first screen after
     * login.
     */
    public final void routeAfterLogin() {
        btnLoginButton.setEnabled(true);
        dismissProgress();
        SharedPreferences preferences = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        // If is change password first time
        if (preferences.getBoolean("IS_CHANGE_PASSWORD_FIRST_TIME", false)) {
            StringUtils.navigateTo("SCREEN_CHANGE_PASSWORD_FIRST_LOGIN", null, "lbl_password", EventBus.getDefault());
        } else {
            SessionStore sessionStore = SessionStore.INSTANCE;
            // This reads the product list JSON saved for the user, not a name. No list, or "[]",
            // sends the user to payment with amounts reset and IS_FROM_PAYMENT set. Otherwise the
            // user goes to the product menu. Both events carry the list and HAS_JUST_LOGGED_IN.
            String username = preferences.getString(sessionStore.get("MOBEY_USER_ID").toString(), null);
            if (username == null || username.equalsIgnoreCase("[]")) {
                sessionStore.put("true", "IS_FROM_PAYMENT");
                SessionStore.AMOUNTS.reset();
                AppEvent paymentEvent = new AppEvent("MENU_PAYMENT", username, "lbl_payment");
                paymentEvent.extras.putBoolean("HAS_JUST_LOGGED_IN", true);
                EventBus.getDefault().post(paymentEvent);
            } else {
                AppEvent productMenuEvent = new AppEvent("MENU_PRODUCT_MENU", username, "lbl_product_menu");
                productMenuEvent.extras.putBoolean("HAS_JUST_LOGGED_IN", true);
                EventBus.getDefault().post(productMenuEvent);
            }
            // Posted after the screen event on both non-password-change paths.
            EventBus.getDefault().post(new AppEvent("EVENT_LOGIN_SUCCESSFULLY", null, null));
        }
    }

    /**
     * Given to the host client in doLogin so that status texts become progress messages. It may be
     * called off the main thread, so the message is posted to the UI thread, and it is dropped
     * when the fragment has no activity.
     */
    public final StatusCallback progressCallback = new StatusCallback() {
        @Override
        public void onStatusText(final String message) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessage(message);
                    }
                });
            }
        }
    };
}
