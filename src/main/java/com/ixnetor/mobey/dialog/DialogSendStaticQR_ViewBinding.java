/*
 * Connects a DialogSendStaticQR to its inflated layout by looking up the send button, the done
 * button and the email field by id. Each lookup is required, and each result is cast to the
 * field's type before it is assigned.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class DialogSendStaticQR_ViewBinding implements Unbinder {

    /**
     * Each call finds the view by id in aSource, then casts it to the stated class; the label
     * string names the field for error messages.
     */
    public DialogSendStaticQR_ViewBinding(DialogSendStaticQR aTarget, View aSource) {
        aTarget.btnSend = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.btn_send, "field 'btnSend'"),
                R.id.btn_send, "field 'btnSend'", Button.class);

        aTarget.btnDone = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.btn_done, "field 'btnDone'"),
                R.id.btn_done, "field 'btnDone'", Button.class);

        aTarget.txtEmailAddress = ViewBinder.castView(ViewBinder.findRequiredView(aSource, R.id.edtEmailAddress,
                "field 'txtEmailAddress'"), R.id.edtEmailAddress, "field 'txtEmailAddress'", EditText.class);
    }

    /**
     * Left empty, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
