/*
 * Asks for an email address, plus a phone number except on models whose Build.MODEL contains
 * "WPOS" or "P5", to send a transaction's receipt to. The four transaction values come in through
 * the constructor. A FormValidator gets its rules in onCreateView and reports per-field results
 * back through showError. Send validates the non-empty fields. When one field is filled and
 * neither shows an error, it takes the MerchantSession from SessionStore, shows a progress dialog
 * and calls sendReceipt with a SendReceiptCallback for this dialog. Done only reports onDone to
 * the listener.
 */
package com.ixnetor.mobey.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.List;
import java.util.regex.Pattern;

import unnamed.AmountWaiter;
import unnamed.EmailRule;
import unnamed.FormValidator;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.PatternRule;
import unnamed.ProgressDialogFragment;
import unnamed.SessionStore;

public class DialogSendReceipt extends ProgressDialogFragment implements FormValidator.Listener {

  @BindView(R.id.btn_send)
  Button btnSend;
  @BindView(R.id.btn_done)
  Button btnDone;

  @BindView(R.id.edtPhoneNumber)
  EditText txtPhoneNumber;

  @BindView(R.id.edtEmailAddress)
  EditText txtEmailAddress;

  @BindView(R.id.tv_phone_number_country_code)
  TextView tvCountryCode;

  @BindView(R.id.ln_phone_number)
  LinearLayout lnPhoneNumber;

  public final boolean isPosDevice;
  public final FormValidator validator;

  public ReceiptListener listener;

  public final String txtId;
  public final String txnRef;
  public final String txnDate;
  public final String txnType;

  /**
   * The one the system uses to recreate the dialog after a rotation or a restore. The transaction
   * and the host's listener are not restored, so onCreate closes the dialog again.
   */
  public DialogSendReceipt() {
    this(null, null, null, null);
  }

  public DialogSendReceipt(String id, String ref, String date, String type) {
    super();
    // Matching is by substring, and "P5" already covers "P5L"; any matching model hides the phone
    // row in onCreateView.
    isPosDevice = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5");
    validator = new FormValidator();
    txtId = id;
    txnRef = ref;
    txnDate = date;
    txnType = type;
  }

  @Override
  public void showError(AmountWaiter model) {
    // Only the first message in model.errors is shown on the field's view, and an empty list
    // clears it. sendListener later reads these errors back through getError.
    if (((List) model.errors).isEmpty()) {
      ((TextView) model.view).setError(null);
    } else {
      ((TextView) model.view).setError((CharSequence) ((List) model.errors).get(0));
    }
  }

  @Override
  public void onValidationPassed() {

  }

  @Override
  public void onValidationCleared() {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    setCancelable(false);
    // Recreated by the system: no transaction to send and no host to tell, as a host's pause
    // closes it (DeviceStatusFragment.onPause).
    if (savedInstanceState != null) {
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_send_receipt, container, false);
    ButterKnife.bind(this, rootView);

    validator.listener = this;
    validator.addRule(txtEmailAddress, new EmailRule(getString(R.string.error_invalid_email)));
    // Accepts 9 to 15 characters drawn from digits, '-' and '+'. For example, "123456789" passes,
    // while "12345" fails on length.
    validator.addRule(txtPhoneNumber, new PatternRule(Pattern.compile("^[0-9\\-\\+]{9,15}$"), getString(R.string.error_invalid_phone)));

    txtEmailAddress.setOnFocusChangeListener(this.focusListener);
    txtPhoneNumber.setOnFocusChangeListener(this.focusListener);

    tvCountryCode.setText("+60");

    if (isPosDevice) {
      lnPhoneNumber.setVisibility(View.GONE);
    }

    btnDone.setOnClickListener(this.doneListener);
    btnSend.setOnClickListener(this.sendListener);

    return rootView;
  }

  @Override
  public void onDestroy() {
    this.listener = null;
    super.onDestroy();
  }

  @Override
  public void dismiss() {
    // Exceptions from super.dismiss are printed instead of propagated, so callers such as onCreate
    // don't have to guard the call.
    try {
      super.dismiss();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (!hasFocus) {
        MobeyUtils.hideKeyboard(getActivity(), v);
      }
    }
  };

  public final View.OnClickListener sendListener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      // With both fields empty, the validator is asked to flag them as required, and the send
      // condition below fails because neither field has text.
      if ("".equals(txtEmailAddress.getText().toString().trim()) && "".equals(txtPhoneNumber.getText().toString().trim())) {
        validator.showRequired();
      }

      // Consider both fields empty, then an email typed in. The phone's error from the earlier tap
      // is cleared here, since an empty phone is fine once an email is given; a filled phone is
      // checked again below.
      if (!"".equals(txtEmailAddress.getText().toString().trim())) {
        validator.validate(txtEmailAddress);

        txtPhoneNumber.setError(null);
      }

      if (!"".equals(txtPhoneNumber.getText().toString().trim())) {
        validator.validate(txtPhoneNumber);

        // An entered email keeps the error its own check gave it
        if ("".equals(txtEmailAddress.getText().toString().trim())) {
          txtEmailAddress.setError(null);
        }
      }

      // Sends when at least one field is non-empty and neither carries an error.
      if (txtEmailAddress.getError() == null && txtPhoneNumber.getError() == null && (!"".equals(txtEmailAddress.getText().toString().trim())
          || !"".equals(txtPhoneNumber.getText().toString().trim()))) {
        String txtPhoneNumberValue = txtPhoneNumber.getText().toString().trim();
        String phoneNumber = "";

        // The number is entered without the "+60" country code shown beside it
        if (!txtPhoneNumberValue.isEmpty()) {
          // For example, "123456789" becomes "60123456789", and an empty field sends "" as the
          // number.
          phoneNumber = "60".concat(txtPhoneNumberValue);
        }

        // When nothing is stored under "SESSION_OBJECT", nothing is sent and no progress dialog
        // appears.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        if (session != null) {
          showProgressDialog(getString(R.string.lbl_loading));

          // The email is sent trimmed and may be empty when only a phone number was given.
          session.sendReceipt(txtId, txnRef, txnDate, phoneNumber, txtEmailAddress.getText().toString().trim(), false, txnType).addCallback(new SendReceiptCallback(DialogSendReceipt.this));
        }
      }
    }
  };

  public final View.OnClickListener doneListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // Done does not dismiss the dialog itself; closing is left to the listener.
      if (listener != null) {
        listener.onDone();
      }
    }
  };

  public interface ReceiptListener {

    void onSent();

    void onDone();
  }
}
