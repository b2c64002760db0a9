/*
 * Wires the fund-transfer confirmation screen's widgets from an inflated layout. The parent
 * binding runs first, then each of the six views this fragment declares is looked up by resource
 * id. Each is cast to its field's widget type and assigned before onCreateView uses it.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentFundTransferConfirmation_ViewBinding extends FragMoreFeatureConnectCreditCard_ViewBinding {
  public FragmentFundTransferConfirmation_ViewBinding(FragmentFundTransferConfirmation target, View source) {
    // Inherited fields are bound first by the parent constructor, using the same source view.
    super(target, source);

    // These are the button and text views that the lookup callback fills and unlocks.
    target.btnConfirm = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'"), R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.tvTransAccNo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvTransAccNo, "field 'tvTransAccNo'"), R.id.tvTransAccNo, "field 'tvTransAccNo'", TextView.class);
    target.tvTransAccName = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvTransAccName, "field 'tvTransAccName'"), R.id.tvTransAccName, "field 'tvTransAccName'", TextView.class);
    target.tvOrderNo = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvOrderNo, "field 'tvOrderNo'"), R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvTransDateTime = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvTransDateTime, "field 'tvTransDateTime'"), R.id.tvTransDateTime, "field 'tvTransDateTime'", TextView.class);
    target.tvTransAmt = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvTransAmt, "field 'tvTransAmt'"), R.id.tvTransAmt, "field 'tvTransAmt'", TextView.class);
  }
}
