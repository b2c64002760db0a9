/*
 * Shows the chosen mini-menu items in a list with a running total, and lets the user open an
 * amount breakdown dialog or go on to payment. items must be set before onStart, since
 * calculateTotals calls items.toArray() without a null check, and the adapter is built from the
 * same list in onCreateView. calculateTotals resets and refills the public amount fields and the
 * total label; it runs on start and each time the adapter's listener reports a change. The amount
 * click passes a snapshot of those fields to DialogShowTxnAmtDetails, and an emptied list sends
 * the user back with a prompt to pick a product.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.ClickHandler;
import com.ixnetor.mobey.dialog.DialogShowTxnAmtDetails;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.EncryptedPreferences;
import unnamed.MiniMenuAdapter;

public class FragmentMiniMenuSummary extends DeviceStatusFragment {

    public static final Logger logger = LoggerFactory.getLogger(FragmentMiniMenuSummary.class);
    @BindView(R.id.listProductMenuItem)
    ListView listProductMenuItemView;
    @BindView(R.id.totalAmount)
    TextView txtTotalAmount;
    @BindView(R.id.txtCurrencyProductMenuItem)
    TextView txtCurrencyProductMenuItem;
    @BindView(R.id.no_products)
    TextView empty;

    @BindView(R.id.layAmount)
    RelativeLayout layAmount;

    @BindView(R.id.cardViewTotalAmount)
    CardView cardViewTotalAmount;

    /**
     * Amount fields, rebuilt from zero on each calculateTotals call; totalAmount is formatted with
     * formatMinorUnits, so these hold minor currency units.
     */
    public long subtotal, discountAmount, taxAmount, tipAmount, totalAmount;
    /**
     * Set from each item in turn, so it ends as the last item's currency code; with an empty list
     * it keeps its previous value, which is null before any item has been seen.
     */
    public String currencyCode;
    /**
     * The list shown by mAdapter; the adapter listener replaces it with the list it reports.
     */
    public List<MiniMenuItem> items;
    public MiniMenuAdapter mAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate", "FragmentMiniMenuSummary");
        super.onCreate(savedInstanceState);
    }

    @BindView(R.id.btn_payment)
    Button btnPayment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("[{}] onCreateView - START", "FragmentMiniMenuSummary");

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mini_menu_summary, container, false);
        // Bind the view components
        ButterKnife.bind(this, rootView);

        // The adapter gets the current items reference, so items must already hold the list to
        // show when the view is created.
        mAdapter = new MiniMenuAdapter(getActivity(), items);

        listProductMenuItemView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        // calculateTotals runs before the reported list is stored, so these totals cover the list
        // held in items at that moment; an empty reported list pops the back stack, then shows the
        // toast.
        mAdapter.listener = items -> {
            calculateTotals();
            FragmentMiniMenuSummary.this.items = items;
            if (items.isEmpty()) {
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();

            }
        };
        // These views belong to the host activity's layout, not this fragment's, so that layout
        // must contain toolbar, tv_toolbar_title and ll_toolbar_headline or these calls throw on
        // null.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setElevation(1f);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);

        TextView textToolbarTitle = getActivity().findViewById(R.id.tv_toolbar_title);
        textToolbarTitle.setText(getString(R.string.product_menu_tab_summary));

        LinearLayout llToolbar = getActivity().findViewById(R.id.ll_toolbar_headline);
        llToolbar.setVisibility(View.GONE);

        logger.info("[{}] onCreateView - END", "FragmentMiniMenuSummary");
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        logger.info("[{}] onDestroy", "FragmentMiniMenuSummary");
    }

    @Override
    public final void onResume() {
        logger.info("[{}] onResume", "FragmentMiniMenuSummary");
        super.onResume();
        // Has the activity rebuild its options menu each time this screen returns to the
        // foreground.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public final void onStart() {
        logger.debug("[{}] onStart", "FragmentMiniMenuSummary");
        super.onStart();

        // Totals are recomputed on every start, so the label and amount fields match items after
        // returning from another screen.
        calculateTotals();

        // The currency label comes from the stored preference code, not from the items' currency
        // codes.
        txtCurrencyProductMenuItem.setText(CurrencyUtil.getAlphaCode(EncryptedPreferences.getCurrencyCode()));

        btnPayment.setOnClickListener(new ClickHandler(this ,4));

        layAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logger.info("[{}] Clicked layAmount ", "FragmentMiniMenuSummary");

                logger.info("[{}] Display dialogShowTxnAmtDetails", "FragmentMiniMenuSummary");

                // The dialog receives the field values as they are at click time, which are those
                // set by the latest calculateTotals run.
                DialogShowTxnAmtDetails dialogShowTxnAmtDetails = new DialogShowTxnAmtDetails(currencyCode, subtotal, discountAmount, taxAmount, tipAmount, totalAmount);

                showResendReceiptDialog(dialogShowTxnAmtDetails);

            }
        });
        logger.debug("[{}] onStart END", "FragmentMiniMenuSummary");

    }

    @Override
    public final void onStop() {
        super.onStop();
        logger.info("[{}] onStop", "FragmentMiniMenuSummary");
    }

    /**
     * Worked example for one item with effective unit price 1000, quantity 2, discount 10, fee 5
     * and tax 6 (rates in percent): amount 2000, discount 200, tip 100, pre-tax 2000 - 200 + 100 =
     * 1900, tax 114, total 2014. Each long cast truncates toward zero, so a 2.5 result adds 2.
     */
    public final void calculateTotals() {

        subtotal = 0L;
        discountAmount = 0L;
        tipAmount = 0L;
        taxAmount = 0L;
        totalAmount = 0L;
        // Iterates an array taken from the list, so the loop walks a fixed snapshot of its
        // elements.
        Object[] array = items.toArray();

        for (Object object : array) {

            MiniMenuItem item = (MiniMenuItem) object;
            currencyCode = String.valueOf(item.getCurrencyCode());

            // The price is cast to long before multiplying, so the product is computed in long
            // arithmetic.
            long itemAmount = (long)item.getEffectiveUnitPrice() * item.getQuantity();
            subtotal += itemAmount;
            long itemDiscount = (long) (item.getDiscountRate() * (double) itemAmount / 100.0);
            discountAmount += itemDiscount;
            long itemTip = (long) (item.getFeeRate() * (double) itemAmount / 100.0);
            tipAmount += itemTip;
            // Tax is charged on the amount after subtracting the discount and adding the fee.
            long amountWithoutGst = itemAmount - itemDiscount + itemTip;
            long itemTax = (long) (item.getTaxRate() * amountWithoutGst / 100.0);
            item.getTaxRate();
            taxAmount += itemTax;
            totalAmount += amountWithoutGst + itemTax;
        }

        // Formats with the preference currency code rather than the currencyCode field.
        String convertTotalAmount = CurrencyUtil.formatMinorUnits(totalAmount, EncryptedPreferences.getCurrencyCode());

        txtTotalAmount.setText(convertTotalAmount);
    }
}
