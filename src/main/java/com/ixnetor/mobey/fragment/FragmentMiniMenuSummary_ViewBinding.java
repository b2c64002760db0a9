/*
 * Fills the seven bound view fields of FragmentMiniMenuSummary from the inflated layout: for each
 * id it calls ViewBinder.findView, then ViewBinder.castView with the widget class the field
 * expects, and stores the result straight into the target's field. Each call passes a string
 * naming the field it fills. unbind has an empty body, so the fragment keeps its view references
 * after unbinding.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMiniMenuSummary_ViewBinding implements Unbinder {
  /**
   * Writes the fields directly, so they must stay non-private and this class must stay in the
   * fragment's package.
   */
  public FragmentMiniMenuSummary_ViewBinding(FragmentMiniMenuSummary target, View source) {
    target.listProductMenuItemView = ViewBinder.castView(ViewBinder.findView(source, R.id.listProductMenuItem, "field 'listProductMenuItemView'"), R.id.listProductMenuItem, "field 'listProductMenuItemView'", ListView.class);
    target.txtTotalAmount = ViewBinder.castView(ViewBinder.findView(source, R.id.totalAmount, "field 'txtTotalAmount'"), R.id.totalAmount, "field 'txtTotalAmount'", TextView.class);
    // btnPayment is declared apart from the other bound fields in the fragment but is bound here
    // with them.
    target.btnPayment = ViewBinder.castView(ViewBinder.findView(source, R.id.btn_payment, "field 'btnPayment'"), R.id.btn_payment, "field 'btnPayment'", Button.class);
    target.txtCurrencyProductMenuItem = ViewBinder.castView(ViewBinder.findView(source, R.id.txtCurrencyProductMenuItem, "field 'txtCurrencyProductMenuItem'"), R.id.txtCurrencyProductMenuItem, "field 'txtCurrencyProductMenuItem'", TextView.class);
    target.empty = ViewBinder.castView(ViewBinder.findView(source, R.id.no_products, "field 'empty'"), R.id.no_products, "field 'empty'", TextView.class);
    target.layAmount = ViewBinder.castView(ViewBinder.findView(source, R.id.layAmount, "field 'layAmount'"), R.id.layAmount, "field 'layAmount'", RelativeLayout.class);
    target.cardViewTotalAmount = ViewBinder.castView(ViewBinder.findView(source, R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'"), R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'", CardView.class);
  }

  /**
   * Clears nothing; the target's view fields keep pointing at the old views.
   */
  @Override
  public void unbind() {
  }
}
