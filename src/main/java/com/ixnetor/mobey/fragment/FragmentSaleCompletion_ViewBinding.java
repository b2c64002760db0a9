/*
 * Fills five view fields of FragmentSaleCompletion from its inflated layout: the transaction list,
 * a MaterialSpinner for transaction type, the empty text, a header LinearLayout and an androidx
 * SearchView. ButterKnife.bind locates this class by its name; each view is found by id and cast
 * to the field's type.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import unnamed.ViewBinder;

public class FragmentSaleCompletion_ViewBinding implements Unbinder {
    public FragmentSaleCompletion_ViewBinding(FragmentSaleCompletion target, View source) {
        super();
        target.listTransactionView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listTransactionView, "field \'listTransactionView\'"), R.id.listTransactionView, "field \'listTransactionView\'", ListView.class);
        target.cmbTransactionType = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.cmbTransactionType, "field \'cmbTransactionType\'"), R.id.cmbTransactionType, "field \'cmbTransactionType\'", MaterialSpinner.class);
        target.empty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.empty, "field \'empty\'"), R.id.empty, "field \'empty\'", TextView.class);
        // The field names differ from their ids here (layoutHeader and searchView), so renaming
        // either side means updating both the id constant and the field string.
        target.layoutHeader = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.layout_sales_completion_header, "field \'layoutHeader\'"), R.id.layout_sales_completion_header, "field \'layoutHeader\'", LinearLayout.class);
        target.searchView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.searchViewSalesCompletion, "field \'searchView\'"), R.id.searchViewSalesCompletion, "field \'searchView\'", SearchView.class);
    }

    @Override
    public void unbind() {
    }
}
