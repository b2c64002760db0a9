/*
 * When the session-timeout broadcast arrives, shows a modal notice on the main activity, and its
 * only button triggers logout through LogoutClickListener.
 */
package com.ixnetor.mobey.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.mobey.activity.MainActivity;
import com.finexuscards.yippiepos.R;

public class SessionTimeoutReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The dialog is built on MainActivity.instance rather than the receiver's context, so an
        // activity instance must exist when the broadcast arrives.
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance)
            .setMessage(R.string.msg_session_timed_out)
            .setCancelable(false)
            .setPositiveButton(R.string.btn_ok, new LogoutClickListener());
        builder.show();
    }

}
