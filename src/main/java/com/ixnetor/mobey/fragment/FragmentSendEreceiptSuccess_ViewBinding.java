/*
 * Binds the single confirm Button of FragmentSendEreceiptSuccess by its id; ButterKnife.bind
 * locates this class by its name.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSendEreceiptSuccess_ViewBinding implements Unbinder {
    public FragmentSendEreceiptSuccess_ViewBinding(FragmentSendEreceiptSuccess target, View source) {
        super();
        // The view found under btnConfirmTransReturn must be a Button or a subclass, as the cast
        // requires.
        target.btnConfirmTransReturn = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnConfirmTransReturn, "field \'btnConfirmTransReturn\'"), R.id.btnConfirmTransReturn, "field \'btnConfirmTransReturn\'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
