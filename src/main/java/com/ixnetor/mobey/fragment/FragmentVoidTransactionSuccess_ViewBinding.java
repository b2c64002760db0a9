/*
 * Connects the return button of FragmentVoidTransactionSuccess to its inflated layout, using
 * requireView to find it by id and castView to turn it into a Button.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentVoidTransactionSuccess_ViewBinding implements Unbinder {
    public FragmentVoidTransactionSuccess_ViewBinding(FragmentVoidTransactionSuccess target, View source) {
        View view;
        view = ViewBinder.requireView(source, R.id.btnConfirmTransReturn, "field 'btnConfirmTransReturn'");
        target.btnConfirmTransReturn = ViewBinder.castView(view, R.id.btnConfirmTransReturn, "field 'btnConfirmTransReturn'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
