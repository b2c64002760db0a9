/*
 * Draws a 4×4 PIN keypad and reports touches as key codes. Cells 0–8 fill the left three columns
 * of the top three rows, key 9 spans columns 1–2 of the bottom row, cancel (10) sits bottom left,
 * delete (-1) fills the top half of the right column and confirm (11) its bottom half. Touch down
 * stores the cell under the finger in selectedKey and repaints it highlighted; lifting posts that
 * code to PinPadKeyHandler, which updates the PIN and clears the selection. Sizes come from
 * onMeasure, so drawing and hit testing scale with the view.
 */
package com.fentavel.sdk.pin.pinpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

public final class PinPadKeyboardView extends View {

	/**
	 * Marker type with no methods; the handler casts the stored listener to ActivityKeyListener to
	 * reach the activity.
	 */
	public interface KeyListener {
	}

	public KeyListener keyListener;
	/**
	 * Labels for the digit cells: indices 0–8 label the grid cells in row order and index 9 the
	 * wide bottom cell, so at least ten entries are needed.
	 */
	public final byte[] keyValues;
	public final Paint textPaint = new Paint();
	public final Paint linePaint = new Paint();
	public final Paint fillPaint = new Paint();
	public final Paint buttonPaint = new Paint();
	public final Paint confirmPaint = new Paint();
	public int viewWidth = 0;
	public int viewHeight = 0;
	/**
	 * Key code under the current touch; -2 means none.
	 */
	public int selectedKey = -2;
	@SuppressLint("HandlerLeak")
	public final PinPadKeyHandler handler = new PinPadKeyHandler(this);

	public PinPadKeyboardView(Context context, byte[] keyValues) {
		super(context);

		this.keyValues = keyValues;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = getMeasuredWidth();
		this.viewHeight = getMeasuredHeight();

		this.textPaint.setColor(Color.BLACK);
		// Text sizes scale with height, e.g. a 360 px tall view gives 40 px digits and 32 px
		// button labels.
		this.textPaint.setTextSize(this.viewHeight / 9);
		this.textPaint.setAntiAlias(true);

		this.linePaint.setAntiAlias(true);
		this.linePaint.setStrokeWidth(0.6F);
		this.linePaint.setStyle(Paint.Style.FILL);

		this.fillPaint.setStrokeWidth(4.0F);
		this.fillPaint.setColor(Color.BLACK);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setAntiAlias(true);

		this.buttonPaint.setStrokeWidth(2.0F);
		this.buttonPaint.setColor(Color.WHITE);
		this.buttonPaint.setStyle(Paint.Style.FILL);
		this.buttonPaint.setAntiAlias(true);

		this.confirmPaint.setColor(Color.WHITE);
		this.confirmPaint.setTextSize(this.viewHeight / 11);
		this.confirmPaint.setAntiAlias(true);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		this.linePaint.setColor(Color.parseColor("#d2d6db"));
		// Highlights the touched digit cell with column key % 3 and row key / 3, e.g. key 5 fills
		// x from W/2 to 3W/4 and y from H/4 to H/2.
		if ((this.selectedKey < 9) && (this.selectedKey >= 0)) {
			canvas.drawRect(
					1.0F + this.viewWidth
							* ((this.selectedKey + 1 - 1) % 3)
							/ 4.0F,
					1.0F + this.viewHeight
							* ((this.selectedKey + 1 - 1) / 3)
							/ 4.0F,
					this.viewWidth
							* ((this.selectedKey + 1 - 1) % 3
									+ 1)
							/ 4.0F,
					this.viewHeight
							* ((this.selectedKey + 1 - 1) / 3 + 1)
							/ 4.0F, this.linePaint);
		} else if (this.selectedKey == 9) {
			canvas.drawRect(this.viewWidth * 0.0F, 1.0F + this.viewHeight
					* 3.0F / 4.0F, this.viewWidth * 3.0F / 4.0F,
					this.viewHeight, this.linePaint);
		}
		this.linePaint.setColor(Color.parseColor("#8c8c8c"));
		canvas.drawLine(this.viewWidth - 1, 0.0F, this.viewWidth - 1,
				this.viewHeight, this.linePaint);
		canvas.drawLine(0.0F, this.viewHeight - 1, this.viewWidth,
				this.viewHeight - 1, this.linePaint);

		for (int idx = 0; idx < 9; idx++) {
			if (idx < 4) {
				// Vertical lines at each quarter width; the one at W/2 stops at 3H/4 because the
				// wide bottom key spans columns 1 and 2.
				canvas.drawLine(
						this.viewWidth * idx / 4,
						0.0F,
						this.viewWidth * idx / 4,
						(idx != 2) ? this.viewHeight : this.viewHeight * 3 / 4,
						this.linePaint);
			}

			if (idx < 4) {
				// Horizontal lines at each quarter height; those at H/4 and 3H/4 stop at 3W/4
				// because delete and confirm each span two rows, while the H/2 line runs across to
				// split them.
				canvas.drawLine(0.0F, this.viewHeight * idx / 4,
						(idx == 1) || (idx == 3) ? this.viewWidth * 3 / 4
								: this.viewWidth, this.viewHeight * idx / 4,
						this.linePaint);
			}

			// Places each label in its cell: columns 0, 1, 2 give x at W/8, 3W/8, 5W/8 and rows
			// give y at H/8, 3H/8, 5H/8, then nudged left by W/48 and down by H/24.
			canvas.drawText(
					String.valueOf(this.keyValues[idx]),
					this.viewWidth
							* (3 + (idx % 3 - 1) * 2)
							/ 8.0F
							- this.viewWidth * 1 / 48,
					this.viewHeight * (1 + idx / 3 * 2)
							/ 8.0F + this.viewHeight / 24, this.textPaint);
		}

		canvas.drawText(String.valueOf(this.keyValues[9]),
				this.viewWidth / 2 - this.viewWidth * 1 / 64,
				this.viewHeight * 7 / 8 + this.viewHeight / 24,
				this.textPaint);

		// Fills the three function keys: cancel bottom left, delete top right, confirm bottom
		// right.
		this.linePaint.setColor(Color.parseColor("#FF0000"));
		canvas.drawRect(1.0F, this.viewHeight * 3 / 4 + 1,
				this.viewWidth / 4, this.viewHeight - 1, this.linePaint);
		this.linePaint.setColor(Color.parseColor("#FFCC33"));
		canvas.drawRect(this.viewWidth * 3 / 4 + 1, 1.0F,
				this.viewWidth - 1, this.viewHeight / 2 - 1,
				this.linePaint);
		this.linePaint.setColor(Color.parseColor("#0066FF"));
		canvas.drawRect(this.viewWidth * 3 / 4 + 1, this.viewHeight / 2 + 1,
				this.viewWidth - 1, this.viewHeight - 1, this.linePaint);

		// Button labels are in Chinese when the default locale string contains the Chinese
		// language code, otherwise in English.
		if (Locale
				.getDefault()
				.toString()
				.contains(Locale.CHINESE.getLanguage())) {
			canvas.drawText("确认", 5 + this.viewWidth * 13 / 16,
					this.viewHeight * 13 / 16 - this.viewHeight * 1 / 24,
					this.confirmPaint);
			canvas.drawText("取消", this.viewWidth * 1 / 16,
					this.viewHeight * 7 / 8 + this.viewHeight / 24,
					this.confirmPaint);
		} else {
			// The English words are longer, so the size drops to H/13 while they are drawn and
			// returns to H/11 afterwards.
			this.confirmPaint.setTextSize(this.viewHeight / 13);
			canvas.drawText("CONFIRM", this.viewWidth * 13 / 16
					- this.viewWidth * 1 / 24,
					this.viewHeight * 13 / 16 - this.viewHeight * 1 / 24,
					this.confirmPaint);
			canvas.drawText("CANCEL", this.viewWidth * 1 / 16
					- this.viewWidth * 1 / 24,
					this.viewHeight * 7 / 8 + this.viewHeight / 24,
					this.confirmPaint);
			this.confirmPaint.setTextSize(this.viewHeight / 11);
		}

		// These white lines draw the delete icon in its cell: a left-pointing tag outline centred
		// at H/4 with a cross inside.
		canvas.drawLine(this.viewWidth * 54.0F / 63.0F,
				this.viewHeight * 2 / 8, this.viewWidth * 37 / 42.0F,
				this.viewHeight * 31 / 144.0F, this.buttonPaint);
		canvas.drawLine(this.viewWidth * 37 / 42.0F, this.viewHeight * 31 / 144.0F,
				this.viewWidth * 26 / 28.0F, this.viewHeight * 31 / 144.0F,
				this.buttonPaint);

		canvas.drawLine(this.viewWidth * 54.0F / 63.0F,
				this.viewHeight * 2 / 8, this.viewWidth * 37 / 42.0F,
				this.viewHeight * 41 / 144.0F, this.buttonPaint);
		canvas.drawLine(this.viewWidth * 37 / 42.0F, this.viewHeight * 41 / 144.0F,
				this.viewWidth * 26 / 28.0F, this.viewHeight * 41 / 144.0F,
				this.buttonPaint);

		canvas.drawLine(this.viewWidth * 26 / 28.0F, this.viewHeight * 31 / 144.0F,
				this.viewWidth * 26 / 28.0F, this.viewHeight * 41 / 144.0F,
				this.buttonPaint);

		canvas.drawLine(this.viewWidth * 25 / 28.0F, this.viewHeight * 31 / 144.0F
				+ this.viewWidth * 1 / 84.0F, this.viewWidth * 11 / 12.0F,
				this.viewHeight * 41 / 144.0F - this.viewWidth * 1 / 84.0F,
				this.buttonPaint);

		canvas.drawLine(this.viewWidth * 25 / 28.0F, this.viewHeight * 41 / 144.0F
				- this.viewWidth * 1 / 84.0F, this.viewWidth * 11 / 12.0F,
				this.viewWidth * 1 / 84.0F + this.viewHeight * 31 / 144.0F,
				this.buttonPaint);
	}

	/**
	 * Maps a point to a key code with the same quarter grid as onDraw; a point in no cell, such as
	 * one beyond the view bounds, gives -4. E.g. on a 400×200 view, (350, 150) has x ≥ 300 and y ≥
	 * 100, so it returns confirm (11).
	 */
	private int getKey(float x, float y) {
		int key;

		if ((x >= 0.0F) && (x < this.viewWidth * 0.25F)
				&& (y >= 0.0F) && (y < this.viewHeight * 0.25F)) {
			key = 0;
		} else if ((x >= this.viewWidth * 0.25F)
				&& (x < this.viewWidth * 0.5F) && (y >= 0.0F) && (y < this.viewHeight * 0.25F)) {
			key = 1;
		} else if ((x >= this.viewWidth * 0.5F)
				&& (x < this.viewWidth * 0.75F) && (y >= 0.0F) && (y < this.viewHeight * 0.25F)) {
			key = 2;
		} else if ((x >= 0.0F) && (x < this.viewWidth * 0.25F)
				&& (y >= this.viewHeight * 0.25F) && (y < this.viewHeight * 0.5F)) {
			key = 3;
		} else if ((x >= this.viewWidth * 0.25F)
				&& (x < this.viewWidth * 0.5F)
				&& (y >= this.viewHeight * 0.25F) && (y < this.viewHeight * 0.5F)) {
			key = 4;
		} else if ((x >= this.viewWidth * 0.5F)
				&& (x < this.viewWidth * 0.75F)
				&& (y >= this.viewHeight * 0.25F) && (y < this.viewHeight * 0.5F)) {
			key = 5;
		} else if ((x >= 0.0F) && (x < this.viewWidth * 0.25F)
				&& (y >= this.viewHeight * 0.5F) && (y < this.viewHeight * 0.75F)) {
			key = 6;
		} else if ((x >= this.viewWidth * 0.25F)
				&& (x < this.viewWidth * 0.5F)
				&& (y >= this.viewHeight * 0.5F) && (y < this.viewHeight * 0.75F)) {
			key = 7;
		} else if ((x >= this.viewWidth * 0.5F)
				&& (x < this.viewWidth * 0.75F)
				&& (y >= this.viewHeight * 0.5F) && (y < this.viewHeight * 0.75F)) {
			key = 8;
		} else if ((x >= this.viewWidth * 0.25F)
				&& (x < this.viewWidth * 0.75F)
				&& (y >= this.viewHeight * 0.75F)
				&& (y < this.viewHeight)) {
			key = 9;
		} else if ((x >= 0.0F) && (x < this.viewWidth * 0.25F)
				&& (y >= this.viewHeight * 0.75F)
				&& (y < this.viewHeight)) {
			key = 10;
		} else if ((x >= this.viewWidth * 0.75F)
				&& (x < this.viewWidth)
				&& (y >= this.viewHeight * 0.5F) && (y < this.viewHeight)) {
			key = 11;
		} else if ((x >= this.viewWidth * 0.75F)
				&& (x < this.viewWidth) && (y >= 0.0F)
				&& (y < this.viewHeight * 0.5F)) {
			key = -1;
		} else {
			key = -4;
		}

		return key;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions go to the default View
		// handling.
		switch (event.getAction()) {
		case 0:
			this.selectedKey = getKey(event.getX(), event.getY());
			postInvalidate();
			return true;
		case 1:
			// The release sends the key chosen at touch down, so sliding to another cell before
			// lifting does not change it.
			final Message msg = new Message();
			msg.what = 1;
			msg.arg1 = this.selectedKey;
			this.handler.sendMessage(msg);
			return true;
		}

		return super.onTouchEvent(event);
	}
}
