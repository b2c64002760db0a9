/*
 * Checks a MYR 50.00 pre-authorisation by chip card with PIN, driven from the sale screen's second
 * tab to the receipt, and the hold the host stub records for it. The static helper runs the whole
 * flow on any session whose current screen is the payment screen, and it returns the host's first
 * recorded transaction.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.finexuscards.yippiepos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hoststub.HostState;

/**
 * Pre-authorisation by card: the sale screen's second tab, the amount, Charge,
 * the chip card with its PIN, and the host holding the amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class PreAuthTest {
    SaleScreens screens;

    @Before
    public void setUp() {
        screens = new SaleScreens();
    }

    @After
    public void tearDown() {
        screens.app.close();
    }

    @Test
    public void preAuthorisationByChipCardIsApproved() {
        HostState.Txn hold = preAuthoriseByChip(screens);
        assertEquals(1, screens.app.host.state.transactions.size());
        assertEquals("PRE", hold.get("PymtTyp"));
        assertEquals("APPROVED", hold.status);
        // "5000" typed in cents reaches the host as the 12-digit 000000005000.
        assertEquals("000000005000", hold.get("AmtTxn"));
    }

    /** MYR 50.00 held by a chip card with its PIN from the sale screen's pre-authorisation tab, up to the receipt. */
    static HostState.Txn preAuthoriseByChip(SaleScreens screens) {
        // Precondition: the session's current fragment is the payment screen; otherwise this cast
        // throws.
        FragmentPayment payment = (FragmentPayment) screens.app.currentFragment();
        payment.tabLayout.getTabAt(1).select();
        // The tab's fragment is added to the payment screen's child manager after the tab is
        // selected, so the wait covers both the fragment and its view.
        screens.waitFor("the pre-authorisation tab", () -> preAuth(payment) != null && preAuth(payment).getView() != null);
        Fragment preAuth = preAuth(payment);
        for (char digit : "5000".toCharArray()) {
            screens.click(preAuth.getView(), String.valueOf(digit));
        }
        SaleScreens.chipCardWithPin();
        preAuth.getView().findViewById(R.id.btnPaymentPreAuthCharge).performClick();
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        // The first transaction is the hold only when the stub had none before.
        return screens.app.host.state.transactions.get(0);
    }

    /**
     * Scans the payment screen's child fragments; returns null until the pre-authorisation
     * fragment has been added.
     */
    static Fragment preAuth(FragmentPayment payment) {
        for (Fragment fragment : payment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentPaymentPreAuthorization) {
                return fragment;
            }
        }
        return null;
    }
}
