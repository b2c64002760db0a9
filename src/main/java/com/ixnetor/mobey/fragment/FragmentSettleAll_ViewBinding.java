/*
 * Fills FragmentSettleAll's tab strip and pager fields from the inflated layout, casting the views
 * found by id to TabLayout and ViewPager. FragmentSettleAll.onCreateView uses both right after
 * binding to add the tabs, the adapter and the listeners.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.ViewBinder;

public class FragmentSettleAll_ViewBinding implements Unbinder {
  public FragmentSettleAll_ViewBinding(FragmentSettleAll target, View source) {
    target.mTlTabLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tab_layout, "field 'mTlTabLayout'"), R.id.tab_layout, "field 'mTlTabLayout'", TabLayout.class);
    target.mVpViewPager = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.vp_view_pager, "field 'mVpViewPager'"), R.id.vp_view_pager, "field 'mVpViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
