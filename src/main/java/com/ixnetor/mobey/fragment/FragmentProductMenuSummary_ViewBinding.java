/*
 * Connects FragmentProductMenuSummary's list, total, payment button and currency views to its
 * inflated layout by resource id. Each view is cast to its field's type, and unbind does nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentProductMenuSummary_ViewBinding implements Unbinder {
    public FragmentProductMenuSummary_ViewBinding(FragmentProductMenuSummary target, View source) {
        // The listProductMenuSummary id fills the field named listProductMenuItemView.
        target.listProductMenuItemView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listProductMenuSummary, "field 'listProductMenuItemView'"), R.id.listProductMenuSummary, "field 'listProductMenuItemView'", ListView.class);
        target.txtTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.totalAmountSummary, "field 'txtTotalAmount'"), R.id.totalAmountSummary, "field 'txtTotalAmount'", TextView.class);
        target.btnPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnSummaryPayment, "field 'btnPayment'"), R.id.btnSummaryPayment, "field 'btnPayment'", Button.class);
        target.txtCurrencyProductMenuSummary = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtCurrencyProductMenuSummary, "field 'txtCurrencyProductMenuSummary'"), R.id.txtCurrencyProductMenuSummary, "field 'txtCurrencyProductMenuSummary'", TextView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
