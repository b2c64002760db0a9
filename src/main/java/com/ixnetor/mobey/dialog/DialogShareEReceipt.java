/*
 * Shows three buttons that let the merchant email or share an e-receipt, or cancel. The email and
 * share taps are passed to a ShareListener that the caller sets on the public listener field. The
 * listener receives this dialog, so it can close it itself. Cancel closes the dialog without
 * telling the listener.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

/**
 * Dialog View - Merchant to choose either to share or email E-Receipt
 *
 */
public class DialogShareEReceipt extends DialogFragment {


    @BindView(R.id.btn_email_qr) Button btnEmail;
    @BindView(R.id.btn_share) Button btnShare;
    @BindView(R.id.btn_array_adapter_cancel) Button btnCancel;

    /**
     * Set by the caller before the dialog is shown; while it is null, the email and share taps do
     * nothing.
     */
    public ShareListener listener;

    /**
     * Both methods receive the dialog instance so the implementer can dismiss it or read from it.
     */
    public interface ShareListener{

        void onEmailClicked(DialogShareEReceipt aDialog);
        void onShareClicked(DialogShareEReceipt aDialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_e_receipt, container, false);

        ButterKnife.bind(this, rootView);

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog does not dismiss itself here; closing after an email tap is up to the
                // listener.
                if(listener != null) listener.onEmailClicked(DialogShareEReceipt.this);
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onShareClicked(DialogShareEReceipt.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses directly and calls neither listener method.
                DialogShareEReceipt.this.dismiss();
            }
        });

        return rootView;
    }

    /**
     * Adds nothing beyond the superclass behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
