/*
 * Posted to the UI thread during terminal setup to dismiss MainActivity's loading dialog, using
 * the activity held by the TerminalSetup.
 */
package com.ixnetor.mobey.activity;

public final class InitTerminalRunnable
implements Runnable {
    public final MainActivity.TerminalSetup callback;

    public InitTerminalRunnable(MainActivity.TerminalSetup terminalSetup) {
        this.callback = terminalSetup;
    }

    @Override
    public final void run() {
        MainActivity.dismissLoadingDialog(this.callback.mainActivity);
    }
}
