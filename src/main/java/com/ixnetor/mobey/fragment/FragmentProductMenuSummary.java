/*
 * Shows a product list parsed from the JSON in the "EVENT_DATA" argument, together with its total,
 * and starts payment for that list. onCreateView parses the payload, fills the
 * ProductMenuSummaryAdapter, and shows the currency and grouped total from the session currency
 * code. The payment button follows the same steps as FragmentProductMenuItem: it stores the list
 * as JSON under "MENU_PRODUCT_MENU", resets quantities, sets SessionStore.AMOUNTS from the
 * displayed total, and posts "MENU_PAYMENT".
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import unnamed.ProductMenuSummaryAdapter;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragmentProductMenuSummary extends Fragment {
    public ProductMenuSummaryAdapter adapter;
    @BindView(R.id.btnSummaryPayment)
    Button btnPayment;
    public String eventData;
    @BindView(R.id.listProductMenuSummary)
    ListView listProductMenuItemView;
    public ArrayList<ProductMenuItem> products;
    @BindView(R.id.txtCurrencyProductMenuSummary)
    TextView txtCurrencyProductMenuSummary;
    @BindView(R.id.totalAmountSummary)
    TextView txtTotalAmount;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_list_product_menu_summary, container, false);
        ButterKnife.bind(this, rootView);
        // eventData is expected to hold a JSON array. For a null or empty string Gson returns
        // null, and the addAll below then throws.
        this.eventData = getArguments().getString("EVENT_DATA");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Type productListType = new ProductMenuItemListType().getType();
        List<ProductMenuItem> tempProducts = (List) gson.fromJson(eventData, productListType);
        this.products = new ArrayList<>();
        products.addAll(tempProducts);

        adapter = new ProductMenuSummaryAdapter(getActivity(), products);
        listProductMenuItemView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setItems(this.products);
        BigDecimal bigTotal = calculateTotal(this.products);
        txtCurrencyProductMenuSummary.setText(CurrencyUtil.getAlphaCode(SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString()));

        // The currency code is read once and shared by the total's formatting and by parseAmount
        // in the button handler.
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        txtTotalAmount.setText(CurrencyUtil.formatGrouped(bigTotal, currencyCode).toString());

        btnPayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // The list is serialized before resetProductQuantities is called, so the stored
                // JSON keeps the quantities shown on screen.
                String menuJson = gson.toJson(products);
                SessionStore.INSTANCE.put(menuJson, "MENU_PRODUCT_MENU");
                MobeyUtils.resetProductQuantities();

                // The amount is parsed back from the grouped text set above instead of reusing the
                // bigTotal computed earlier.
                BigDecimal bigTotal = CurrencyUtil.parseAmount(txtTotalAmount.getText().toString(), currencyCode);

                BigDecimal netAmount, surcharge;
                netAmount = bigTotal;
                surcharge = BigDecimal.ZERO;
                double amount = netAmount.doubleValue();
                AppEvent paymentEvent = new AppEvent("MENU_PAYMENT", amount + "", "lbl_payment");
                paymentEvent.extras.putBoolean("IS_PRODUCT_AMOUNT", true);
                SessionStore.AmountState amountState = SessionStore.AMOUNTS;
                // A zero or negative total gives false.
                boolean isPositive = netAmount.signum() > 0;
                amountState.set(1, isPositive, netAmount, surcharge, BigDecimal.ZERO, 0.0);
                // Posting comes last so subscribers see AMOUNTS already set.
                EventBus.getDefault().post(paymentEvent);
            }
        });

        return rootView;
    }

    /**
     * Static, so it works on any list, and returns ZERO for a null or empty one. For example, 4.50
     * plus 3.00 gives 7.50.
     */
    public static BigDecimal calculateTotal(ArrayList<ProductMenuItem> products) {
        BigDecimal amount = BigDecimal.ZERO;
        if (products != null && products.size() > 0) {
            for (ProductMenuItem item : products) {
                amount = amount.add((item.getTotalPrice()));
            }
        }
        return amount;
    }

}
