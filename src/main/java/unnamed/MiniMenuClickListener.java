/*
 * Handles a tap on one category row of a MiniMenuCategoryAdapter. If the adapter has a listener,
 * the grid fragment behind it scrolls to the tapped category. Then the row at the old selected
 * position and the tapped row are both refreshed, and selectedPosition is moved between the two
 * calls so each row redraws in its new state.
 */
package unnamed;

import android.view.View;

import com.ixnetor.mobey.fragment.FragmentMiniMenuGridView;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;

public final class MiniMenuClickListener implements View.OnClickListener {
    public final MiniMenuCategoryAdapter owner;
    public final MiniMenuCategory category;
    public final int position;

    public MiniMenuClickListener(MiniMenuCategoryAdapter owner,
                                 MiniMenuCategory category, int position) {
        this.owner = owner;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        MiniMenuCategoryAdapter owner = this.owner;
        MiniMenuCategoryAdapter.OnCategorySelectedListener callback = owner.listener;

        if (callback != null) {
            // The listener must be a ResultHandler whose host is a FragmentMiniMenuGridView; any
            // other type throws ClassCastException.
            FragmentMiniMenuGridView.scrollToCategory((FragmentMiniMenuGridView) ((ResultHandler) callback).host, category);
        }
        owner.notifyItemChanged(owner.selectedPosition);
        owner.selectedPosition = position;
        owner.notifyItemChanged(position);
    }
}
