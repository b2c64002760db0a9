/*
 * Shows a feature payment's amount and routes the user on once a card reader is ready.
 * onCreateView parses the EVENT_DATA argument into a string map, formats the amount in the session
 * currency and picks an instruction from the payment type. Each resume and each tap on the main
 * layout checks the reader state. When the reader is ready it forwards the event data to the next
 * screen; otherwise it opens the reader scan dialog. A later connection callback can also forward
 * the data.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MiscUtils;
import unnamed.PosDevice;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragMoreFeatureConnectCardReader extends DeviceStatusFragment {
    /**
     * Raw JSON from the fragment arguments, stored in the session store and passed unchanged in
     * every event this screen posts.
     */
    public String eventData;

    @BindView(R.id.linearLayoutConnectCardReader)
    LinearLayout layoutConnectCardReader;

    @BindView(R.id.imgConnectCreditCard)
    ImageView imgConnectCreditCard;

    @BindView(R.id.tvFollowInstruction)
    TextView tvFollowInstruction;

    @BindView(R.id.mainLayout)
    LinearLayout linearMainLayout;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.tv_amount_title)
    TextView tvAmountTitle;

    public String paymentType;
    public String rootViewId;
    public String rootViewTitle;
    /**
     * Filled from eventData in onCreateView; every value is a String, so the amount is parsed
     * before formatting.
     */
    public Map<String, String> params = null;

    public static final int CLICK_ID = 0;

    public FragMoreFeatureConnectCardReader() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feature_connect_card_reader, container, false);
        ButterKnife.bind(this, view);

        // The fragment's arguments must hold an EVENT_DATA string before the view is created.
        eventData = getArguments().getString("EVENT_DATA");
        Gson gson = MiscUtils.createGson();
        Type type = new ConnectCardReaderMapToken().getType();
        // The token supplies the generic map type, so Gson returns String values instead of
        // guessing their types.
        params = gson.fromJson(eventData, type);
        paymentType = params.get("JSON_KEY_PAYMENT_TYPE");
        if (params != null) {
            // Root view id and title are kept for the events posted later; handleConnected posts
            // nothing when the id is blank.
            rootViewId = params.get("JSON_KEY_ROOT_VIEW_ID");
            rootViewTitle = params.get("JSON_KEY_ROOT_VIEW_TITLE");
        }
        SessionStore store = SessionStore.INSTANCE;
        // The same session currency code drives both the alpha-code prefix and the decimal
        // formatting.
        String currencyCode = (String) store.get("MOBEY_CURRENCY_CODE");
        // The amount string is parsed by the BigDecimal constructor, so it must be present and
        // numeric. The displayed text is the alpha code, a space, then the formatted amount.
        tvAmount.setText(CurrencyUtil.getAlphaCode(currencyCode) + " " + CurrencyUtil.formatDecimal(new BigDecimal(params.get("JSON_KEY_AMOUNT")), currencyCode));
        // For BAL, CVF or PCH (any case) the connect-reader layout is hidden and the written
        // instruction shown; every other type gets the reverse.
        if ("BAL".equalsIgnoreCase(paymentType) || "CVF".equalsIgnoreCase(paymentType) ||
                "PCH".equalsIgnoreCase(paymentType)) {
            layoutConnectCardReader.setVisibility(View.GONE);
            tvFollowInstruction.setVisibility(View.VISIBLE);
        } else {
            layoutConnectCardReader.setVisibility(View.VISIBLE);
            tvFollowInstruction.setVisibility(View.GONE);
        }

        // A tap re-checks the reader, so the user can retry after connecting it without leaving
        // the screen.
        linearMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedWithCardReader();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning with a ready reader advances at once without a tap.
        proceedWithCardReader();
    }

    /**
     * Only READY from the inherited lifecycle listener counts as connected; any other state opens
     * the scan dialog.
     */
    public final void proceedWithCardReader() {
        boolean deviceConnected =
                (lifecycleListener.getState() == PosDevice.ConnectionState.READY);
        if (deviceConnected) {
            // Records the event data in the session store together with this screen's name before
            // posting the event.
            SessionStore.INSTANCE.put(eventData, "SCREEN_PAYMENT_CONNECT_CARD_READER");
            EventBus.getDefault().post(new AppEvent("SCREEN_PHASE2_FEATURE", eventData, rootViewTitle));
        } else {
            showScanMposDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is checked; any result other than RESULT_OK shows the
        // enable-Bluetooth toast, and the result always goes on to the superclass.
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
            } else Toast.makeText(getActivity(), getString(R.string.msg_enable_bluetooth),
                    Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleDisconnected() {
        super.handleDisconnected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleConnected() {
        super.handleConnected();

        // Nothing is posted for a null or blank root view id. BAL payments post to the root view
        // id itself; every other type goes to the phase-two feature screen, as
        // proceedWithCardReader does.
        if (rootViewId != null && !"".equals(rootViewId.trim())) {
            if ("BAL".equalsIgnoreCase(paymentType)) {
                EventBus.getDefault().post(new AppEvent(rootViewId, eventData, rootViewTitle));
            } else {
                EventBus.getDefault().post(new AppEvent("SCREEN_PHASE2_FEATURE", eventData, rootViewTitle));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
