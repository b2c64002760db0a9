/*
 * Shows whether a refund succeeded, in a dialog that can't be cancelled and is shown at full
 * brightness, together with the transaction id, the htr value, both response codes and the result
 * code. The caller must set transactionId, htrValue, the codes, resultCode and dismissListener
 * before showing the dialog, because onCreateView reads them once. The Dismiss handler cancels the
 * countdown started in onCreateView, calls dismissListener.onRefund and closes the dialog;
 * onDestroy also clears the listener and cancels the countdown.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.MobeyUtils;

public class DialogRefundResult extends DialogFragment {

    public final Logger logger = LoggerFactory.getLogger(DialogRefundResult.class);
    public String transactionId = "";
    public String htrValue = "";
    public String responseCode = "";
    public String acqResponseCode = "";
    /**
     * Starts at -1, so an unset value never equals RESULT_CODE_NONE and the dialog reports a
     * failure.
     */
    public int resultCode = -1;
    /**
     * The resultCode that, together with both response codes "00", marks a refund as successful.
     */
    public static final int RESULT_CODE_NONE = 0;
    /**
     * Set in onCreateView; cancelled by the Dismiss tap and by onDestroy.
     */
    public CountDownTimer countDownTimer = null;

    public DialogRefundResult.RefundResultListener dismissListener;
    public View rootView;
    /**
     * ButterKnife.bind in onCreateView assigns these twelve fields, so each id must be present in
     * fragment_payment_sale_third_app_error.
     */
    @BindView(R.id.trx_time)
    TextView trxTime;
    @BindView(R.id.trx_id)
    TextView trxId;
    @BindView(R.id.htr)
    TextView htr;
    @BindView(R.id.rc)
    TextView tvResponseCode;
    @BindView(R.id.acq_rc)
    TextView tvAcqResponseCode;
    @BindView(R.id.tv_result_cde)
    TextView tvResultCode;
    @BindView(R.id.tv_transaction_status)
    public TextView tvTransactionStatus;
    @BindView(R.id.btn_dismiss)
    TextView btnDismiss;
    @BindView(R.id.imv_status)
    ImageView imvTransactionStatus;
    @BindView(R.id.layout_rc)
    LinearLayout layoutRc;
    @BindView(R.id.layout_acq_rc)
    LinearLayout layoutAcqRc;
    @BindView(R.id.layout_result_code)
    LinearLayout layoutResultCode;

    /**
     * Told once when the dialog closes, by the Dismiss tap or when the countdown ends.
     */
    public interface RefundResultListener {
        void onRefund();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("DialogRefundResult::onCreate");
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogThemeScanCardReader);
        setCancelable(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment_sale_third_app_error, container, false);
        // Binding must run before any view field below is read.
        ButterKnife.bind(this, rootView);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        String themeScreenBrightness = MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "false");
        // Both outcomes set screenBrightness to 1, the top of the 0 to 1 range.
        if (themeScreenBrightness.equalsIgnoreCase("true")) {
            layoutParams.screenBrightness = 1;
            window.setAttributes(layoutParams);
        } else {
            layoutParams.screenBrightness = 1;
            window.setAttributes(layoutParams);
        }

        // Shows the device's current time when the view is built; no transaction time is passed to
        // this dialog.
        trxTime.setText(MobeyUtils.getDateTimeDisplay());
        trxId.setText(transactionId);
        // A null or blank htr or response code is shown as "-".
        if (htrValue != null && !htrValue.trim().isEmpty()) {
            htr.setText(htrValue);
        } else {
            htr.setText("-");
        }
        if (responseCode != null && !responseCode.trim().isEmpty()) {
            tvResponseCode.setText(responseCode);
        } else {
            tvResponseCode.setText("-");
        }
        if (acqResponseCode != null && !acqResponseCode.trim().isEmpty()) {
            tvAcqResponseCode.setText(acqResponseCode);
        } else {
            tvAcqResponseCode.setText("-");
        }

        // Pads to at least two digits: 3 gives "03", while -1 stays "-1".
        String formattedResultCode = String.format(Locale.getDefault(), "%02d", resultCode);
        tvResultCode.setText(formattedResultCode);

        // Success hides all three code rows, so the codes are shown only on failure. For example,
        // resultCode 0 with responseCode "05" fails and keeps all three rows visible.
        if (this.resultCode == RESULT_CODE_NONE && this.responseCode != null && this.responseCode.equalsIgnoreCase("00") && this.acqResponseCode != null && this.acqResponseCode.equalsIgnoreCase("00")) {
            tvTransactionStatus.setText(getString(R.string.refund_successful));
            imvTransactionStatus.setImageResource(R.drawable.checked);
            layoutResultCode.setVisibility(View.GONE);
            layoutRc.setVisibility(View.GONE);
            layoutAcqRc.setVisibility(View.GONE);
        } else {
            tvTransactionStatus.setText(getString(R.string.refund_failed));
            imvTransactionStatus.setImageResource(R.drawable.cancel);
        }

        // RefundResultCountDown receives only this dialog, no duration, unlike InvoiceResultTimer,
        // which is given 10000 ms.
        countDownTimer = new RefundResultCountDown(this).start();

        // Orientation mode 1 turns the content 180 degrees; any other value keeps it upright.
        if (MobeyUtils.getScreenOrientationMode() == 1) {
            rootView.setRotation(180f);
        } else {
            rootView.setRotation(0f);
        }

        btnDismiss.setOnClickListener(v -> {
            logger.info("[{}] Tap on Dismiss", "DialogRefundResult");
            // Hiding the button blocks a repeated tap, and the countdown is stopped before
            // onRefund and dismiss() run.
            btnDismiss.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (dismissListener != null) {
                dismissListener.onRefund();
            }
            dismiss();
        });

        return rootView;
    }

    @Override
    public final void onDestroy() {
        logger.info("[{}] DialogRefundResult::onDestroy", "DialogRefundResult");
        // After this, any later read of dismissListener finds null, and cancelling stops the
        // countdown's pending callbacks.
        dismissListener = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
