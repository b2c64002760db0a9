/*
 * RecyclerView adapter for a pager of news items. onCreateViewHolder builds each page in code as a
 * vertical, centred LinearLayout of image, title and description. It keeps those three children in
 * a PageHolder so onBindViewHolder can fill them from the item at that position without looking
 * them up. The list is held by reference, so its contents at bind time decide what each page
 * shows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnetor.mobey.model.NewsFeedItem;

import java.util.List;

/**
 * The pages of the news feed pager: each shows its item's picture, title and description.
 */
public final class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.PageHolder> {
    /**
     * Held as given, not copied; the pager sees changes to it only after the adapter is notified.
     */
    public final List<NewsFeedItem> items;

    public NewsFeedAdapter(List<NewsFeedItem> items) {
        this.items = items;
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView description;

        PageHolder(LinearLayout page, ImageView image, TextView title, TextView description) {
            super(page);
            this.image = image;
            this.title = title;
            this.description = description;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // 24 dp converted to pixels and truncated; at a density of 2.0 this is 48 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(padding, padding, padding, padding);
        // MATCH_PARENT in both directions makes each page fill the pager.
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        TextView title = new TextView(context);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        // The title gets the full padding above it and half of it below, for example 48 and 24 px
        // at density 2.0.
        title.setPadding(0, padding, 0, padding / 2);
        TextView description = new TextView(context);
        description.setGravity(Gravity.CENTER);
        // The order of addView fixes the top-to-bottom order: image, title, then description.
        page.addView(image);
        page.addView(title);
        page.addView(description);
        return new PageHolder(page, image, title, description);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        NewsFeedItem item = items.get(position);
        // getImage must return a drawable resource id; setImageResource loads it on the calling UI
        // thread.
        holder.image.setImageResource(item.getImage());
        holder.title.setText(item.getTitle());
        holder.description.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
