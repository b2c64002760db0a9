/*
 * Shows the settle-all success layout and wires its return button to SettleAllReturnClickListener,
 * which navigates to SCREEN_SETTLEMENT_SELECT_HOST.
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

public class FragmentSettleAllSuccess extends DeviceStatusFragment {

    @BindView(R.id.btnReturn)
    Button btnReturn;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {

        View rootView = inflater.inflate(R.layout.fragment_settle_all_success, container, false);
        // This fills btnReturn from rootView, so it has to run before the listener is set on the
        // button below.
        ButterKnife.bind(this, rootView);

        btnReturn.setOnClickListener(new SettleAllReturnClickListener());

        return rootView;
    }
}
