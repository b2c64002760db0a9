/*
 * Fills each @BindView field of ActivityVISPaymentConfirmation from the inflated view tree;
 * ButterKnife.bind finds this class by name and calls its constructor. Each assignment passes
 * ViewBinder the view id and a label naming the field, then the same id, label and the field's
 * expected class for the cast. The ids and classes here must agree with the annotations in the
 * activity.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityVISPaymentConfirmation_ViewBinding implements Unbinder {
  /**
   * target is the activity being bound and source is the root view searched; all ten annotated
   * fields of the target are set here, one call pair each.
   */
  public ActivityVISPaymentConfirmation_ViewBinding(ActivityVISPaymentConfirmation target,
      View source) {
    target.listview = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.list_cardview, "field 'listview'"),
        R.id.list_cardview, "field 'listview'", RecyclerView.class);
    target.tncLink = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tnc_link, "field 'tncLink'"),
        R.id.tnc_link, "field 'tncLink'", TextView.class);
    target.tvPan = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.pan_vi, "field 'tvPan'"),
        R.id.pan_vi, "field 'tvPan'", TextView.class);
    target.cvPayInFull = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.card_pay_full, "field 'cvPayInFull'"),
        R.id.card_pay_full, "field 'cvPayInFull'", CardView.class);
    target.visaAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.Visa_amount, "field 'visaAmount'"),
        R.id.Visa_amount, "field 'visaAmount'", TextView.class);
    target.installmentFixPrice = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.installment_full_price, "field 'installmentFixPrice'"),
        R.id.installment_full_price, "field 'installmentFixPrice'", TextView.class);
    target.btnNext = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_vis_payment_next, "field 'btnNext'"),
        R.id.btn_vis_payment_next, "field 'btnNext'", Button.class);
    target.checkTnc = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.checkBoxtnc, "field 'checkTnc'"),
        R.id.checkBoxtnc, "field 'checkTnc'", CheckBox.class);
    target.line = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.line, "field 'line'"),
        R.id.line, "field 'line'", RelativeLayout.class);
    target.toolbar = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Clears nothing, so the target's fields keep their view references after unbind.
   */
  @Override
  public void unbind() {

  }
}
