/*
 * Fills DialogConfirmVoidTransaction's one bound field, btnConfirmVoid, from the root view that
 * ButterKnife.bind passes in, giving the id, a field label and Button as the expected class.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogConfirmVoidTransaction_ViewBinding implements Unbinder {
    public DialogConfirmVoidTransaction_ViewBinding(DialogConfirmVoidTransaction target, View source) {
        target.btnConfirmVoid = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btnConfirmVoid, "field 'btnConfirmVoid'"), R.id.btnConfirmVoid, "field 'btnConfirmVoid'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
