package unnamed;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnetor.mobey.fragment.FragmentProductMenuItem;
import com.ixnetor.mobey.fragment.FragmentProductMenuSummary;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Tabs of the product menu: the items at position 0, the summary at 1, both made from the menu's
 * product JSON (eventData). Each page is made once, so the item page handed out by getItem is the
 * one shown. registeredFragments holds the pages the pager has on screen.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<String> titles;
    public String eventData;
    public final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<>();
    public final Fragment[] pages;

    public TabPagerAdapter(FragmentManager fragmentManager, ArrayList<String> titles) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.pages = new Fragment[titles.size()];
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            Fragment page = position == 0 ? new FragmentProductMenuItem() : new FragmentProductMenuSummary();
            Bundle args = new Bundle();
            args.putString("EVENT_DATA", eventData);
            page.setArguments(args);
            pages[position] = page;
        }
        return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
