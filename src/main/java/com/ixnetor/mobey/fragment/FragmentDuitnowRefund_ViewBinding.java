package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import unnamed.l52;

public class FragmentDuitnowRefund_ViewBinding implements Unbinder
{
	/**
	 * prev is the fragment being bound and next is the root view inflated in onCreateView.
	 */
	public FragmentDuitnowRefund_ViewBinding(FragmentDuitnowRefund prev, View next)
	{
		prev.tvTime = l52.a(l52.b(next, R.id.transTime, "field 'tvTime'"), R.id.transTime, "field 'tvTime'", TextView.class);
		prev.tvType = l52.a(l52.b(next, R.id.transType, "field 'tvType'"), R.id.transType, "field 'tvType'", TextView.class);
		prev.tvRefNo = l52.a(l52.b(next, R.id.transDuitNowRefNo, "field 'tvRefNo'"), R.id.transDuitNowRefNo, "field 'tvRefNo'", TextView.class);
		prev.tvHTR = l52.a(l52.b(next, R.id.transHTR, "field 'tvHTR'"), R.id.transHTR, "field 'tvHTR'", TextView.class);
		prev.tvAppvCode = l52.a(l52.b(next, R.id.transApprovalCode, "field 'tvAppvCode'"), R.id.transApprovalCode, "field 'tvAppvCode'", TextView.class);
		prev.tvAmount = l52.a(l52.b(next, R.id.transAmount, "field 'tvAmount'"), R.id.transAmount, "field 'tvAmount'", TextView.class);

		prev.line = l52.a(l52.b(next, R.id.line, "field 'line'"), R.id.line, "field 'line'", LinearLayout.class);
		prev.keyboardView = l52.a(l52.b(next, R.id.keyboard_num, "field 'keyboardView'"), R.id.keyboard_num, "field 'keyboardView'", KeyboardView.class);
		prev.btnRefundTransaction = l52.a(l52.b(next, R.id.btn_refund_transaction, "field 'btnRefundTransaction'"), R.id.btn_refund_transaction, "field 'btnRefundTransaction'", Button.class);
		prev.tvRefundAmountTitle = l52.a(l52.b(next, R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'"), R.id.tv_refund_amount_title, "field 'tvRefundAmountTitle'", TextView.class);
		prev.tvRefundAmount = l52.a(l52.b(next, R.id.tv_refund_amount, "field 'tvRefundAmount'"), R.id.tv_refund_amount, "field 'tvRefundAmount'", TextView.class);
	}
}
