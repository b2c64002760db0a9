/*
 * Dialog click handler that closes the dialog, then calls navigateBack on the fragment reached
 * through the held CompletionPosIdCallback's request, which leaves the current screen.
 */
package com.ixnetor.mobey.fragment;

import android.content.DialogInterface;

public final class CancelOnErrorListener implements DialogInterface.OnClickListener {
    public final CompletionPosIdCallback callback;

    public CancelOnErrorListener(CompletionPosIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.request.fragment.navigateBack();
    }
}
