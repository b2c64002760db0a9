package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.finexuscards.yippiepos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * More features by card from the main menu (issue 5, job 7): the feature's own screens and the
 * host's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MoreFeaturesTest {
    SaleScreens screens;

    @Before
    public void setUp() {
        screens = new SaleScreens();
        screens.app.activity.onBackPressed();
        screens.waitFor("the main menu", () -> screens.app.currentFragment() instanceof FragmentMainMenu);
        screens.app.currentFragment().getView().findViewById(R.id.rowMoreFeatures).performClick();
        screens.waitFor("more features", () -> screens.app.currentFragment() instanceof FragmentMoreFunctions);
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    /** Presses the button of the feature's slot. */
    void open(String feature) {
        View slot = (View) SaleScreens.find(screens.screen(), feature).getParent();
        slot.findViewWithTag("3").performClick();
    }

    void keys(String digits) {
        for (char digit : digits.toCharArray()) {
            screens.click(screens.screen(), String.valueOf(digit));
        }
    }

    @Test
    public void fundTransferVerifiesTheRecipientBeforeConfirm() {
        screens.app.host.state.accountHolders.put("5196032100012345", "Siti Aminah");
        open("Fund transfer");
        screens.waitFor("the recipient screen", () -> screens.app.currentFragment() instanceof FragmentEnterRecipientAccNo);
        keys("5196032100012345");
        screens.click(screens.screen(), "Charge");
        screens.waitFor("the amount screen", () -> screens.app.currentFragment() instanceof FragmentEnterAmount);
        keys("2500");
        screens.click(screens.screen(), "Charge");
        screens.waitFor("the confirmation", () -> screens.app.currentFragment() instanceof FragmentFundTransferConfirmation);
        FragmentFundTransferConfirmation confirmation = (FragmentFundTransferConfirmation) screens.app.currentFragment();
        screens.waitFor("the account verified", confirmation.btnConfirm::isEnabled);
        assertEquals("Siti Aminah", confirmation.tvTransAccName.getText().toString());
        assertEquals("5196 0321 0001 2345", confirmation.tvTransAccNo.getText().toString());
        assertEquals("MYR 25.00", confirmation.tvTransAmt.getText().toString());
    }
}
