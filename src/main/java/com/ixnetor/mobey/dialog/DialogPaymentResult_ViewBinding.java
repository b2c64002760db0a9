/*
 * Fills the view fields of DialogPaymentResult from its inflated view tree when ButterKnife.bind
 * is called with that dialog. Each field is found by id with ViewBinder.findRequiredView and cast
 * to the field's declared type with ViewBinder.castView.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogPaymentResult_ViewBinding implements Unbinder {

    /**
     * Binds thirteen fields. Its code-row ids (rc, acq_rc, tv_result_cde, layout_rc,
     * layout_acq_rc, layout_result_code) are the ones DialogRefundResult also declares, while
     * DialogPaymentResultInvoice_ViewBinding uses rc, acqRc, resultCde, layRc, layAcqRc and
     * layResultCde. Every id used here has to be present in the layout that DialogPaymentResult
     * inflates.
     */
    public DialogPaymentResult_ViewBinding(DialogPaymentResult target, View source) {
        target.trxTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.trx_time, "field 'trxTime'"), R.id.trx_time, "field 'trxTime'", TextView.class);
        target.trxId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.trx_id, "field 'trxId'"), R.id.trx_id, "field 'trxId'", TextView.class);
        target.htr = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.htr, "field 'htr'"), R.id.htr, "field 'htr'", TextView.class);
        target.tvResponseCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.rc, "field 'tvResponseCode'"), R.id.rc, "field 'tvResponseCode'", TextView.class);
        target.tvAcqResponseCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.acq_rc, "field 'tvAcqResponseCode'"), R.id.acq_rc, "field 'tvAcqResponseCode'", TextView.class);
        target.tvTransactionStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_transaction_status, "field 'tvTransactionStatus'"), R.id.tv_transaction_status, "field 'tvTransactionStatus'", TextView.class);
        target.btnDismiss = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss'"), R.id.btn_dismiss, "field 'btnDismiss'", TextView.class);
        // btnSendEREceipt is bound here even though DialogRefundResult declares no such field, so
        // the layout used with DialogPaymentResult must contain btn_sendReceipt.
        target.btnSendEREceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_sendReceipt, "field 'btnSendEREceipt'"), R.id.btn_sendReceipt, "field 'btnSendEREceipt'", TextView.class);
        target.imvTransactionStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_status, "field 'imvTransactionStatus'"), R.id.imv_status, "field 'imvTransactionStatus'", ImageView.class);
        target.layoutRc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_rc, "field 'layoutRc'"), R.id.layout_rc, "field 'layoutRc'", LinearLayout.class);
        target.layoutAcqRc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_acq_rc, "field 'layoutAcqRc'"), R.id.layout_acq_rc, "field 'layoutAcqRc'", LinearLayout.class);
        target.layoutResultCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_result_code, "field 'layoutResultCode'"), R.id.layout_result_code, "field 'layoutResultCode'", LinearLayout.class);
        target.tvResultCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_result_cde, "field 'tvResultCode'"), R.id.tv_result_cde, "field 'tvResultCode'", TextView.class);
    }

    /**
     * Leaves the assigned fields as they are.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
