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

import unnamed.ViewLookup;

/**
 * Assigns each bound field of the activity its view from the inflated layout, looked up by id.
 * Every view is required, and each lookup passes the field name and the class the view must be.
 */
public class ActivityVISPaymentConfirmation_ViewBinding implements Unbinder {
  public ActivityVISPaymentConfirmation_ViewBinding(ActivityVISPaymentConfirmation target,
      View source) {
    // The ids must exist in the content view set before ButterKnife.bind, with views of the listed
    // classes.
    target.listview = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.list_cardview, "field 'listview'"),
        R.id.list_cardview, "field 'listview'", RecyclerView.class);
    target.tncLink = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.tnc_link, "field 'tncLink'"),
        R.id.tnc_link, "field 'tncLink'", TextView.class);
    target.tvPan = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.pan_vi, "field 'tvPan'"),
        R.id.pan_vi, "field 'tvPan'", TextView.class);
    target.cvPayInFull = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.card_pay_full, "field 'cvPayInFull'"),
        R.id.card_pay_full, "field 'cvPayInFull'", CardView.class);
    target.visaAmount = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.Visa_amount, "field 'visaAmount'"),
        R.id.Visa_amount, "field 'visaAmount'", TextView.class);
    target.installmentFixPrice = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.installment_full_price, "field 'installmentFixPrice'"),
        R.id.installment_full_price, "field 'installmentFixPrice'", TextView.class);
    target.btnNext = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.btn_vis_payment_next, "field 'btnNext'"),
        R.id.btn_vis_payment_next, "field 'btnNext'", Button.class);
    target.checkTnc = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.checkBoxtnc, "field 'checkTnc'"),
        R.id.checkBoxtnc, "field 'checkTnc'", CheckBox.class);
    target.line = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.line, "field 'line'"),
        R.id.line, "field 'line'", RelativeLayout.class);
    target.toolbar = ViewLookup.castView(ViewLookup.findRequiredView(source, R.id.toolbar, "field 'toolbar'"),
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Nothing is released here: the activity's view fields keep their references after unbind.
   */
  @Override
  public void unbind() {

  }
}
