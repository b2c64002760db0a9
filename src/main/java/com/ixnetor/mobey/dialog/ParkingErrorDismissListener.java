/*
 * Click handler that only closes the dialog it belongs to.
 */
package com.ixnetor.mobey.dialog;

import android.content.DialogInterface;

public class ParkingErrorDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
