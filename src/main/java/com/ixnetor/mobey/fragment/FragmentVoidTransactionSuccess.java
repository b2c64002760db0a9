/*
 * Shows the void-success screen. Its single button returns to the screen named by the ROOT_VIEW_ID
 * and ROOT_VIEW_TITLE arguments, passing both to a VoidReturnClickListener that posts the
 * navigation event.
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

public class FragmentVoidTransactionSuccess extends DeviceStatusFragment {
    @BindView(R.id.btnConfirmTransReturn)
    Button btnConfirmTransReturn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_void_transaction_success, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);
        // The arguments must be present, because the lines below read from them directly.
        Bundle extras = getArguments();

        // Either value may be null, and VoidReturnClickListener falls back to transaction history.
        String rootViewId = extras.getString("ROOT_VIEW_ID");
        String rootViewTitle = extras.getString("ROOT_VIEW_TITLE");
        btnConfirmTransReturn.setOnClickListener(new VoidReturnClickListener(rootViewId, rootViewTitle));

        return view;
    }
}
