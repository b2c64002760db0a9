/*
 * Shows a searchable list of products parsed from the JSON in the "EVENT_DATA" argument, lets the
 * adapter change item quantities, and turns the running total into a payment event. onCreateView
 * parses the JSON into products and selectedProducts, puts both lists into SessionStore, wires the
 * adapter and search view, and shows the first total. updateQuantity changes one item, refills
 * selectedProducts from the adapter's visibleItems, reformats the total, and writes the item count
 * to the parent menu. The payment button stores the selection as JSON, records the amounts in
 * SessionStore.AMOUNTS, and then posts a "MENU_PAYMENT" event on EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.ProductMenuItem;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.MobeyUtils;
import unnamed.ProductMenuAdapter;
import unnamed.ProductMenuListener;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragmentProductMenuItem extends Fragment implements ProductMenuAdapter.ItemActionListener, SearchView.OnQueryTextListener {
    public String eventData;
    public ArrayList<ProductMenuItem> products;
    /**
     * Raw list that holds ProductMenuItem objects, which calculateTotal casts back. Because it is
     * final, updateQuantity clears and refills it in place instead of replacing it.
     */
    public final ArrayList selectedProducts = new ArrayList<>();
    @BindView(R.id.listProductMenuItem)
    ListView listProductMenuItemView;
    public ProductMenuAdapter adapter;
    @BindView(R.id.no_products)
    TextView empty;
    /**
     * updateQuantity casts this to FragmentProductMenu to reach its tvTotalAmount, so it must be
     * that fragment; when it is null the count is not shown.
     */
    public ProductMenuListener menuListener;

    @BindView(R.id.totalAmount)
    TextView txtTotalAmount;
    @BindView(R.id.btn_payment)
    Button btnPayment;
    @BindView(R.id.txtCurrencyProductMenuItem)
    TextView txtCurrencyProductMenuItem;
    @BindView(R.id.listProductSearchView)
    SearchView mSearchView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_list_product_menu_item, container, false);
        ButterKnife.bind(this, rootView);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle.
        eventData = getArguments().getString("EVENT_DATA");
        mSearchView.setOnQueryTextListener(this);

        this.products = new ArrayList<ProductMenuItem>();
        getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // The TypeToken subclass carries the generic List<ProductMenuItem> type, which erasure
        // would otherwise hide from Gson.
        Type productListType = new ProductMenuItemListType().getType();

        // A null or blank payload shows a warning dialog and leaves both lists empty, so the total
        // starts at zero and the list shows its empty view.
        if (eventData != null && eventData.trim().length() > 0) {
            List<ProductMenuItem> itemList = gson.fromJson(eventData, productListType);
            // Both lists get the same item objects, so a quantity change on an item is seen
            // through either list.
            products.addAll(itemList);
            selectedProducts.addAll(itemList);
            SessionStore.INSTANCE.put(products, "PRODUCT_LIST");
            SessionStore.INSTANCE.put(selectedProducts, "LIST_PRODUCT_MENU_SUMMARY");
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No Product")
                    .setContentText("No product for display from host")
                    .show();
        }

        listProductMenuItemView.setEmptyView(empty);
        adapter = new ProductMenuAdapter(getActivity(), products);
        listProductMenuItemView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Registers this fragment as the adapter's item action listener, so the adapter can call
        // back into it.
        adapter.itemClickListener = this;

        // The currency code must already be in SessionStore; a null value would fail at
        // toString().
        String currencyCode = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();

        txtCurrencyProductMenuItem.setText(CurrencyUtil.getAlphaCode(SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString()));

        // The payment button later reads this text back with parseAmount, so both this format and
        // the grouped format used in updateQuantity must be ones parseAmount accepts.
        txtTotalAmount.setText(CurrencyUtil.formatDecimal(calculateTotal(), currencyCode).toString());

        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // The JSON is built before resetProductQuantities runs, so it keeps the quantities
                // as they were when the button was tapped.
                String menuJson = gson.toJson(selectedProducts);
                SessionStore.INSTANCE.put(menuJson, "MENU_PRODUCT_MENU");
                MobeyUtils.resetProductQuantities();
                // The amount comes from the displayed text rather than a fresh calculateTotal, so
                // it matches what the user saw.
                BigDecimal bigTotal = CurrencyUtil.parseAmount(txtTotalAmount.getText().toString(), currencyCode);

                BigDecimal netAmount, surcharge;
                netAmount = bigTotal;
                surcharge = BigDecimal.ZERO;
                // The event carries the amount as a double string; for example, 12.50 becomes
                // "12.5".
                double amount = netAmount.doubleValue();
                AppEvent paymentEvent = new AppEvent("MENU_PAYMENT", amount + "", "lbl_payment");
                paymentEvent.extras.putBoolean("IS_PRODUCT_AMOUNT", true);
                SessionStore.AmountState amountState = SessionStore.AMOUNTS;
                // A zero total gives false here, and so does a negative one.
                boolean isPositive = netAmount.signum() > 0;
                amountState.set(1, isPositive, netAmount, surcharge, BigDecimal.ZERO, 0.0);
                // The event is posted only after AMOUNTS is set, so subscribers see the new
                // values.
                EventBus.getDefault().post(paymentEvent);
            }
        });
        return rootView;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets SearchView perform its default submit action; the filtering happens
        // as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filter the displayed products by name; an empty query shows all of them
        ArrayList<ProductMenuItem> filtered = adapter.items;
        // adapter.items is the list being shown. It is emptied and then refilled from
        // adapter.visibleItems.
        filtered.clear();
        ArrayList<ProductMenuItem> allItems = adapter.visibleItems;
        if (s != null && s.length() != 0) {
            for (ProductMenuItem item : allItems) {
                // The match is a case-insensitive substring test on the label; for example, the
                // query "tea" matches "Iced Tea".
                if (item.getProductLable().toLowerCase().contains(s.toLowerCase())) {
                    filtered.add(item);
                }
            }
        } else {
            filtered.addAll(allItems);
        }
        adapter.notifyDataSetChanged();
        return false;
    }

    /**
     * Adds up getTotalPrice of each selected item and returns ZERO when nothing is selected. For
     * example, items of 4.00 and 2.50 give 6.50.
     */
    public BigDecimal calculateTotal() {
        BigDecimal amount = BigDecimal.ZERO;
        if (selectedProducts != null && selectedProducts.size() > 0) {
            for (ProductMenuItem item : (ArrayList<ProductMenuItem>) selectedProducts) {
                amount = amount.add((item.getTotalPrice()));
            }
        }
        return amount;
    }

    public void updateQuantity(int position, String status) {
        // The selection is rebuilt from every item, including zero-quantity ones and those hidden
        // by the search filter.
        selectedProducts.clear();
        int quantity = 0;
        ArrayList<ProductMenuItem> itemsList = adapter.items;
        // position is a row in adapter.items, which is the filtered list, so it points to the row
        // the user actually touched.
        ProductMenuItem item = itemsList.get(position);
        // Quantities are stored as strings, so a non-numeric quantity makes valueOf throw a
        // NumberFormatException.
        Integer value = Integer.valueOf(item.getQuantity());
        // "+" always adds one, while "-" only subtracts while the quantity is above zero, so "0"
        // stays "0". Any other status changes nothing but still refreshes the total.
        if (status.equalsIgnoreCase("+")) {
            item.setQuantity(String.valueOf(Integer.valueOf(value.intValue() + 1)));
        } else if (status.equalsIgnoreCase("-") && value.intValue() > 0) {
            item.setQuantity(String.valueOf(Integer.valueOf(value.intValue() - 1)));
        }
        adapter.notifyDataSetChanged();
        selectedProducts.addAll(adapter.visibleItems);

        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        BigDecimal amount = calculateTotal();
        // Unlike onCreateView, the total is formatted with formatGrouped here.
        txtTotalAmount.setText(CurrencyUtil.formatGrouped(amount, currencyCode).toString());
        // The refilled selection is stored in the session again under the summary key.
        SessionStore.INSTANCE.put(selectedProducts, "LIST_PRODUCT_MENU_SUMMARY");

        // This is the total item count across all items, including those hidden by the search
        // filter, and it is shown on the parent menu's tvTotalAmount.
        for (ProductMenuItem product : adapter.visibleItems)
            quantity += Integer.parseInt(product.getQuantity());

        if (this.menuListener != null) {
            ((FragmentProductMenu) this.menuListener).tvTotalAmount.setText(quantity + "");
        }
    }
}
