/*
 * Shows the title, amount and reference passed in the fragment arguments. Its done button
 * navigates away by posting an AppEvent on the default EventBus. The isPayment argument picks the
 * route: a payment result returns to the payment menu, with the stored amounts reset, and also
 * sends a local broadcast. Any other result opens the transaction history with a reload flag.
 */
package com.ixnetor.mobey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragmentPaymentResult extends DeviceStatusFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.tv_reference)
    TextView tvReference;

    @BindView(R.id.btn_done)
    TextView btnDone;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_result, container, false);
        ButterKnife.bind(this, view);

        // Arguments must be set before the view is created; a fragment created without them throws
        // on the first getString.
        final Bundle arguments = getArguments();

        final String title = arguments.getString("title");
        final String amount = arguments.getString("amount");
        final String reference = arguments.getString("reference");
        tvTitle.setText(title);
        tvAmount.setText(amount);
        tvReference.setText(reference);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing isPayment defaults to false, so such a result leads to the transaction
                // history.
                if(arguments.getBoolean("isPayment", false)) {// payment
                    AppEvent menuPaymentEvent = new AppEvent("MENU_PAYMENT", null, "lbl_payment");
                    menuPaymentEvent.extras.putBoolean("HAS_JUST_LOGGED_IN", false);
                    // The stored amounts are reset before the event is posted and before the
                    // broadcast is sent.
                    SessionStore.AMOUNTS.reset();
                    EventBus.getDefault().post(menuPaymentEvent);

                    // The broadcast goes out after the event post and through
                    // LocalBroadcastManager, so only receivers registered inside this app get it.
                    Intent showQrTransactionIntent = new Intent("NOTIFICATION_SEND_QR_TRANSACTION");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(showQrTransactionIntent);
                } else {
                    AppEvent menuTxnHistoryEvent = new AppEvent("MENU_TRANSACTION_HISTORY", null,"transaction_history");
                    menuTxnHistoryEvent.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
                    EventBus.getDefault().post(menuTxnHistoryEvent);
                }
            }
        });

        return view;
    }

}
