/*
 * Binds the receipt screen's views to fields of FragPaymentShowReceipt, given its inflated root
 * view. Each field is looked up by id and passed through castView with its expected class. This
 * covers the send, print, copy and clear-signature buttons, the signature pad and its layout, the
 * scroll view and the receipt image. The constructor must run before any of those fields are read.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import unnamed.ViewBinder;

public class FragPaymentShowReceipt_ViewBinding implements Unbinder {
	public FragPaymentShowReceipt_ViewBinding(FragPaymentShowReceipt fragPaymentShowReceipt, View view) {
		fragPaymentShowReceipt.btnSendReceipt = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_send_receipt, "field 'btnSendReceipt'"), R.id.btn_send_receipt, "field 'btnSendReceipt'", Button.class);
		fragPaymentShowReceipt.btnPrintReceipt = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_print_receipt, "field 'btnPrintReceipt'"), R.id.btn_print_receipt, "field 'btnPrintReceipt'", Button.class);
		fragPaymentShowReceipt.btnClearSignature = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnClearSignature, "field 'btnClearSignature'"), R.id.btnClearSignature, "field 'btnClearSignature'", Button.class);
		// The view at R.id.signature_pad is cast to the signaturepad library's SignaturePad class,
		// so the layout must declare that widget type there.
		fragPaymentShowReceipt.viewSignaturePad = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.signature_pad, "field 'viewSignaturePad'"), R.id.signature_pad, "field 'viewSignaturePad'", SignaturePad.class);
		fragPaymentShowReceipt.layoutSignaturePad = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.layoutSignaturePad, "field 'layoutSignaturePad'"), R.id.layoutSignaturePad, "field 'layoutSignaturePad'", LinearLayout.class);
		fragPaymentShowReceipt.scrollView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.scroll_view, "field 'scrollView'"), R.id.scroll_view, "field 'scrollView'", ScrollView.class);
		fragPaymentShowReceipt.imgReceipt = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.imgReceipt, "field 'imgReceipt'"), R.id.imgReceipt, "field 'imgReceipt'", ImageView.class);
		// Each lookup here is independent of the others, so the order of these assignments has no
		// effect on the result.
		fragPaymentShowReceipt.btnCopyReceipt = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_copy_receipt, "field 'btnCopyReceipt'"), R.id.btn_copy_receipt, "field 'btnCopyReceipt'", Button.class);
	}

	@Override
	public void unbind() {
	}
}
