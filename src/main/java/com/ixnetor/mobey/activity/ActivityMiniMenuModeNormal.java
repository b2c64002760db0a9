/*
 * Runs the mini-menu kiosk flow. onCreate loads EC keys from assets, restores the merchant session
 * from encrypted preferences when the global store has none, and posts a signed getMiniMenu
 * request to the host. The screen moves between idle, grid and summary fragments through
 * showFragment, driven by MiniMenuEvent messages that EventBus delivers on the main thread.
 * Payment runs in ActivityPaymentOption through an activity-result launcher.
 * finishPaymentAndShowReceipt then reports the cart to the host, empties it and shows a receipt
 * dialog, which returns to the idle screen when done. Search filters the grid adapter's category
 * list in place.
 */
package com.ixnetor.mobey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.SearchView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.dialog.DialogShowReceipt;
import com.ixnetor.mobey.fragment.FragmentMiniMenuGridView;
import com.ixnetor.mobey.fragment.FragmentMiniMenuIdleScreen;
import com.ixnetor.mobey.fragment.FragmentMiniMenuSummary;
import com.ixnetor.mobey.model.SessionInfo;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.request.RequestSales;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.finexuscards.yippiepos.R;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuCategory;
import com.dravivio.mobey.v2Api.models.minimenu.MiniMenuItem;
import com.dravivio.mobey.v2Api.models.minimenu.RequestMiniMenu;
import com.dravivio.mobey.v2Api.models.minimenu.ResponseMiniMenu;
import com.google.gson.Gson;

import java.io.IOException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MiniMenuItemAdapter;
import unnamed.MerchantSession;
import unnamed.CryptoUtils;
import unnamed.MiniMenuCallback;
import unnamed.MobeyUtils;
import unnamed.PaymentHostClient;
import unnamed.IdleScreenListener;
import unnamed.PassThroughIntentContract;
import unnamed.ResultHandler;
import unnamed.SessionStore;
import unnamed.EncryptedPreferences;
import unnamed.SearchCloseListener;
import unnamed.BaseOctets;
import unnamed.PrinterController;
import unnamed.MiniMenuEvent;
import unnamed.MiscUtils;
import unnamed.MiniMenuResultHandler;

public class ActivityMiniMenuModeNormal extends ActivityKioskMode {
    public static final Logger logger = LoggerFactory.getLogger(ActivityMiniMenuModeNormal.class);

    /**
     * Static, so every instance shares it. onCreate reads it from assets and passes it with
     * signingPublicKey to the PaymentHostClient constructor.
     */
    public static ECPrivateKey signingPrivateKey;

    public static ECPublicKey signingPublicKey;

    /**
     * Instance field used as the guard for reading keys in onCreate: keys are read only while it
     * is still null.
     */
    public ECPrivateKey privateKey;

    public FragmentMiniMenuIdleScreen idleScreenFragment;

    public FragmentMiniMenuGridView gridViewFragment;

    public FragmentMiniMenuSummary summaryFragment;

    public Menu optionsMenu = null;

    /**
     * Container filled by ButterKnife.bind; showFragment uses its id as the target of every
     * fragment replace.
     */
    @BindView(R.id.main_content) FrameLayout layoutMainContent;


    /**
     * Must be assigned before finishPaymentAndShowReceipt runs, because that method walks its
     * categories to zero each item's quantity.
     */
    public MiniMenu miniMenu;

    /**
     * The current cart. onMessageEvent replaces it on a summary event; sendProductSalesToHost
     * reads it; finishPaymentAndShowReceipt clears it only after the sales report is built.
     */
    public List<MiniMenuItem> selectedItems;


    public ActivityResultLauncher<Intent> updateLauncher;

    public PaymentHostClient apiClient;

    public EventBus eventBus;

    /**
     * Filled from SessionStore, or rebuilt from stored SessionInfo, in onCreate. It stays null
     * when no stored session exists, and that skips the menu request.
     */
    public MerchantSession sessionTracker;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        logger.info("[{}] onCreate", "ActivityMiniMenuModeNormal");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_menu_mode_normal);
        // Must follow setContentView, since binding looks up main_content in the layout that was
        // just set.
        ButterKnife.bind(this);

        idleScreenFragment = new FragmentMiniMenuIdleScreen();
        gridViewFragment = new FragmentMiniMenuGridView();
        summaryFragment = new FragmentMiniMenuSummary();

        // idleScreenListener is a field initializer, so it already exists when it is handed to the
        // idle fragment here.
        idleScreenFragment.listener = idleScreenListener;

        this.eventBus = EventBus.getDefault();
        // Registration makes onMessageEvent receive events. onDestroy unregisters, so events stop
        // reaching a destroyed activity.
        eventBus.register(this);

        setupToolbar();

        // If an asset cannot be opened, the stack trace is printed and onCreate continues with
        // whichever keys were read before the failure.
        if (privateKey == null) {
            try { // read the keys from the assets
                privateKey = CryptoUtils.readEcPrivateKey(getAssets().open("yippiepos_private_key.key"));

                CryptoUtils.readEcPublicKey(getAssets().open("yippiepos_public_key.key"));

                signingPrivateKey = CryptoUtils.readEcPrivateKey(getAssets().open("yippiepos_signing_private_key.key"));

                signingPublicKey = CryptoUtils.readEcPublicKey(getAssets().open("yippiepos_signing_public_key.key"));

                CryptoUtils.readEcPublicKey(getAssets().open("host_signing_public_key.key"));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        PrinterController printerController = BaseOctets.getPrinterController();
        if (printerController != null) {
            printerController.initialize(getApplicationContext(), getApplication());
        }

        selectedItems = new ArrayList<>();

        // Built after the key block so it receives the static signing keys as they stand at this
        // point.
        apiClient = new PaymentHostClient(signingPrivateKey, signingPublicKey);

        sessionTracker = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (sessionTracker == null) {
            LOG.info("[{}] Session is null. initialize session from SessionInfo", "BaseActivity");

            // A missing preference decrypts from the default empty string. The trim check below
            // treats a blank result as having no saved session.
            String decrypt = CryptoUtils.decryptAes(EncryptedPreferences.prefs.getString("SessionInfo", ""),
                    EncryptedPreferences.getAesKey());
            if (!decrypt.trim().isEmpty()) {
                // Each SessionInfo value is copied into session params under the short keys that
                // later calls read back, such as SessID and MID for the menu request.
                SessionInfo sessionInfo = new Gson().fromJson(decrypt, SessionInfo.class);
                sessionTracker = new MerchantSession(this.getApplicationContext());
                sessionTracker.putParam("SessID", sessionInfo.getSessionId());
                sessionTracker.putParam("MID", sessionInfo.getMid());
                sessionTracker.putParam("TID", sessionInfo.getTid());
                sessionTracker.putParam("Email", sessionInfo.getEmail());
                sessionTracker.putParam("TmeOut", sessionInfo.getTmeOut());
                sessionTracker.putParam("CrcyCd", sessionInfo.getCrcyCd());
                sessionTracker.currency = sessionInfo.getCrcyCd();
                sessionTracker.services = sessionInfo.getMerchantServices();
                sessionTracker.putParam("MerName", sessionInfo.getMerName());

                // Save in global session
                SessionStore.INSTANCE.put(sessionTracker, "SESSION_OBJECT");
            } else {
                // Session is not available.
                EncryptedPreferences.setMiniMenuMode(false);
                // finish() does not return from onCreate. The launchers below are still registered
                // and the idle fragment is still shown, while the null check below skips the menu
                // request.
                finish();
            }
        }


        if (sessionTracker != null) {
            logger.info("[{}] Get mini menu", "ActivityMiniMenuModeNormal");
            RequestMiniMenu request = new RequestMiniMenu();
            request.setDefaultMsgVer();
            request.setSessionId(sessionTracker.getSessionValue("SessID"));
            // The pattern gives a 4-digit year down to seconds followed by milliseconds printed
            // with at least two digits, so 7 ms becomes 07 and 123 ms becomes 123. The sequence
            // number can therefore vary in length.
            request.setSequenceNo(new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()));
            request.setMerchantId(sessionTracker.getSessionValue("MID"));
            String body = new Gson().toJson(request);
            logger.info("[{}] Request body: {}", "ActivityMiniMenuModeNormal", body);


            // The signature is computed over the exact JSON string that is posted, so the body
            // must not be changed after this line.
            String signature = PaymentHostClient.sign(body);
            // The URL is apiClient.currentUrl with getMiniMenu appended. MiniMenuCallback receives
            // this activity for handling the response.
            apiClient.post(MiscUtils.appendTwoStrings(new StringBuilder(), apiClient.currentUrl, "getMiniMenu"), body, signature)
                    .addCallback(new MiniMenuCallback(this));
        }

        // AndroidX requires registerForActivityResult before the activity reaches STARTED, so both
        // launchers are registered in onCreate, not when a payment begins.
        paymentOptionLauncher = registerForActivityResult(new PassThroughIntentContract(), new ResultHandler(this, 3));

        updateLauncher = registerForActivityResult(
                new PassThroughIntentContract(),
                new MiniMenuResultHandler(this));

        setScreenBrightness(0.15F);

        // Showing the idle screen also clears the back stack, so it becomes the bottom entry that
        // handleBackPressed never pops.
        showFragment(idleScreenFragment, "FragmentMiniMenuIdleScreen");
    }

    /**
     * Created when the activity is constructed, before onCreate runs.
     */
    public final IdleScreenListener idleScreenListener = new IdleScreenListener(this, 2);

    public ActivityResultLauncher<Intent> paymentOptionLauncher;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.mini_menu, menu);
        this.optionsMenu = menu;
        // Hide search view
        MenuItem searchItem = menu.findItem(R.id.item_search);
        searchItem.setVisible(false);

        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Search is only shown on the grid view
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        if (fragment instanceof FragmentMiniMenuGridView) {
            searchItem.setVisible(true);
        } else {
            searchItem.setVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.item_search) {
            logger.info("[{}] Search item", "ActivityMiniMenuModeNormal");
            SearchView searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                item.expandActionView();
                searchView.setIconified(false);
                searchView.requestFocus();
                searchView.setOnQueryTextListener(new SearchListener(item, searchView, this));
                searchView.setOnCloseListener(new SearchCloseListener(item, searchView, this));
            }
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof FragmentMiniMenuIdleScreen) {
                // Stores N under screen_vmc_mode before switching to MainActivity and finishing
                // this activity.
                MobeyUtils.setPreferenceString("screen_vmc_mode", "N");

                startActivity(new Intent(this.getBaseContext(), MainActivity.class));
                finish();
            } else {
                handleBackPressed();
            }
        }

        return true;
    }

    @Override
    public final void onBackPressed() {
        logger.info("[{}] User tapped on BACK button", "ActivityMiniMenuModeNormal");
        handleBackPressed();
    }

    /**
     * Pops one screen only when more than one entry is on the back stack. With idle, grid and
     * summary stacked, the count is 3 and back returns to grid; at idle alone, the count is 1 and
     * nothing happens, so back never closes the activity.
     */
    public final void handleBackPressed() {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        Integer backStackEntryCount = fm.getBackStackEntryCount();
        logger.info("[{}] Handle back pressed. Back Stack Count: {}", "ActivityMiniMenuModeNormal", backStackEntryCount);
        if (backStackEntryCount > 1) {

            fm.popBackStack();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MiniMenuEvent event) {
        final String type = event.type;
        logger.info("[{}] onMessageEvent. Event type: {}", "ActivityMiniMenuModeNormal", type);
        if (type.equalsIgnoreCase("MINI_MENU_MODE_SUMMARY")) {
            // The event's list becomes the cart and is shared by reference with the summary
            // fragment. The event type doubles as the back-stack tag.
            selectedItems = event.items;

            summaryFragment.items = selectedItems;
            showFragment(summaryFragment, event.type);

        } else if (type.equalsIgnoreCase("ACTION_MAKE_PAYMENT")) {
            final long amount = event.amount;

            logger.info("[{}] Open payment option selection. Amount: {}", "ActivityMiniMenuModeNormal", amount);
            Intent intent = new Intent(ActivityMiniMenuModeNormal.this, ActivityPaymentOption.class);
            // The amount is sent as the decimal string of the long value, with the session
            // currency code and all three alternative payment methods enabled.
            intent.putExtra("Amount", String.valueOf(amount));
            intent.putExtra("CrcyCd", MobeyUtils.getCurrencyCode());
            intent.putExtra("FIELD_SUPPORT_CASH", true);
            intent.putExtra("FIELD_SUPPORT_CHEQUE", true);
            intent.putExtra("FIELD_SUPPORT_FUND_TRANSFER", true);

            paymentOptionLauncher.launch(intent);

        } else if (type.equalsIgnoreCase("ACTION_SELECT_ITEM")) {
            // Selecting an item only recomputes the grid total; the cart list is not changed here.
            gridViewFragment.calculateTotal();
        } else {
            logger.error("[{}] Unknown event type", "ActivityMiniMenuModeNormal");
        }
    }

    /**
     * saleRequest, saleResponse, miniMenuResponse and receiptTag are read by
     * sendProductSalesToHost and finishPaymentAndShowReceipt. They must be set before those run,
     * since both methods dereference them without null checks.
     */
    public RequestSales saleRequest;

    public ResponseSales saleResponse;

    public ResponseMiniMenu miniMenuResponse;

    public String receiptTag;

    /**
     * Reports the finished sale to the host. Each cart item becomes id,quantity,unit price,line
     * total, and items are joined with a bar. Quantity 2 at effective unit price 150 gives a line
     * total of 300. The transaction date and time come from saleResponse, and the result goes to
     * MiniMenuResultHandler.
     */
    public final void sendProductSalesToHost() {
        logger.info("[{}] send update product sales to mQPOS host", "ActivityMiniMenuModeNormal");

        // Read from the global store, not from sessionTracker, so the session saved under
        // SESSION_OBJECT is used.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");

        StringBuilder builder = new StringBuilder();
        Iterator<MiniMenuItem> iterator = selectedItems.iterator();
        while (iterator.hasNext()) {
            MiniMenuItem item = iterator.next();

            // item id, quantity, price and line total
            builder.append(item.getId())
                    .append(",")
                    .append(item.getQuantity())
                    .append(",")
                    .append(item.getEffectiveUnitPrice())
                    .append(",")
                    .append(item.getQuantity() * item.getEffectiveUnitPrice());
            // A separator is added only between items, so two items give id,q,p,t|id,q,p,t with no
            // trailing bar, and an empty cart gives an empty string.
            if (iterator.hasNext()) {
                builder.append("|");
            }
        }

        final String minimenuProfileId = miniMenuResponse.getMiniMenuProfileId();
        // The first eight characters are the date and the rest the time. A 14-character value
        // splits into 8 and 6. A value shorter than 8 characters throws.
        final String date = saleResponse.txnDTTime.substring(0, 8);
        final String time = saleResponse.txnDTTime.substring(8);
        final String cartItems = builder.toString();
        session.updateProductSale(
                date,
                time,
                cartItems,
                saleResponse.htr,
                minimenuProfileId,
                saleResponse.mrn)
                .subscribe(new MiniMenuResultHandler(this));
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] onDestroy", "ActivityMiniMenuModeNormal");
        super.onDestroy();
        if (this.eventBus != null) {
            this.eventBus.unregister(this);
        }
    }

    @Override
    public final void onStart() {
        logger.info("[{}] onStart", "ActivityMiniMenuModeNormal");
        super.onStart();
    }

    @Override
    public final void onResume() {
        logger.info("[{}] onResume", "ActivityMiniMenuModeNormal");
        super.onResume();
    }

    /**
     * Replaces main_content with the given fragment and records it under fragmentTag. It does
     * nothing but log once the FragmentManager is destroyed, since a transaction there would
     * throw.
     */
    public final void showFragment(Fragment fragment, String fragmentTag) {
        final androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            if (fragment instanceof FragmentMiniMenuIdleScreen) {
                // Pop the back stack before showing the idle screen
                final androidx.fragment.app.FragmentManager manager = getSupportFragmentManager();
                // Popping everything inclusively empties the stack, so the idle screen is added as
                // the only entry and earlier screens cannot be reached by back.
                manager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(layoutMainContent.getId(), fragment, null);
            // Reordering lets the queued pop and this replace be optimised together into one
            // change of fragments.
            transaction.setReorderingAllowed(true);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        } else {
            logger.error("[{}] fragmentManager is destroyed", "ActivityMiniMenuModeNormal");
        }
    }

    /**
     * Collapses the search item, clears focus and resets the grid's scroll position, then hides
     * the keyboard.
     */
    public final void closeSearch(MenuItem item, SearchView searchView) {
        View view = searchView;
        item.collapseActionView();
        searchView.clearFocus();
        gridViewFragment.resetScrollPosition();

        // The focused view's window token is preferred for hiding the keyboard, and searchView is
        // the fallback when nothing has focus.
        if (getCurrentFocus() != null) {
            view = getCurrentFocus();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Query listener for the toolbar SearchView, holding the menu item and view so that it can
     * close the search through the activity.
     */
    public static final class SearchListener implements SearchView.OnQueryTextListener {

        public final ActivityMiniMenuModeNormal activity;

        public final SearchView searchView;

        public final MenuItem menuItem;

        public SearchListener(MenuItem menuItem, SearchView searchView, ActivityMiniMenuModeNormal activity) {
            this.activity = activity;
            this.searchView = searchView;
            this.menuItem = menuItem;
        }

        @Override
        public final boolean onQueryTextSubmit(String query) {
            this.searchView.clearFocus();
            filterMenuItems(activity, query);
            return true;
        }

        @Override
        public final boolean onQueryTextChange(String newText) {
            filterMenuItems(activity, newText);
            // Text that is empty or only spaces closes the search after filtering. Spaces-only
            // text is filtered as typed, because filterMenuItems checks only isEmpty.
            if (newText.trim().isEmpty()) {
                activity.closeSearch(menuItem, searchView);
            }
            return true;
        }
    }

    /**
     * Rebuilds the adapter's displayed categories in place from allCategories, then refreshes the
     * grid. Matching is a case-insensitive substring test on item names, so tea matches Iced Tea
     * and Teapot. A null or empty query restores the full list. Nothing happens until the grid
     * fragment and its adapter exist.
     */
    public static void filterMenuItems(ActivityMiniMenuModeNormal activity, String query) {
        if (activity.gridViewFragment != null) {
            MiniMenuItemAdapter miniMenuAdapter = activity.gridViewFragment.miniMenuAdapter;

            if (miniMenuAdapter != null) {
                List<MiniMenuCategory> filteredCategories = miniMenuAdapter.displayedCategories;
                // displayedCategories and allCategories must be separate lists; if they were the
                // same list, this clear would empty the source before it is read.
                filteredCategories.clear();

                List<MiniMenuCategory> categories = miniMenuAdapter.allCategories;
                if (query != null && !query.isEmpty()) {
                    for (MiniMenuCategory category : categories) {
                        ArrayList<MiniMenuItem> filteredItems = new ArrayList<>();
                        for (MiniMenuItem item : category.getMenuItems()) {
                            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                                filteredItems.add(item);
                            }
                        }
                        // Each category is copied with only the matching items, and a category
                        // with no matches is still added with an empty item list, so every
                        // category stays in the result.
                        MiniMenuCategory filteredCategory = new MiniMenuCategory();
                        filteredCategory.setId(category.getId());
                        filteredCategory.setName(category.getName());
                        filteredCategory.setMenuItems(filteredItems);
                        filteredCategories.add(filteredCategory);
                    }
                } else {
                    // Without a query, the original category objects are shown, not copies.
                    filteredCategories.addAll(categories);
                }

                miniMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ends a sale: reports it to the host, empties the cart and zeroes every quantity in miniMenu,
     * then shows the receipt dialog. The dialog's done callback returns to the idle screen.
     */
    public final void finishPaymentAndShowReceipt(ModelPaymentResult paymentResult) {
        // Must run before the cart is cleared below, because the cart string is built from
        // selectedItems during this call.
        sendProductSalesToHost();

        selectedItems.clear();
        for (MiniMenuCategory category : miniMenu.getCategories()) {
            for (MiniMenuItem item : category.getMenuItems()) {
                item.setQuantity(0);
            }
        }

        // Both receipt options are offered to the dialog as Y.
        Bundle bundleTest = new Bundle();
        bundleTest.putString("optInPrintReceipt", "Y");
        bundleTest.putString("optInSendEReceipt", "Y");

        final DialogShowReceipt receiptDialog = new DialogShowReceipt();
        receiptDialog.setArguments(bundleTest);
        receiptDialog.setPaymentResult(paymentResult, receiptTag);

        // The invoice number is read only when isInvoicePmt equals Y ignoring case; isInvoicePmt
        // itself must be non-null.
        if (saleRequest.isInvoicePmt.equalsIgnoreCase("Y")) {
            receiptDialog.invoiceNo = saleRequest.requestIS2.invoice.invoiceNo;
        }
        final String chName = this.saleRequest.chName;
        final String customerId = this.saleRequest.customerId;
        receiptDialog.cashierName = saleRequest.cashierNm;
        receiptDialog.cardholderName = chName;
        receiptDialog.customerId = customerId;
        receiptDialog.listener = new DialogShowReceipt.ShowReceiptListener() {
            @Override
            public final void onSendError() {
                logger.info("[{}] onError", "ActivityMiniMenuModeNormal");
            }

            @Override
            public final void onPrinted() {
                logger.info("[{}] printEReceipt", "ActivityMiniMenuModeNormal");
            }

            @Override
            public final void onReceiptDone() {
                logger.info("[{}] onDonePrinting", "ActivityMiniMenuModeNormal");

                // Returning to the idle screen clears the back stack, so the finished order's
                // summary and grid screens cannot be reached with back.
                showFragment(idleScreenFragment, "FragmentMiniMenuIdleScreen");
            }
        };
        receiptDialog.show(getSupportFragmentManager(), "DialogShowReceipt");
    }
}
