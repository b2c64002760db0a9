package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.finexuscards.yippiepos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import hoststub.HostState;

/**
 * The product menu and its cart (issue 5, job 1) for a user with a product list saved under their
 * user ID, as the app reads it (no code of this build saves one: see the report of issue 5): login
 * lands on the menu, the cashier adds items, pays the cart's total and the card sale goes to the
 * host.
 */
@RunWith(RobolectricTestRunner.class)
// a screen tall enough for every product row
@Config(instrumentedPackages = "standin", qualifiers = "w360dp-h800dp")
public class ProductMenuTest {
    SaleScreens screens;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE).edit()
                .putString("merchant@example.com", "[{\"productLable\":\"Coffee\",\"productPrice\":\"450\",\"quantity\":\"0\"},"
                        + "{\"productLable\":\"Tea\",\"productPrice\":\"350\",\"quantity\":\"0\"}]").commit();
        screens = new SaleScreens();
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    void add(String product) {
        ((android.view.View) SaleScreens.find(screens.screen(), product).getParent()).findViewById(R.id.btnAdd).performClick();
        screens.app.idle();
    }

    @Test
    public void cartTotalIsPaidByCard() {
        screens.waitFor("the product menu", () -> screens.app.currentFragment() instanceof FragmentProductMenu);
        FragmentProductMenu menu = (FragmentProductMenu) screens.app.currentFragment();
        FragmentProductMenuItem items = (FragmentProductMenuItem) menu.pagerAdapter.getItem(0);
        screens.waitFor("the products", () -> SaleScreens.find(screens.screen(), "Tea") != null);
        add("Coffee");
        add("Coffee");
        add("Tea");
        // 2 x 4.50 + 3.50; the tab shows the number of items
        assertEquals("12.50", items.txtTotalAmount.getText().toString());
        assertEquals("3", menu.tvTotalAmount.getText().toString());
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
}
