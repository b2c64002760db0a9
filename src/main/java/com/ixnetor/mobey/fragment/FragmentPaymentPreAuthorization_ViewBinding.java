/*
 * Wires the views of the pre-authorization payment screen into an existing
 * FragmentPaymentPreAuthorization. The constructor resolves each of nine layout ids against the
 * given root view and stores the cast result straight into the fragment's fields. It therefore has
 * to run after that root is inflated and before the fragment reads any of those fields.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentPreAuthorization_ViewBinding implements Unbinder {
  /**
   * Every field here goes through findRequiredView, unlike the refund screen's binding, which uses
   * plain findViewById for some fields. Each line repeats the id and the field label, once for the
   * lookup and once for the cast, so renaming a field or an id means editing both copies.
   */
  public FragmentPaymentPreAuthorization_ViewBinding(FragmentPaymentPreAuthorization target,
      View source) {
    // The keyboard is cast to the app's own KeyboardView rather than a platform widget, so the
    // view at keyboard_num in the layout must be of that type for the cast to match.
    target.keyboard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboard'"), R.id.keyboard_num, "field 'keyboard'", KeyboardView.class);
    target.tvTransAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentPreAuthorizationTransAmount, "field 'tvTransAmount'"), R.id.txtPaymentPreAuthorizationTransAmount, "field 'tvTransAmount'", TextView.class);
    target.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtTotalPaymentPreAuthorizationTransAmount, "field 'tvTotalAmount'"), R.id.txtTotalPaymentPreAuthorizationTransAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtCurrencyPaymentPreAuth, "field 'tvCurrency'"), R.id.txtCurrencyPaymentPreAuth, "field 'tvCurrency'", TextView.class);
    target.btnCharge = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnPaymentPreAuthCharge, "field 'btnCharge'"), R.id.btnPaymentPreAuthCharge, "field 'btnCharge'", Button.class);
    target.txtDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentPreAuthorizationDescription, "field 'txtDescription'"), R.id.txtPaymentPreAuthorizationDescription, "field 'txtDescription'", EditText.class);
    target.layoutTransAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.transAmountLayout, "field 'layoutTransAmount'"), R.id.transAmountLayout, "field 'layoutTransAmount'", LinearLayout.class);
    target.btnPaymentMethod = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnPaymentMethod, "field 'btnPaymentMethod'"), R.id.btnPaymentMethod, "field 'btnPaymentMethod'", Button.class);
    target.imvPaymentMethod = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_payment_method, "field 'imvPaymentMethod'"), R.id.imv_payment_method, "field 'imvPaymentMethod'", ImageView.class);
  }

  /**
   * Nothing is cleared here, so the fragment keeps all nine view references after unbind is
   * called.
   */
  @Override
  public void unbind() {
  }
}
