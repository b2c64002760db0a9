package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.AppEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * Opens the transaction detail screen, passing the text of the row's mrn view. Every row layout
 * must contain R.id.mrn.
 */
public final class TransactionItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {

        TextView mrnTextView = item.findViewById(R.id.mrn);
        String mrnText = mrnTextView.getText().toString();
        EventBus.getDefault().post(new AppEvent("SCREEN_TRANSACTION_DETAIL", mrnText, "lbl_transaction_detail"));
    }
}
