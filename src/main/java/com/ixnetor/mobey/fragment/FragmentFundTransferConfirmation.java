/*
 * Shows a fund-transfer confirmation screen and unlocks its confirm button only after a
 * zero-amount lookup against the transferee account succeeds. onCreateView parses the EVENT_DATA
 * argument into requestParams. It shows the amount and account, then sends the lookup through the
 * session's client, or takes an expired-session result if the session has lapsed. On success the
 * callback fills in the account name, date and STAN, and adds the name to requestParams. The
 * confirm button then passes those same params to startWithParams. Any server error or non-"00"
 * response shows a dialog tied to CancelTransferListener.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiResultHolder;
import unnamed.CancelTransferListener;
import unnamed.CurrencyUtil;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.RequestHelpers;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.StringUtils;

public class FragmentFundTransferConfirmation extends FragMoreFeatureConnectCreditCard {
  /**
   * Read from SessionStore once at construction, and used only to format the displayed amount.
   */
  public final String currencyCode3;
  public String eventData2;
  public String gpsLocation;
  @BindView(R.id.btnConfirm)
  Button btnConfirm;
  @BindView(R.id.tvOrderNo)
  TextView tvOrderNo;
  @BindView(R.id.tvTransAccName)
  TextView tvTransAccName;
  @BindView(R.id.tvTransAccNo)
  TextView tvTransAccNo;
  @BindView(R.id.tvTransAmt)
  TextView tvTransAmt;
  @BindView(R.id.tvTransDateTime)
  TextView tvTransDateTime;
  /**
   * Starts as null and is filled from EVENT_DATA in onCreateView. The lookup callback later adds
   * the transferee name, so confirm must not run before onCreateView.
   */
  public Map<String, String> requestParams;

  public FragmentFundTransferConfirmation() {
    this.currencyCode3 = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
    this.requestParams = null;
  }

  /**
   * The dismiss listener receives this fragment, so closing the dialog is handled by
   * CancelTransferListener rather than just closing.
   */
  public static void showErrorDialog(final FragmentFundTransferConfirmation fragmentFundTransferConfirmation, final String message) {
    MobeyUtils.createAlertDialog(fragmentFundTransferConfirmation.getContext(), fragmentFundTransferConfirmation.getString(R.string.error_rooted_title), message, fragmentFundTransferConfirmation.getString(R.string.btn_ok), new CancelTransferListener(fragmentFundTransferConfirmation), null, null);
  }

  @Override
  public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    final View inflate = layoutInflater.inflate(R.layout.fragment_fund_transfer_confirmation, viewGroup, false);
    super.onCreate(bundle);
    ButterKnife.bind(this, inflate);
    this.eventData2 = this.getArguments().getString("EVENT_DATA");
    final SessionStore instance = SessionStore.INSTANCE;
    this.gpsLocation = (String)instance.get("GPSLOCATION");
    final String locationName = (String)instance.get("LOCNAME");
    // The JSON in EVENT_DATA must hold JSON_KEY_TOTAL_AMOUNT and JSON_KEY_TRANSFEREE_ACC_NO; the
    // amount is parsed by new BigDecimal, which throws on missing or non-numeric text.
    this.requestParams = (Map<String, String>)MiscUtils.createGson().fromJson(this.eventData2, new MapTypeToken().getType());
    // Confirm stays disabled and dimmed by the colour filter until the lookup below succeeds.
    this.btnConfirm.setEnabled(false);
    this.btnConfirm.setClickable(false);
    this.btnConfirm.getBackground().setColorFilter(new LightingColorFilter(0, -2139062144));
    final MerchantSession merchantSession = (MerchantSession)instance.get("SESSION_OBJECT");
    // The pattern yields a 14-digit local timestamp, sent as TxnDT.
    final DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    final Date date = new Date();
    final String deviceKey = merchantSession.getDeviceKey();
    final String currencyCode3 = this.currencyCode3;
    this.tvTransAmt.setText(CurrencyUtil.getAlphaCode(currencyCode3) + " " + CurrencyUtil.formatDecimal(new BigDecimal(this.requestParams.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode3));
    // The display keeps the grouped form, while the copy sent and stored below has its spaces
    // removed. For example, "1234 5678 9012 3456" becomes "1234567890123456".
    this.tvTransAccNo.setText(this.requestParams.get("JSON_KEY_TRANSFEREE_ACC_NO"));
    final String accountNo = this.requestParams.get("JSON_KEY_TRANSFEREE_ACC_NO").replace(" ", "");
    this.requestParams.put("JSON_KEY_TRANSFEREE_ACC_NO", accountNo);
    // The root view id and title are stored in the params that confirm later passes to
    // startWithParams.
    this.requestParams.put("JSON_KEY_ROOT_VIEW_ID", "SCREEN_PHASE2_FEATURE");
    this.requestParams.put("JSON_KEY_ROOT_VIEW_TITLE", "fund_transfer");
    this.showMessage(this.getString(R.string.msg_processing));
    final String format = simpleDateFormat.format(date);
    final BigDecimal zero = BigDecimal.ZERO;
    final String gpsLocation = this.gpsLocation;
    ApiResultHolder apiResultHolder;
    if (merchantSession.isSessionExpired()) {
      apiResultHolder = RequestHelpers.expiredResult(merchantSession);
    }
    else {
      // The session's base parameters are copied, so the lookup-specific keys added here do not
      // touch merchantSession.params.
      final HashMap hashMap = new HashMap<>(merchantSession.params);
      hashMap.put("PymtTyp", "CVF");
      hashMap.put("CrcyTxn", merchantSession.currency);
      // The amount is zero-padded to 12 digits; for example, a minor-unit value of 150 becomes
      // "000000000150".
      hashMap.put("AmtTxn", String.format(Locale.US, "%012d", Long.valueOf(CurrencyUtil.toMinorUnits(zero, merchantSession.currency))));
      hashMap.put("TxnDT", format);
      hashMap.put("MRN", deviceKey);
      hashMap.put("ServCde", "PS");
      hashMap.put("PAN", accountNo);
      hashMap.put("TxnTyp", "CLT");
      // GPSCoord is sent only when a location was stored in the session.
      if (gpsLocation != null) {
        hashMap.put("GPSCoord", gpsLocation);
      }
      hashMap.put("POSEM", "010");
      // approvalTimeout is multiplied by 1000 for the timeout argument; for example, 60 becomes
      // 60000.
      apiResultHolder = merchantSession.client.sendPayment(hashMap, merchantSession.approvalTimeout * 1000);
    }
    apiResultHolder.observe(new SingleCallback() {
      @Override
      public final void onError(final Throwable t) {
        t.printStackTrace();
        // The response can arrive after the fragment is detached. getString and the views would
        // then be unusable, so both callbacks return early.
        if (!FragmentFundTransferConfirmation.this.isAdded()) {
          return;
        }
        FragmentFundTransferConfirmation.this.dismissProgress();
        showErrorDialog(FragmentFundTransferConfirmation.this, FragmentFundTransferConfirmation.this.getString(R.string.server_error));
      }

      @Override
      public final void onSuccess(final Object result) {
        if (!FragmentFundTransferConfirmation.this.isAdded()) {
          return;
        }
        final JSONObject jsonObject = (JSONObject)result;
        FragmentFundTransferConfirmation.this.dismissProgress();
        final String respCd = jsonObject.optString("RespCd");
        final String orgRespCd = jsonObject.optString("OrgRespCd");
        // Any code other than "00" fails. A non-empty OrgRespCd is looked up in the response-code
        // map; otherwise the message comes from RespCd.
        if (!"00".equalsIgnoreCase(respCd)) {
          String errorMessage;
          if (!"".equalsIgnoreCase(orgRespCd)) {
            FragmentFundTransferConfirmation.this.getActivity();
            errorMessage = (String)MobeyUtils.getResponseCodeMap().get(orgRespCd);
          }
          else {
            errorMessage = MobeyUtils.getResponseCodeMessage(FragmentFundTransferConfirmation.this.getContext(), respCd);
          }
          showErrorDialog(FragmentFundTransferConfirmation.this, errorMessage);
          return;
        }
        final String customerName = jsonObject.optString("CustomerName");
        final String stan = jsonObject.optString("STAN");
        final String txnDate = jsonObject.optString("TxnDT");
        FragmentFundTransferConfirmation.this.requestParams.put("JSON_KEY_TRANSFEREE_NAME", customerName);
        // TxnDT is yyyyMMdd...; shown as "MMM d, yyyy"
        final String year = txnDate.substring(0, 4);
        final String month = txnDate.substring(4, 6);
        final String day = txnDate.substring(6, 8);
        String monthName;
        if ("01".equalsIgnoreCase(month)) {
          monthName = "JAN";
        }
        else if ("02".equalsIgnoreCase(month)) {
          monthName = "FEB";
        }
        else if ("03".equalsIgnoreCase(month)) {
          monthName = "MAR";
        }
        else if ("04".equalsIgnoreCase(month)) {
          monthName = "APR";
        }
        else if ("05".equalsIgnoreCase(month)) {
          monthName = "MAY";
        }
        else if ("06".equalsIgnoreCase(month)) {
          monthName = "JUN";
        }
        else if ("07".equalsIgnoreCase(month)) {
          monthName = "JUL";
        }
        else if ("08".equalsIgnoreCase(month)) {
          monthName = "AUG";
        }
        else if ("09".equalsIgnoreCase(month)) {
          monthName = "SEP";
        }
        else if ("10".equalsIgnoreCase(month)) {
          monthName = "OCT";
        }
        else if ("11".equalsIgnoreCase(month)) {
          monthName = "NOV";
        }
        else {
          // A month outside 01 to 12 is shown as its raw two digits.
          monthName = month;
          if ("12".equalsIgnoreCase(month)) {
            monthName = "DEC";
          }
        }
        // parseInt drops a leading zero from the day. For example, month "03" and day "07" give
        // "MAR 7, " followed by the year.
        final String displayDate = StringUtils.newBuilder(monthName, " ").append(Integer.parseInt(day)).append(", ").append(year).toString();
        FragmentFundTransferConfirmation.this.tvTransAccName.setText(customerName);
        FragmentFundTransferConfirmation.this.tvTransDateTime.setText(displayDate);
        FragmentFundTransferConfirmation.this.tvOrderNo.setText(stan);
        // Confirm is re-enabled and recoloured only on this success path, so a failed lookup
        // leaves it locked.
        FragmentFundTransferConfirmation.this.btnConfirm.setEnabled(true);
        FragmentFundTransferConfirmation.this.btnConfirm.setClickable(true);
        FragmentFundTransferConfirmation.this.btnConfirm.setBackground(new ColorDrawable(FragmentFundTransferConfirmation.this.getResources().getColor(R.color.primary_blue)));
      }
    });
    this.btnConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // The params now carry the stripped account number, the root view entries and the
        // looked-up transferee name.
        FragmentFundTransferConfirmation.this.startWithParams(FragmentFundTransferConfirmation.this.requestParams);
      }
    });
    return inflate;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
}
