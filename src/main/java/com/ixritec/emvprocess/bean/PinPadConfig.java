package com.ixritec.emvprocess.bean;

import android.view.View;

/**
 * Control the PIN block for number buttons, confirm button, cancel button, clear button
 */
public class PinPadConfig {
    /**
     * All views start null and are public, so callers assign only the buttons they have. Any
     * button never assigned stays null.
     */
    public View btn0 = null;// Number button 0
    public View btn1 = null;// Number button 1
    public View btn2 = null;// Number button 2
    public View btn3 = null;// Number button 3
    public View btn4 = null;// Number button 4
    public View btn5 = null;// Number button 5
    public View btn6 = null;// Number button 6
    public View btn7 = null;// Number button 7
    public View btn8 = null;// Number button 8
    public View btn9 = null;// Number button 9
    public View btncancel = null;// Cancel button
    public View btnconfirm = null;// Confirm button
    public View btnclean = null;// Clear button
    /**
     * Defaults to false, so the pad is treated as unrotated unless a caller sets this explicitly.
     */
    public boolean isViewRotated180 = false;// Whether the PIN pad view is rotated by 180 degrees
}
