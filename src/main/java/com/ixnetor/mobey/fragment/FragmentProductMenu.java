/*
 * Hosts the product menu as two tabs, items and summary, in a ViewPager driven by TabPagerAdapter.
 * Building the view clears the summary list stored in SessionStore and passes the EVENT_DATA
 * argument to the adapter. It also makes this fragment the menu listener of the item page. When
 * the summary tab is selected, the tab listener reloads the stored summary list into the summary
 * page, then recomputes and formats its total in the session currency.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.ProductMenuListener;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.TabPagerAdapter;

public class FragmentProductMenu extends DeviceStatusFragment implements ProductMenuListener {

    /**
     * Keeps the page fragments as weak references in registeredFragments, which the tab listener
     * reads.
     */
    public TabPagerAdapter pagerAdapter;
    public String eventData;
    @BindView(R.id.viewPagerProductMenu)
    ViewPager viewPager;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    @BindView(R.id.productMenuTabLayout)
    TabLayout tabLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_menu, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);
        tvTotalAmount.setText("0");
        Bundle bundle = getArguments();
        // getArguments must be non-null, since EVENT_DATA is read from it directly.
        eventData = bundle.getString("EVENT_DATA");

        // Removing the stored summary means a new menu starts with no summary list until items are
        // added.
        SessionStore.INSTANCE.remove("LIST_PRODUCT_MENU_SUMMARY");

        ArrayList<String> importantTabs = new ArrayList<>();
        getActivity();
        // Tab titles are read from string resources by name; position 0 is the item tab and
        // position 1 is the summary tab.
        importantTabs.add(MobeyUtils.getStringResourceByName("product_menu_tab_item"));
        getActivity();
        importantTabs.add(MobeyUtils.getStringResourceByName("product_menu_tab_summary"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), importantTabs);
        pagerAdapter.eventData = eventData;
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // The adapter's page 0 must be a FragmentProductMenuItem for this cast; it is given this
        // fragment as its menu listener.
        FragmentProductMenuItem fragmentProductMenuItem = (FragmentProductMenuItem) pagerAdapter.getItem(0);
        fragmentProductMenuItem.menuListener = this;

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                TabPagerAdapter adapter = pagerAdapter;
                int position = tab.getPosition();
                // A missing entry or a cleared reference gives null, and the summary is then not
                // refreshed.
                WeakReference<Fragment> reference = (WeakReference<Fragment>) adapter.registeredFragments.get(position);
                Fragment fragment;
                if (reference != null) {
                    fragment = reference.get();
                } else {
                    fragment = null;
                }
                // Only the summary tab at position 1 is refreshed; selecting the item tab just
                // moves the pager.
                if (fragment != null && tab.getPosition() == 1) {
                    FragmentProductMenuSummary fragmentProductMenuSummary = (FragmentProductMenuSummary) fragment;

                    // The same stored list is set as the summary's products and as the adapter's
                    // items, so both show the current selection.
                    ArrayList summaryItems = fragmentProductMenuSummary.products =
                            (ArrayList) SessionStore.INSTANCE.get("LIST_PRODUCT_MENU_SUMMARY");
                    fragmentProductMenuSummary.adapter.setItems(summaryItems);

                    // The total is computed from the products just loaded and formatted with
                    // MOBEY_CURRENCY_CODE from the session store.
                    String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
                    fragmentProductMenuSummary.txtTotalAmount.setText(CurrencyUtil.formatGrouped(
                            FragmentProductMenuSummary.calculateTotal(fragmentProductMenuSummary.products), currencyCode).toString());
                }
            }

            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });

        return view;
    }
}
