/*
 * Numeric keypad view that inflates the keyboard layout into itself and sends twelve keys to one
 * shared click listener: t9_key_0 to t9_key_9, t9_key_00 and t9_key_clear. setupKeys must be
 * called after construction to attach that listener. Its flags can also relabel t9_key_00 as
 * Delete in red and t9_key_clear as OK in blue. disableKeys and enableKeys switch the enabled
 * state of the same twelve keys and leave the listeners in place.
 */
package com.ixnetor.mobey.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;

import unnamed.StringUtils;

public class KeyboardView extends FrameLayout {
    public View keyboardLayout;
    public OnClickListener keyClickListener = null;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With this view as the root, the layout is attached to this FrameLayout and the root is
        // returned, so keyboardLayout is this view and its lookups search the same tree as
        // findViewById below.
        keyboardLayout = View.inflate(getContext(), R.layout.keyboard, this);
    }

    /**
     * Every key gets the same listener, which receives the clicked key's View and must tell keys
     * apart by its id.
     */
    public void setupKeys(OnClickListener keyClickListener, int flags) {
        this.keyClickListener = keyClickListener;
        findViewById(R.id.t9_key_0).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_1).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_2).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_3).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_4).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_5).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_6).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_7).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_8).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_9).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_00).setOnClickListener(this.keyClickListener);
        findViewById(R.id.t9_key_clear).setOnClickListener(this.keyClickListener);

        // When StringUtils.hasFlag(1, flags) is true, only t9_key_00 is relabelled as Delete; the
        // key keeps the shared listener.
        if (StringUtils.hasFlag(1, flags)) {
            TextView clearButton = keyboardLayout.findViewById(R.id.t9_key_00);
            clearButton.setText(getContext().getString(R.string.btn_Delete));
            clearButton.setTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.red_btn_bg_color));
        }

        // When StringUtils.hasFlag(3, flags) is true, t9_key_00 gets the same Delete label and
        // t9_key_clear becomes OK. If both checks pass, the Delete change is simply applied twice.
        if (StringUtils.hasFlag(3, flags)) {
            TextView clearButton = keyboardLayout.findViewById(R.id.t9_key_00);
            clearButton.setText(getContext().getString(R.string.btn_Delete));
            clearButton.setTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.red_btn_bg_color));

            TextView okButton = keyboardLayout.findViewById(R.id.t9_key_clear);
            okButton.setText(getContext().getString(R.string.btn_ok));
            okButton.setTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.main_blue_color));
        }

    }

    /**
     * Listeners stay attached while disabled, so enableKeys restores input without calling
     * setupKeys again.
     */
    public void disableKeys() {
        findViewById(R.id.t9_key_0).setEnabled(false);
        findViewById(R.id.t9_key_1).setEnabled(false);
        findViewById(R.id.t9_key_2).setEnabled(false);
        findViewById(R.id.t9_key_3).setEnabled(false);
        findViewById(R.id.t9_key_4).setEnabled(false);
        findViewById(R.id.t9_key_5).setEnabled(false);
        findViewById(R.id.t9_key_6).setEnabled(false);
        findViewById(R.id.t9_key_7).setEnabled(false);
        findViewById(R.id.t9_key_8).setEnabled(false);
        findViewById(R.id.t9_key_9).setEnabled(false);
        findViewById(R.id.t9_key_00).setEnabled(false);
        findViewById(R.id.t9_key_clear).setEnabled(false);
    }

    public void enableKeys() {
        findViewById(R.id.t9_key_0).setEnabled(true);
        findViewById(R.id.t9_key_1).setEnabled(true);
        findViewById(R.id.t9_key_2).setEnabled(true);
        findViewById(R.id.t9_key_3).setEnabled(true);
        findViewById(R.id.t9_key_4).setEnabled(true);
        findViewById(R.id.t9_key_5).setEnabled(true);
        findViewById(R.id.t9_key_6).setEnabled(true);
        findViewById(R.id.t9_key_7).setEnabled(true);
        findViewById(R.id.t9_key_8).setEnabled(true);
        findViewById(R.id.t9_key_9).setEnabled(true);
        findViewById(R.id.t9_key_00).setEnabled(true);
        findViewById(R.id.t9_key_clear).setEnabled(true);
    }

}
