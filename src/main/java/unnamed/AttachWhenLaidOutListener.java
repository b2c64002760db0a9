/*
 * Defers handing a page holder to a FragmentStateAdapter until the holder's FrameLayout container
 * has been attached to a parent, checking again on each layout change.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class AttachWhenLaidOutListener
    implements android.view.View.OnLayoutChangeListener
{

    public AttachWhenLaidOutListener(FragmentStateAdapter fragmentstateadapter, FrameLayout framelayout, FragmentPageHolder pageHolder)
    {
        adapter = fragmentstateadapter;
        container = framelayout;
        holder = pageHolder;
    }

    @Override
    public final void onLayoutChange(View view, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        if (container.getParent() != null)
        {
            // Unregistering before calling g makes the hand-off happen once, even if later layout
            // passes occur.
            container.removeOnLayoutChangeListener(this);
            adapter.g(holder);
        }
    }

    public final FragmentStateAdapter adapter;
    public final FrameLayout container;
    public final FragmentPageHolder holder;
}
