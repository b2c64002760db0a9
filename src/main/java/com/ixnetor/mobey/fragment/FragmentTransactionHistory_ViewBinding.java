/*
 * Binds each view field of FragmentTransactionHistory to its view from the inflated layout by id.
 * Each field first goes through findRequiredView and then through findRequiredViewAsType, with a
 * "field '...'" label that names the field.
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

public class FragmentTransactionHistory_ViewBinding implements Unbinder {
    public FragmentTransactionHistory_ViewBinding(FragmentTransactionHistory fragment, View view) {
        // The label names the field and is passed to both lookups; the id is checked again when
        // the view is cast to ListView.
        fragment.listTransactionView = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(view, R.id.listTransactionView, "field 'listTransactionView'"), R.id.listTransactionView, "field 'listTransactionView'", ListView.class);
        fragment.cmbTransactionType = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(view, R.id.cmbTransactionType, "field 'cmbTransactionType'"), R.id.cmbTransactionType, "field 'cmbTransactionType'", MaterialSpinner.class);
        fragment.empty = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(view, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'", TextView.class);
        fragment.layoutHeader = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(view, R.id.layout_header, "field 'layoutHeader'"), R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);

        // The search view is bound the same way and cast to the AndroidX SearchView, which the
        // fragment's listeners and text-field lookup expect.
        fragment.searchView = ViewBinder.findRequiredViewAsType(ViewBinder.findRequiredView(view, R.id.searchViewTransactionHistory, "field 'searchView'"), R.id.searchViewTransactionHistory, "field 'searchView'", SearchView.class);

    }

    /**
     * Does nothing, so the bound fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
