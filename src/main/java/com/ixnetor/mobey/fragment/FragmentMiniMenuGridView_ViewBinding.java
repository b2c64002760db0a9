/*
 * Binds the seven @BindView fields of FragmentMiniMenuGridView to views in the inflated layout.
 * ButterKnife.bind in the fragment's onCreateView finds this class by name and calls the
 * constructor, which looks each id up and casts it to the field's type.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentMiniMenuGridView_ViewBinding implements Unbinder {
    /**
     * The fragment reads tvTotalAmount in calculateTotal and tvCurrency, btnPayment and layAmount
     * in onStart, so those uses depend on this constructor having run. cardViewTotalAmount is
     * bound here but never read by the fragment.
     */
    public FragmentMiniMenuGridView_ViewBinding(FragmentMiniMenuGridView fragmentMiniMenu, View view) {

        fragmentMiniMenu.recyclerMiniMenuCategory = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.recyclerMiniMenuCategory, "field 'recyclerMiniMenuCategory'"), R.id.recyclerMiniMenuCategory, "field 'recyclerMiniMenuCategory'", RecyclerView.class);
        fragmentMiniMenu.recyclerMiniMenu = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.recyclerMiniMenu, "field 'recyclerMiniMenu'"), R.id.recyclerMiniMenu, "field 'recyclerMiniMenu'", RecyclerView.class);
        fragmentMiniMenu.btnPayment = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_payment, "field 'btnPayment'"), R.id.btn_payment, "field 'btnPayment'", Button.class);
        fragmentMiniMenu.tvCurrency = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvCurrency, "field 'tvCurrency'"), R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
        fragmentMiniMenu.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvTotalAmount, "field 'tvTotalAmount'"), R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        fragmentMiniMenu.layAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.layAmount, "field 'layAmount'"), R.id.layAmount, "field 'layAmount'", RelativeLayout.class);
        fragmentMiniMenu.cardViewTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'"), R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'", CardView.class);

    }

    @Override
    public void unbind() {
        // Bound views are not released here.
    }
}
