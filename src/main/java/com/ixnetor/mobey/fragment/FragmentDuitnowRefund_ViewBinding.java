/*
 * Binds FragmentDuitnowRefund's view fields by looking up each required id in the given root view
 * and casting it to the field's type.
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

public class FragmentDuitnowRefund_ViewBinding implements Unbinder
{
	public FragmentDuitnowRefund_ViewBinding(FragmentDuitnowRefund prev, View next)
	{
		prev.tvTime = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transTime, "field 'tvTime'"), R.id.transTime, "field 'tvTime'", TextView.class);
		prev.tvType = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transType, "field 'tvType'"), R.id.transType, "field 'tvType'", TextView.class);
		prev.tvRefNo = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transDuitNowRefNo, "field 'tvRefNo'"), R.id.transDuitNowRefNo, "field 'tvRefNo'", TextView.class);
		prev.tvHTR = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transHTR, "field 'tvHTR'"), R.id.transHTR, "field 'tvHTR'", TextView.class);
		prev.tvAppvCode = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transApprovalCode, "field 'tvAppvCode'"), R.id.transApprovalCode, "field 'tvAppvCode'", TextView.class);
		prev.tvAmount = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.transAmount, "field 'tvAmount'"), R.id.transAmount, "field 'tvAmount'", TextView.class);

		prev.line = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.line, "field 'line'"), R.id.line, "field 'line'", LinearLayout.class);
		prev.keyboardView = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
		prev.btnRefundTransaction = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.btn_refund_transaction, "field 'btnRefundTransaction'"), R.id.btn_refund_transaction, "field 'btnRefundTransaction'", Button.class);
		prev.tvRefundAmountTitle = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'"), R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'", TextView.class);
		prev.tvRefundAmount = ViewBinder.castView(ViewBinder.findRequiredView(next, R.id.tv_refund_amount, "field 'tvRefundAmount'"), R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
	}

	/**
	 * Does nothing, so the fragment keeps its view references after unbind is called.
	 */
	@Override
	public void unbind() {
	}
}
