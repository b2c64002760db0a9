/*
 * Fills the eight view fields of ActivityPaymentOption when ButterKnife.bind runs on it. Each
 * field goes through findRequiredView and then castView, so a missing id or a wrong view type
 * throws IllegalStateException during onCreate, not later.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.finexuscards.yippiepos.R;

public class ActivityPaymentOption_ViewBinding implements Unbinder {
    public ActivityPaymentOption_ViewBinding(ActivityPaymentOption activityPaymentOption, View view) {
        activityPaymentOption.cardPaymentOption = Utils.castView(Utils.findRequiredView(view, R.id.cardPaymentOption, "field 'cardPaymentOption'"), R.id.cardPaymentOption, "field 'cardPaymentOption'", LinearLayout.class);
        // Field and id names differ here. The lookup uses R.id.duitnowQrPaymentOption, but the
        // error text names the field duitNowPaymentOption, so errors cite the field, not the id.
        activityPaymentOption.duitNowPaymentOption = Utils.castView(Utils.findRequiredView(view, R.id.duitnowQrPaymentOption, "field 'duitNowPaymentOption'"), R.id.duitnowQrPaymentOption, "field 'duitNowPaymentOption'", LinearLayout.class);
        activityPaymentOption.aPlusQrPaymentOption = Utils.castView(Utils.findRequiredView(view, R.id.aPlusQrPaymentOption, "field 'aPlusQrPaymentOption'"), R.id.aPlusQrPaymentOption, "field 'aPlusQrPaymentOption'", LinearLayout.class);
        activityPaymentOption.layoutOtherPaymentOption = Utils.castView(Utils.findRequiredView(view, R.id.layoutOtherPaymentOption, "field 'layoutOtherPaymentOption'"), R.id.layoutOtherPaymentOption, "field 'layoutOtherPaymentOption'", LinearLayout.class);
        activityPaymentOption.btnCancel = Utils.castView(Utils.findRequiredView(view, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'", Button.class);
        // The same split applies to tvTransCurrency and tvTransAmount, which are looked up by the
        // ids tvCurrency and tvAmount.
        activityPaymentOption.tvTransCurrency = Utils.castView(Utils.findRequiredView(view, R.id.tvCurrency, "field 'tvTransCurrency'"), R.id.tvCurrency, "field 'tvTransCurrency'", TextView.class);
        activityPaymentOption.tvTransAmount = Utils.castView(Utils.findRequiredView(view, R.id.tvAmount, "field 'tvTransAmount'"), R.id.tvAmount, "field 'tvTransAmount'", TextView.class);
        // rootLayout comes from main_layout and must be a RelativeLayout, because onCreate rotates
        // it according to the orientation mode.
        activityPaymentOption.rootLayout = Utils.castView(Utils.findRequiredView(view, R.id.main_layout, "field 'rootLayout'"), R.id.main_layout, "field 'rootLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
    }
}
