/*
 * Shows the screen confirming that an e-receipt was sent. It passes the ROOT_VIEW_ID and
 * ROOT_VIEW_TITLE arguments to a ReturnToViewClickListener on the confirm button.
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

public class FragmentSendEreceiptSuccess extends DeviceStatusFragment {
    @BindView(R.id.btnConfirmTransReturn)
    Button btnConfirmTransReturn;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_ereceipt_success, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);
        // Arguments are required; without them the string lookups below throw a
        // NullPointerException.
        Bundle bundle = getArguments();
        String rootViewName = bundle.getString("ROOT_VIEW_ID");
        String parentViewName = bundle.getString("ROOT_VIEW_TITLE");
        // The two values are captured once at view creation; later changes to the arguments do not
        // reach the listener.
        this.btnConfirmTransReturn.setOnClickListener(new ReturnToViewClickListener(rootViewName, parentViewName));
        return view;
    }
}
