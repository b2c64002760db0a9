/*
 * Shows a single-button void confirmation built on ProgressDialogFragment, inflating
 * dialog_confirm_void_transaction and binding btnConfirmVoid through ButterKnife in onCreateView.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.ProgressDialogFragment;

public class DialogConfirmVoidTransaction extends ProgressDialogFragment {

    @BindView(R.id.btnConfirmVoid)
    Button btnConfirmVoid;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_void_transaction, container, false);
        // The parent's onCreate is called from inside onCreateView, after inflation and before the
        // views are bound.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, view);

        // Confirm Void Sale button; the tap has no action
        btnConfirmVoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    @Override
    public final void onDestroy() {
        // Teardown is left entirely to the parent class.
        super.onDestroy();
    }
}
