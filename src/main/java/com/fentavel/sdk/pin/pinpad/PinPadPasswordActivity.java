/*
 * Shows the full-screen PIN entry screen: a ruler view at the bottom, the keypad just above the
 * bottom edge and, unless PadManager.mode is 2, a masked password field with a hint line above the
 * keypad. Key presses reach this activity through the keyboard's handler, which edits
 * passwordField or pinBuffer and calls finish on cancel. A timer task starts as the screen opens.
 */
package com.fentavel.sdk.pin.pinpad;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

import unnamed.PadManager;
import unnamed.PasswordView;
import unnamed.RulerView;
import unnamed.TimeoutTask;

public class PinPadPasswordActivity extends Activity 
{
	public PasswordView passwordField;
	public TextView hintView;
	public PinPadKeyboardView keyboard;
	public Timer timer;
	public PadManager padManager;
	
	/**
	 * Holds the digits when PadManager.mode is 2, where no PasswordView is created.
	 */
	public final StringBuffer pinBuffer = new StringBuffer();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		padManager = PadManager.instance;
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		LayoutParams params = getWindow().getAttributes();
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = LayoutParams.FLAG_DIM_BEHIND;
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		params.x = 0;
		params.y = 0;
		params.alpha = 1.0f;
		params.width = d.getWidth();
		params.height = d.getHeight();
		params.dimAmount = 1.0f;
		
		getWindow().setAttributes(params);
		// Clears FLAG_DIM_BEHIND, set in params just above, so the window ends without dimming
		// what lies behind it.
		getWindow().setFlags(0, LayoutParams.FLAG_DIM_BEHIND);
		
		RelativeLayout parent = new RelativeLayout(this);
		RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(params.width, LayoutParams.WRAP_CONTENT);
		parent.setLayoutParams(parentParam);
		
		RulerView ruler = new RulerView(this);
		// Ids let RelativeLayout rules place views relative to each other: the password field sits
		// above id 2 and the hint above id 3.
		ruler.setId(1);
		// Fractions of screen height, e.g. on a 1280 px screen the ruler is 704 px tall, or 512 px
		// in mode 2, and the keyboard below takes 460 px.
		double hintHeight = 0.55;
		if ( PadManager.mode == 2 ) {
			hintHeight = 0.4;
		}
		RelativeLayout.LayoutParams rulerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(params.height * hintHeight));
		rulerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rulerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		parent.addView(ruler, rulerParams);
		
		// Each cell is labelled with its key number, the digit the handler adds for that key.
		keyboard = new PinPadKeyboardView(this, new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
		keyboard.setId(2);
		RelativeLayout.LayoutParams keyboardparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(params.height * 0.36));
		keyboardparams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
		keyboardparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		parent.addView(keyboard, keyboardparams);
		
		// Only outside mode 2 are the field and hint built; in mode 2 passwordField and hintView
		// stay null and the handler uses pinBuffer.
		if ( PadManager.mode != 2 ) {
			int inputWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, this.getResources().getDisplayMetrics());
			passwordField = new PasswordView(this);
			passwordField.setId(3);
			passwordField.setWidth(inputWidth);
			RelativeLayout.LayoutParams passwordParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(params.height * 0.085));
			passwordParams.addRule(RelativeLayout.ABOVE, keyboard.getId());
			passwordParams.setMargins(10, 0, 10, (int)(params.height * 0.01));
			parent.addView(passwordField, passwordParams);
			
			hintView = new TextView(this);
			hintView.setId(4);
			hintView.setText(PadManager.hintText);
			hintView.setGravity(Gravity.CENTER_VERTICAL);
			hintView.setWidth(inputWidth);
			hintView.setTextSize(18);
			hintView.setTextColor(0xbb3399ff);
			RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(params.height * 0.065));
			hintParams.addRule(RelativeLayout.ABOVE, passwordField.getId());
			hintParams.setMargins(10, 0, 10, 0);
			parent.addView(hintView, hintParams);
		}
		
		setContentView(parent);
		// Reapplies the full display size after setContentView has installed the layout.
		params.width = d.getWidth();
		params.height = d.getHeight();
		getWindow().setAttributes(params);
		timer  = new Timer(); 
		TimeoutTask tt = new TimeoutTask(this);
		// Delay 0 runs the timeout task at once on the timer's thread; the cancel key in the
		// handler stops this timer.
		timer.schedule(tt, 0);
		// Set last; the key handler reaches this activity only through this listener.
		keyboard.keyListener = new ActivityKeyListener(this);
	}
	
	@Override
	public final void onBackPressed() 
	{
		// Ignores the back key, so it does not close the PIN screen.
		return;
	}

}
