/*
 * Binds the confirmation fragment's five view fields to views in its inflated layout, finding each
 * one by resource ID and casting it to TextView or Button. Each lookup is also given a description
 * that names the target field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRDuitNowConfirmation_ViewBinding implements Unbinder {

    /**
     * Must be given the inflated root view, since each required ID is searched for under it; the
     * fragment's fields are assigned directly.
     */
    public FragmentQRDuitNowConfirmation_ViewBinding(FragmentQRDuitNowConfirmation fragmentQRDuitNowConfirmation, View view) {
        fragmentQRDuitNowConfirmation.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_qr_duitnow_consumer_currency, "field 'tvCurrency'"), R.id.tv_qr_duitnow_consumer_currency, "field 'tvCurrency'", TextView.class);
        fragmentQRDuitNowConfirmation.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_qr_duitnow_consumer_amount, "field 'tvTotalAmount'"), R.id.tv_qr_duitnow_consumer_amount, "field 'tvTotalAmount'", TextView.class);
        fragmentQRDuitNowConfirmation.btnConfirm = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        fragmentQRDuitNowConfirmation.tvTransactionDate = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_transaction_date, "field 'tvTransactionDate'"), R.id.tv_transaction_date, "field 'tvTransactionDate'", TextView.class);
        fragmentQRDuitNowConfirmation.tvTransactionTime = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_transaction_time, "field 'tvTransactionTime'"), R.id.tv_transaction_time, "field 'tvTransactionTime'", TextView.class);
    }

    /**
     * Empty, so the fragment's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
