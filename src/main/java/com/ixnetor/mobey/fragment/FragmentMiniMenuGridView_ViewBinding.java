package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.l52;

public class FragmentMiniMenuGridView_ViewBinding implements Unbinder {
    public FragmentMiniMenuGridView_ViewBinding(FragmentMiniMenuGridView fragmentMiniMenu, View view) {

        fragmentMiniMenu.recyclerMiniMenuCategory = l52.a(l52.b(view, R.id.recyclerMiniMenuCategory, "field 'recyclerMiniMenuCategory'"), R.id.recyclerMiniMenuCategory, "field 'recyclerMiniMenuCategory'", RecyclerView.class);
        fragmentMiniMenu.recyclerMiniMenu = l52.a(l52.b(view, R.id.recyclerMiniMenu, "field 'recyclerMiniMenu'"), R.id.recyclerMiniMenu, "field 'recyclerMiniMenu'", RecyclerView.class);
        fragmentMiniMenu.btnPayment = l52.a(l52.b(view, R.id.btn_payment, "field 'btnPayment'"), R.id.btn_payment, "field 'btnPayment'", Button.class);
        fragmentMiniMenu.tvCurrency = l52.a(l52.b(view, R.id.tvCurrency, "field 'tvCurrency'"), R.id.tvCurrency, "field 'tvCurrency'", TextView.class);
        fragmentMiniMenu.tvTotalAmount = l52.a(l52.b(view, R.id.tvTotalAmount, "field 'tvTotalAmount'"), R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        fragmentMiniMenu.layAmount = l52.a(l52.b(view, R.id.layAmount, "field 'layAmount'"), R.id.layAmount, "field 'layAmount'", RelativeLayout.class);
        fragmentMiniMenu.cardViewTotalAmount = l52.a(l52.b(view, R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'"), R.id.cardViewTotalAmount, "field 'cardViewTotalAmount'", CardView.class);

    }

    @Override
    public void unbind() {
        // Bound views are not released here.
    }
}
