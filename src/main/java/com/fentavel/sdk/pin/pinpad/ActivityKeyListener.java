/*
 * Holds the PIN activity so the keyboard's key handler can reach its buffers, timer and finish
 * call.
 */
package com.fentavel.sdk.pin.pinpad;

public final class ActivityKeyListener implements PinPadKeyboardView.KeyListener {
	public final PinPadPasswordActivity activity;

	public ActivityKeyListener(PinPadPasswordActivity activity) {
		this.activity = activity;
	}
}
