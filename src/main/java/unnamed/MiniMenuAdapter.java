/*
 * List adapter for the items of a mini menu order summary: each row shows the item's image, name,
 * currency, line total and quantity, and has edit and remove buttons. Edit opens one shared
 * dialog, built on first use and refilled for each item, where quantity, unit price and remarks
 * can change. Helper listeners such as IncrementListener, UnitPriceWatcher and
 * MiniMenuItemSaveListener receive the adapter and the dialog's fields. Remove opens a second
 * shared confirmation dialog. The showUnitPrice and showRemarks flags are set per item when the
 * edit dialog opens, and showLineTotal reads showUnitPrice later.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.math.BigDecimal;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MiniMenuAdapter extends BaseAdapter {
    public static final Logger LOG = LoggerFactory.getLogger(MiniMenuAdapter.class);
    public final Activity activity;
    public final StringBuilder builder;
    /**
     * Created on the first edit click and reused afterwards, so one adapter has a single edit
     * dialog.
     */
    public Dialog editDialog;
    /**
     * The watcher now attached to the dialog's price field, kept so it can be detached before the
     * field is refilled for another item.
     */
    private TextWatcher priceWatcher;
    /**
     * Holder of the row most recently bound by getView; every call overwrites it, so it does not
     * point to any particular row afterwards.
     */
    public ViewHolder holder;
    public final List<MiniMenuItem> items;
    public OnItemActionListener listener;
    public Dialog removeDialog;
    public boolean busy;
    /**
     * Set from the item's user-remark flag each time the edit dialog opens, and decides whether
     * the remarks section is shown.
     */
    public boolean showRemarks;
    /**
     * Set from the item's amount-edit flag when the edit dialog opens; it also makes showLineTotal
     * read the typed price instead of the item's price.
     */
    public boolean showUnitPrice;

    public static final class ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView editView;
        public TextView currencyView;
        public TextView priceView;
        public TextView quantityView;
        public ImageView removeView;
    }

    public interface OnItemActionListener {
        void onItemsChanged(List<MiniMenuItem> items);
    }

    /**
     * Quantity typed in the edit dialog; empty or non-numeric text counts as 0.
     */
    public static int readQuantity(EditText quantityInput) {
        try {
            // Surrounding spaces are ignored, text such as -2 comes back as -2, and a number
            // outside the int range also throws NumberFormatException and gives 0.
            return Integer.parseInt(quantityInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows quantity times unit price in the edit dialog. The unit price is the typed one while
     * the price can be edited ("12.50" is 1250), else the item's.
     */
    public static void showLineTotal(MiniMenuAdapter adapter, EditText quantityInput, EditText priceInput, MiniMenuItem item, TextView totalView) {
        long unitPrice;
        // A null item also falls back to the typed price, because there is no item price to use.
        if (adapter.showUnitPrice || item == null) {
            // Grouping commas are removed first, so "1,250.50" becomes "1250.50" and then 125050
            // minor units.
            String price = priceInput.getText().toString().replace(",", "").trim();
            try {
                // movePointRight(2) followed by longValue drops any third decimal, so "12.345"
                // gives 1234; empty text gives 0 without parsing.
                unitPrice = price.isEmpty() ? 0 : BigDecimal.valueOf(Double.parseDouble(price)).movePointRight(2).longValue();
            } catch (NumberFormatException e) {
                unitPrice = 0;
            }
        } else {
            unitPrice = item.getEffectiveUnitPrice();
        }
        // Example: unit price 1250 and quantity 3 give 3750, computed as a long and formatted for
        // the stored currency code.
        totalView.setText(CurrencyUtil.formatMinorUnits(unitPrice * readQuantity(quantityInput), EncryptedPreferences.getCurrencyCode()));
    }

    public MiniMenuAdapter(FragmentActivity fragmentActivity, List<MiniMenuItem> items) {
        this.editDialog = null;
        this.removeDialog = null;
        this.busy = false;
        this.builder = new StringBuilder();
        this.activity = fragmentActivity;
        // The list is kept, not copied, so changes made to it later show on the next redraw.
        this.items = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // Row ids are positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override // android.widget.Adapter
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        Activity activity = this.activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // New rows inflate the layout and cache their views in a ViewHolder stored as the view's
        // tag; recycled rows take the holder back from the tag instead of looking the views up
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.mini_menu_summary, null);
            ViewHolder viewHolder = new ViewHolder();
            this.holder = viewHolder;
            // 图片
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imgProducts);
            // 名称
            this.holder.nameView = (TextView) view.findViewById(R.id.products_name);
            this.holder.editView = (TextView) view.findViewById(R.id.edit);
            this.holder.currencyView = (TextView) view.findViewById(R.id.products_currency);

            this.holder.priceView = (TextView) view.findViewById(R.id.products_price);
            this.holder.quantityView = (TextView) view.findViewById(R.id.tv_quantity);
            this.holder.removeView = (ImageView) view.findViewById(R.id.btnRemove);
            TextView textView = (TextView) view.findViewById(R.id.no_products);

            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        final MiniMenuItem miniMenuItem = this.items.get(position);
        ImageLoader.getInstance().load(miniMenuItem.getImageUrl()).into(this.holder.imageView);
        String name = miniMenuItem.getName();
        // The row's currency comes from the stored preference, not from the item.
        String alphaCode = CurrencyUtil.getAlphaCode(EncryptedPreferences.getCurrencyCode());
        // The cast to long happens before the multiply, so unit price 250000 times quantity 10000
        // gives 2500000000 without int overflow; the row shows this line total, not the unit
        // price.
        long total = (long) miniMenuItem.getEffectiveUnitPrice() * miniMenuItem.getQuantity();
        this.holder.nameView.setText(name);
        this.holder.currencyView.setText(alphaCode);
        this.holder.priceView.setText(CurrencyUtil.formatMinorUnits(total, EncryptedPreferences.getCurrencyCode()));
        this.holder.quantityView.setText(activity.getText(R.string.product_menu_table_quantity) + ": " + miniMenuItem.getQuantity());
        // A new listener is set on every bind, so the edit button always acts on the item at this
        // position, even in a recycled row.
        this.holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                MiniMenuAdapter.LOG.info("[{}] Show dialog edit item quantity", "MiniMenuSummaryAdapter");
                final MiniMenuItem miniMenuItemCopy = miniMenuItem;
                // Both flags compare with "Y" ignoring case; any other value turns the option off.
                MiniMenuAdapter.this.showUnitPrice = miniMenuItemCopy.getAllowAmtEdit().equalsIgnoreCase("Y");
                MiniMenuAdapter.this.showRemarks = miniMenuItemCopy.getAllowUserRemark().equalsIgnoreCase("Y");
                // The first click builds the dialog with no title, wrap-content size, a
                // transparent background and centred gravity.
                if (MiniMenuAdapter.this.editDialog == null) {
                    MiniMenuAdapter.this.editDialog = new Dialog(MiniMenuAdapter.this.activity);
                    MiniMenuAdapter.this.editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    MiniMenuAdapter.this.editDialog.setContentView(R.layout.dialog_edit_mini_menu_summary);
                    Window window = MiniMenuAdapter.this.editDialog.getWindow();
                    // Without a window the click ends here and does not show the dialog.
                    if (window == null) {
                        return;
                    }
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                }
                // 显示产品图片
                ImageLoader.getInstance().load(miniMenuItemCopy.getImageUrl()).into((ImageView) MiniMenuAdapter.this.editDialog.findViewById(R.id.imgProducts));
                // 显示产品名
                TextView nameView = MiniMenuAdapter.this.editDialog.findViewById(R.id.products_name);
                nameView.setText(miniMenuItemCopy.getName());
                // 显示货币字母码
                TextView currencyView = MiniMenuAdapter.this.editDialog.findViewById(R.id.products_currency);
                // The dialog's currency uses the item's own currency code, while the row used the
                // stored preference code.
                currencyView.setText(CurrencyUtil.getAlphaCode(String.valueOf(miniMenuItemCopy.getCurrencyCode())));
                // 显示产品总价格
                TextView priceView = MiniMenuAdapter.this.editDialog.findViewById(R.id.products_price);
                // The first total shown is the saved unit price times the saved quantity, computed
                // in long as in the row.
                priceView.setText(CurrencyUtil.formatMinorUnits((long) miniMenuItemCopy.getEffectiveUnitPrice() * miniMenuItemCopy.getQuantity(), EncryptedPreferences.getCurrencyCode()));
                // 显示产品数量
                EditText quantityInput = MiniMenuAdapter.this.editDialog.findViewById(R.id.tvQuantity);
                quantityInput.setText(String.valueOf(miniMenuItemCopy.getQuantity()));
                TextView confirmButton = MiniMenuAdapter.this.editDialog.findViewById(R.id.btnConfirm);
                ImageView removeButton = MiniMenuAdapter.this.editDialog.findViewById(R.id.btnRemove);
                ImageView addButton = MiniMenuAdapter.this.editDialog.findViewById(R.id.btnAdd);
                LinearLayout unitPriceLayout = MiniMenuAdapter.this.editDialog.findViewById(R.id.layUnitPrice);
                EditText priceInput = MiniMenuAdapter.this.editDialog.findViewById(R.id.edt_price);
                // The previous item's watcher is detached before the price text is set, so filling
                // in the saved price does not run it, and watchers do not pile up across openings.
                priceInput.removeTextChangedListener(MiniMenuAdapter.this.priceWatcher);
                priceInput.setText(CurrencyUtil.formatMinorUnits(miniMenuItemCopy.getEffectiveUnitPrice(), EncryptedPreferences.getCurrencyCode()));
                LinearLayout remarksLayout = MiniMenuAdapter.this.editDialog.findViewById(R.id.layRemarks);
                EditText remarkInput = MiniMenuAdapter.this.editDialog.findViewById(R.id.edt_remark);
                // Remarks are copied in only when the item has non-blank text.
                if (miniMenuItemCopy.getRemarks() != null && !miniMenuItemCopy.getRemarks().trim().isEmpty()) {
                    remarkInput.setText(miniMenuItemCopy.getRemarks());
                }
                if (MiniMenuAdapter.this.showUnitPrice) {
                    unitPriceLayout.setVisibility(View.VISIBLE);
                    // A fresh watcher bound to this item's fields is attached only when the price
                    // may be edited; with editing off, no watcher stays attached.
                    MiniMenuAdapter.this.priceWatcher = new UnitPriceWatcher(MiniMenuAdapter.this, priceInput, quantityInput, priceView);
                    priceInput.addTextChangedListener(MiniMenuAdapter.this.priceWatcher);
                } else {
                    unitPriceLayout.setVisibility(View.GONE);
                }
                if (!MiniMenuAdapter.this.showRemarks) {
                    remarksLayout.setVisibility(View.GONE);
                } else {
                    remarksLayout.setVisibility(View.VISIBLE);
                }
                // Confirm, minus and plus get fresh listeners at each opening because the dialog
                // is shared and they must act on this item.
                confirmButton.setOnClickListener(new MiniMenuItemSaveListener(MiniMenuAdapter.this, remarkInput, miniMenuItemCopy, priceInput, priceView, quantityInput));
                removeButton.setOnClickListener(new DecrementListener(MiniMenuAdapter.this, quantityInput, priceInput, miniMenuItemCopy, priceView));
                addButton.setOnClickListener(new IncrementListener(MiniMenuAdapter.this, quantityInput, priceInput, miniMenuItemCopy, priceView));

                // The dismiss and cancel listeners are replaced at each opening too; the cancel
                // listener also receives the price and remark fields.
                MiniMenuAdapter.this.editDialog.setOnDismissListener(new RemarksDismissListener(remarkInput));
                MiniMenuAdapter.this.editDialog.setOnCancelListener(new CancelDialogListener(MiniMenuAdapter.this, priceInput, remarkInput));
                MiniMenuAdapter.this.editDialog.show();
            }
        });
        // The remove button opens a confirmation dialog instead of removing the item at once.
        this.holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                MiniMenuAdapter.LOG.info("[{}] Show dialog edit item quantity", "MiniMenuSummaryAdapter");

                final MiniMenuItem miniMenuItemCopy = miniMenuItem;

                // Built once, like the edit dialog, with the same window settings.
                if (MiniMenuAdapter.this.removeDialog == null) {
                    MiniMenuAdapter.this.removeDialog = new Dialog(MiniMenuAdapter.this.activity);
                    MiniMenuAdapter.this.removeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    MiniMenuAdapter.this.removeDialog.setContentView(R.layout.dialog_remove_item_confirmation);
                    Window window = MiniMenuAdapter.this.removeDialog.getWindow();
                    if (window == null) {
                        return;
                    }
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                }
                TextView textView = (TextView) MiniMenuAdapter.this.removeDialog.findViewById(R.id.tvDesc);
                // The item name fills the format placeholder of the confirmation text.
                textView.setText(String.format(MiniMenuAdapter.this.activity.getString(R.string.mini_menu_mode_item_remove_confirmation_des), miniMenuItemCopy.getName()));
                ((Button) MiniMenuAdapter.this.removeDialog.findViewById(R.id.btn_ok)).setOnClickListener(new ConfirmRemoveListener(MiniMenuAdapter.this, miniMenuItemCopy));
                ((Button) MiniMenuAdapter.this.removeDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OwnerClickListener(MiniMenuAdapter.this));
                MiniMenuAdapter.this.removeDialog.show();
            }
        });
        return view;
    }
}
