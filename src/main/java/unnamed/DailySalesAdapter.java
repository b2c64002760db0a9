/*
 * List adapter that shows one daily-sales card per CardDailySales entry. getView inflates the card
 * layout once for each recycled row and stores its four child views in a ViewHolder tag. Later
 * binds reuse that holder and only reset the icon and texts. Count, item and id all come straight
 * from the list passed to the constructor, with the position used as the id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.mobey.model.CardDailySales;
import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

public final class DailySalesAdapter extends BaseAdapter {
    public final ArrayList<CardDailySales> sales;

    public DailySalesAdapter(ArrayList<CardDailySales> sales) {
        // The adapter reads this same list object on every call, so changes made to it by the
        // caller appear on the next redraw.
        this.sales = sales;
        ArrayList<CardDailySales> copy = new ArrayList<>();
        copy.addAll(sales);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null view means no row is being recycled; otherwise the holder saved in the tag at the
        // first inflate is reused, which skips repeated findViewById lookups.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            // Inflated without a parent, so layout parameters from the root of the card layout are
            // not applied against the list.
            view = inflater.inflate(R.layout.daily_sales_card, null);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.payment_type);
            holder.paymentType = view.findViewById(R.id.tv_payment_type);
            holder.totalSales = view.findViewById(R.id.total_sales);
            holder.totalCount = view.findViewById(R.id.total_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // position is expected to lie within the list; an out-of-range value throws
        // IndexOutOfBoundsException.
        final CardDailySales cardDailySales = sales.get(position);
        holder.icon.setImageResource(cardDailySales.mIcon);
        // A recycled row keeps the payment-type visibility it had before, because the null branch
        // only clears the text.
        if (cardDailySales.mPaymentMethod != null) {
            holder.paymentType.setVisibility(View.VISIBLE);
            holder.paymentType.setText(cardDailySales.mPaymentMethod);
        } else {
            holder.paymentType.setText(null);
        }
        holder.totalSales.setText(cardDailySales.mTotal);
        holder.totalCount.setText(cardDailySales.mCount);
        return view;
    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int pos) {
        return sales.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return pos;
    }

    public final class ViewHolder {
        public TextView paymentType;
        public TextView totalSales;
        public TextView totalCount;
        public ImageView icon;
    }
}
