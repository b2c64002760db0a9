/*
 * Butter Knife binding that finds the payment ViewPager2 and its TabLayout by id through the
 * required-view lookup and stores them in FragmentPayment.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.ViewBinder;

public class FragmentPayment_ViewBinding implements Unbinder {
  public FragmentPayment_ViewBinding(FragmentPayment target, View source) {
    target.viewPager = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.viewPagerPayment, "field 'viewPager'"), R.id.viewPagerPayment, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.paymentTabLayout, "field 'tabLayout'"), R.id.paymentTabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
  }
}
