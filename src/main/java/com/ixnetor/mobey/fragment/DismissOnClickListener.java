/*
 * Dismisses one AlertDialog, fixed at construction, when the view it is attached to is clicked;
 * the cancel button of the card-presented choice dialog uses it.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissOnClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissOnClickListener(AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
