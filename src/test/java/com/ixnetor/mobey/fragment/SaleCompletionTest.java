package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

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
 * Sale completion: a pre-authorisation by chip card, found from the main menu's
 * sale completion list, opened and completed for a lower amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SaleCompletionTest {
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
    public void preAuthorisationIsCompletedForALowerAmount() {
        // The pre-authorisation is the host's record, kept so that its Completion field can be
        // checked once the completion has gone through.
        HostState.Txn hold = PreAuthTest.preAuthoriseByChip(screens);
        openCompletionList(screens);
        ListView list = ((FragmentSaleCompletion) screens.app.currentFragment()).listTransactionView;
        // Row 0 is the only entry, as openCompletionList waited for a count of 1.
        list.performItemClick(list.getChildAt(0), 0, 0);
        screens.waitFor("the detail", () -> screens.app.currentFragment() instanceof FragmentSaleCompletionDetail);
        FragmentSaleCompletionDetail detail = (FragmentSaleCompletionDetail) screens.app.currentFragment();
        detail.btnCompleteTransaction.performClick();
        screens.waitFor("the amount input", () -> screens.app.currentFragment() instanceof FragmentSaleCompletionInput);
        Fragment input = screens.app.currentFragment();
        // Typing 4000 on the keypad reaches the host as AmtTxn 000000004000, twelve digits padded
        // with zeros.
        for (char digit : "4000".toCharArray()) {
            screens.click(input.getView(), String.valueOf(digit));
        }
        input.getView().findViewById(R.id.btnCompletion).performClick();
        // The receipt screen alone is not enough, since the pre-authorisation also ended on
        // FragPaymentShowReceipt; the second host transaction marks the completion's receipt.
        screens.waitFor("the receipt", () -> screens.app.currentFragment() instanceof FragPaymentShowReceipt
                && screens.app.host.state.transactions.size() == 2);
        assertEquals(2, screens.app.host.state.transactions.size());
        HostState.Txn completion = screens.app.host.state.transactions.get(1);
        assertEquals("CMP", completion.get("PymtTyp"));
        assertEquals("000000004000", completion.get("AmtTxn"));
        // The pre-authorisation's own record is marked COMPLETED, not just the new CMP
        // transaction.
        assertEquals("COMPLETED", hold.fields.get("Completion"));
    }

    /** From the pre-authorisation's receipt back to the main menu and its sale completion list, holding that one. */
    static void openCompletionList(SaleScreens screens) {
        ((FragPaymentShowReceipt) screens.app.currentFragment()).navigateBackToMenu();
        screens.waitFor("the sale screen", () -> screens.app.currentFragment() instanceof FragmentPayment);
        // Back from the sale screen leads to the main menu, as it does after login.
        screens.app.activity.onBackPressed();
        screens.waitFor("the main menu", () -> screens.app.currentFragment() instanceof FragmentMainMenu);
        screens.app.activity.findViewById(R.id.rowSaleCompletion).performClick();
        screens.waitFor("the pre-authorisation listed", () -> screens.app.currentFragment() instanceof FragmentSaleCompletion
                && ((FragmentSaleCompletion) screens.app.currentFragment()).listTransactionView.getCount() == 1);
    }
}
