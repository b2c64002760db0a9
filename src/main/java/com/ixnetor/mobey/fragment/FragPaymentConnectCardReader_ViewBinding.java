package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBindingUtils;

/**
 * All eight fields use findRequiredView. mainLayout stays a plain View, so it needs no cast.
 */
public class FragPaymentConnectCardReader_ViewBinding implements Unbinder {
  public FragPaymentConnectCardReader_ViewBinding(FragPaymentConnectCardReader target,
      View source) {
    // Reused per field, so each cast gets the same id that was looked up.
    int viewId;
    View view;
    target.mainLayout = ViewBindingUtils.findRequiredView(source, R.id.layout_insert_card_reader, "field 'mainLayout'");
    viewId = R.id.edtTransAmount;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'edtAmount'");
    target.edtAmount = ViewBindingUtils.castView(view, viewId, "field 'edtAmount'", TextView.class);
    viewId = R.id.edtTips;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'edtTips'");
    target.edtTips = ViewBindingUtils.castView(view, viewId, "field 'edtTips'", TextView.class);
    viewId = R.id.edtCashBack;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'edtCashBack'");
    target.edtCashBack = ViewBindingUtils.castView(view, viewId, "field 'edtCashBack'", TextView.class);
    viewId = R.id.edtGst;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'edtGst'");
    target.edtGst = ViewBindingUtils.castView(view, viewId, "field 'edtGst'", TextView.class);
    viewId = R.id.txtGrandTotalConnectCardReader;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'txtGrandTotalConnectCardReader'");
    target.txtGrandTotalConnectCardReader = ViewBindingUtils.castView(view, viewId, "field 'txtGrandTotalConnectCardReader'", TextView.class);
    viewId = R.id.edtDescription;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'edtDescription'");
    target.edtDescription = ViewBindingUtils.castView(view, viewId, "field 'edtDescription'", TextView.class);
    viewId = R.id.txtCurrencyConnectCardReader;
    view = ViewBindingUtils.findRequiredView(source, viewId, "field 'txtCurrencyConnectCardReader'");
    target.txtCurrencyConnectCardReader = ViewBindingUtils.castView(view, viewId, "field 'txtCurrencyConnectCardReader'", TextView.class);
  }

  /**
   * Nothing is released; bound fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
