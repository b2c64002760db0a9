/*
 * Binds the credit card payment screen's views to fields of FragPaymentConnectCreditCard. The
 * constructor looks up each view by id inside the given root view and assigns it, so it must run
 * after that layout is inflated and before any of those fields are read. Each lookup passes the id
 * and a label naming the target field. Every result except one then goes through castView with the
 * expected widget class.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragPaymentConnectCreditCard_ViewBinding implements Unbinder {
	public FragPaymentConnectCreditCard_ViewBinding(FragPaymentConnectCreditCard fragPaymentConnectCreditCard, View view) {
		// mainLayout alone skips castView, so it gets the found view exactly as returned, with no
		// expected class given.
		fragPaymentConnectCreditCard.mainLayout = ViewBinder.findRequiredView(view, R.id.layout_connect_credit_card, "field 'mainLayout'");
		// The amount, tips, cash back, GST, grand total and description fields are all bound as
		// TextView. castView receives the same id a second time along with the field label and
		// that class.
		fragPaymentConnectCreditCard.edtAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtTransAmountCreditCard, "field 'edtAmount'"), R.id.edtTransAmountCreditCard, "field 'edtAmount'", TextView.class);
		fragPaymentConnectCreditCard.edtTips = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtTipsCreditCard, "field 'edtTips'"), R.id.edtTipsCreditCard, "field 'edtTips'", TextView.class);
		fragPaymentConnectCreditCard.edtCashBack = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtCashBackCreditCard, "field 'edtCashBack'"), R.id.edtCashBackCreditCard, "field 'edtCashBack'", TextView.class);
		fragPaymentConnectCreditCard.edtGst = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtGstCreditCard, "field 'edtGst'"), R.id.edtGstCreditCard, "field 'edtGst'", TextView.class);
		fragPaymentConnectCreditCard.edtGrandTotal = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtGrandTotalCreditCard, "field 'edtGrandTotal'"), R.id.edtGrandTotalCreditCard, "field 'edtGrandTotal'", TextView.class);
		fragPaymentConnectCreditCard.edtDescription = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.edtDescriptionCreditCard, "field 'edtDescription'"), R.id.edtDescriptionCreditCard, "field 'edtDescription'", TextView.class);
		// The currency label, message text and image bound below follow the same lookup-then-cast
		// pattern, with the image cast to ImageView instead of TextView.
		fragPaymentConnectCreditCard.txtCurrencyConnectCreditCard = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtCurrencyConnectCreditCard, "field 'txtCurrencyConnectCreditCard'"), R.id.txtCurrencyConnectCreditCard, "field 'txtCurrencyConnectCreditCard'", TextView.class);
		fragPaymentConnectCreditCard.txtMessage = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.txtMessage, "field 'txtMessage'"), R.id.txtMessage, "field 'txtMessage'", TextView.class);
		fragPaymentConnectCreditCard.imgConnectCreditCard = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'"), R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
