/*
 * Posted to the UI thread to show MainActivity's processing dialog with the configuring-AID
 * message, using the activity held by the given TerminalSetup.
 */
package com.ixnetor.mobey.activity;

import com.finexuscards.yippiepos.R;

public final class ShowAidConfigRunnable
implements Runnable {
    public final MainActivity.TerminalSetup callback;

    public ShowAidConfigRunnable(MainActivity.TerminalSetup terminalSetup) {
        this.callback = terminalSetup;
    }

    @Override
    public final void run() {
        MainActivity.TerminalSetup terminalSetup = this.callback;
        terminalSetup.mainActivity.showProcessing(terminalSetup.mainActivity.getString(R.string.configuring_aid));
    }
}
