/*
 * Assigns the seven view fields of FragmentSaleCompletionInput from an inflated layout. The
 * constructor looks up each id in the source view with ViewBinder.findRequiredView and casts the
 * found view to the field's declared type with ViewBinder.castView, while unbind releases nothing.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSaleCompletionInput_ViewBinding implements Unbinder {
    /**
     * Each lookup passes the id, the target type and a description string naming the field; the
     * assignments follow the order in which the fragment declares the fields.
     */
    public FragmentSaleCompletionInput_ViewBinding(FragmentSaleCompletionInput target, View source) {
        target.btnCompletion = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnCompletion, "field 'btnCompletion'"), R.id.btnCompletion, "field 'btnCompletion'", Button.class);
        target.tvApprovalCode = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvApprovalCode, "field 'tvApprovalCode'"), R.id.tvApprovalCode, "field 'tvApprovalCode'", TextView.class);
        target.tvPreAuthAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvPreAuthAmount, "field 'tvPreAuthAmount'"), R.id.tvPreAuthAmount, "field 'tvPreAuthAmount'", TextView.class);
        target.txtNewAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtNewAmount, "field 'txtNewAmount'"), R.id.txtNewAmount, "field 'txtNewAmount'", TextView.class);
        // The id keyboard_num differs from the field name keyboardView, and the description string
        // uses the field name.
        target.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
        target.layoutNewAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layoutNewAmount, "field 'layoutNewAmount'"), R.id.layoutNewAmount, "field 'layoutNewAmount'", LinearLayout.class);
        target.txtCurrency = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtCurrency, "field 'txtCurrency'"), R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
    }

    @Override
    public void unbind() {
        // No reference to the target is held, so there is nothing to release.
    }
}
