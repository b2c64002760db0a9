/*
 * Connects a DialogShowTxnAmtDetails to its inflated layout by finding thirteen views by id: the
 * close icon and twelve text views. The text views form six pairs, each a currency label and an
 * amount for one row of the breakdown. Each lookup is required, and each view is cast to ImageView
 * or TextView before it is assigned.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogShowTxnAmtDetails_ViewBinding implements Unbinder {


    /**
     * Each assignment finds the view by id, then casts it; the label in quotes names the field in
     * any lookup or cast failure message.
     */
    public DialogShowTxnAmtDetails_ViewBinding(DialogShowTxnAmtDetails aTarget, View aSource) {
        // The close control is an ImageView, not a Button, so its click listener is set on an
        // image.
        aTarget.btnClose = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.btn_Close, "field 'btnClose'"), R.id.btn_Close, "field 'btnClose'", ImageView.class);
        // From here the fields come in pairs: a "Cur" text view for the currency code, then the
        // amount for that row.
        aTarget.txtOriAmtCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtOriAmtCur, "field 'txtOriAmtCur'"), R.id.txtOriAmtCur, "field 'txtOriAmtCur'", TextView.class);
        aTarget.txtOriAmt = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtOriAmt, "field 'txtOriAmt'"), R.id.txtOriAmt, "field 'txtOriAmt'", TextView.class);
        aTarget.txtDiscAmtCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtDiscAmtCur, "field 'txtDiscAmtCur'"), R.id.txtDiscAmtCur, "field 'txtDiscAmtCur'", TextView.class);
        aTarget.txtDiscAmt = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtDiscAmt, "field 'txtDiscAmt'"), R.id.txtDiscAmt, "field 'txtDiscAmt'", TextView.class);
        aTarget.txtSubtotalCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtSubtotalCur, "field 'txtSubtotalCur'"), R.id.txtSubtotalCur, "field 'txtSubtotalCur'", TextView.class);
        aTarget.txtSubtotal = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtSubtotal, "field 'txtSubtotal'"), R.id.txtSubtotal, "field 'txtSubtotal'", TextView.class);
        aTarget.txtTotalTaxCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtTotalTaxCur, "field 'txtTotalTaxCur'"), R.id.txtTotalTaxCur, "field 'txtTotalTaxCur'", TextView.class);
        aTarget.txtTotalTax = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtTotalTax, "field 'txtTotalTax'"), R.id.txtTotalTax, "field 'txtTotalTax'", TextView.class);
        aTarget.txtTotalFeesCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtTotalFeesCur, "field 'txtTotalFeesCur'"), R.id.txtTotalFeesCur, "field 'txtTotalFeesCur'", TextView.class);
        aTarget.txtTotalFees = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtTotalFees, "field 'txtTotalFees'"), R.id.txtTotalFees, "field 'txtTotalFees'", TextView.class);
        aTarget.txtGrandtotalCur = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtGrandtotalCur, "field 'txtGrandtotalCur'"), R.id.txtGrandtotalCur, "field 'txtGrandtotalCur'", TextView.class);
        aTarget.txtGrandtotal = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.txtGrandtotal, "field 'txtGrandtotal'"), R.id.txtGrandtotal, "field 'txtGrandtotal'", TextView.class);
    }

    /**
     * Left empty, so the target keeps every bound view after unbind.
     */
    @Override
    public void unbind() {
    }
}
