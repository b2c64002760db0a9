/*
 * Builds the insert-card prompt on the UI thread when CardReaderCallback receives the insert-card
 * event, and stores it in the fragment's insertCardDialog so that onDestroy can dismiss it. OK
 * restarts startPayment, and Cancel returns to the menu.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class InsertCardDialogRunnable implements Runnable {
    public final CardReaderCallback parent;

    public InsertCardDialogRunnable(CardReaderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.insertCardDialog = MobeyUtils.createAlertDialog(this.parent.fragment.getContext(), null,
                this.parent.fragment.getString(R.string.please_insert_card),
                this.parent.fragment.getString(R.string.btn_ok),
                new InsertCardOkListener(this),
                this.parent.fragment.getString(R.string.cancel),
                new InsertCardCancelListener(this));
    }

}
