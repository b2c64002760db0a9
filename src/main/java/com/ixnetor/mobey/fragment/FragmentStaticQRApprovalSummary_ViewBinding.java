/*
 * Binds the views of the static QR approval summary layout onto a FragmentStaticQRApprovalSummary
 * instance. The constructor looks up each view in the given source view by its resource id with
 * ViewBinder.findRequiredView, casts it with ViewBinder.castView to the widget class the field
 * expects, and stores it straight into the target's field, so every bound field must be reachable
 * from this package. All fields are filled once, in the written order, when the binding is
 * constructed. unbind does no work, so the target keeps its view references afterwards.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentStaticQRApprovalSummary_ViewBinding implements Unbinder {
  /**
   * source is the root view searched for every id, so it must be the inflated layout that holds
   * all 36 ids below. Each line passes the same id and field description twice, once to find the
   * view and once to cast it. A renamed id or field has to be changed in both places on that line.
   */
  public FragmentStaticQRApprovalSummary_ViewBinding(FragmentStaticQRApprovalSummary target,
      View source) {
    // Header block: the title and the three column headings for amount, quantity and payment type.
    // mTvHeaderType is bound to tv_header_payment_type, so this field and its id are named
    // differently.
    target.mTvTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHeaderAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_amount, "field 'mTvHeaderAmount'"), R.id.tv_header_amount, "field 'mTvHeaderAmount'", TextView.class);
    target.mTvHeaderQuantity = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_quantity, "field 'mTvHeaderQuantity'"), R.id.tv_header_quantity, "field 'mTvHeaderQuantity'", TextView.class);
    target.mTvHeaderType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_header_payment_type, "field 'mTvHeaderType'"), R.id.tv_header_payment_type, "field 'mTvHeaderType'", TextView.class);
    // One title row for each payment scheme (Alipay, Alipay+, Longpay, DuitNow), plus a cancelled
    // heading. The quantity and amount views bound further down line up with these rows.
    target.mTvAlipayTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_alipay_title, "field 'mTvAlipayTitle'"), R.id.tv_alipay_title, "field 'mTvAlipayTitle'", TextView.class);
    target.mTvAlipayPlusTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_alipay_plus_title, "field 'mTvAlipayPlusTitle'"), R.id.tv_alipay_plus_title, "field 'mTvAlipayPlusTitle'", TextView.class);
    target.mTvLongpayTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_longpay_title, "field 'mTvLongpayTitle'"), R.id.tv_longpay_title, "field 'mTvLongpayTitle'", TextView.class);
    target.mTvDuitNowTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_duitnow_title, "field 'mTvDuitNowTitle'"), R.id.tv_duitnow_title, "field 'mTvDuitNowTitle'", TextView.class);
    target.mTvCancelled = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_cancelled_title, "field 'mTvCancelled'"), R.id.tv_cancelled_title, "field 'mTvCancelled'", TextView.class);
    // Merchant and period details: MID, acquirer host, merchant name, address and the from/to
    // date-time range. The address field binds tv_address, which lacks the static_qr prefix that
    // its neighbouring ids use.
    target.mTvMID = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_mid, "field 'mTvMID'"), R.id.tv_static_qr_mid, "field 'mTvMID'", TextView.class);
    target.mTvAcquirerHost = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_acquirer_host, "field 'mTvAcquirerHost'"), R.id.tv_static_qr_acquirer_host, "field 'mTvAcquirerHost'", TextView.class);
    target.mTvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_merchant_name, "field 'mTvMerchantName'"), R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    target.mTvMerchantAddress = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_address, "field 'mTvMerchantAddress'"), R.id.tv_address, "field 'mTvMerchantAddress'", TextView.class);
    target.mTvDateTimeFrom = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_from_datetime, "field 'mTvDateTimeFrom'"), R.id.tv_static_qr_from_datetime, "field 'mTvDateTimeFrom'", TextView.class);
    target.mTvDateTimeTo = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_to_datetime, "field 'mTvDateTimeTo'"), R.id.tv_static_qr_to_datetime, "field 'mTvDateTimeTo'", TextView.class);
    // Per-scheme figures come in groups of four: sale quantity, sale amount, cancelled quantity
    // and cancelled amount. Alipay's sale quantity and amount use tv_alipay_* ids, while all the
    // other figures use tv_static_qr_* ids.
    target.mTvAlipayQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_alipay_quantity, "field 'mTvAlipayQty'"), R.id.tv_alipay_quantity, "field 'mTvAlipayQty'", TextView.class);
    target.mTvAlipayAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_alipay_amount, "field 'mTvAlipayAmt'"), R.id.tv_alipay_amount, "field 'mTvAlipayAmt'", TextView.class);
    target.mTvAlipayCancelQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_cancel_quantity, "field 'mTvAlipayCancelQty'"), R.id.tv_static_qr_alipay_cancel_quantity, "field 'mTvAlipayCancelQty'", TextView.class);
    target.mTvAlipayCancelAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_cancel_amt, "field 'mTvAlipayCancelAmt'"), R.id.tv_static_qr_alipay_cancel_amt, "field 'mTvAlipayCancelAmt'", TextView.class);
    target.mTvAlipayPlusQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_plus_quantity, "field 'mTvAlipayPlusQty'"), R.id.tv_static_qr_alipay_plus_quantity, "field 'mTvAlipayPlusQty'", TextView.class);
    target.mTvAlipayPlusAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_plus_amt, "field 'mTvAlipayPlusAmt'"), R.id.tv_static_qr_alipay_plus_amt, "field 'mTvAlipayPlusAmt'", TextView.class);
    target.mTvAlipayPlusCancelQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_plus_cancel_quantity, "field 'mTvAlipayPlusCancelQty'"), R.id.tv_static_qr_alipay_plus_cancel_quantity, "field 'mTvAlipayPlusCancelQty'", TextView.class);
    target.mTvAlipayPlusCancelAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_alipay_plus_cancel_amt, "field 'mTvAlipayPlusCancelAmt'"), R.id.tv_static_qr_alipay_plus_cancel_amt, "field 'mTvAlipayPlusCancelAmt'", TextView.class);
    target.mTvLongpayQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_longpay_quantity, "field 'mTvLongpayQty'"), R.id.tv_static_qr_longpay_quantity, "field 'mTvLongpayQty'", TextView.class);
    target.mTvLongpayAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_longpay_amt, "field 'mTvLongpayAmt'"), R.id.tv_static_qr_longpay_amt, "field 'mTvLongpayAmt'", TextView.class);
    target.mTvLongpayCancelQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_longpay_cancel_quantity, "field 'mTvLongpayCancelQty'"), R.id.tv_static_qr_longpay_cancel_quantity, "field 'mTvLongpayCancelQty'", TextView.class);
    target.mTvLongpayCancelAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_longpay_cancel_amt, "field 'mTvLongpayCancelAmt'"), R.id.tv_static_qr_longpay_cancel_amt, "field 'mTvLongpayCancelAmt'", TextView.class);
    // DuitNow binds its amount before its quantity, unlike the other schemes. The order has no
    // effect, because each assignment stands on its own.
    target.mTvDuitNowAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_duitnow_amt, "field 'mTvDuitNowAmt'"), R.id.tv_static_qr_duitnow_amt, "field 'mTvDuitNowAmt'", TextView.class);
    target.mTvDuitNowQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_duitnow_quantity, "field 'mTvDuitNowQty'"), R.id.tv_static_qr_duitnow_quantity, "field 'mTvDuitNowQty'", TextView.class);
    target.mTvDuitNowCancelQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_duitnow_cancel_quantity, "field 'mTvDuitNowCancelQty'"), R.id.tv_static_qr_duitnow_cancel_quantity, "field 'mTvDuitNowCancelQty'", TextView.class);
    target.mTvDuitNowCancelAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_static_qr_duitnow_cancel_amt, "field 'mTvDuitNowCancelAmt'"), R.id.tv_static_qr_duitnow_cancel_amt, "field 'mTvDuitNowCancelAmt'", TextView.class);
    // Footer totals row: the title, the overall quantity and the overall amount.
    target.mTvTotalTitle = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total, "field 'mTvTotalTitle'"), R.id.tv_footer_total, "field 'mTvTotalTitle'", TextView.class);
    target.mTvTotalQty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total_quantity, "field 'mTvTotalQty'"), R.id.tv_footer_total_quantity, "field 'mTvTotalQty'", TextView.class);
    target.mTvTotalAmt = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_footer_total_amount, "field 'mTvTotalAmt'"), R.id.tv_footer_total_amount, "field 'mTvTotalAmt'", TextView.class);
    target.mIvFooter = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.Iv_footer, "field 'mIvFooter'"), R.id.Iv_footer, "field 'mIvFooter'", ImageView.class);
    // The print button is stored as a Button reference only. No click listener is attached in this
    // binding.
    target.mBtnPrint = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_print, "field 'mBtnPrint'"), R.id.btn_print, "field 'mBtnPrint'", Button.class);
  }

  /**
   * Empty body: the references set in the constructor are not cleared on the target, so after
   * unbind they still point at the old views.
   */
  @Override
  public void unbind() {
  }
}
