/*
 * Binds the refund-success screen's return button and receipt image to the fragment's fields,
 * looking each view up by id and casting it to the field's declared type. unbind is empty, so
 * nothing is cleared when it is called.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentVisaRefundSuccess_ViewBinding implements Unbinder {
    public FragmentVisaRefundSuccess_ViewBinding(FragmentVisaRefundSuccess target, View source) {
        target.btnReturn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_refund_success_return, "field 'btnReturn'"), R.id.btn_refund_success_return, "field 'btnReturn'", Button.class);
        target.imgReceipt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.imgReceipt, "field 'imgReceipt'"), R.id.imgReceipt, "field 'imgReceipt'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
