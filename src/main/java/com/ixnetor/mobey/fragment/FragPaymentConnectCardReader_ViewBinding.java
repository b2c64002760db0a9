/*
 * Binds FragPaymentConnectCardReader's eight view fields from its inflated layout. Every lookup
 * uses findRequiredView, with a field description for error messages. Seven results are then cast
 * to TextView via castView; mainLayout is kept as a plain View.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragPaymentConnectCardReader_ViewBinding implements Unbinder {
  public FragPaymentConnectCardReader_ViewBinding(FragPaymentConnectCardReader target,
      View source) {
    int viewId;
    View view;
    // mainLayout is declared as View, so the found view is assigned directly with no type check.
    target.mainLayout = ViewBinder.findRequiredView(source, R.id.layout_insert_card_reader, "field 'mainLayout'");
    // viewId and view are reused for each field: they hold the id and the found view until
    // castView checks the type and returns the typed reference.
    viewId = R.id.edtTransAmount;
    view = ViewBinder.findRequiredView(source, viewId, "field 'edtAmount'");
    target.edtAmount = ViewBinder.castView(view, viewId, "field 'edtAmount'", TextView.class);
    viewId = R.id.edtTips;
    view = ViewBinder.findRequiredView(source, viewId, "field 'edtTips'");
    target.edtTips = ViewBinder.castView(view, viewId, "field 'edtTips'", TextView.class);
    viewId = R.id.edtCashBack;
    view = ViewBinder.findRequiredView(source, viewId, "field 'edtCashBack'");
    target.edtCashBack = ViewBinder.castView(view, viewId, "field 'edtCashBack'", TextView.class);
    viewId = R.id.edtGst;
    view = ViewBinder.findRequiredView(source, viewId, "field 'edtGst'");
    target.edtGst = ViewBinder.castView(view, viewId, "field 'edtGst'", TextView.class);
    viewId = R.id.txtGrandTotalConnectCardReader;
    view = ViewBinder.findRequiredView(source, viewId, "field 'txtGrandTotalConnectCardReader'");
    target.txtGrandTotalConnectCardReader = ViewBinder.castView(view, viewId, "field 'txtGrandTotalConnectCardReader'", TextView.class);
    viewId = R.id.edtDescription;
    view = ViewBinder.findRequiredView(source, viewId, "field 'edtDescription'");
    target.edtDescription = ViewBinder.castView(view, viewId, "field 'edtDescription'", TextView.class);
    // The currency label is bound the same way as the amounts: a required lookup followed by a
    // TextView cast.
    viewId = R.id.txtCurrencyConnectCardReader;
    view = ViewBinder.findRequiredView(source, viewId, "field 'txtCurrencyConnectCardReader'");
    target.txtCurrencyConnectCardReader = ViewBinder.castView(view, viewId, "field 'txtCurrencyConnectCardReader'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
