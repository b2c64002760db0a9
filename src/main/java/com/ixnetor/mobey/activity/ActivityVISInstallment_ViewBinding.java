/*
 * Binds ActivityVISInstallment's seven views during construction. Each view is looked up in source
 * by resource id, cast to its field's widget type and assigned directly to the target's field.
 * These are the same fields that carry @BindView in the activity.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityVISInstallment_ViewBinding implements Unbinder {
    public ActivityVISInstallment_ViewBinding(ActivityVISInstallment target, View source) {
        target.btnNext = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_visa_next, "field 'btnNext'"), R.id.btn_visa_next, "field 'btnNext'", Button.class);
        // Ids and field names differ here and on the next two lines (list_cardview to listview,
        // Visa_amount to visaAmount, installment_full_price to installmentFixPrice), so match on
        // the id when renaming either side.
        target.listview = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.list_cardview, "field 'listview'"), R.id.list_cardview, "field 'listview'", RecyclerView.class);
        target.visaAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.Visa_amount, "field 'visaAmount'"), R.id.Visa_amount, "field 'visaAmount'", TextView.class);
        target.installmentFixPrice = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.installment_full_price, "field 'installmentFixPrice'"), R.id.installment_full_price, "field 'installmentFixPrice'", TextView.class);
        target.cardPayFullDisplay = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.vis_card_display, "field 'cardPayFullDisplay'"), R.id.vis_card_display, "field 'cardPayFullDisplay'", CardView.class);
        target.line = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.line, "field 'line'"), R.id.line, "field 'line'", RelativeLayout.class);
        target.toolbar = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
