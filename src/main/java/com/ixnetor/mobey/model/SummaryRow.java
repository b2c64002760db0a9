/*
 * Wraps one summary table row. The constructor binds three text cells from the given root view
 * with ButterKnife, and setRowValues fills them. Quantity is shown as a plain integer, and amount
 * as a currency-formatted decimal when the session store holds a currency code. A null quantity or
 * amount hides the whole row instead.
 */
package com.ixnetor.mobey.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.CurrencyUtil;
import unnamed.SessionStore;

public class SummaryRow {
    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.tv_quantity)
    TextView mTvQuantity;

    @BindView(R.id.tv_amount)
    TextView mTvAmount;

    View mRootView;

    public SummaryRow(View view) {
        this.mRootView = view;
        ButterKnife.bind(this, view);
    }

    public final void setRowValues(String type, String quantity, String amount) {
        // With no root view there is nothing to fill or hide, so the call has no effect.
        if (mRootView == null) return;
        if (quantity != null && amount != null) {
            // An empty string is shown as 0, so an absent count reads 0 rather than blank; null
            // takes the other branch and hides the row.
            if (TextUtils.isEmpty(quantity)) {
                quantity = "0";
            }
            if (TextUtils.isEmpty(amount)) {
                amount = "0";
            }

            // The raw text is kept if parsing fails. A round trip through int drops leading zeros
            // and a plus sign, so "007" shows as 7 and "+12" as 12.
            String formattedQty = quantity;
            try {
                int qty = Integer.parseInt(quantity);
                formattedQty = "" + qty;
            } catch (Exception e) {
                e.printStackTrace();
            }

            String formattedAmt = amount;
            String currencyCode = SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE").toString();
            if (!TextUtils.isEmpty(currencyCode)) {
                try {
                    // Long.valueOf throws on text such as "10.50" or "abc", and the catch then
                    // leaves the unformatted amount on screen.
                    formattedAmt = CurrencyUtil.formatDecimal(CurrencyUtil.fromMinorUnits(Long.valueOf(amount), currencyCode), currencyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Without a currency code the amount is only normalised through int, so a
                    // value above 2147483647 fails to parse and is shown as received.
                    int amt = Integer.parseInt(amount);
                    formattedAmt = "" + amt;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mTvType.setText(type);
            mTvQuantity.setText(formattedQty);
            mTvAmount.setText(formattedAmt);
        } else {
            // GONE takes the row out of the layout, so neighbouring rows close the gap. Nothing
            // here sets it back to VISIBLE, so a later call with values fills the text but leaves
            // the row hidden.
            mRootView.setVisibility(View.GONE);
        }
    }
}
