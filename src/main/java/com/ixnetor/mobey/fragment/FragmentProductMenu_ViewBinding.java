/*
 * Connects FragmentProductMenu's view pager, tab layout and tvTotalAmount to its inflated layout
 * by resource id, casting each to the field's type. unbind does nothing.
 * FragmentProductMenuItem.updateQuantity writes its item count into the tvTotalAmount bound here.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.ViewBinder;

public class FragmentProductMenu_ViewBinding implements Unbinder {
    public FragmentProductMenu_ViewBinding(FragmentProductMenu target, View source) {
        target.viewPager = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.viewPagerProductMenu, "field 'viewPager'"), R.id.viewPagerProductMenu, "field 'viewPager'", ViewPager.class);
        target.tabLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.productMenuTabLayout, "field 'tabLayout'"), R.id.productMenuTabLayout, "field 'tabLayout'", TabLayout.class);
        // This field must be bound before an item screen changes a quantity, because
        // updateQuantity writes to it through the menu listener.
        target.tvTotalAmount = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tvTotalAmount, "field 'tvTotalAmount'"), R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
