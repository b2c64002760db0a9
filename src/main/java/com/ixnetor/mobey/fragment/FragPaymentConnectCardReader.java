/*
 * Shows a payment's breakdown while waiting for a card reader, then moves on to the credit card
 * screen. onCreateView parses the EVENT_DATA JSON into a string map. From it, it fills amount,
 * tips, cashback, GST, description and grand total in the session currency, plus the currency
 * name. On each start, on a tap of the main layout, and when the reader later connects, it posts
 * the event data to the connect-credit-card screen if the reader is ready. Otherwise it opens the
 * scan dialog.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.AppEvent;
import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MiscUtils;
import unnamed.PosDevice;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

/**
 * Connect Card Reader
 */
public class FragPaymentConnectCardReader extends DeviceStatusFragment {
    /**
     * Raw JSON argument; it is the only parsed input kept past onCreateView and is forwarded
     * unchanged in every posted event.
     */
    public String eventData;

    @BindView(R.id.layout_insert_card_reader)
    View mainLayout;
    @BindView(R.id.edtTransAmount)
    TextView edtAmount;
    @BindView(R.id.edtTips)
    TextView edtTips;
    @BindView(R.id.edtCashBack)
    TextView edtCashBack;
    @BindView(R.id.edtGst)
    TextView edtGst;
    @BindView(R.id.txtGrandTotalConnectCardReader)
    TextView txtGrandTotalConnectCardReader;
    @BindView(R.id.edtDescription)
    TextView edtDescription;
    @BindView(R.id.txtCurrencyConnectCardReader)
    TextView txtCurrencyConnectCardReader;

    public static final int CLICK_ID = 0;
    public final Logger logger = LoggerFactory.getLogger(FragPaymentConnectCardReader.class);

    public FragPaymentConnectCardReader() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_card_reader, container, false);
        ButterKnife.bind(this, view);

        eventData = getArguments().getString("EVENT_DATA");
        Gson gson = MiscUtils.createGson();
        // The map is local to this method and is used only to fill the views; later steps forward
        // eventData instead.
        final Map<String, String> params = gson.fromJson(eventData, new PaymentCardReaderMapToken().getType());
        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Each money field must be present and numeric, since it is parsed by the BigDecimal
        // constructor and then formatted with the session currency code.
        edtAmount.setText(CurrencyUtil.formatDecimal(new BigDecimal((String) params.get("JSON_KEY_AMOUNT")), currencyCode));
        edtTips.setText(CurrencyUtil.formatDecimal(new BigDecimal((String) params.get("JSON_KEY_TIPS")), currencyCode));
        edtCashBack.setText(CurrencyUtil.formatDecimal(new BigDecimal((String) params.get("JSON_KEY_CASHBACK")), currencyCode));
        edtGst.setText(CurrencyUtil.formatDecimal(new BigDecimal((String) params.get("JSON_KEY_GST")), currencyCode));
        // The description is shown as given, with no formatting.
        edtDescription.setText(params.get("JSON_KEY_DESCRIPTION"));
        txtGrandTotalConnectCardReader.setText(CurrencyUtil.formatDecimal(new BigDecimal((String) params.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode));
        // toString is called on the stored value, so MOBEY_CURRENCY_NAME must already be in the
        // session store when this view is created.
        txtCurrencyConnectCardReader.setText(SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME").toString());
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedWithCardReader();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a reader that is already ready moves past this screen without a
        // tap.
        proceedWithCardReader();
    }

    /**
     * Only READY from the inherited lifecycle listener counts as connected; any other state logs
     * and opens the scan dialog.
     */
    public final void proceedWithCardReader() {
        boolean deviceConnected =
                (lifecycleListener.getState() == PosDevice.ConnectionState.READY);
        if (deviceConnected) {
            // Records the event data in the session store with this screen's name before posting;
            // handleConnected posts without doing this.
            SessionStore.INSTANCE.put(eventData, "SCREEN_PAYMENT_CONNECT_CARD_READER");
            EventBus.getDefault().post(new AppEvent("SCREEN_PAYMENT_CONNECT_CREDIT_CARD", eventData, null));
        } else {
            logger.info("Reader is not connected");
            showScanMposDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is checked; any result other than RESULT_OK shows the
        // enable-Bluetooth toast, and the superclass always receives the result afterwards.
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
        // After the superclass handles the connection, posts straight to the credit card screen,
        // with no state or payment-type check.
        super.handleConnected();
        logger.info("Go to Connect credit card screen");
        EventBus.getDefault().post(new AppEvent("SCREEN_PAYMENT_CONNECT_CREDIT_CARD", eventData, null));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
