/*
 * Shows the alert saying the POS ID could not be obtained, with one OK button handled by
 * PosIdErrorOkListener; it reaches the fragment through SalePosIdCallback and the
 * PosIdRequestRunnable that created it.
 */
package com.ixnetor.mobey.fragment;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class PosIdErrorRunnable implements Runnable {
    public final SalePosIdCallback parent;

    public PosIdErrorRunnable(SalePosIdCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MobeyUtils.createAlertDialog(this.parent.parent.fragment.getActivity(),
                this.parent.parent.fragment.getString(R.string.error_rooted_title),
                this.parent.parent.fragment.getString(R.string.msg_cannot_get_pos_id),
                this.parent.parent.fragment.getString(R.string.btn_ok),
                new PosIdErrorOkListener(this),
                null,
                null);
    }
}
