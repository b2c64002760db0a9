/*
 * Binds DialogMDBCancelSales's title, message and OK button from the root view that
 * ButterKnife.bind supplies. Each lookup passes the id, a label for the field, and the class the
 * view is cast to.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogMDBCancelSales_ViewBinding implements Unbinder {
    public DialogMDBCancelSales_ViewBinding(DialogMDBCancelSales target, View source) {
        target.tvDialogTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.dialog_title, "field 'tvDialogTitle'"), R.id.dialog_title, "field 'tvDialogTitle'", TextView.class);
        target.tvDialogMessage = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.dialog_message, "field 'tvDialogMessage'"), R.id.dialog_message, "field 'tvDialogMessage'", TextView.class);
        target.btnOk = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'"), R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
