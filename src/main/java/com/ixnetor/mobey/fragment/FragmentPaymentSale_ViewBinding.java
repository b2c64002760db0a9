/*
 * Butter Knife binding for the sale entry screen that fills seventeen view fields of
 * FragmentPaymentSale from the inflated layout. Every field goes through the same two steps:
 * findRequiredView looks up the view by its id, and castView converts it to the field's declared
 * type. Both calls receive the id and the quoted field name. The fields cover the numeric keypad,
 * the amount text views, the rows that hold GST, tips and cashback, the charge and payment-method
 * buttons and the description input.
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

public class FragmentPaymentSale_ViewBinding implements Unbinder {
  public FragmentPaymentSale_ViewBinding(FragmentPaymentSale target, View source) {
    // The numeric keypad is bound as a KeyboardView, an adapter-package class, and not as a
    // platform widget.
    target.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
    // From here through tvGstRate, every field is a TextView that shows a total, a tips, cashback
    // or GST amount, the currency or the GST rate.
    target.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtTotalPaymentSaleTransactionAmount, "field 'tvTotalAmount'"), R.id.txtTotalPaymentSaleTransactionAmount, "field 'tvTotalAmount'", TextView.class);
    target.txtTipsAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentSaleTips, "field 'txtTipsAmount'"), R.id.txtPaymentSaleTips, "field 'txtTipsAmount'", TextView.class);
    target.tvCashbackAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentSaleCashback, "field 'tvCashbackAmount'"), R.id.txtPaymentSaleCashback, "field 'tvCashbackAmount'", TextView.class);
    target.tvCashBackTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_cashback_title, "field 'tvCashBackTitle'"), R.id.tv_cashback_title, "field 'tvCashBackTitle'", TextView.class);
    target.tvGst = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentSaleGst, "field 'tvGst'"), R.id.txtPaymentSaleGst, "field 'tvGst'", TextView.class);
    target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtCurrencyPaymentSale, "field 'tvCurrency'"), R.id.txtCurrencyPaymentSale, "field 'tvCurrency'", TextView.class);
    target.tvGstRate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtGstRate, "field 'tvGstRate'"), R.id.txtGstRate, "field 'tvGstRate'", TextView.class);
    // These three are the LinearLayout rows that hold the GST, tips and cashback views, so a whole
    // row can be handled through a single field.
    target.layoutGst = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.paymentSaleGstLayout, "field 'layoutGst'"), R.id.paymentSaleGstLayout, "field 'layoutGst'", LinearLayout.class);
    target.layoutTips = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.paymentSaleTipsLayout, "field 'layoutTips'"), R.id.paymentSaleTipsLayout, "field 'layoutTips'", LinearLayout.class);
    target.layoutCashback = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.paymentSaleCashbackLayout, "field 'layoutCashback'"), R.id.paymentSaleCashbackLayout, "field 'layoutCashback'", LinearLayout.class);
    // The two buttons and the payment-method image follow.
    target.btnCharge = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnPaymentSaleCharge, "field 'btnCharge'"), R.id.btnPaymentSaleCharge, "field 'btnCharge'", Button.class);
    target.btnPaymentMethod = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnPaymentMethod, "field 'btnPaymentMethod'"), R.id.btnPaymentMethod, "field 'btnPaymentMethod'", Button.class);
    target.imvPaymentMethod = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_payment_method, "field 'imvPaymentMethod'"), R.id.imv_payment_method, "field 'imvPaymentMethod'", ImageView.class);
    // The description is the only field bound as an EditText; all the other text fields are
    // read-only TextViews.
    target.txtDescription = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtPaymentSaleDescription, "field 'txtDescription'"), R.id.txtPaymentSaleDescription, "field 'txtDescription'", EditText.class);
    target.tvTotal = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_payment_sale_total, "field 'tvTotal'"), R.id.tv_payment_sale_total, "field 'tvTotal'", TextView.class);
    target.layoutSaleDes = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_sale_des, "field 'layoutSaleDes'"), R.id.layout_sale_des, "field 'layoutSaleDes'", LinearLayout.class);
  }

  /**
   * Has no work to do; the fields bound above are not reset.
   */
  @Override
  public void unbind() {
  }
}
