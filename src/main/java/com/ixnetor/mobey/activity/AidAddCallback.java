/*
 * Reacts to the result of loading the terminal AID file into the card reader and, when that
 * succeeds, starts the CAPK load for the same terminal. Both outcomes first close the AID stream
 * given at construction. An error, or any result other than "0", only logs and calls
 * MainActivity.postToUi. On success it posts ShowCapkConfigRunnable to the UI thread, picks a raw
 * CAPK resource by device model, and passes the new stream to loadFirmware with a CapkAddCallback
 * that owns and later closes it.
 */
package com.ixnetor.mobey.activity;

import android.os.Build;

import com.finexuscards.yippiepos.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.SingleCallback;

public final class AidAddCallback
implements SingleCallback {
    /**
     * Setup step whose MainActivity supplies the logger, resources and card reader used by this
     * callback and by the CAPK callback after it.
     */
    public final MainActivity.TerminalSetup owner;
    /**
     * AID file stream, closed here on both outcomes, so the code that opened it must not close it
     * again.
     */
    public final InputStream stream;

    public AidAddCallback(MainActivity.TerminalSetup terminalSetup, InputStream inputStream) {
        this.owner = terminalSetup;
        this.stream = inputStream;
    }

    @Override
    public final void onError(Throwable object) {
        MainActivity.TerminalSetup terminalSetup = this.owner;
        try {
            this.stream.close();
        }
        catch (IOException iOException) {
            terminalSetup.mainActivity.logger.error("[{}] failed to close aid file", (Object)"MainActivity");
        }
        terminalSetup.mainActivity.logger.error("[{}] Occurred exception when add terminal_aid. {}", (Object)"MainActivity", (Object)object.getMessage());
        MainActivity.postToUi(terminalSetup.mainActivity);
    }

    @Override
    public final void onSuccess(Object object) {
        String string = (String)object;
        MainActivity.TerminalSetup terminalSetup = this.owner;
        try {
            this.stream.close();
        }
        catch (IOException iOException) {
            terminalSetup.mainActivity.logger.error("[{}] failed to close aid file", (Object)"MainActivity");
        }
        // The reader reports success as the string "0"; any other value, including null, is
        // treated as failure.
        if ("0".equalsIgnoreCase(string)) {
            terminalSetup.mainActivity.logger.info("[{}] Success to add terminal_aid", (Object)"MainActivity");
            terminalSetup.mainActivity.runOnUiThread((Runnable)new ShowCapkConfigRunnable(this));
            InputStream inputStream;
            String model = Build.MODEL;
            // "P5L" is tested before "P5" because any model containing P5L also contains P5 and
            // would otherwise get the P5 configs.
            if (model.contains("WPOS")) {
                inputStream = terminalSetup.mainActivity.getResources().openRawResource(R.raw.wpos_capk);
            } else if (model.contains("P5L")) {
                inputStream = terminalSetup.mainActivity.getResources().openRawResource(R.raw.p5l_wisepossdk_configs);
            } else if (model.contains("P5")) {
                inputStream = terminalSetup.mainActivity.getResources().openRawResource(R.raw.p5_wisepossdk_configs);
            } else {
                // An unrecognised model returns before any CAPK stream is opened, so nothing is
                // left to close.
                terminalSetup.mainActivity.logger.error("[{}] Invalid terminal", (Object)"MainActivity");
                MainActivity.postToUi(terminalSetup.mainActivity);
                return;
            }
            terminalSetup.mainActivity.logger.info("[{}] Start adding CAPK ...", (Object)"MainActivity");
            terminalSetup.mainActivity.cardReaderManager.loadFirmware(inputStream).setCallback(new CapkAddCallback(this, inputStream));
            return;
        }
        terminalSetup.mainActivity.logger.info("===== Failed to add terminal_aid =====");
        MainActivity.postToUi(terminalSetup.mainActivity);
    }
}
