/*
 * Fills the four TextView fields of FragmentSalesCompletionResult from the inflated result layout,
 * using ids tv_title, tv_amount, tv_reference and btn_done. ButterKnife.bind locates this class by
 * its name.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSalesCompletionResult_ViewBinding implements Unbinder {
    public FragmentSalesCompletionResult_ViewBinding(FragmentSalesCompletionResult target, View source) {
        super();
        target.tvTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_title, "field \'tvTitle\'"), R.id.tv_title, "field \'tvTitle\'", TextView.class);
        target.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_amount, "field \'tvAmount\'"), R.id.tv_amount, "field \'tvAmount\'", TextView.class);
        target.tvReference = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_reference, "field \'tvReference\'"), R.id.tv_reference, "field \'tvReference\'", TextView.class);
        // The Done control is bound as a TextView, so the layout can use a Button or any other
        // TextView subclass for btn_done.
        target.btnDone = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_done, "field \'btnDone\'"), R.id.btn_done, "field \'btnDone\'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
