/*
 * Binds the return button of FragmentRefundSuccess to its view in the refund success layout, by id
 * and as a Button.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentRefundSuccess_ViewBinding implements Unbinder {
    public FragmentRefundSuccess_ViewBinding(FragmentRefundSuccess target, View source) {
        target.btnReturn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_refund_success_return, "field 'btnReturn'"), R.id.btn_refund_success_return, "field 'btnReturn'", Button.class);
    }

    /**
     * unbind does nothing, so the target keeps its button reference.
     */
    @Override
    public void unbind() {
    }
}
