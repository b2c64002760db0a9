/*
 * Assigns each @BindView field of DialogPaymentResultInvoice from its inflated view tree.
 * ButterKnife.bind(this, rootView) in that dialog's onCreateView finds this class by the target
 * class name plus the _ViewBinding suffix and runs the constructor, so every view field is set
 * before onCreateView reads it. Each of the thirty assignments finds a view by id under source
 * with ViewBinder.findRequiredView, then casts it to the field's declared type with
 * ViewBinder.castView. Both calls also receive the id and a quoted field description.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

/**
 * Keeps no state of its own; all of its effect is the field assignments made in the constructor.
 */
public class DialogPaymentResultInvoice_ViewBinding implements Unbinder {

    public DialogPaymentResultInvoice_ViewBinding(DialogPaymentResultInvoice target, View source) {
        target.trxTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.trx_time, "field 'trxTime'"), R.id.trx_time, "field 'trxTime'", TextView.class);
        target.trxId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.trx_id, "field 'trxId'"), R.id.trx_id, "field 'trxId'", TextView.class);
        target.htr = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.htr, "field 'htr'"), R.id.htr, "field 'htr'", TextView.class);
        target.tvTransactionStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_transaction_status, "field 'tvTransactionStatus'"), R.id.tv_transaction_status, "field 'tvTransactionStatus'", TextView.class);

        // Both buttons are cast to TextView, so the layout may use any TextView subclass for them,
        // such as Button.
        target.btnDismiss = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss'"), R.id.btn_dismiss, "field 'btnDismiss'", TextView.class);
        target.btnSendEREceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_sendReceipt, "field 'btnSendEREceipt'"), R.id.btn_sendReceipt, "field 'btnSendEREceipt'", TextView.class);
        target.imvTransactionStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imv_status, "field 'imvTransactionStatus'"), R.id.imv_status, "field 'imvTransactionStatus'", ImageView.class);
        target.tvAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.amount, "field 'tvAmt'"), R.id.amount, "field 'tvAmt'", TextView.class);
        target.tvWebsite = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.website, "field 'tvWebsite'"), R.id.website, "field 'tvWebsite'", TextView.class);
        target.tvInvNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.invNo, "field 'tvInvNo'"), R.id.invNo, "field 'tvInvNo'", TextView.class);
        target.tvSellerId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.sellerID, "field 'tvSellerId'"), R.id.sellerID, "field 'tvSellerId'", TextView.class);
        target.tvPinCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.pinCode, "field 'tvPinCode'"), R.id.pinCode, "field 'tvPinCode'", TextView.class);
        target.tvPukCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.pukCode, "field 'tvPukCode'"), R.id.pukCode, "field 'tvPukCode'", TextView.class);
        // imgFidu must be an ImageView, because onCreateView sets the QR bitmap on it and resizes
        // it through its layout params.
        target.imgFidu = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgFidu, "field 'imgFidu'"), R.id.imgFidu, "field 'imgFidu'", ImageView.class);
        target.tvFiduDesc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtFiduDesc, "field 'tvFiduDesc'"), R.id.txtFiduDesc, "field 'tvFiduDesc'", TextView.class);
        target.layoutCarPlate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layCarPlate, "field 'layoutCarPlate'"), R.id.layCarPlate, "field 'layoutCarPlate'", LinearLayout.class);
        target.tvPlateNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.plateNo, "field 'tvPlateNo'"), R.id.plateNo, "field 'tvPlateNo'", TextView.class);
        target.layoutSuccessTrx = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_success_trx, "field 'layoutSuccessTrx'"), R.id.layout_success_trx, "field 'layoutSuccessTrx'", LinearLayout.class);
        target.layoutInvNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutInvNo, "field 'layoutInvNo'"), R.id.layoutInvNo, "field 'layoutInvNo'", LinearLayout.class);
        target.layoutWebsite = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutWebsite, "field 'layoutWebsite'"), R.id.layoutWebsite, "field 'layoutWebsite'", LinearLayout.class);
        target.layoutSellerId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutSellerId, "field 'layoutSellerId'"), R.id.layoutSellerId, "field 'layoutSellerId'", LinearLayout.class);
        target.layoutPinCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutPinCode, "field 'layoutPinCode'"), R.id.layoutPinCode, "field 'layoutPinCode'", LinearLayout.class);
        target.layoutPukCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutPukCode, "field 'layoutPukCode'"), R.id.layoutPukCode, "field 'layoutPukCode'", LinearLayout.class);
        target.layoutErrorTrx = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_error_trx, "field 'layoutErrorTrx'"), R.id.layout_error_trx, "field 'layoutErrorTrx'", LinearLayout.class);
        // The code rows here use the ids layResultCde, layRc, layAcqRc, resultCde, rc and acqRc,
        // while DialogPaymentResult_ViewBinding uses layout_result_code, layout_rc, layout_acq_rc,
        // tv_result_cde and acq_rc, so the two layouts' ids can't be swapped.
        target.layoutResultCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layResultCde, "field 'layoutResultCde'"), R.id.layResultCde, "field 'layoutResultCde'", LinearLayout.class);
        target.layoutRc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layRc, "field 'layoutRc'"), R.id.layRc, "field 'layoutRc'", LinearLayout.class);
        target.layoutAcqRc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layAcqRc, "field 'layoutAcqRc'"), R.id.layAcqRc, "field 'layoutAcqRc'", LinearLayout.class);
        target.tvResultCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.resultCde, "field 'tvResultCode'"), R.id.resultCde, "field 'tvResultCode'", TextView.class);
        target.tvResponseCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.rc, "field 'tvResponseCode'"), R.id.rc, "field 'tvResponseCode'", TextView.class);
        target.tvAcqResponseCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.acqRc, "field 'tvAcqResponseCode'"), R.id.acqRc, "field 'tvAcqResponseCode'", TextView.class);
    }

    /**
     * Leaves every bound field set; the fields keep their views until the next bind replaces them.
     */
    @Override
    public void unbind() {
        // Nothing to release.
    }
}
