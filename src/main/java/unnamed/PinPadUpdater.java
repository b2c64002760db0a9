/*
 * Fills the PIN entry screen on whichever thread runs it: clears the input, sets a hint, puts one
 * character on each keypad button and shows the formatted amount. It then releases a latch so a
 * waiting thread can go on.
 */
package unnamed;

import android.widget.Button;

import java.util.concurrent.CountDownLatch;

public final class PinPadUpdater implements Runnable {

	@Override
	public void run() {

		String digits = pinText;

		try {
			screen.pinInput.setText("");
			// Hint types other than 1 or 2 leave the hint unchanged.
			if(hintType == 1) {
				screen.pinInput.setHint("Please input online pin");
			}else if(hintType == 2) {
				screen.pinInput.setHint("Please input offline pin");

			}
			// For a PIN change, the step hint overwrites the online or offline hint set just
			// above.
			if (TransactionType.PIN_CHANGE.equals(screen.transactionType)) {
				if (screen.pinChangeStep == 1) {
					screen.pinInput.setHint("Please input existing PIN"); // if Changing PIN
				} else if (screen.pinChangeStep == 2) {
					screen.pinInput.setHint("Please input new PIN");
				} else if (screen.pinChangeStep == 3) {
					screen.pinInput.setHint("Please input confirm new PIN");
				}
			}
			((Button) screen.keypad.btn1).setText("" + digits.charAt(0));
			((Button) screen.keypad.btn2).setText("" + digits.charAt(1));
			((Button) screen.keypad.btn3).setText("" + digits.charAt(2));
			((Button) screen.keypad.btn4).setText("" + digits.charAt(3));
			((Button) screen.keypad.btn5).setText("" + digits.charAt(4));
			((Button) screen.keypad.btn6).setText("" + digits.charAt(5));
			((Button) screen.keypad.btn7).setText("" + digits.charAt(6));
			((Button) screen.keypad.btn8).setText("" + digits.charAt(7));
			((Button) screen.keypad.btn9).setText("" + digits.charAt(8));
			((Button) screen.keypad.btn0).setText("" + digits.charAt(9));
			// The amount is converted from minor units in the screen's currency and then formatted
			// in that currency.
			screen.amountLabel.setText(CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(screen.amount), screen.currency),
					screen.currency));

			if(screen.rotation > 0) {
				screen.keypad.isViewRotated180 = true;
			}else {
				screen.keypad.isViewRotated180 = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try block, so the latch is released even when filling the screen fails and a
		// waiting thread is never left blocked.
		latch.countDown();
	}

	public final CountDownLatch latch;
	public final WPosTerminal screen;
	public final int hintType;
	public final String pinText;

	public PinPadUpdater(WPosTerminal screen, int hintType, String text, CountDownLatch latch) {
		this.screen = screen;
		this.hintType = hintType;
		this.pinText = text;
		this.latch = latch;
	}

}
