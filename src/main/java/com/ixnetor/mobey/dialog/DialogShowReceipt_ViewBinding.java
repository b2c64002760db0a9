/*
 * Connects a DialogShowReceipt to its inflated layout by finding eight views by id and casting
 * each to its field type. Four of them are buttons: next, send receipt, print receipt and clear
 * signature. The others are the signature pad and its enclosing layout, the receipt image and the
 * scroll view that holds them. Every lookup is required, so a layout missing any of these ids
 * fails the bind.
 */
package com.ixnetor.mobey.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import unnamed.ViewBinder;

public class DialogShowReceipt_ViewBinding implements Unbinder {


    /**
     * Assigns the fields one after another; each lookup and cast takes the id, a label that names
     * the field for messages, and the target class.
     */
    public DialogShowReceipt_ViewBinding(DialogShowReceipt aTarget, View aSource) {
        aTarget.btnNext = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btnNext, "field 'btnNext'"), R.id.btnNext, "field 'btnNext'", Button.class);

        aTarget.btnSendReceipt = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btn_send_receipt, "field 'btnSendReceipt'"), R.id.btn_send_receipt, "field 'btnSendReceipt'", Button.class);

        aTarget.btnPrintReceipt = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btn_print_receipt, "field 'btnPrintReceipt'"), R.id.btn_print_receipt, "field 'btnPrintReceipt'", Button.class);

        aTarget.btnClearSignature = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.btnClearSignature, "field 'btnClearSignature'"), R.id.btnClearSignature, "field 'btnClearSignature'", Button.class);

        // The pad is cast to the SignaturePad view from the gcacace signature-pad library, so the
        // layout must use that view at signature_pad.
        aTarget.viewSignaturePad = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.signature_pad, "field 'viewSignaturePad'"), R.id.signature_pad, "field 'viewSignaturePad'", SignaturePad.class);

        // The container of the pad is bound separately from the pad, so the two can be handled on
        // their own.
        aTarget.layoutSignaturePad = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.layoutSignaturePad, "field 'layoutSignaturePad'"), R.id.layoutSignaturePad, "field 'layoutSignaturePad'", LinearLayout.class);

        aTarget.imgReceipt = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.imgReceipt, "field 'imgReceipt'"), R.id.imgReceipt, "field 'imgReceipt'", ImageView.class);

        // The scroll view is bound as a plain ScrollView.
        aTarget.scrollView = ViewBinder.castView(ViewBinder.findRequiredView
                (aSource, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    }

    /**
     * Left empty, so the target keeps all eight view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
