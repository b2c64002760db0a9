/*
 * Shows a product menu as a horizontal strip of categories above a vertical item list and keeps a
 * running order total. onCreate indexes category ids by list position and builds both adapters
 * from the miniMenu field, which must already be set. onCreateView attaches the adapters to the
 * bound RecyclerViews and computes the first total. scrollToCategory jumps the item list to a
 * category's position and raises scrollingToCategory, so the list's scroll listener does not fight
 * the jump. Ordinary scrolling moves the highlighted category to follow the most visible item.
 * calculateTotal fills the amount fields that the amount-details dialog later reads.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogShowTxnAmtDetails;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.ActionClickListener;
import unnamed.EncryptedPreferences;
import unnamed.MiniMenuCategoryAdapter;
import unnamed.MiniMenuItemAdapter;
import unnamed.ResultHandler;

/**
 * A fragment showing the product menu items by category.
 */
public class FragmentMiniMenuGridView extends DeviceStatusFragment {

    public static final Logger logger = LoggerFactory.getLogger(FragmentMiniMenuGridView.class);
    @BindView(R.id.recyclerMiniMenuCategory) RecyclerView recyclerMiniMenuCategory;
    @BindView(R.id.recyclerMiniMenu) RecyclerView recyclerMiniMenu;
    @BindView(R.id.btn_payment) Button btnPayment;
    @BindView(R.id.tvCurrency)
    TextView tvCurrency;
    @BindView(R.id.tvTotalAmount) TextView tvTotalAmount;
    @BindView(R.id.layAmount) RelativeLayout layAmount;
    @BindView(R.id.cardViewTotalAmount) CardView cardViewTotalAmount;
    /**
     * Must be assigned before onCreate runs, because onCreate and calculateTotal read its
     * categories with no null check.
     */
    public MiniMenu miniMenu;
    public MiniMenuCategoryAdapter categoryAdapter;
    public MiniMenuItemAdapter miniMenuAdapter;
    /**
     * Holds, as a string, the currency code of the last selected item seen by calculateTotal. It
     * keeps its previous value when no item is selected.
     */
    public String lastItemCode;
    /**
     * These amount fields are in minor units and are rebuilt from zero on each calculateTotal
     * call.
     */
    public long totalAmount = 0;
    public long grossAmount;
    public long totalTax;
    public long totalDiscount;
    public long totalServiceCharge;
    public ArrayList selectedItems;
    /**
     * True while a programmatic category jump is in progress. The scroll listener ignores events
     * until resetScrollFlag clears it.
     */
    public boolean scrollingToCategory = false;
    /**
     * Maps a category id to the index of its first occurrence in miniMenu.getCategories(). That
     * same index is used as the item list position to scroll to.
     */
    public final HashMap<String, Integer> categoryPositions = new HashMap<>();

    public FragmentMiniMenuGridView() {}

    /**
     * Puts the target item at the top of the list with zero offset, then clears
     * scrollingToCategory 300 ms later, so scroll events caused by the jump are ignored.
     */
    public static void scrollToItemPosition(FragmentMiniMenuGridView mFragment, Integer itemPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFragment.recyclerMiniMenu.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(itemPosition, 0);
        mFragment.recyclerMiniMenu.postDelayed(mFragment::resetScrollFlag, 300);
    }

    public static void scrollToCategory(FragmentMiniMenuGridView mFragment, MiniMenuCategory category) {
        // An id missing from the map leaves both the flag and the scroll position untouched.
        Integer itemPosition = mFragment.categoryPositions.get(category.getId());
        if (itemPosition != null) {
            mFragment.scrollingToCategory = true;
            // The scroll is posted to the list's message queue instead of running at once.
            mFragment.recyclerMiniMenu.post(() -> {
                scrollToItemPosition(mFragment, itemPosition);
            });
        }
    }

    /**
     * Recomputes every total from scratch over all categories, counting only items with a positive
     * quantity. Per item: amount = unit price × quantity, discount = amount × discountRate / 100,
     * tax = amount × feeRate / 100, total = amount − discount + tax, and service charge = total ×
     * taxRate / 100, each truncated to long. Example: price 1000, quantity 2 and rates 10, 6 and
     * 10 give 2000, 200, 120, 1920 and 192, adding 2112 to totalAmount.
     */
    public final void calculateTotal() {
        this.grossAmount = 0;
        this.totalDiscount = 0;
        this.totalTax = 0;
        this.totalServiceCharge = 0;
        this.totalAmount = 0;
        // A fresh list on each call, so selectedItems holds only the items with their current
        // quantities.
        selectedItems = new ArrayList<>();

        for (MiniMenuCategory category : miniMenu.getCategories()) {
            for (MiniMenuItem item : category.getMenuItems()) {
                if( item.getQuantity() > 0 ) {
                    selectedItems.add(item);

                    lastItemCode = String.valueOf(item.getCurrencyCode());

                    long itemAmount = (long) item.getEffectiveUnitPrice() * item.getQuantity();
                    this.grossAmount += itemAmount;

                    long discount = (long) ((double) itemAmount * item.getDiscountRate() / 100.0D);
                    totalDiscount += discount;

                    long tax = (long) ((double) itemAmount * item.getFeeRate() / 100.0D);
                    this.totalTax += tax;

                    long total = ((itemAmount - discount) + tax);

                    double itemTax = item.getTaxRate();

                    // The service charge is taken on the total after discount and tax, not on the
                    // gross amount.
                    long serviceCharge = (long) (total * itemTax / 100.0D);
                    this.totalServiceCharge += serviceCharge;

                    totalAmount += (total + serviceCharge);
                }
            }
        }

        // Formatted with the stored currency code, not with the item code kept in lastItemCode.
        String totalAmountStr = CurrencyUtil.formatMinorUnits(this.totalAmount, EncryptedPreferences.getCurrencyCode());
        tvTotalAmount.setText(totalAmountStr);
    }

    private void resetScrollFlag() {
        scrollingToCategory = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("[{}] onCreate", getClass().getSimpleName());
        // Map category positions
        for (int i = 0; i < miniMenu.getCategories().size(); i++) {
            MiniMenuCategory category = miniMenu.getCategories().get(i);
            // If an id appears more than once, the first index is kept and later duplicates are
            // skipped.
            if (!categoryPositions.containsKey(category.getId())) {
                categoryPositions.put(category.getId(), i); // Store the first instance position
            }
        }

        categoryAdapter = new MiniMenuCategoryAdapter(requireActivity(), miniMenu.getCategories(),
                new ResultHandler(FragmentMiniMenuGridView.this,5));

        miniMenuAdapter = new MiniMenuItemAdapter(requireActivity(), miniMenu.getCategories());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.info("[{}] onCreateView", getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_mini_menu_listview, container, false);
        ButterKnife.bind(this, view);

        setScreenBrightness(1.0F);

        // Setup RecyclerView for Categories
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerMiniMenuCategory.setLayoutManager(categoryLayoutManager);
        recyclerMiniMenuCategory.setAdapter(categoryAdapter);

        // Setup RecyclerView for Menu Items
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(requireActivity());
        recyclerMiniMenu.setLayoutManager(menuLayoutManager);
        recyclerMiniMenu.setAdapter(miniMenuAdapter);

        recyclerMiniMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Syncing is skipped during a category jump; otherwise each intermediate position
                // would briefly highlight its category in the strip.
                if (scrollingToCategory) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                int recyclerViewHeight = recyclerView.getHeight();
                int maxVisibleHeight = 0;
                int topVisibleCategoryPosition = -1;

                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    View child = layoutManager.getChildAt(i);
                    if (child != null) {
                        int top = child.getTop();
                        int bottom = child.getBottom();
                        // The visible height clips the child to the list bounds. For example, with
                        // a list height of 800, a child with top -100 and bottom 300 gives 300 - 0
                        // = 300 visible pixels.
                        int visibleHeight = Math.min(bottom, recyclerViewHeight) - Math.max(top, 0);

                        // The strict comparison keeps the earlier child when two children tie.
                        if (visibleHeight > maxVisibleHeight) {
                            maxVisibleHeight = visibleHeight;
                            topVisibleCategoryPosition = recyclerView.getChildAdapterPosition(child);
                        }
                    }
                }

                if (topVisibleCategoryPosition != -1) {
                    // The winning item's adapter position is used directly as the category index,
                    // so item positions and category positions must line up.
                    categoryAdapter.selectedPosition = topVisibleCategoryPosition;
                    categoryAdapter.notifyDataSetChanged();
                    // Smooth scroll to the selected category
                    recyclerMiniMenuCategory.smoothScrollToPosition(topVisibleCategoryPosition);
                }
            }
        });

        // Setup Toolbar
        Toolbar toolbar = (Toolbar)requireActivity().findViewById(R.id.toolbar);
        // The toolbar, title and headline are looked up in the host activity, whose layout must
        // contain them.
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);

        TextView H1HeadingMsg = (TextView)requireActivity().findViewById(R.id.tv_toolbar_title);
        H1HeadingMsg.setText(getString(R.string.lbl_product_menu));

        LinearLayout headline = (LinearLayout) requireActivity().findViewById(R.id.ll_toolbar_headline);
        headline.setVisibility(View.GONE);

        // Runs after binding so that tvTotalAmount exists; any quantities already set in miniMenu
        // show in the total immediately.
        calculateTotal();

        return view;
    }


    @Override
    public void onResume() {
        logger.info("[{}] onResume", getClass().getSimpleName());
        super.onResume();

        requireActivity().invalidateOptionsMenu();
        // Every resume returns the item list to its first row.
        resetScrollPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        logger.info("[{}] onStart", getClass().getSimpleName());
        // The currency label and both click listeners are set on every start, replacing any set by
        // an earlier start.
        String currencyCode = EncryptedPreferences.getCurrencyCode();
        tvCurrency.setText(CurrencyUtil.getAlphaCode(currencyCode));

        this.btnPayment.setOnClickListener( new ActionClickListener(this, 3));

        this.layAmount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                logger.info("[{}] Clicked layAmount ", FragmentMiniMenuGridView.this.getClass().getSimpleName());
                FragmentMiniMenuGridView.this.showTxnAmtDetails();
            }
        });
    }

    private void showTxnAmtDetails() {
        logger.info("[{}] Display dialogShowTxnAmtDetails", getClass().getSimpleName());
        // The dialog receives the values from the latest calculateTotal call, so the amounts shown
        // are current only if that call ran after the last quantity change.
        DialogShowTxnAmtDetails dialogShowTxnAmtDetails = new DialogShowTxnAmtDetails(
                this.lastItemCode, this.grossAmount, this.totalDiscount, this.totalServiceCharge,
                this.totalTax, this.totalAmount);

        this.showResendReceiptDialog(dialogShowTxnAmtDetails);
    }

    public final void resetScrollPosition() {
        recyclerMiniMenu.scrollToPosition(0);
    }

}
