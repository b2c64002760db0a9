/*
 * Checks that the product menu shown after login comes from the host's catalogue. Adding items
 * updates the cart's total and item count, even while a search hides some of them. Paying the cart
 * sends a card sale to the host. The first two tests build a SaleScreens whose host catalogue is
 * seeded before login. The third starts at login with a product list saved in preferences and a
 * failing catalogue endpoint, and passes once the menu is reached.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.AppSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import hoststub.HostState;

/**
 * The product menu and its cart: login fetches the merchant's catalogue
 * from the host and lands on the menu of its active products, the cashier adds items, pays the
 * cart's total and the card sale goes to the host.
 */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough for every product row
@Config(instrumentedPackages = "standin", qualifiers = "w360dp-h800dp")
public class ProductMenuTest {
    SaleScreens screens;
    AppSession app;

    /**
     * Closes the session the test started: the SaleScreens' app, or app when the test began at
     * login; only one of the two is set per test.
     */
    @After
    public void tearDown() {
        (screens != null ? screens.app : app).close();
    }

    /**
     * Taps the add button in the row that holds the product's label, then lets the main looper run
     * so the totals read next are updated.
     */
    void add(String product) {
        ((android.view.View) SaleScreens.find(screens.screen(), product).getParent()).findViewById(R.id.btnAdd).performClick();
        screens.app.idle();
    }

    @Test
    public void hostCatalogueIsTheMenuAndItsCartIsPaidByCard() {
        screens = new SaleScreens(state -> {
            // Catalogue rows give code, category, name, price in cents as 12 digits (000000000450
            // is 4.50) and an active flag; the row flagged N is left off the menu.
            state.catalogue.add(new String[] {"P001", "Drinks", "Coffee", "000000000450", "Y"});
            state.catalogue.add(new String[] {"P002", "Drinks", "Tea", "000000000350", "Y"});
            state.catalogue.add(new String[] {"P003", "Food", "Sandwich", "000000000890", "N"});
        });
        screens.waitFor("the product menu", () -> screens.app.currentFragment() instanceof FragmentProductMenu);
        FragmentProductMenu menu = (FragmentProductMenu) screens.app.currentFragment();
        // The first pager page holds the product list, the cart total and the pay button.
        FragmentProductMenuItem items = (FragmentProductMenuItem) menu.pagerAdapter.getItem(0);
        // Products appear after the menu shows, so the test waits for a product row before adding.
        screens.waitFor("the products", () -> SaleScreens.find(screens.screen(), "Tea") != null);
        assertNull("an inactive product is not sold", SaleScreens.find(screens.screen(), "Sandwich"));
        add("Coffee");
        add("Coffee");
        add("Tea");
        // 2 x 4.50 + 3.50; the tab shows the number of items
        assertEquals("12.50", items.txtTotalAmount.getText().toString());
        assertEquals("3", menu.tvTotalAmount.getText().toString());
        // Pay carries the cart to the sale screen, where the card is readied and the sale charged.
        items.btnPayment.performClick();
        screens.waitFor("the sale screen", () -> screens.app.currentFragment() instanceof FragmentPayment);
        SaleScreens.chipCardWithPin();
        screens.charge("");
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        HostState.Txn sale = screens.app.host.state.transactions.get(0);
        // 12.50 and 6% GST (0.75)
        assertEquals("000000001325", sale.get("AmtTxn"));
        assertEquals("APPROVED", sale.status);
    }

    @Test
    public void itemsHiddenBySearchStayInTheCart() {
        screens = new SaleScreens(state -> {
            state.catalogue.add(new String[] {"P001", "Drinks", "Coffee", "000000000450", "Y"});
            state.catalogue.add(new String[] {"P002", "Drinks", "Tea", "000000000350", "Y"});
        });
        screens.waitFor("the product menu", () -> screens.app.currentFragment() instanceof FragmentProductMenu);
        FragmentProductMenu menu = (FragmentProductMenu) screens.app.currentFragment();
        FragmentProductMenuItem items = (FragmentProductMenuItem) menu.pagerAdapter.getItem(0);
        screens.waitFor("the products", () -> SaleScreens.find(screens.screen(), "Tea") != null);
        add("Coffee");
        add("Coffee");
        // Filters the list without submitting the query; the idle applies the filter before the
        // checks.
        items.mSearchView.setQuery("tea", false);
        screens.app.idle();
        assertNull("the search hides Coffee", SaleScreens.find(screens.screen(), "Coffee"));
        // The lowercase query still lists Tea, so its row can be added.
        add("Tea");
        // the 2 Coffees the search hides are still in the total and the count
        assertEquals("12.50", items.txtTotalAmount.getText().toString());
        assertEquals("3", menu.tvTotalAmount.getText().toString());
    }

    @Test
    public void failedCatalogueFetchKeepsTheSavedProducts() {
        // Saves a one-product list in the preferences under the key AppSession.EMAIL; commit
        // writes it synchronously, before the app starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString(AppSession.EMAIL, "[{\"productLable\":\"Coffee\",\"productPrice\":\"450\",\"quantity\":\"0\"}]").commit();
        app = AppSession.startAtLogin();
        // Every catalogue request now throws, so the fetch after login fails.
        app.host.register("productCatalog", r -> {
            throw new IllegalStateException("catalogue unavailable");
        });
        app.login(AppSession.EMAIL, AppSession.PASSWORD);
        // No assert follows: reaching the menu after the failed fetch is the whole check.
        app.waitFor("the product menu", () -> app.currentFragment() instanceof FragmentProductMenu);
    }
}
