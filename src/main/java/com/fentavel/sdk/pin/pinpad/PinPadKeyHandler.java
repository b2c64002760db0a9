/*
 * Turns key codes posted by the PIN keyboard into edits of the PIN held by the activity. Cancel
 * (10) stops the timeout timer and closes the activity, confirm (11) converts the entered digits
 * to bytes, delete (-1) removes the last digit and other codes append their digit. PadManager.mode
 * picks the store: mode 2 uses pinBuffer with no length limit, other modes use the PasswordView
 * buffer capped at maxLength.
 */
package com.fentavel.sdk.pin.pinpad;

import android.os.Handler;
import android.os.Message;

import unnamed.PadManager;
import unnamed.PasswordView;

public final class PinPadKeyHandler extends Handler {
	public final PinPadKeyboardView keyboard;

	public PinPadKeyHandler(final PinPadKeyboardView keyboard) {
		super();
		this.keyboard = keyboard;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (msg.what == 1) {
			final int pressKey = msg.arg1;
			// -2 means no key is selected, so such a message only clears the highlight below.
			if (pressKey != -2) {
				PinPadPasswordActivity pinpadActivity = ((ActivityKeyListener) this.keyboard
						.keyListener).activity;
				if (pressKey == 10) {
					pinpadActivity.timer.cancel();
					pinpadActivity.finish();
					throw null;
				} else if (pressKey == 11) {
					String pwd = null;
					if (PadManager.mode != 2) {
						pwd = pinpadActivity.passwordField.buffer.toString();
					} else {
						pwd = pinpadActivity.pinBuffer.toString();
					}

					if (pwd.length() >= 0) {
						byte inputByte[] = new byte[pwd.length()];
						for (int i = 0; i < pwd.length(); i++) {
							// Each character was appended from a digit key, so it parses to 0–9
							// and is stored as that byte value, e.g. "407" gives {0x04, 0x00,
							// 0x07}.
							int tag = Integer.valueOf(pwd.substring(i, i + 1));
							if (tag == 0) {
								inputByte[i] = 0x00;
							}
							if (tag == 1) {
								inputByte[i] = 0x01;
							}
							if (tag == 2) {
								inputByte[i] = 0x02;
							}
							if (tag == 3) {
								inputByte[i] = 0x03;
							}
							if (tag == 4) {
								inputByte[i] = 0x04;
							}
							if (tag == 5) {
								inputByte[i] = 0x05;
							}
							if (tag == 6) {
								inputByte[i] = 0x06;
							}
							if (tag == 7) {
								inputByte[i] = 0x07;
							}
							if (tag == 8) {
								inputByte[i] = 0x08;
							}
							if (tag == 9) {
								inputByte[i] = 0x09;
							}

						}
						throw null;
					}

				} else if (PadManager.mode == 2) {
					if (pressKey == -1) {
						if (pinpadActivity.pinBuffer.length() != 0) {
							pinpadActivity.pinBuffer.deleteCharAt(
									pinpadActivity.pinBuffer
											.length() - 1);
						}
					} else {
						pinpadActivity.pinBuffer.append(pressKey);
					}
					pinpadActivity.pinBuffer.length();

					String pwd = "";

					// One asterisk per entered digit, e.g. three digits give "***".
					for (int i = 0; i < pinpadActivity.pinBuffer.length(); i++) {

						pwd += "*";

					}
					PadManager manager = PadManager.instance;
					throw null;

				} else {
					final PasswordView pass = pinpadActivity.passwordField;
					final StringBuffer buffer = pass.buffer;

					// -1 deletes the last character when there is one; a digit is appended only
					// while the buffer is shorter than maxLength, so presses at the limit are
					// dropped.
					if (pressKey == -1) {
						if (buffer.length() != 0) {
							buffer.deleteCharAt(buffer.length() - 1);
						}

					} else if (buffer.length() < pass.maxLength) {
						buffer.append(pressKey);
					}
					buffer.length();

					// Redraws the field so the new length shows at once.
					pass.invalidate();
				}
			}
			// Clearing the selection and redrawing after 50 ms removes the pressed-key highlight.
			this.keyboard.selectedKey = -2;
			this.keyboard.postInvalidateDelayed(50L);
		}
	}
}
