/*
 * Callbacks for PIN entry: its start, each key event, and the final result.
 */
package com.jaltedex.smartpos.pinpad;

public interface PinInputListener {

    public abstract void onPinResult(int result, int errorCode);

    public abstract void onKeyEvent(int type, int value);

    public abstract void onStartPinInput(String defaultPan);
}
