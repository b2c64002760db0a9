/*
 * Lets a merchant turn the transaction PIN requirement on or off and reset the PIN, with each
 * action gated by a password confirmation dialog. The switch starts from
 * SessionStore.isRequiredTransactionPin. A user toggle or a reset tap sets enablePinRequested or
 * resetPinRequested and opens DialogConfirmPassword with a PasswordConfirmListener holding this
 * fragment. enableTransactionPin posts the enable value, and onActivityResult with request code 1
 * posts a new PIN to setupTransactionPin. Both requests pass their replies through
 * JsonResponseCallback into a result holder that a fragment-specific handler then processes.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogConfirmPassword;
import com.finexuscards.yippiepos.R;

import java.util.HashMap;

import unnamed.ApiResultHolder;
import unnamed.DeviceStatusFragment;
import unnamed.EnablePinResponseHandler;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.JsonResponseCallback;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.PasswordConfirmListener;
import unnamed.RequestType;
import unnamed.SessionStore;
import unnamed.SetupPinCallback;

public class FragmentTransactionPIN extends DeviceStatusFragment {
    public static final int NO_REQUEST_CODE = 0;

    /**
     * Set by the switch listener: true when the switch is turned on, false when it is turned off.
     */
    public boolean enablePinRequested = false;

    @BindView(R.id.btn_reset_transaction_pin)
    Button btnResetTrxPIN;

    @BindView(R.id.layout_reset_transaction_pin)
    LinearLayout layoutResetTrxPin;

    @BindView(R.id.btn_switch)
    Switch btnSwitch;

    /**
     * While this or suppressCheckChange is true, a switch change opens no password dialog; the
     * listener clears both after every change, so one suppression covers a single change.
     */
    public boolean suppressToggle = false;

    public boolean suppressCheckChange = false;

    /**
     * Shows a password dialog that cannot be cancelled and whose listener keeps a reference to the
     * given fragment; it uses the hosting activity's support fragment manager.
     */
    public static void showPasswordDialog(FragmentTransactionPIN fragmentTransactionPIN) {

        DialogConfirmPassword dialogConfirmPassword = new DialogConfirmPassword();
        dialogConfirmPassword.setStyle(1, 0);
        dialogConfirmPassword.setCancelable(false);
        dialogConfirmPassword.listener = new PasswordConfirmListener(fragmentTransactionPIN);

        FragmentManager fm = fragmentTransactionPIN.getActivity().getSupportFragmentManager();
        dialogConfirmPassword.show(fm, "DialogConfirmPassword");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_pin, container, false);
        ButterKnife.bind(this, view);

        // This runs before the listener is attached, so the initial state never opens the password
        // dialog.
        if (SessionStore.INSTANCE.isRequiredTransactionPin()) {
            updateSwitch(true);
        } else {
            updateSwitch(false);
        }

        btnSwitch.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
            FragmentTransactionPIN fragment = FragmentTransactionPIN.this;
            if (checked) {
                if (!suppressToggle && !suppressCheckChange) {
                    fragment.resetPinRequested = false;
                    fragment.enablePinRequested = true;
                    FragmentTransactionPIN.showPasswordDialog(fragment);
                }
            } else {
                if (!suppressToggle && !suppressCheckChange) {
                    fragment.resetPinRequested = false;
                    fragment.enablePinRequested = false;
                    FragmentTransactionPIN.showPasswordDialog(fragment);
                }
            }

            // Clears both flags after every change, whether or not a dialog was shown.
            fragment.suppressToggle = false;
            fragment.suppressCheckChange = false;
        });

        btnResetTrxPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransactionPIN fragment = FragmentTransactionPIN.this;
                // A reset leaves enablePinRequested untouched and clears any pending suppression
                // before asking for the password.
                fragment.resetPinRequested = true;
                fragment.suppressToggle = false;
                fragment.suppressCheckChange = false;
                FragmentTransactionPIN.showPasswordDialog(fragment);
            }
        });

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Once the listener is attached, a call that actually changes the state opens the password
     * dialog unless a suppress flag was set first; setting the same state fires no change.
     */
    public final void updateSwitch(boolean isChecked) {
        if (isChecked) btnSwitch.setChecked(true);
        else btnSwitch.setChecked(false);
    }

    /**
     * Sends str as the EnableTransactionPin value. A session must be in the store, and SessID is
     * sent only when the session has one. The reply passes through JsonResponseCallback into result,
     * which EnablePinResponseHandler then handles with the same str.
     */
    public static void enableTransactionPin(FragmentTransactionPIN frag, String str) {
        frag.showMessage(frag.getString(R.string.msg_processing));
        SessionStore store = SessionStore.INSTANCE;
        MerchantSession session = (MerchantSession) store.get("SESSION_OBJECT");
        HashMap<String, String> params = new HashMap<>();
        String sessionId = session.getSessionValue("SessID");
        if (sessionId != null) {
            params.put("SessID", sessionId);
        }
        params.put("EnableTransactionPin", str);
        ApiResultHolder result = new ApiResultHolder();
        PaymentHostClient client = session.client;
        client.postRequestDefault(RequestType.ENABLE_TRANSACTION_PIN,
                MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "enableTransactionPin"), params,
                FieldSpecs.statusOnlySpec).addCallback(new JsonResponseCallback(result));
        result.addCallback(new EnablePinResponseHandler(frag, str));
    }

    /**
     * Read in onActivityResult: when PIN entry returns no data outside a reset, the stored
     * has-setup value is set to "N".
     */
    public boolean resetPinRequested = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled here; other codes just go to the superclass.
        if (1 == requestCode) {
            if (data != null) {

                Bundle bundle = data.getExtras();
                // The PIN comes from the result extras; when it is absent the request is still
                // sent, without TransactionPin.
                String pin = bundle.getString("TRANSACTION_PIN");
                showMessage(getString(R.string.msg_processing));

                MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                HashMap<String, String> params = new HashMap<>();
                String sessionId = session.getSessionValue("SessID");
                if (sessionId != null) {
                    params.put("SessID", sessionId);
                }
                // SessID is sent only when the session holds one, the same rule
                // enableTransactionPin follows.
                if (pin != null) {
                    params.put("TransactionPin", pin);
                }
                ApiResultHolder result = new ApiResultHolder();
                PaymentHostClient client = session.client;
                client.postRequestDefault(RequestType.SETUP_TRANSACTION_PIN,
                        MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "setupTransactionPin"), params,
                        FieldSpecs.statusOnlySpec).addCallback(new JsonResponseCallback(result));
                // The setup reply is handled by SetupPinCallback, which receives this fragment.
                result.addCallback(new SetupPinCallback(this));

            } else {
                // No data means PIN entry ended without a result. Outside the reset flow, this
                // records that no PIN has been set up.
                if (!(resetPinRequested)) {
                    SessionStore.INSTANCE.setHasSetupTransactionPin("N");
                }
            }
        }
    }
}
