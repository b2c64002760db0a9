/*
 * Connects FragmentProductMenuItem's six view fields to the views in its inflated layout. Each
 * view is looked up by its resource id, cast to the field's type, and assigned directly to the
 * fragment's package-private field. unbind is empty, so the fields keep pointing at their views
 * after unbinding.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentProductMenuItem_ViewBinding implements Unbinder {
    public FragmentProductMenuItem_ViewBinding(FragmentProductMenuItem target, View source) {
        target.listProductMenuItemView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listProductMenuItem, "field 'listProductMenuItemView'"), R.id.listProductMenuItem, "field 'listProductMenuItemView'", ListView.class);
        target.txtTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.totalAmount, "field 'txtTotalAmount'"), R.id.totalAmount, "field 'txtTotalAmount'", TextView.class);
        target.btnPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btn_payment, "field 'btnPayment'"), R.id.btn_payment, "field 'btnPayment'", Button.class);
        target.txtCurrencyProductMenuItem = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.txtCurrencyProductMenuItem, "field 'txtCurrencyProductMenuItem'"), R.id.txtCurrencyProductMenuItem, "field 'txtCurrencyProductMenuItem'", TextView.class);
        // The "empty" field is bound to no_products, which onCreateView sets as the list's empty
        // view.
        target.empty = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.no_products, "field 'empty'"), R.id.no_products, "field 'empty'", TextView.class);
        // The search view bound here is the one whose text changes drive onQueryTextChange.
        target.mSearchView = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.listProductSearchView, "field 'mSearchView'"), R.id.listProductSearchView, "field 'mSearchView'", SearchView.class);
    }

    /**
     * Does nothing, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
