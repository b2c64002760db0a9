/*
 * Connects a DialogShareEReceipt to its inflated layout by finding the email, share and cancel
 * buttons by id. Each view is required and is cast to Button before it is assigned.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogShareEReceipt_ViewBinding implements Unbinder {

    public DialogShareEReceipt_ViewBinding(DialogShareEReceipt aTarget, View aSource) {

        // The email button uses the btn_email_qr id, not an email-specific one.
        aTarget.btnEmail = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btn_email_qr, "field 'btnEmail'"), R.id.btn_email_qr, "field 'btnEmail'", Button.class);

        aTarget.btnShare = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btn_share, "field 'btnShare'"), R.id.btn_share, "field 'btnShare'", Button.class);

        aTarget.btnCancel = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.btn_array_adapter_cancel, "field 'btnCancel'"), R.id.btn_array_adapter_cancel, "field 'btnCancel'", Button.class);
    }

    /**
     * Left empty, so the bound buttons stay referenced after unbind.
     */
    @Override
    public void unbind() {
    }
}
