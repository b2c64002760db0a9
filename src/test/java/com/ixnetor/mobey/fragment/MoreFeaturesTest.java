/*
 * Drives cash withdrawal, top-up and fund transfer from the more-features screen, through a chip
 * card with PIN, to the host stub, then checks the stub's recorded transactions and per-card
 * balances. setUp seeds the card's balance, presses back from the starting screen until the main
 * menu shows, and opens more features. The helpers below then open a feature's slot, type its
 * amount and charge it. Amounts are typed in cents, so "2500" is MYR 25.00 and reaches the host as
 * the 12-digit "000000002500".
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.finexuscards.yippiepos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hoststub.HostState;

/**
 * More features by card from the main menu: the feature's own screens, the
 * card read by the terminal and the host's answer, which moves the amount on the card's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MoreFeaturesTest {
    /**
     * Key of the stub's balances map; the tests seed and read the card's account under it.
     */
    static final String CARD = "4761739001010119";
    SaleScreens screens;

    @Before
    public void setUp() {
        // A fresh session per test keeps the stub's transaction list empty at the start, which the
        // get(0) and isEmpty() checks below rely on.
        screens = new SaleScreens();
        // The host keeps the card's account (100.00).
        screens.app.host.state.balances.put(CARD, 10000L);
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
        // find returns the view showing the feature's label, and its parent is the slot; within
        // that slot the feature's button is the view tagged "3".
        View slot = (View) SaleScreens.find(screens.screen(), feature).getParent();
        slot.findViewWithTag("3").performClick();
    }

    /**
     * Presses one key per character, each found by its label on the current screen, so "2500"
     * presses 2, 5, 0 and 0.
     */
    void keys(String digits) {
        for (char digit : digits.toCharArray()) {
            screens.click(screens.screen(), String.valueOf(digit));
        }
    }

    /** Types the amount on the amount screen of the feature and charges it to the chip card. */
    void charge(String feature, String digits) {
        open(feature);
        screens.waitFor("the amount screen", () -> screens.app.currentFragment() instanceof FragmentEnterAmount);
        // The card and PIN are readied before the amount and Charge, so they are in place when
        // Charge is pressed.
        SaleScreens.chipCardWithPin();
        keys(digits);
        screens.click(screens.screen(), "Charge");
    }

    /**
     * Charges the amount and waits past the host's answer to the receipt, whose arguments hold the
     * balance the host returned.
     */
    FragPaymentShowReceipt payAmount(String feature, String digits) {
        charge(feature, digits);
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        return (FragPaymentShowReceipt) screens.app.currentFragment();
    }

    @Test
    public void cashWithdrawalByChipCardDebitsTheCard() {
        FragPaymentShowReceipt receipt = payAmount("Cash withdrawal", "2500");
        HostState.Txn withdrawal = screens.app.host.state.transactions.get(0);
        assertEquals("CWL", withdrawal.get("PymtTyp"));
        assertEquals("000000002500", withdrawal.get("AmtTxn"));
        // 10000 - 2500 = 7500 cents are left on the card, which the receipt shows as MYR 75.00.
        assertEquals(Long.valueOf(7500), screens.app.host.state.balances.get(CARD));
        assertEquals("MYR 75.00", receipt.args.getString("avaiBal"));
    }

    @Test
    public void withdrawalOverTheCardsBalanceIsDeclined() {
        // 15000 cents is over the 10000 seeded, so no receipt is awaited; the refusal shows as an
        // error dialog and leaves neither a transaction nor a balance change.
        charge("Cash withdrawal", "15000");
        screens.dialogWith("Transaction error");
        assertTrue(screens.app.host.state.transactions.isEmpty());
        assertEquals(Long.valueOf(10000), screens.app.host.state.balances.get(CARD));
    }

    @Test
    public void topUpByChipCardCreditsTheCard() {
        FragPaymentShowReceipt receipt = payAmount("Top-up", "1000");
        assertEquals("REL", screens.app.host.state.transactions.get(0).get("PymtTyp"));
        // 10000 + 1000 = 11000 cents, shown as MYR 110.00 on the receipt.
        assertEquals(Long.valueOf(11000), screens.app.host.state.balances.get(CARD));
        assertEquals("MYR 110.00", receipt.args.getString("avaiBal"));
    }

    @Test
    public void fundTransferToAVerifiedAccountByChipCard() {
        // Registers the recipient's account with a holder name, which the confirmation screen
        // shows once the account is verified.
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
        // The confirm button stays disabled until the account lookup answers, so this wait covers
        // the verification step.
        screens.waitFor("the account verified", confirmation.btnConfirm::isEnabled);
        assertEquals("Siti Aminah", confirmation.tvTransAccName.getText().toString());
        assertEquals("5196 0321 0001 2345", confirmation.tvTransAccNo.getText().toString());
        assertEquals("MYR 25.00", confirmation.tvTransAmt.getText().toString());
        // Here the card is readied only at the confirmation, after recipient and amount, so it is
        // in place when Confirm is pressed.
        SaleScreens.chipCardWithPin();
        confirmation.btnConfirm.performClick();
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt);
        assertEquals(1, screens.app.host.state.transactions.size());
        HostState.Txn transfer = screens.app.host.state.transactions.get(0);
        assertEquals("FTF", transfer.get("PymtTyp"));
        assertEquals("000000002500", transfer.get("AmtTxn"));
        assertEquals("APPROVED", transfer.status);
        // The 2500 cents leave the card (10000 - 2500 = 7500) and land on the recipient's account,
        // which had no balance in the stub before.
        assertEquals(Long.valueOf(7500), screens.app.host.state.balances.get(CARD));
        assertEquals(Long.valueOf(2500), screens.app.host.state.balances.get("5196032100012345"));
    }
}
