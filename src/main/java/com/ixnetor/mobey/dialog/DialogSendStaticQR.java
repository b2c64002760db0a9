/*
 * Collects a customer email address, checks it, and posts a share-static-QR request built from the
 * current merchant session, the email and the service code passed in the fragment arguments.
 * onCreateView reads the "ServCde" argument and attaches an email rule to the field, with this
 * dialog as the validator's listener. The send button runs the blank check or the rule. It then
 * uses the field's error state, which showError sets from the validator's result, to decide
 * whether to send. Both the expired-session result and the posted request end in
 * ShareStaticQrCallback. errorDialog holds the alert from showErrorDialog so onDestroy can close
 * it.
 */
package com.ixnetor.mobey.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AmountWaiter;
import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.EmailRule;
import unnamed.FieldSpecs;
import unnamed.FormValidator;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;
import unnamed.ProgressDialogFragment;
import unnamed.RequestType;
import unnamed.SessionStore;

/**
 * Dialog for Static QR Generation
 */
public class DialogSendStaticQR extends ProgressDialogFragment implements FormValidator.Listener {

    // Set UI Field
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.edtEmailAddress)
    EditText txtEmailAddress;

    //Init Var
    public final FormValidator validator = new FormValidator();

    /**
     * Stays null until showErrorDialog runs; onDestroy dismisses it only when it was created.
     */
    public AlertDialog errorDialog;

    /**
     * Replaced in onCreateView by the "ServCde" argument; it reaches the request as ReqQRType only
     * when it is neither null nor empty.
     */
    public String serviceCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_send_qr_code, container, false);

        // Fills the bound fields from rootView; every use of btnSend, btnDone or txtEmailAddress
        // below needs this to have run first.
        ButterKnife.bind(this, rootView);

        //get the data from the bundle
        serviceCode = getArguments().getString("ServCde");

        // Init Validator Rule
        validator.listener = this;
        // Registers the email rule with its error message; validate later reports through
        // showError, because the listener is set to this dialog just before.
        validator.addRule(txtEmailAddress, new EmailRule(this.getString(R.string.error_invalid_email)));
        // Hides the soft keyboard when the email field loses focus.
        txtEmailAddress.setOnFocusChangeListener(emailFocusListener);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank or whitespace-only address asks the validator to show the required state
                // instead of running the email rule.
                if ("".equals(txtEmailAddress.getText().toString().trim())) {
                    validator.showRequired();
                }

                // Runs the email rule only on non-blank text, so an empty field never gets the
                // invalid-email message.
                if (!"".equals(txtEmailAddress.getText().toString().trim())) {
                    validator.validate(txtEmailAddress);
                }

                // Sends only when the checks above left no error on the field and the trimmed text
                // is non-blank; an invalid address stops here with its error shown.
                if ((txtEmailAddress.getError() == null) && !"".equals(txtEmailAddress.getText().toString().trim())) {
                    // With no session stored under "SESSION_OBJECT" the click does nothing further
                    // and no progress dialog appears.
                    MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
                    if (session != null) {

                        // The progress dialog is shown before either request branch, so the
                        // callback attached below receives the result in both branches.
                        showProgressDialog(getString(R.string.lbl_loading));
                        String cardHolderEmail = txtEmailAddress.getText().toString().trim();
                        String qrType = serviceCode;

                        ApiResultHolder request;
                        // An expired session builds its result without posting anything, but still
                        // flows to the same callback.
                        if (session.isSessionExpired()) {
                            request = RequestHelpers.expiredResult(session);
                        } else {
                            // Copies the session parameters so the keys added here do not change
                            // session.params for later requests.
                            HashMap params = new HashMap<>(session.params);
                            // A fixed RcptCh value is added to every share request; CustEmail and
                            // ReqQRType are added only when present.
                            params.put("RcptCh", "BB");
                            if (cardHolderEmail != null && !cardHolderEmail.isEmpty()) {
                                params.put("CustEmail", cardHolderEmail);
                            }
                            if (qrType != null && !qrType.isEmpty()) {
                                params.put("ReqQRType", qrType);
                            }
                            PaymentHostClient client = session.client;
                            // Posts to the "shareStaticQR" path under the client's base URL, with
                            // the parameter map and the response-only field spec.
                            request = client.postRequestDefault(RequestType.SHARE_STATIC_QR,
                                    MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "shareStaticQR"), params,
                                    FieldSpecs.responseOnlySpec);
                        }
                        // Attaches the callback after the holder is built; it gets this dialog so
                        // it can update it when the result arrives.
                        request.addCallback(new ShareStaticQrCallback(DialogSendStaticQR.this));
                    }
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending anything.
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
    }

    public final View.OnFocusChangeListener emailFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on focus loss; gaining focus leaves the keyboard as it is.
            if (!hasFocus) {
                MobeyUtils.hideKeyboard(getActivity(), v);
            }
        }
    };

    /**
     * Left empty: the send button decides by reading the field's error, not through this callback.
     */
    @Override
    public void onValidationPassed() {

    }

    @Override
    public void onValidationCleared() {
    }

    /**
     * Keeps the alert in errorDialog; its OK button dismisses the alert and then this dialog as
     * well.
     */
    public void showErrorDialog(String message) {
        errorDialog = MobeyUtils.createAlertDialog(getContext(), getString(R.string.error_rooted_title), message,
                getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dismiss();
                    }
                }, null, null
        );
    }

    @Override
    public void showError(AmountWaiter anAmountWaiter) {
        // An empty error list clears the field's error; otherwise only the first message is shown,
        // and the send check reads that same error.
        if (((List) anAmountWaiter.errors).isEmpty())
            ((TextView) anAmountWaiter.view).setError(null);
        else
            ((TextView) anAmountWaiter.view).setError((CharSequence) ((List) anAmountWaiter.errors).get(0));
    }


}
