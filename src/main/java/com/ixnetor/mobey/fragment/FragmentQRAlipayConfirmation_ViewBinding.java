/*
 * Fills the six @BindView fields of FragmentQRAlipayConfirmation from an inflated layout. Each id
 * is looked up in the source view and cast to the field's declared widget type. ButterKnife.bind
 * in onCreateView locates this class by its _ViewBinding name suffix.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentQRAlipayConfirmation_ViewBinding implements Unbinder {

    public FragmentQRAlipayConfirmation_ViewBinding(FragmentQRAlipayConfirmation target, View source) {

        // Each call passes the id twice, once for lookup and once for the cast, along with a
        // description string that names the target field.
        target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_currency, "field 'tvCurrency'"), R.id.tv_qr_alipay_currency, "field 'tvCurrency'", TextView.class);
        target.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_qr_alipay_amount, "field 'tvTotalAmount'"), R.id.tv_qr_alipay_amount, "field 'tvTotalAmount'", TextView.class);
        target.btnConfirm = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'"), R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.tvMID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_mid, "field 'tvMID'"), R.id.tv_mid, "field 'tvMID'", TextView.class);
        target.tvTransactionDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_transaction_date, "field 'tvTransactionDate'"), R.id.tv_transaction_date, "field 'tvTransactionDate'", TextView.class);
        target.tvTransactionTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_transaction_time, "field 'tvTransactionTime'"), R.id.tv_transaction_time, "field 'tvTransactionTime'", TextView.class);
    }

    /**
     * Nothing is released here, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
