/*
 * Hosts a tabbed pager of payment pages: a sale tab always, plus a pre-authorization tab when
 * function 2 is enabled, with the tab strip hidden otherwise. The tab titles and this fragment's
 * arguments go to PaymentPagerAdapter, and a TabLayoutMediator with CallbackAdapter links tabs to
 * pages. The first page shown comes from SessionStore.AMOUNTS.type, which is treated as one-based:
 * type 1 opens index 0 and type 2 opens index 1.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import unnamed.CallbackAdapter;
import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.PaymentPagerAdapter;
import unnamed.SessionStore;

public class FragmentPayment extends DeviceStatusFragment {

    public static final int DEFAULT_TAB_POSITION = 0;

    @BindView(R.id.paymentTabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPagerPayment)
    ViewPager2 viewPager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, rootView);
        // The fragment's arguments are passed unchanged to the pager adapter, which builds the
        // pages.
        final Bundle arguments = getArguments();
        ArrayList<String> tabTitles = new ArrayList<>();
        getActivity();
        // Tab titles are looked up from string resources by name, so these resource names must
        // exist.
        tabTitles.add(MobeyUtils.getStringResourceByName("payment_tab_sale"));
        if (MobeyUtils.isFunctionalityEnabled(2)) {
            getActivity();
            tabTitles.add(MobeyUtils.getStringResourceByName("payment_tab_pre_authorization"));
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // Tabs share the full width of the strip.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        PaymentPagerAdapter paymentPagerAdapter = new PaymentPagerAdapter(this, tabTitles,
                arguments);
        // MainActivity shows this one instance again; the pages it made before are gone by then, so
        // the pager keeps no state of them.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(paymentPagerAdapter);

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager,
                new CallbackAdapter(tabTitles, 5));
        // Tabs are created only on attach, which needs the adapter set first, so this has to
        // follow setAdapter.
        mediator.attach();
        // Subtracts one from the session type to get a page index; for example, type 2 opens the
        // pre-authorization tab at index 1.
        viewPager.setCurrentItem(SessionStore.AMOUNTS.type - 1);
        // Moves the tab indicator to the same index and updates the selected tab text to match the
        // page.
        tabLayout.setScrollPosition(SessionStore.AMOUNTS.type - 1, 0, true);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public final void onPageSelected(final int position) {
                // Sets the pager to each page it reports as selected; the null check covers the
                // bound field being empty when the callback fires.
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });

        return rootView;

    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
