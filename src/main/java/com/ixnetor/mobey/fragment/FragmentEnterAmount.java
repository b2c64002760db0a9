/*
 * Collects an amount for a fund transfer, reload or cash withdrawal using an on-screen keypad,
 * then passes it on with startWithParams. Keys build a digit string in amountDigits that is read
 * as minor units; tvTransAmount shows the grouped amount and amountTotal follows it. The charge
 * button reads the amount back from the displayed text. A positive amount is saved in
 * SessionStore.LABELS together with the recipient account, and onCreateView uses the saved amount
 * to prefill the entry when this screen is created again.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.adapter.KeyboardView;
import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.util.HashMap;

import unnamed.SimpleDismissListener;
import unnamed.CurrencyUtil;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class FragmentEnterAmount
   extends FragMoreFeatureConnectCreditCard
   implements View.OnClickListener
{
   @BindView(R.id.layout_trans_amount)
   LinearLayout layoutTransAmount;

   @BindView(R.id.keyboard_num)
   KeyboardView keyboardView;

   @BindView(R.id.btn_charge)
   Button btnCharge;

   @BindView(R.id.tv_amount_title)
   TextView tvAmountTitle;

   @BindView(R.id.tv_trans_amount)
   TextView tvTransAmount;

   public boolean isFundTransfer;
   public boolean isReload;
   public String recipientAccNo;

   /**
    * Read once when the fragment object is created, so later changes in SessionStore are not seen
    * by this instance.
    */
   public final String currencyCode2 = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

   public final StringBuilder rawDigits = new StringBuilder();
   /**
    * Digits typed so far, read as minor units; clearing empties it.
    */
   public final StringBuilder amountDigits = new StringBuilder();
   public BigDecimal amountTotal = null;

   public static final int DEFAULT_CODE;

   static
   {
      DEFAULT_CODE = 0;
   }

   @Override
   public View onCreateView(LayoutInflater lifl, ViewGroup vg, Bundle ss)
   {
      View root = lifl.inflate(R.layout.fragment_enter_amount, vg, false);
      ButterKnife.bind(this, root);

      lifecycleListener.getState();

      Bundle params = getArguments();
      // getArguments() must be non-null; a missing boolean reads as false, and with both flags
      // false the withdrawal path is taken.
      recipientAccNo = params.getString("RecipientAccNo");
      isReload = params.getBoolean("IsReload");
      isFundTransfer = params.getBoolean("IsFundTransfer");

      amountTotal = new BigDecimal(0);

      keyboardView.setupKeys(this, 2);
      // Restores a previously charged amount: it is formatted for display, and the decimal point
      // is removed to seed amountDigits, so a formatted "12.50" becomes "1250". amountTotal stays
      // at zero here.
      if (!"".equalsIgnoreCase(SessionStore.LABELS.second))
      {
         String prevAmount = (String) SessionStore.LABELS.second;
         BigDecimal amount = new BigDecimal(prevAmount);
         String formattedAmount = CurrencyUtil.formatDecimal(amount, currencyCode2);
         tvTransAmount.setText(formattedAmount);
         prevAmount = formattedAmount.replace(".", "");
         amountDigits.append(prevAmount);
      }

      // Fund transfer takes precedence over reload when both flags are set, here and in the charge
      // handler.
      if(isFundTransfer)
         tvAmountTitle.setText(getString(R.string.payment_lbl_fundtransfer_amount));
      else if(isReload)
         tvAmountTitle.setText(getString(R.string.payment_lbl_reload_amount));
      else
         tvAmountTitle.setText(getString(R.string.payment_lbl_withdrawal_amount));

      btnCharge.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            String amount = tvTransAmount.getText().toString().trim();
            // The displayed text is parsed, reformatted and parsed again, so the zero check sees
            // the value after a round trip through formatDecimal.
            String formatted = CurrencyUtil.formatDecimal(CurrencyUtil.parseAmount(amount, currencyCode2), currencyCode2).trim();
            BigDecimal charge = CurrencyUtil.parseAmount(formatted, currencyCode2);
            if(charge.doubleValue() > 0)
            {
               amount = tvTransAmount.getText().toString().trim();
               charge = CurrencyUtil.parseAmount(amount, currencyCode2);

               SessionStore.LABELS.first = recipientAccNo;
               // Saved so that onCreateView can prefill the same amount when this screen is
               // created again.
               SessionStore.LABELS.second = charge.toString();

               // fund transfer, reload or withdrawal
               HashMap<String, String> bundle = new HashMap<>();

               // Trans. Amount
               amount = tvTransAmount.getText().toString().trim();
               charge = CurrencyUtil.parseAmount(amount, currencyCode2);
               bundle.put("JSON_KEY_AMOUNT", charge.toString());

               // Tips
               bundle.put("JSON_KEY_TIPS", "0");

               // Cashback
               bundle.put("JSON_KEY_CASHBACK", "0");

               // GST
               bundle.put("JSON_KEY_GST","0");

               // Total Amount
               amount = tvTransAmount.getText().toString().trim();
               String trim = CurrencyUtil.formatDecimal(CurrencyUtil.parseAmount(amount, currencyCode2), currencyCode2).trim();

               charge = CurrencyUtil.parseAmount(trim, currencyCode2);
               bundle.put("JSON_KEY_TOTAL_AMOUNT", charge.toString());

               if(isFundTransfer)
               {
                  // Each path sets its own root view id, title and payment type code: FTF with the
                  // transferee account, REL for reload, or CWL for withdrawal.
                  bundle.put("JSON_KEY_ROOT_VIEW_ID", "SCREEN_FEATURE_FUND_TRANSFER_CONFIRMATION");
                  bundle.put("JSON_KEY_ROOT_VIEW_TITLE", "fund_transfer");

                  bundle.put("JSON_KEY_PAYMENT_TYPE", "FTF");
                  bundle.put("JSON_KEY_TRANSFEREE_ACC_NO", recipientAccNo);
               }
               else
               {
                  bundle.put("JSON_KEY_ROOT_VIEW_ID", "SCREEN_PHASE2_FEATURE");

                  if(isReload)
                  {
                     bundle.put("JSON_KEY_ROOT_VIEW_TITLE", "topup");
                     bundle.put("JSON_KEY_PAYMENT_TYPE", "REL");
                  }
                  else
                  {
                     bundle.put("JSON_KEY_ROOT_VIEW_TITLE", "cash_withdrawal");
                     bundle.put("JSON_KEY_PAYMENT_TYPE", "CWL");
                  }
               }

               // Every value in the map is a string, including the amounts, which are written with
               // BigDecimal.toString.
               startWithParams(bundle);
            }
            else
            {
               String title = getString(R.string.title_warning);
               String msg = getString(R.string.err_topup_amount_as_least_greater_than_zero);
               String okLabel = getString(R.string.btn_ok);
               MobeyUtils.createAlertDialog(getContext(), title, msg, okLabel, new SimpleDismissListener(), null, null);
            }
         }
      });

      return root;
   }

   @Override
   public void onClick(View view)
   {
      String buttonText = ((TextView) view).getText().toString();

      if (tvTransAmount != null)
      {
         if (buttonText.equalsIgnoreCase("C"))
         {
            BigDecimal zero = CurrencyUtil.fromMinorUnits(0, currencyCode2);
            if (tvTransAmount.equals(tvTransAmount))
            {
               amountDigits.setLength(0);
               amountTotal = zero;
               tvTransAmount.setText(CurrencyUtil.formatDecimal(zero, currencyCode2));
            }
            else
            {
               rawDigits.setLength(0);
               tvTransAmount.setText("");
            }
         }
         else
         {
            // amountTotal follows the shown amount: keys 1 then 2 show 0.12 and leave amountTotal
            // at 0.12. The cap applies to that amount and is strict, so entry stops before the
            // shown amount reaches it. "C" resets it.
            BigDecimal maxLimit = new BigDecimal("9999999999.99");
            if (tvTransAmount.equals(tvTransAmount))
            {
               // The candidate amount is computed before the check and committed only when it is
               // strictly below the cap; a rejected key changes nothing and shows no message.
               BigDecimal currentAmount = CurrencyUtil.fromMinorUnits(Long.parseLong(amountDigits + buttonText),
                                                                      currencyCode2);
               BigDecimal newTotal = currentAmount;

               if (newTotal.compareTo(maxLimit) == -1)
               {
                  // buttonText is reused to hold the full digit string: digits "12" plus key "3"
                  // give "123", which displays as 1.23 for a currency with two decimals.
                  buttonText = amountDigits.append(buttonText).toString();
                  BigDecimal amount = CurrencyUtil.fromMinorUnits(Long.parseLong(buttonText), currencyCode2);
                  String formatted = CurrencyUtil.formatGrouped(amount, currencyCode2);
                  tvTransAmount.setText(formatted);
                  amountTotal = newTotal;
               }
            }
         }
      }
      else
      {
         Toast.makeText(getActivity(), getString(R.string.msg_select_input), Toast.LENGTH_SHORT).show();
      }
   }

   @Override
   public void onStop()
   {
      super.onStop();
   }
}
