/*
 * Dialog that shows a masked PIN entry line and, optionally, a transaction amount. onCreate
 * inflates the layout, looks up the three text views, hides the amount and creates the buffer of
 * mask characters. showStar and clear edit that buffer and redraw the pin view, and setAmount
 * fills the amount view, so all three work only after onCreate has run. end dismisses the dialog.
 */
package com.ixritec.emvprocess.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixritec.emvprocess.R;

import java.text.NumberFormat;

public class PinInputDialog extends Dialog {

    private Context context;

    private TextView plsInputPin;
    private TextView mTv_pinpad;
    private TextView amount;

    private StringBuilder mStringBuilder;

    public PinInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public PinInputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void clear() {
        mStringBuilder.delete(0,mStringBuilder.length());
        mTv_pinpad.setText(mStringBuilder.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_inputpin_n5);
        mTv_pinpad = findViewById(R.id.tv_pinpad);
        plsInputPin = findViewById(R.id.input_pin_tip);
        amount = findViewById(R.id.amount);
        amount.setVisibility(View.INVISIBLE);
        mStringBuilder = new StringBuilder();
    }

    public void setAmount(String realAmount) {
        NumberFormat formatter;
        // An empty value or exactly twelve zeros leaves the amount view hidden, as onCreate left
        // it, so a zero amount is never displayed.
        if(!TextUtils.isEmpty(realAmount) && !realAmount.equals("000000000000")) {
            formatter = NumberFormat.getInstance();
            formatter.setMinimumIntegerDigits(1); //set the minimum integer amount;
            formatter.setMaximumFractionDigits(2);// set the maximum fractional amount;
            formatter.setMinimumFractionDigits(2);// set the minimum fractional amount;
            formatter.setGroupingUsed(false);
            // The string is read as minor units: "000000001234" gives 1234 / 100 = 12.34,
            // formatted with exactly two decimals, no grouping and the default locale's decimal
            // separator.
            double doubleValue = Double.valueOf(realAmount) / 100;
            String strPrice = formatter.format(doubleValue);
            amount.setVisibility(View.VISIBLE);
            amount.setText(String.format(getContext().getResources().getString(R.string.amount_unit), strPrice));
        }
    }

    public void showStar() {
        // Each call adds one asterisk per keypress; the digits themselves never reach this class.
        mStringBuilder.append("*");
        mTv_pinpad.setText(mStringBuilder.toString());
    }


    public void end() {
        this.dismiss();
    }
}
