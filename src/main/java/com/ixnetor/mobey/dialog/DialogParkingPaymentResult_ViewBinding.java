/*
 * Connects every bound field of DialogParkingPaymentResult to its view, using the root view that
 * ButterKnife.bind passes from onCreateView. Each line gives findRequiredView and castView the id,
 * a label naming the field, and the field's class. Because onCreateView writes text right after
 * binding, every field it touches must be assigned here first.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogParkingPaymentResult_ViewBinding implements Unbinder {

    /**
     * Writes the dialog's package-private fields directly, so this class has to stay in the same
     * package as the dialog.
     */
    public DialogParkingPaymentResult_ViewBinding(DialogParkingPaymentResult target, View source) {

        // Status animation and caption, which resultCode switches between success, timeout and
        // failure.
        target.imgStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgStatus, "field 'imgStatus'"), R.id.imgStatus, "field 'imgStatus'", LottieAnimationView.class);
        target.tvStatus = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'", TextView.class);
        // Targets of the currency code and the formatted minor-unit amount.
        target.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_currency, "field 'tvCurrency'"), R.id.tv_currency, "field 'tvCurrency'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'"), R.id.tv_amount, "field 'tvAmount'", TextView.class);
        // Targets of the spaced plate number, the time, the transaction id and the htr value.
        target.tvPlateNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_plateNo, "field 'tvPlateNo'"), R.id.tv_plateNo, "field 'tvPlateNo'", TextView.class);
        target.tvTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTransID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_trans_id, "field 'tvTransID'"), R.id.tv_trans_id, "field 'tvTransID'", TextView.class);
        target.tvHTR = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_htr, "field 'tvHTR'"), R.id.tv_htr, "field 'tvHTR'", TextView.class);
        // The result code row, which is made visible only on failure or timeout.
        target.tvResultCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvResultCde, "field 'tvResultCde'"), R.id.tvResultCde, "field 'tvResultCde'", TextView.class);
        target.layResultCde = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.lay_result_cde, "field 'layResultCde'"), R.id.lay_result_cde, "field 'layResultCde'", LinearLayout.class);

        // Entry and exit texts; their container, layEnterExitTime, is hidden on failure or
        // timeout.
        target.tvEntryTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_entry_time, "field 'tvEntryTime'"), R.id.tv_entry_time, "field 'tvEntryTime'", TextView.class);
        target.tvEntryDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_entry_date, "field 'tvEntryDate'"), R.id.tv_entry_date, "field 'tvEntryDate'", TextView.class);
        target.tvExitTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_exit_time, "field 'tvExitTime'"), R.id.tv_exit_time, "field 'tvExitTime'", TextView.class);
        target.tvExitDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_exit_date, "field 'tvExitDate'"), R.id.tv_exit_date, "field 'tvExitDate'", TextView.class);
        target.layEnterExitTime = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layEnterExitTime, "field 'layEnterExitTime'"), R.id.layEnterExitTime, "field 'layEnterExitTime'", LinearLayout.class);

        // The field tvTryAgain is bound to the view with id tv_dismiss. Renaming either one means
        // updating both this line and the field's annotation.
        target.tvTryAgain = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_dismiss, "field 'tvTryAgain'"), R.id.tv_dismiss, "field 'tvTryAgain'", TextView.class);
        // The e-receipt control is cast as a TextView; its click listener opens DialogSendReceipt.
        target.btnSendEREceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_sendReceipt, "field 'btnSendEREceipt'"), R.id.btn_sendReceipt, "field 'btnSendEREceipt'", TextView.class);
        // Container for the invoice details bound on the following lines.
        target.layout_invoice = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layInvoice, "field 'layout_invoice'"), R.id.layInvoice, "field 'layout_invoice'", LinearLayout.class);
        target.tvMrn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.mrn, "field 'tvMrn'"), R.id.mrn, "field 'tvMrn'", TextView.class);
        target.tvWebsite = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.website, "field 'tvWebsite'"), R.id.website, "field 'tvWebsite'", TextView.class);
        target.tvInvNo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.invNo, "field 'tvInvNo'"), R.id.invNo, "field 'tvInvNo'", TextView.class);
        target.tvSellerId = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.sellerID, "field 'tvSellerId'"), R.id.sellerID, "field 'tvSellerId'", TextView.class);
        target.tvPinCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.pinCode, "field 'tvPinCode'"), R.id.pinCode, "field 'tvPinCode'", TextView.class);
        target.tvPukCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.pukCode, "field 'tvPukCode'"), R.id.pukCode, "field 'tvPukCode'", TextView.class);
        // imgFidu is cast as an ImageView and txtFiduDesc as a TextView. Changing a view type in
        // the layout must be matched in the field declaration.
        target.imgFidu = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgFidu, "field 'imgFidu'"), R.id.imgFidu, "field 'imgFidu'", ImageView.class);
        target.txtFiduDesc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtFiduDesc, "field 'txtFiduDesc'"), R.id.txtFiduDesc, "field 'txtFiduDesc'", TextView.class);
        // scrollView and layParkingPayment are the pair scrollToMiddle uses: half the layout's
        // height becomes the scroll target.
        target.scrollView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.layParkingPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layParkingPayment, "field 'layParkingPayment'"), R.id.layParkingPayment, "field 'layParkingPayment'", ConstraintLayout.class);
    }

    /**
     * Releases no views or listeners.
     */
    @Override
    public void unbind() {
    }
}
