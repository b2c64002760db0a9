/*
 * Each tab is a plain TextView built in code, with no layout file, and its look is set at bind
 * time from selectedPosition. The adapter keeps the list it was given, not a copy, so the tab
 * count and names follow whatever that list holds when rows are bound.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.finexuscards.yippiepos.R;

import java.util.List;

/**
 * The category bar above the mini menu grid: one tab a category, the selected one highlighted. A
 * tap goes through MiniMenuClickListener.
 */
public final class MiniMenuCategoryAdapter extends RecyclerView.Adapter<MiniMenuCategoryAdapter.ViewHolder> {
    public final FragmentActivity activity;
    public final List<MiniMenuCategory> categories;
    public final OnCategorySelectedListener listener;
    /**
     * The index of the highlighted tab, starting on the first category. It is only read when a row
     * is bound, so a new value shows only after the old and new tabs are rebound.
     */
    public int selectedPosition = 0;

    /**
     * Marks the grid that follows the bar; MiniMenuClickListener scrolls it to the tapped category.
     */
    public interface OnCategorySelectedListener {
    }

    public MiniMenuCategoryAdapter(FragmentActivity activity, List<MiniMenuCategory> categories, OnCategorySelectedListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tab = new TextView(parent.getContext());
        // 12 dp turned into pixels and truncated by the cast. At density 2.0 this gives 24 px left
        // and right and 12 px top and bottom.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(tab);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        MiniMenuCategory category = categories.get(position);
        holder.nameView.setText(category.getName());
        boolean selected = position == selectedPosition;
        // Both typeface and color are set on every bind because a recycled tab may still carry the
        // bold blue look of the position it showed before.
        holder.nameView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        holder.nameView.setTextColor(ContextCompat.getColor(activity, selected ? R.color.actionBarBlue : R.color.text_primary));
        // A new listener is made on each bind with this row's category and position, so a recycled
        // tab never keeps the listener of another category.
        holder.nameView.setOnClickListener(new MiniMenuClickListener(this, category, position));
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public ViewHolder(TextView nameView) {
            super(nameView);
            this.nameView = nameView;
        }
    }
}
