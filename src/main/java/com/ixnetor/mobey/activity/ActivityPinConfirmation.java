/*
 * Sends transaction-PIN requests for the MerchantSession stored in SessionStore. Continue opens a
 * non-cancellable DialogConfirmPassword wired to PinConfirmationPasswordListener, and cancel just
 * finishes. A result with request code 1 carries TRANSACTION_PIN, which is posted to
 * setupTransactionPin. enableTransactionPin posts EnableTransactionPin=Y to enableTransactionPin.
 * Both paths show the shared loading dialog first and pass the reply to a handler class, and
 * dismissLoading closes that dialog.
 */
package com.ixnetor.mobey.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.dialog.DialogConfirmPassword;
import com.finexuscards.yippiepos.R;

import java.util.HashMap;

import unnamed.ApiResultHolder;
import unnamed.FieldSpecs;
import unnamed.PaymentHostClient;
import unnamed.JsonResponseCallback;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.PinConfirmationPasswordListener;
import unnamed.PinSetupResultHandler;
import unnamed.PinStatusHandler;
import unnamed.RequestType;
import unnamed.SessionStore;

public class ActivityPinConfirmation extends AppCompatActivity {
    public static final int NO_RESULT_CODE = 0;
    @BindView(R.id.btn_Continue)
    Button btnContinue;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    public boolean isProcessing = false;
    /**
     * Built once in onCreate and shared by showLoading and dismissLoading, both of which allow for
     * it still being null.
     */
    public SweetAlertDialog loadingDialog;

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (1 == i && intent != null) {
            String string = intent.getExtras().getString("TRANSACTION_PIN");
            showLoading();
            // A MerchantSession must be stored under 'SESSION_OBJECT'. If none is, session is null
            // and getSessionValue throws.
            MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
            HashMap<String, String> map = new HashMap<>();
            String sessionId = session.getSessionValue("SessID");
            // Null values are left out of the body rather than sent. For example, with no SessID
            // the request carries only TransactionPin.
            if (sessionId != null) {
                map.put("SessID", sessionId);
            }
            if (string != null) {
                map.put("TransactionPin", string);
            }
            // The reply passes through two hops. JsonResponseCallback is attached to the request
            // and given task, and PinSetupResultHandler then listens on task with this activity.
            ApiResultHolder task = new ApiResultHolder<>();
            PaymentHostClient client = session.client;
            client.postRequestDefault(RequestType.SETUP_TRANSACTION_PIN, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "setupTransactionPin"), map, FieldSpecs.statusOnlySpec)
                    .addCallback(new JsonResponseCallback(task));
            task.addCallback(new PinSetupResultHandler(this));
        }
    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * attaches it.
     */
    public final View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityPinConfirmation confirmation = ActivityPinConfirmation.this;
            DialogConfirmPassword confirmPasswordDialog = new DialogConfirmPassword();
            confirmPasswordDialog.setStyle(1, 0);
            confirmPasswordDialog.setCancelable(false);
            confirmPasswordDialog.listener = new PinConfirmationPasswordListener(confirmation);
            confirmPasswordDialog.show(confirmation.getSupportFragmentManager(), "DialogConfirmPassword");
        }
    };
    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ActivityPinConfirmation.this.finish();
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_transaction_pin_confirmation);
        ButterKnife.bind(this);
        if (this.loadingDialog == null) {
            this.loadingDialog = new SweetAlertDialog(this, 5);
            this.loadingDialog.setTitleText("");
            this.loadingDialog.setCancelable(false);
        }
        this.btnContinue.setOnClickListener(this.continueClickListener);
        this.btnCancel.setOnClickListener(this.cancelClickListener);
    }

    public final void showLoading() {
        SweetAlertDialog sweetAlertDialog = this.loadingDialog;
        if (sweetAlertDialog != null) {
            sweetAlertDialog.showContentText(true);
            this.loadingDialog.setContentText(getString(R.string.lbl_loading));
            this.loadingDialog.show();
        }
    }

    /**
     * Takes the activity as a parameter and follows the same steps as onActivityResult. The
     * differences are that it sends EnableTransactionPin=Y instead of a PIN and hands the reply to
     * PinStatusHandler.
     */
    public static void enableTransactionPin(ActivityPinConfirmation activityPinConfirmation) {
        activityPinConfirmation.showLoading();
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        HashMap<String, String> map = new HashMap<>();
        String sessionId = session.getSessionValue("SessID");
        if (sessionId != null) {
            map.put("SessID", sessionId);
        }
        map.put("EnableTransactionPin", "Y");
        ApiResultHolder task = new ApiResultHolder<>();
        PaymentHostClient client = session.client;
        client.postRequestDefault(RequestType.ENABLE_TRANSACTION_PIN, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "enableTransactionPin"), map, FieldSpecs.statusOnlySpec)
                .addCallback(new JsonResponseCallback(task));
        task.addCallback(new PinStatusHandler(activityPinConfirmation));
    }

    /**
     * Does nothing if the loading dialog was never built.
     */
    public static void dismissLoading(ActivityPinConfirmation activityPinConfirmation) {
        Dialog dialog = activityPinConfirmation.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
