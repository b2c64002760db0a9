/*
 * Runs a cash sale from the mini menu's payment flow against a host stub. paymentOptions logs in,
 * turns mini-menu mode on, adds the first product and opens the payment options; cashChosen then
 * picks cash, skips its details and hands that result back to the menu, which starts the payment
 * screen. The tests build that screen from the intent the menu started, let it send the sale to
 * the host, and check the recorded transaction, the result returned to the menu, or the method
 * returned. The helpers share menu, summary and option through fields, so they must run in that
 * order within one test.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.SplashScreen;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.google.gson.Gson;

import java.security.Security;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidkeystore.AndroidKeyStoreProvider;
import hoststub.HostState;
import unnamed.EncryptedPreferences;
import unnamed.MiniMenuItemAdapter;
import unnamed.SessionStore;

/**
 * Cash / cheque / fund-transfer sale, started where the app starts it for the
 * merchant: the mini menu's payment options ("Other", then cash). The payment screen sends the
 * sale to the host, and the mini menu records the products sold.
 */
@RunWith(RobolectricTestRunner.class)
public class CashSaleTest {
    AppSession app;
    /**
     * Built only by the tests that run the payment screen; close drives it through the rest of its
     * lifecycle.
     */
    ActivityController<ActivityKioskModeHttpPayment> payment;

    @BeforeClass
    public static void registerKeyStore() {
        // Registered once for the class so code asking java.security for this provider finds it
        // before any test starts.
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    @After
    public void close() {
        // Null in the test that never builds the payment screen.
        if (payment != null) {
            payment.pause().stop().destroy();
        }
        app.close();
        // Mini-menu mode is stored in the preferences, so it is removed here so that other tests
        // do not start in that mode.
        EncryptedPreferences.prefs.edit().remove("MiniMenuMode").commit();
    }

    ActivityMiniMenuModeNormal menu;
    FragmentMiniMenuSummary summary;
    /**
     * The payment-options request the menu started; cashChosen returns the options' result against
     * its intent.
     */
    ShadowActivity.IntentForResult option;

    /** The mini menu's first product, Payment and the summary's Payment: the payment options it starts. */
    ActivityPaymentOption paymentOptions() {
        app = SettingsTest.loggedIn();
        EncryptedPreferences.setMiniMenuMode(true);
        // The splash screen routes to the mini menu because mini-menu mode was set just before.
        menu = app.next(Robolectric.buildActivity(SplashScreen.class).setup().get(),
                ActivityMiniMenuModeNormal.class);
        // The menu items load from the host asynchronously; the grid has no rows until they
        // arrive.
        app.waitFor("the menu", () -> SessionStore.INSTANCE.menuItems != null && !SessionStore.INSTANCE.menuItems.isEmpty());
        // Tapping the idle screen is what shows the product grid.
        menu.idleScreenFragment.idleScreen.performClick();
        FragmentMiniMenuGridView grid = menu.gridViewFragment;
        app.waitFor("the grid", () -> grid.isResumed());
        // Row 0 is the first category; its first child is the product added to the sale.
        MiniMenuItemAdapter.CategoryViewHolder row = (MiniMenuItemAdapter.CategoryViewHolder) grid.recyclerMiniMenu.findViewHolderForAdapterPosition(0);
        ((LinearLayout) row.grid.getChildAt(0)).performClick();
        grid.btnPayment.performClick();
        summary = menu.summaryFragment;
        app.waitFor("the summary", () -> summary.isResumed());
        summary.btnPayment.performClick();
        // The summary starts the payment options for a result on the menu activity.
        option = shadowOf(menu).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ActivityPaymentOption.class, option.intent).setup().get();
    }

    /** Cash picked on the payment options and its details skipped, back at the menu: the payment screen it starts. */
    ShadowActivity.IntentForResult cashChosen() {
        ActivityPaymentOption options = paymentOptions();
        ShadowActivity shadow = shadowOf(menu);
        options.findViewById(R.id.layoutOtherPaymentOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cash).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.btn_skip).performClick();
        // Skipping the details finishes the options screen with the cash choice as its result.
        assertTrue(options.isFinishing());
        shadow.receiveResult(option.intent, android.app.Activity.RESULT_OK, shadowOf(options).getResultIntent());
        // Receiving the result makes the menu start the payment screen, which is the next started
        // activity.
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void cashSaleFromTheMiniMenuIsApprovedByTheHost() {
        ShadowActivity.IntentForResult sale = cashChosen();
        ShadowActivity shadow = shadowOf(menu);
        payment = Robolectric.buildActivity(ActivityKioskModeHttpPayment.class, sale.intent).setup();
        // The payment screen finishes itself once the host answers, so finishing marks the end of
        // the sale.
        app.waitFor("the payment's result", () -> payment.get().isFinishing());
        HostState.Txn cash = app.host.state.transactions.get(0);
        assertEquals("CA", cash.get("ServCde"));
        assertEquals("STX", cash.get("PymtTyp"));
        // The sale amount is the summary's total zero-padded to 12 digits; a total of 500 is sent
        // as 000000000500.
        assertEquals(String.format("%012d", summary.totalAmount), cash.get("AmtTxn"));

        ShadowActivity paid = shadowOf(payment.get());
        // Only when the menu receives the payment's result does it report the products sold to the
        // host.
        shadow.receiveResult(sale.intent, paid.getResultCode(), paid.getResultIntent());
        app.waitFor("the products sold on the host", () -> app.host.state.records.stream()
                .anyMatch(r -> "updateProductSale".equals(r.get("endpoint"))));
    }

    @Test
    public void aCashSaleTheHostFailsEndsWithAServerErrorResult() {
        ShadowActivity.IntentForResult sale = cashChosen();
        // Registered before the payment screen is built, because building it sends the sale
        // straight away.
        app.host.register("paymentAuthorization", request -> {
            throw new IllegalStateException("the host is down");
        });

        payment = Robolectric.buildActivity(ActivityKioskModeHttpPayment.class, sale.intent).setup();
        app.waitFor("the payment's result", () -> payment.get().isFinishing());
        // The result comes back as JSON in the "Data" extra and is parsed as a ResponseSales.
        String result = shadowOf(payment.get()).getResultIntent().getStringExtra("Data");
        assertEquals("25", new Gson().fromJson(result, ResponseSales.class).resultCode);
    }

    @Test
    public void chequeAfterTheCashDetailsAreDismissedIsTheMethodReturned() {
        ActivityPaymentOption options = paymentOptions();
        options.findViewById(R.id.layoutOtherPaymentOption).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        other.findViewById(R.id.btn_cash).performClick();
        // Back dismisses the cash details dialog and leaves the payment-method dialog open, so
        // cheque can still be picked from it.
        ShadowDialog.getLatestDialog().onBackPressed();
        other.findViewById(R.id.btn_cheque).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
        // The method returned is the last one completed, cheque, not the dismissed cash.
        assertEquals(ThirdAppPaymentType.CHEQUE.code, shadowOf(options).getResultIntent().getStringExtra("PaymentMethod"));
    }
}
