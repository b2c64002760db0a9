package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import com.finexuscards.yippiepos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main menu: reached by Back from the sale screen the app lands on after
 * login; its rows follow the merchant's functionalities and saved products, and lead on to the
 * selling screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MainMenuTest {
    SaleScreens screens;

    @Before
    public void setUp() {
        screens = new SaleScreens();
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    void backToMainMenu() {
        screens.app.activity.onBackPressed();
        screens.waitFor("the main menu", () -> screens.app.currentFragment() instanceof FragmentMainMenu);
    }

    @Test
    public void backFromTheSaleScreenOpensTheMenuAndPaymentLeadsBack() {
        backToMainMenu();
        View menu = screens.app.currentFragment().getView();
        // No product catalogue saved for this user: no product menu row.
        assertEquals(View.GONE, menu.findViewById(R.id.rowMenu).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rowMoreFeatures).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rowSaleCompletion).getVisibility());
        menu.findViewById(R.id.rowPayment).performClick();
        screens.waitFor("the sale screen", () -> screens.app.currentFragment() instanceof FragmentPayment);
    }

    @Test
    public void moreFeaturesOpensItsScreen() {
        backToMainMenu();
        screens.app.currentFragment().getView().findViewById(R.id.rowMoreFeatures).performClick();
        screens.waitFor("more features", () -> screens.app.currentFragment() instanceof FragmentMoreFunctions);
        // Functionalities 3 to 8 are all on for this merchant: each has its row.
        List<String> shown = SaleScreens.texts(screens.screen());
        for (String feature : new String[]{"Balance enquiry", "Cash withdrawal", "Card verify", "Fund transfer", "PIN change", "Top-up"}) {
            assertTrue(shown.toString(), shown.contains(feature));
        }
    }
}
