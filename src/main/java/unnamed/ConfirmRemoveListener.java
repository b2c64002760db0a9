package unnamed;

import android.view.View;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

/**
 * "OK" on the remove dialog: the item's quantity goes to zero, it leaves the cart, and the
 * summary is told.
 */
public final class ConfirmRemoveListener implements View.OnClickListener {
    public final MiniMenuAdapter adapter;
    public final MiniMenuItem item;

    public ConfirmRemoveListener(MiniMenuAdapter adapter, MiniMenuItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.setQuantity(0);
        adapter.items.remove(item);
        adapter.removeDialog.dismiss();
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onItemsChanged(adapter.items);
        }
    }
}
