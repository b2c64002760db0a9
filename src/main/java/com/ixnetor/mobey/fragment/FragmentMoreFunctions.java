/*
 * Builds a grid of up to six feature tiles for the enabled extra card functions, each tile's
 * button posting an AppEvent on the default EventBus. onCreateView gathers labels of enabled
 * functions in a fixed order, hides all six slot layouts, then fills the first hidden slot for
 * each label and makes it visible, so labels pack into the leading slots. Balance enquiry, card
 * verify and PIN change check Bluetooth permission and the reader state taken at view creation,
 * then post either the reader connection screen or the feature screen with a JSON map from
 * toJsonParams. Cash withdrawal, fund transfer and top-up use their own listener classes.
 */
package com.ixnetor.mobey.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.PosDevice;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragmentMoreFunctions extends DeviceStatusFragment {

    @BindView(R.id.layout_one)
    RelativeLayout layoutOne;
    @BindView(R.id.layout_two)
    RelativeLayout layoutTwo;
    @BindView(R.id.layout_three)
    RelativeLayout layoutThree;
    @BindView(R.id.layout_four)
    RelativeLayout layoutFour;
    @BindView(R.id.layout_five)
    RelativeLayout layoutFive;
    @BindView(R.id.layout_six)
    RelativeLayout layoutSix;
    /**
     * Kept on the fragment instance and cleared at the start of each onCreateView; without the
     * clear a rebuilt view would list every label twice.
     */
    public final ArrayList<String> features = new ArrayList<>();
    public final ArrayList<RelativeLayout> featureLayouts = new ArrayList<>();
    /**
     * Read once when the view is built; the click handlers use this value, so a reader that
     * becomes ready later is not seen until the view is rebuilt.
     */
    public boolean cardReaderReady;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_more_functions, container, false);

        ButterKnife.bind(this, rootView);
        features.clear();
        featureLayouts.clear();

        // Compares the connection state reported by the inherited lifecycleListener with READY.
        cardReaderReady = (lifecycleListener.getState() == PosDevice.ConnectionState.READY);

        // Resets both shared session labels to empty strings each time this screen is built.
        SessionStore.LABELS.first = "";
        SessionStore.LABELS.second = "";

        // The order of these checks fixes the slot order; for example, with only functions 4 and 7
        // enabled, cash withdrawal fills layoutOne, fund transfer fills layoutTwo and the other
        // four slots stay hidden.
        if (MobeyUtils.isFunctionalityEnabled(5)) {
            features.add(getString(R.string.balance_enquiry));
        }
        if (MobeyUtils.isFunctionalityEnabled(4)) {
            features.add(getString(R.string.cash_withdrawal));
        }
        if (MobeyUtils.isFunctionalityEnabled(8)) {
            features.add(getString(R.string.card_verify));
        }
        if (MobeyUtils.isFunctionalityEnabled(7)) {
            features.add(getString(R.string.fund_transfer));
        }
        if (MobeyUtils.isFunctionalityEnabled(3)) {
            features.add(getString(R.string.pin_change));
        }
        if (MobeyUtils.isFunctionalityEnabled(6)) {
            features.add(getString(R.string.topup));
        }
        featureLayouts.add(layoutOne);
        featureLayouts.add(layoutTwo);
        featureLayouts.add(layoutThree);
        featureLayouts.add(layoutFour);
        featureLayouts.add(layoutFive);
        featureLayouts.add(layoutSix);
        // INVISIBLE doubles as the free-slot marker for the loop below and keeps each unused
        // slot's space in the layout.
        for (RelativeLayout layout : featureLayouts) {
            layout.setVisibility(View.INVISIBLE);
        }

        // For each label, the inner loop takes the first slot still INVISIBLE, fills it, makes it
        // VISIBLE and breaks, so no slot is filled twice; six labels at most fit the six slots.
        for (String feature : features) {
            for (RelativeLayout layout : featureLayouts) {
                if (layout.getVisibility() == View.INVISIBLE) {
                    // Each slot layout must carry child views tagged "2" (label), "1" (icon) and
                    // "3" (button); a missing tag gives null and a crash here or when setting the
                    // listener.
                    TextView textView = layout.findViewWithTag("2");
                    textView.setText(feature);
                    ImageView imageView = layout.findViewWithTag("1");

                    // set the feature's icon and click action in the first free slot
                    if (feature.equalsIgnoreCase(getString(R.string.balance_enquiry))) {
                        imageView.setImageResource(R.drawable.ic_account_balance);
                        final Button btnChecBalance = layout.findViewWithTag("3");

                        btnChecBalance.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // On Android 12 (API level S) and later, a click without Bluetooth
                                // permissions does nothing; on earlier versions the permission
                                // result is not consulted.
                                if (!hasBluetoothPermissions() && Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S) {
                                    return;
                                }
                                // Both paths send the same title and payment type; only the screen
                                // id in the event and in the JSON differs.
                                if (!cardReaderReady) {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_FEATURE_CONNECT_CARD_READER",
                                            "balance_enquiry", "BAL");

                                    AppEvent event = new AppEvent(
                                            "SCREEN_FEATURE_CONNECT_CARD_READER",
                                            strJSON, "balance_enquiry");
                                    EventBus.getDefault().post(event);
                                } else {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_PHASE2_FEATURE",
                                            "balance_enquiry", "BAL");

                                    AppEvent event = new AppEvent("SCREEN_PHASE2_FEATURE", strJSON,
                                            "balance_enquiry");
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    } else if (feature.equalsIgnoreCase(getString(R.string.cash_withdrawal))) {
                        // Cash withdrawal, fund transfer and top-up skip the permission and reader
                        // checks and post their screen events directly.
                        final CashWithdrawalClickListener cashWithdrawalClick = new CashWithdrawalClickListener();
                        imageView.setImageResource(R.drawable.ic_paper_money);
                        final Button buttonOne = layout.findViewWithTag("3");
                        buttonOne.setOnClickListener(cashWithdrawalClick);
                    } else if (feature.equalsIgnoreCase(getString(R.string.card_verify))) {
                        imageView.setImageResource(R.drawable.ic_verify_card);
                        final Button btnVerifyCard = layout.findViewWithTag("3");

                        btnVerifyCard.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!hasBluetoothPermissions() && Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S) {
                                    return;
                                }
                                if (!cardReaderReady) {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_FEATURE_CONNECT_CARD_READER", "card_verify",
                                            "CVF");

                                    AppEvent event = new AppEvent(
                                            "SCREEN_FEATURE_CONNECT_CARD_READER", strJSON,
                                            "card_verify");
                                    EventBus.getDefault().post(event);
                                } else {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_PHASE2_FEATURE",
                                            "card_verify", "CVF");

                                    AppEvent event = new AppEvent("SCREEN_PHASE2_FEATURE", strJSON,
                                            "card_verify");
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    } else if (feature.equalsIgnoreCase(getString(R.string.fund_transfer))) {
                        final FundTransferClickListener fundTransferClick = new FundTransferClickListener();
                        imageView.setImageResource(R.drawable.ic_fund_transfer);
                        final Button btnFundTransfer = layout.findViewWithTag("3");
                        btnFundTransfer.setOnClickListener(fundTransferClick);
                    } else if (feature.equalsIgnoreCase(getString(R.string.pin_change))) {

                        imageView.setImageResource(R.drawable.ic_pin_change);

                        final Button btnFundTransfer = layout.findViewWithTag("3");
                        // PIN change follows the same permission and reader-state flow as balance
                        // enquiry and card verify, with payment type "PCH".
                        btnFundTransfer.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!hasBluetoothPermissions() && Build.VERSION.SDK_INT
                                        >= Build.VERSION_CODES.S) {
                                    return;
                                }
                                if (!cardReaderReady) {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_FEATURE_CONNECT_CARD_READER", "pin_change",
                                            "PCH");

                                    AppEvent event = new AppEvent(
                                            "SCREEN_FEATURE_CONNECT_CARD_READER", strJSON,
                                            "pin_change");
                                    EventBus.getDefault().post(event);
                                } else {
                                    String strJSON = toJsonParams(FragmentMoreFunctions.this,
                                            "SCREEN_PHASE2_FEATURE",
                                            "pin_change", "PCH");

                                    AppEvent event = new AppEvent("SCREEN_PHASE2_FEATURE", strJSON,
                                            "pin_change");
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                    } else if (feature.equalsIgnoreCase(getString(R.string.topup))) {
                        final TopupClickListener topupClickListener = new TopupClickListener();
                        imageView.setImageResource(R.drawable.ic_topup);

                        final Button btnFundTransfer = layout.findViewWithTag("3");
                        btnFundTransfer.setOnClickListener(topupClickListener);
                    }
                    // Marks the slot as taken so the inner loop passes over it for later labels.
                    layout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        return rootView;
    }

    /**
     * Returns a JSON object of nine string entries: the amount, tips, cashback, GST and total
     * entries are "0", the description is empty, and the last three carry the given screen id,
     * title and payment type, for example "JSON_KEY_PAYMENT_TYPE":"BAL". Entries come from a
     * HashMap, so their order in the output is not fixed.
     */
    public static String toJsonParams(FragmentMoreFunctions functions, String rootViewId,
            String rootViewTitle, String paymentType) {

        Map<String, String> params = new HashMap<>();

        params.put("JSON_KEY_AMOUNT", "0");
        params.put("JSON_KEY_TIPS", "0");
        params.put("JSON_KEY_CASHBACK", "0");
        params.put("JSON_KEY_GST", "0");
        params.put("JSON_KEY_DESCRIPTION", "");
        params.put("JSON_KEY_TOTAL_AMOUNT", "0");
        params.put("JSON_KEY_ROOT_VIEW_ID", rootViewId);
        params.put("JSON_KEY_ROOT_VIEW_TITLE", rootViewTitle);
        params.put("JSON_KEY_PAYMENT_TYPE", paymentType);

        Gson gson = new GsonBuilder().create();
        return gson.toJson(params);
    }
}
