/*
 * Shows the refund success screen and wires its return button to TransactionHistoryClickListener,
 * which opens transaction history with the reload flag set. The view is inflated and its button is
 * bound by ButterKnife before the listener is attached.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.DeviceStatusFragment;

public class FragmentRefundSuccess extends DeviceStatusFragment {

    @BindView(R.id.btn_refund_success_return)
    Button btnReturn;

    public FragmentRefundSuccess() {
    }

    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_success, container, false);
        // Binding must run before btnReturn is touched, because the field stays unset until
        // ButterKnife fills it from the inflated view.
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        bundle.getString("ROOT_VIEW_ID");
        bundle.getString("ROOT_VIEW_TITLE");
        btnReturn.setOnClickListener(new TransactionHistoryClickListener());
        return view;
    }

}
