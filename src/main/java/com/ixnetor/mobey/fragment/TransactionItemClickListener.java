/*
 * Opens the transaction detail screen for a tapped list row, passing along the text of that row's
 * mrn view.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.StringUtils;
import org.greenrobot.eventbus.EventBus;

public final class TransactionItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row view itself must contain a TextView with the id mrn, or this lookup and
        // cast fail.
        StringUtils.navigateTo("SCREEN_TRANSACTION_DETAIL", ((TextView) view.findViewById(R.id.mrn)).getText().toString(), "lbl_transaction_detail", EventBus.getDefault());
    }
}
