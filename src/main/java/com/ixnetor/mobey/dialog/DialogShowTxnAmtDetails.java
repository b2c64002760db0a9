/*
 * Shows a transaction amount broken down into six rows: original amount, discount, subtotal, tax,
 * fees and grand total. Each row shows the currency's alpha code beside the amount formatted from
 * minor units. The constructor fixes all amounts; only the subtotal is computed here. onCreateView
 * fills in a missing currency code from encrypted preferences and renders the rows. onStart makes
 * the window full-width and transparent and hides the navigation bar. The dialog has no title and
 * cannot be cancelled, so it closes through the close icon or a call to dismiss.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.fragment.FragmentMiniMenuSummary;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.CurrencyUtil;
import unnamed.EncryptedPreferences;
import unnamed.ProgressDialogFragment;

/**
 * Dialog showing the breakdown of a transaction amount.
 */
public class DialogShowTxnAmtDetails extends ProgressDialogFragment {

    // Variables
    public static final Logger logger = LoggerFactory.getLogger(FragmentMiniMenuSummary.class);

    /**
     * Computed in the constructor as original minus discount plus fees, with tax left out; for
     * example 10000 - 1500 + 200 = 8700 minor units.
     */
    public final long subtotal;
    public final long originalAmount;
    public final long discountAmount;
    public final long totalFees;
    /**
     * Taken as given rather than derived from the other amounts, so it is shown exactly as the
     * caller passed it.
     */
    public final long grandTotal;
    public final long totalTax;
    /**
     * Not final because onCreateView may replace a null or blank code with the stored default.
     */
    public String currencyCode;

    // Layout
    @BindView(R.id.btn_Close)
    ImageView btnClose;
    @BindView(R.id.txtOriAmtCur)
    TextView txtOriAmtCur;
    @BindView(R.id.txtOriAmt)
    TextView txtOriAmt;
    @BindView(R.id.txtDiscAmtCur)
    TextView txtDiscAmtCur;
    @BindView(R.id.txtDiscAmt)
    TextView txtDiscAmt;
    @BindView(R.id.txtSubtotalCur)
    TextView txtSubtotalCur;
    @BindView(R.id.txtSubtotal)
    TextView txtSubtotal;
    @BindView(R.id.txtTotalTaxCur)
    TextView txtTotalTaxCur;
    @BindView(R.id.txtTotalTax)
    TextView txtTotalTax;
    @BindView(R.id.txtTotalFeesCur)
    TextView txtTotalFeesCur;
    @BindView(R.id.txtTotalFees)
    TextView txtTotalFees;
    @BindView(R.id.txtGrandtotalCur)
    TextView txtGrandtotalCur;
    @BindView(R.id.txtGrandtotal)
    TextView txtGrandtotal;

    /**
     * @param isoCurrencyCode currency code, or null to use the stored default
     */
    public DialogShowTxnAmtDetails(String isoCurrencyCode, long aOriginalAmount, long aDiscountAmount, long aTotalTax,
                                   long aTotalFees, long aGrandTotal) {
        // A null or blank code is kept for now and resolved only when the view is created.
        this.currencyCode = isoCurrencyCode;

        this.originalAmount = aOriginalAmount;
        this.discountAmount = aDiscountAmount;
        this.totalFees = aTotalFees;
        // Reads the three fields assigned just above; the tax assigned next does not enter the
        // subtotal.
        this.subtotal = this.originalAmount - this.discountAmount + this.totalFees;
        this.totalTax = aTotalTax;
        this.grandTotal = aGrandTotal;
    }

    @Override
    public void dismiss() {
        // Any exception from the superclass dismiss is printed and dropped, so callers of dismiss
        // never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the title area; the 0 theme keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside touches do not close the dialog; it closes only through the
        // close icon or a call to dismiss.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_txn_amt_details, container, false);
        ButterKnife.bind(this, view);

        logger.info("[{}] Init Data", DialogShowTxnAmtDetails.class.getSimpleName());
        // A null or whitespace-only code falls back to the stored currency code before any row is
        // formatted.
        if (this.currencyCode == null || this.currencyCode.trim().isEmpty()) {
            this.currencyCode = EncryptedPreferences.getCurrencyCode();
        }

        // Every row repeats this pattern: the alpha code for the currency beside the amount
        // formatted from minor units in that same currency.
        this.txtOriAmtCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtOriAmt.setText(CurrencyUtil.formatMinorUnits(this.originalAmount, this.currencyCode));

        this.txtDiscAmtCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtDiscAmt.setText(CurrencyUtil.formatMinorUnits(this.discountAmount, this.currencyCode));

        this.txtSubtotalCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtSubtotal.setText(CurrencyUtil.formatMinorUnits(this.subtotal, this.currencyCode));

        this.txtTotalTaxCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtTotalTax.setText(CurrencyUtil.formatMinorUnits(this.totalTax, this.currencyCode));

        this.txtTotalFeesCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtTotalFees.setText(CurrencyUtil.formatMinorUnits(this.totalFees, this.currencyCode));

        this.txtGrandtotalCur.setText(CurrencyUtil.getAlphaCode(this.currencyCode));
        this.txtGrandtotal.setText(CurrencyUtil.formatMinorUnits(this.grandTotal, this.currencyCode));

        this.btnClose.setOnClickListener(closeClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog or its window can be null, for example when the fragment is embedded and not
        // shown as a dialog; then no window styling is applied.
        if (getDialog() != null && getDialog().getWindow() != null) {
            final Window window = getDialog().getWindow();

            final WindowManager.LayoutParams params;
            // The current attributes are read here and written back after the layout and
            // background are set.
            params = window.getAttributes();

            // Full width and content height; the transparent background lets the layout's own
            // background and corners show.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);

            // Hides the navigation bar in sticky immersive mode, so a swipe reveals it only for a
            // short time.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass behavior.
        super.onDestroy();
    }

    /**
     * Logs the close and then goes through the overridden dismiss, which ignores exceptions.
     */
    public final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            logger.info("[{}] Dismiss DialogShowTxnAmtDetails", DialogShowTxnAmtDetails.class.getSimpleName());
            dismiss();
        }
    };
}
