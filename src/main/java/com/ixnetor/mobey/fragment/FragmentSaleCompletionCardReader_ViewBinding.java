/*
 * Fills the FragmentSaleCompletionCardReader fields from its layout. The main layout is bound as a
 * plain View, the amount, message and grand total as TextViews, and the card image as an
 * ImageView.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSaleCompletionCardReader_ViewBinding implements Unbinder {
    public FragmentSaleCompletionCardReader_ViewBinding(FragmentSaleCompletionCardReader target, View source) {
        // mainLayout is only looked up and not cast, so it keeps the plain View type.
        target.mainLayout = ViewBinder.findRequiredView(source, R.id.layout_connect_credit_card, "field 'mainLayout'");
        target.edtAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.edtTransAmountCreditCard, "field 'edtAmount'"), R.id.edtTransAmountCreditCard, "field 'edtAmount'", TextView.class);
        target.txtMessage = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtMessage, "field 'txtMessage'"), R.id.txtMessage, "field 'txtMessage'", TextView.class);
        target.imgConnectCreditCard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'"), R.id.imgConnectCreditCard, "field 'imgConnectCreditCard'", ImageView.class);
        // The grand total field is bound to the edtGrandTotalCreditCard id, although its name
        // starts with txt.
        target.txtGrandTotalCreditCard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.edtGrandTotalCreditCard, "field 'txtGrandTotalCreditCard'"), R.id.edtGrandTotalCreditCard, "field 'txtGrandTotalCreditCard'", TextView.class);
    }

    /**
     * unbind leaves the bound fields in place.
     */
    @Override
    public void unbind() {
    }
}
