/*
 * Robolectric tests that drive mini menu mode through the app's own screens against the host stub
 * held by the app session. The app is either started in the mode by login plus a saved flag plus a
 * SplashScreen launch, or reached through main menu, settings and the mini menu setting. An order
 * runs from the idle screen to the grid, the summary, the payment option activity and the kiosk
 * HTTP payment activity. Their results are handed back by hand, and the product sale is then
 * checked on the host. Each case except the launcher one must first call startMiniMenu or
 * miniMenuSetting, since those set the shared app field that the waits and host lookups read.
 */
package com.ixnetor.mobey.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.dravivio.mobey.v2Api.models.minimenu.MiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.google.gson.Gson;
import com.ixnetor.mobey.activity.ActivityKiosModeBluetooth;
import com.ixnetor.mobey.activity.ActivityKioskModeHttp;
import com.ixnetor.mobey.activity.ActivityKioskModeHttpPayment;
import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.ixnetor.mobey.activity.ActivityKioskModeSerialComPort;
import com.ixnetor.mobey.activity.ActivityKioskModeVmc;
import com.ixnetor.mobey.activity.ActivityKioskModeVmcP5L;
import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.activity.ActivityPaymentOption;
import com.ixnetor.mobey.activity.ActivityRheApiMode;
import com.ixnetor.mobey.activity.AppSession;
import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.activity.SplashScreen;
import com.ixnetor.mobey.activity.WelcomeActivity;
import com.ixnetor.mobey.model.MiniMenuTransaction;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;

import java.security.Security;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import androidkeystore.AndroidKeyStoreProvider;
import unnamed.EncryptedPreferences;
import unnamed.MiniMenuItemAdapter;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

/**
 * Mini menu mode from the app's start: turned on in the settings, the app restarts into the mini
 * menu, a customer orders from the menu the host serves and pays; the merchant sees the products
 * sold in the sale history.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniMenuTest {
    /**
     * Set only by the two start helpers, so it stays null in the launcher case; close checks for
     * that.
     */
    AppSession app;

    @BeforeClass
    public static void registerKeyStore() {
        // Adds the provider to the JCA list once, before any case starts the app;
        // Security.addProvider returns -1 and changes nothing if a provider of the same name is
        // already installed.
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    @After
    public void close() {
        if (app != null) {
            // Closes the session before the preference is cleared below.
            app.close();
        }
        // these preferences outlive the test's application: later tests start without the
        // mini menu mode
        EncryptedPreferences.prefs.edit().remove("MiniMenuMode").commit();
    }

    /** Logs the merchant in, turns mini menu mode on and starts the app again from the launcher. */
    ActivityMiniMenuModeNormal startMiniMenu() {
        // Login comes first so the restarted app finds a logged-in merchant; the mode flag must be
        // saved before the splash is built, because it is read when the splash starts.
        app = SettingsTest.loggedIn();
        EncryptedPreferences.setMiniMenuMode(true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return app.next(splash, ActivityMiniMenuModeNormal.class);
    }

    /** Logs the merchant in and opens the mini menu mode setting from the main menu. */
    FragmentMiniMenuMode miniMenuSetting() {
        // Each tap is made only after the wait sees the previous screen as current, because the
        // next line casts currentFragment to that screen's type.
        app = SettingsTest.loggedIn();
        ((FragmentMainMenu) app.currentFragment()).rowSetting.performClick();
        app.waitFor("the settings", () -> app.currentFragment() instanceof FragmentSetting);
        ((FragmentSetting) app.currentFragment()).btnMiniMenu.performClick();
        app.waitFor("the mini menu setting", () -> app.currentFragment() instanceof FragmentMiniMenuMode);
        return (FragmentMiniMenuMode) app.currentFragment();
    }

    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so the work the button posted has run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCustomerOrdersFromTheMiniMenuPaysAndTheSaleIsRecordedOnTheHost() {
        FragmentMiniMenuMode mode = miniMenuSetting();
        // Switching the mode and confirming raises a dialog; its positive answer restarts the app
        // through the splash into the mini menu.
        mode.btnSwitch.performClick();
        mode.btnConfirm.performClick();
        answer((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        SplashScreen splash = app.next(app.activity, SplashScreen.class);
        ActivityMiniMenuModeNormal menu = app.next(splash, ActivityMiniMenuModeNormal.class);
        // The menu counts as loaded only when SessionStore holds a non-empty item list, so the
        // grid below has a first item to tap.
        app.waitFor("the menu", () -> SessionStore.INSTANCE.menuItems != null && !SessionStore.INSTANCE.menuItems.isEmpty());

        menu.idleScreenFragment.idleScreen.performClick();
        FragmentMiniMenuGridView grid = menu.gridViewFragment;
        app.waitFor("the grid", () -> grid.isResumed());
        // Two taps on the first item of the first category make its quantity 2, and the grid total
        // is twice its unit price.
        MiniMenuItemAdapter.CategoryViewHolder row = (MiniMenuItemAdapter.CategoryViewHolder) grid.recyclerMiniMenu.findViewHolderForAdapterPosition(0);
        LinearLayout first = (LinearLayout) row.grid.getChildAt(0);
        first.performClick();
        first.performClick();
        MiniMenuItem item = grid.miniMenu.getCategories().get(0).getMenuItems().get(0);
        assertEquals(2, item.getQuantity());
        assertEquals(2L * item.getUnitPrice(), grid.totalAmount);

        grid.btnPayment.performClick();
        FragmentMiniMenuSummary summary = menu.summaryFragment;
        app.waitFor("the summary", () -> summary.isResumed());
        assertEquals(grid.totalAmount, summary.totalAmount);
        summary.btnPayment.performClick();

        ShadowActivity shadow = shadowOf(menu);
        // The summary's pay button starts the payment option screen for a result, with the total
        // as a string in the Amount extra.
        ShadowActivity.IntentForResult option = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityPaymentOption.class.getName(), option.intent.getComponent().getClassName());
        assertEquals(String.valueOf(summary.totalAmount), option.intent.getStringExtra("Amount"));
        ActivityPaymentOption options = Robolectric.buildActivity(ActivityPaymentOption.class, option.intent).setup().get();
        options.findViewById(com.finexuscards.yippiepos.R.id.cardPaymentOption).performClick();
        assertTrue(options.isFinishing());
        // Robolectric does not route results between activities on its own, so the option screen's
        // result intent is fed back to the menu activity by hand.
        shadow.receiveResult(option.intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());

        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityKioskModeHttpPayment.class.getName(), payment.intent.getComponent().getClassName());
        // The payment screen's answer is built here: result code "0" and response codes "00", sent
        // back as JSON in the Data extra.
        ResponseSales sale = new ResponseSales();
        sale.resultCode = "0";
        sale.respCd = "00";
        sale.orgRespCd = "00";
        sale.txnDTTime = "20240105103000";
        sale.htr = "H1";
        sale.mrn = "M1";
        shadow.receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("Data", new Gson().toJson(sale)));
        // The product sale reaches the host after the payment result, so the test waits for the
        // record rather than reading it at once.
        app.waitFor("the sale on the host", () -> app.host.state.records.stream().anyMatch(r -> "updateProductSale".equals(r.get("endpoint"))));
        Map<String, String> recorded = app.host.state.records.stream().filter(r -> "updateProductSale".equals(r.get("endpoint"))).findFirst().get();
        // PrdLst lists id, quantity, unit price and line total; with a unit price of 450 it would
        // read id,2,450,900.
        assertEquals(item.getId() + ",2," + item.getUnitPrice() + "," + 2 * item.getUnitPrice(), recorded.get("PrdLst"));
        // After the sale the item's quantity is back at 0, a receipt dialog is shown and the
        // selection is emptied.
        assertEquals(0, item.getQuantity());
        assertNotNull(menu.getSupportFragmentManager().findFragmentByTag("DialogShowReceipt"));
        assertTrue(menu.selectedItems.isEmpty());
    }

    @Test
    public void theSaleHistoryListsTheProductsSoldFromTheMiniMenu() {
        FragmentMiniMenuMode mode = miniMenuSetting();
        // two mini menu sales on the host, as the mini menu sends them: id,quantity,price,total
        for (String sold : new String[] {"P001,2,450,900|P003,1,890,890", "P001,1,450,450"}) {
            // Records are put straight into the host state, bypassing the app; items are separated
            // by "|".
            Map<String, String> sale = new HashMap<>();
            sale.put("endpoint", "updateProductSale");
            sale.put("PrdLst", sold);
            app.host.state.records.add(sale);
        }
        mode.btnSaleHistory.performClick();
        app.waitFor("the sale history", () -> app.currentFragment() instanceof FragmentMiniMenuModeSaleHistory);
        FragmentMiniMenuModeSaleHistory history = (FragmentMiniMenuModeSaleHistory) app.currentFragment();
        // Two rows, one per product rather than per sale: P001 appears in both sales, and its
        // quantities add up to 2 + 1 = 3.
        app.waitFor("the product sales", () -> history.adapter.getCount() == 2);
        MiniMenuTransaction coffee = history.adapter.items.get(0);
        assertEquals("Coffee", coffee.getProductLable());
        assertEquals("3", coffee.getQuantity());
        assertEquals("Sandwich", history.adapter.items.get(1).getProductLable());
    }

    /** The screen a start from the launcher leads to with the given saved modes. */
    static String startsInto(boolean miniMenu, boolean kiosk, boolean kioskIs2, String type) {
        // Clearing the first-launch flag makes the splash skip the welcome slides, so only the
        // mode flags decide the next screen.
        android.content.SharedPreferences.Editor edit = MobeyUtils.getDefaultPreferences().edit()
                .putBoolean("PREF_IS_FIRST_TIME_LAUNCH", false)
                .putBoolean("ENABLE_KIOS_MODE", kiosk).putBoolean("ENABLE_KIOS_MODE_IS2", kioskIs2);
        if (type == null) {
            // A null type removes the key, so the splash falls back to whatever it does without a
            // saved type.
            edit.remove("KIOSK_MODE_TYPE");
        } else {
            edit.putString("KIOSK_MODE_TYPE", type);
        }
        // commit writes synchronously, so the splash built next reads these values.
        edit.commit();
        EncryptedPreferences.setMiniMenuMode(miniMenu);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Returns the class name of the activity the splash started, without starting it.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theLauncherStartsInTheSavedMode() {
        // A first launch shows the slides whatever the modes say.
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing has been saved in this case's preferences yet, so the first-launch flag is unset
        // here.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Mini menu mode wins over kiosk mode, kiosk mode over IS2 kiosk mode.
        assertEquals(ActivityMiniMenuModeNormal.class.getName(), startsInto(true, true, true, "APP2APP_MODE_TYPE_HTTP"));
        assertEquals(ActivityKioskModeHttp.class.getName(), startsInto(false, true, true, "APP2APP_MODE_TYPE_HTTP"));
        // Kiosk mode without a saved type starts the Bluetooth kiosk screen.
        assertEquals(ActivityKiosModeBluetooth.class.getName(), startsInto(false, true, false, null));
        assertEquals(ActivityKioskModeVmc.class.getName(), startsInto(false, true, false, "APP2APP_MODE_TYPE_VMC"));
        assertEquals(ActivityKioskModeVmcP5L.class.getName(), startsInto(false, true, false, "APP2APP_MODE_TYPE_VMC_P5L"));
        assertEquals(ActivityRheApiMode.class.getName(), startsInto(false, true, false, "APP2APP_MODE_TYPE_RHE"));
        assertEquals(ActivityKioskModeSerialComPort.class.getName(), startsInto(false, true, false, "APP2APP_MODE_TYPE_CABLE"));
        assertEquals(ActivityKioskModeIS2Http.class.getName(), startsInto(false, false, true, "APP2APP_MODE_TYPE_HTTP_IS2"));
        // With IS2 on and kiosk off, only the HTTP IS2 type leads to its own screen; the cable IS2
        // type stays on the main screen.
        assertEquals(MainActivity.class.getName(), startsInto(false, false, true, "APP2APP_MODE_TYPE_CABLE_IS2"));
        // IS2 has no default type: a missing one stays on the main screen.
        assertEquals(MainActivity.class.getName(), startsInto(false, false, true, null));
        // A kiosk type alone does nothing once both kiosk flags are off.
        assertEquals(MainActivity.class.getName(), startsInto(false, false, false, "APP2APP_MODE_TYPE_HTTP"));
    }

    /**
     * One category with two items, used in place of the host's menu: Tea with discount, fee and
     * tax, Water with none. Both forbid price edits, and replaceFirst on the first allowAmtEdit
     * turns it on for Tea only.
     */
    static final String MENU = "{\"categories\":[{\"id\":\"C1\",\"name\":\"Drinks\",\"menuItems\":["
            + "{\"id\":\"A\",\"name\":\"Tea\",\"order\":1,\"currencyCode\":458,\"unitPrice\":1000,"
            + "\"discountRate\":10,\"feeRate\":6,\"taxRate\":10,\"allowAmtEdit\":\"N\",\"allowUserRemark\":\"N\"},"
            + "{\"id\":\"B\",\"name\":\"Water\",\"order\":2,\"currencyCode\":458,\"unitPrice\":250,"
            + "\"discountRate\":0,\"feeRate\":0,\"taxRate\":0,\"allowAmtEdit\":\"N\",\"allowUserRemark\":\"N\"}]}]}";

    @Test
    public void theCartAddsDiscountFeeAndTaxPerItemAndDropsRemovedItems() {
        ActivityMiniMenuModeNormal menu = startMiniMenu();
        // Item indexes 0, 0, 1 tap Tea twice and Water once.
        FragmentMiniMenuGridView grid = tapItems(menu, MENU, 0, 0, 1);
        // Tea: 2 x 1000 = 2000, less 10% (200), plus a 6% fee (120) = 1920, plus 10% tax = 2112.
        // Water: 250. Each part is cut to whole cents.
        assertEquals(2250, grid.grossAmount);
        // Gross is 2000 + 250 = 2250, and all of the discount is Tea's 10%.
        assertEquals(200, grid.totalDiscount);
        assertEquals(2362, grid.totalAmount);

        grid.btnPayment.performClick();
        FragmentMiniMenuSummary summary = menu.summaryFragment;
        app.waitFor("the summary", () -> summary.isResumed());
        assertEquals(2250, summary.subtotal);
        // The summary shows Tea's 6% fee as its tip amount, and its tax is 10% of 1920; 2250 − 200
        // + 120 + 192 = 2362.
        assertEquals(120, summary.tipAmount);
        assertEquals(192, summary.taxAmount);
        assertEquals(2362, summary.totalAmount);
        // Removing Tea leaves Water alone in the cart and in the total.
        MiniMenuItem tea = summary.items.get(0);
        // The row view is built fresh from the adapter, so the click does not depend on the list
        // having laid out its rows.
        summary.mAdapter.getView(0, null, summary.listProductMenuItemView).findViewById(com.finexuscards.yippiepos.R.id.btnRemove).performClick();
        // Removal waits for the OK in the confirmation dialog; until then the item stays in the
        // cart.
        ShadowDialog.getLatestDialog().findViewById(com.finexuscards.yippiepos.R.id.btn_ok).performClick();
        assertEquals(0, tea.getQuantity());
        assertEquals(1, summary.items.size());
        assertEquals(250, summary.totalAmount);
    }

    @Test
    public void anEmptyQuantityKeepsTheEditDialogOpenAndTheItemAsItWas() {
        ActivityMiniMenuModeNormal menu = startMiniMenu();
        // Tea's price may be edited in the cart
        FragmentMiniMenuGridView grid = tapItems(menu, MENU.replaceFirst("\"allowAmtEdit\":\"N\"", "\"allowAmtEdit\":\"Y\""), 0, 0);
        grid.btnPayment.performClick();
        FragmentMiniMenuSummary summary = menu.summaryFragment;
        app.waitFor("the summary", () -> summary.isResumed());
        MiniMenuItem tea = summary.items.get(0);

        // Tea was tapped twice, so the edit dialog opens on quantity 2 at the menu price of 1000.
        summary.mAdapter.getView(0, null, summary.listProductMenuItemView).findViewById(com.finexuscards.yippiepos.R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(com.finexuscards.yippiepos.R.id.edt_price)).setText("12.50");
        EditText quantity = edit.findViewById(com.finexuscards.yippiepos.R.id.tvQuantity);
        quantity.setText("");
        edit.findViewById(com.finexuscards.yippiepos.R.id.btnConfirm).performClick();
        // An empty quantity fails validation: the dialog stays open with the error on the quantity
        // field.
        assertTrue(edit.isShowing());
        assertEquals("Please enter quantity", String.valueOf(quantity.getError()));
        // The new price of 12.50 is not applied when validation fails, so the effective unit price
        // is still 1000.
        assertEquals(1000, tea.getEffectiveUnitPrice());
        assertEquals(2, tea.getQuantity());
    }

    /** Shows the grid with this menu in place of the host's and taps these items of its first category. */
    FragmentMiniMenuGridView tapItems(ActivityMiniMenuModeNormal menu, String menuJson, int... items) {
        // Waits for the host's menu first, so the swap below comes after the menu has loaded.
        app.waitFor("the host's menu", () -> menu.miniMenu != null);
        MiniMenu custom = new Gson().fromJson(menuJson, MiniMenu.class);
        menu.miniMenu = custom;
        // Both the activity and the grid fragment get the custom menu, so the grid draws it and
        // the cart prices from it.
        menu.gridViewFragment.miniMenu = custom;
        menu.idleScreenFragment.idleScreen.performClick();
        FragmentMiniMenuGridView grid = menu.gridViewFragment;
        app.waitFor("the grid", () -> grid.isResumed());
        MiniMenuItemAdapter.CategoryViewHolder row = (MiniMenuItemAdapter.CategoryViewHolder) grid.recyclerMiniMenu.findViewHolderForAdapterPosition(0);
        for (int item : items) {
            // Taps go by child position in the first category's row, in the given order; a
            // repeated position adds one more of that item.
            row.grid.getChildAt(item).performClick();
        }
        return grid;
    }
}
