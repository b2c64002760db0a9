/*
 * Fills DialogSendReceipt's send and done buttons, its phone and email EditTexts, its country-code
 * TextView and its phone-row LinearLayout. Each id is looked up under source and cast to the
 * field's widget class in the constructor. The phone row must exist in the layout even on models
 * where onCreateView hides it, because every lookup here is the required kind. unbind is empty, so
 * the dialog keeps its references.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogSendReceipt_ViewBinding implements Unbinder {
  public DialogSendReceipt_ViewBinding(DialogSendReceipt target, View source) {
    target.btnSend = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_send, "field 'btnSend'"), R.id.btn_send, "field 'btnSend'", Button.class);
    target.btnDone = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btn_done, "field 'btnDone'"), R.id.btn_done, "field 'btnDone'", Button.class);
    // This field is the one DialogSendReceipt gives the 9-to-15 character pattern rule and
    // prefixes with "60" when sending.
    target.txtPhoneNumber = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.edtPhoneNumber, "field 'txtPhoneNumber'"), R.id.edtPhoneNumber, "field 'txtPhoneNumber'", EditText.class);
    target.txtEmailAddress = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.edtEmailAddress, "field 'txtEmailAddress'"), R.id.edtEmailAddress, "field 'txtEmailAddress'", EditText.class);
    target.tvCountryCode = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tv_phone_number_country_code, "field 'tvCountryCode'"), R.id.tv_phone_number_country_code, "field 'tvCountryCode'", TextView.class);
    target.lnPhoneNumber = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.ln_phone_number, "field 'lnPhoneNumber'"), R.id.ln_phone_number, "field 'lnPhoneNumber'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
