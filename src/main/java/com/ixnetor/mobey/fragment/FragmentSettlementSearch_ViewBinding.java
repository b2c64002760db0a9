/*
 * Fills the list, search field and empty-message fields of a FragmentSettlementSearch from its
 * inflated layout, casting each view to its widget type. onCreateView later wires these fields to
 * the adapter and the listeners.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettlementSearch_ViewBinding implements Unbinder {
    public FragmentSettlementSearch_ViewBinding(FragmentSettlementSearch fragment, View source) {
        fragment.listTransactionView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listTransactionView, "field 'listTransactionView'"), R.id.listTransactionView, "field 'listTransactionView'", ListView.class);
        fragment.txtTransactionSearch = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtTransactionSearch, "field 'txtTransactionSearch'"), R.id.txtTransactionSearch, "field 'txtTransactionSearch'", EditText.class);
        fragment.empty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.empty, "field 'empty'"), R.id.empty, "field 'empty'", TextView.class);
    }

    /**
     * Clears nothing, so all three fields stay bound after unbind.
     */
    @Override
    public void unbind() {
    }
}
