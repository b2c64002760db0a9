/*
 * Wires the enter-amount fragment's widgets from an inflated layout. The parent binding runs
 * first, then each of five required views is looked up by resource id in the source view. Each is
 * cast to the widget type its fragment field declares and stored there. Each lookup and cast also
 * receives the quoted field name.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentEnterAmount_ViewBinding extends FragMoreFeatureConnectCreditCard_ViewBinding {
  public FragmentEnterAmount_ViewBinding(FragmentEnterAmount target, View source) {
    // The parent constructor binds the inherited fields first, so by the end both layers of the
    // fragment are populated from the same source view.
    super(target, source);

    // The id and field-name label are repeated in both calls because the lookup and the cast each
    // take them separately.
    target.keyboardView = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
    target.layoutTransAmount = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.linearLayoutTxnAmount, "field 'layoutTransAmount'"), R.id.linearLayoutTxnAmount, "field 'layoutTransAmount'", LinearLayout.class);
    target.tvAmountTitle = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvAmountTitle, "field 'tvAmountTitle'"), R.id.tvAmountTitle, "field 'tvAmountTitle'", TextView.class);
    target.tvTransAmount = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.tvAmount, "field 'tvTransAmount'"), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
    target.btnCharge = ViewBinder.castView(
        ViewBinder.findRequiredView(source, R.id.btnPhase2Charge, "field 'btnCharge'"), R.id.btnPhase2Charge, "field 'btnCharge'", Button.class);
  }
}
