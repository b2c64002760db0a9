/*
 * Lets the user type a transferee account number on an on-screen keypad and hands it on to the
 * amount-entry step. The keypad's keys route to onClick, which edits a shared StringBuilder and
 * mirrors it into a TextView. The text is grouped into blocks of four digits, and a gray
 * placeholder is shown while the buffer is empty. onCreateView binds the views, prefills the
 * buffer from SessionStore.LABELS.first, and installs the charge handler. That handler checks the
 * length, saves the number back to LABELS.first and posts an AppEvent on the default EventBus.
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

import unnamed.SimpleDismissListener;
import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import org.greenrobot.eventbus.EventBus;

public class FragmentEnterRecipientAccNo extends DeviceStatusFragment implements View.OnClickListener {
  /**
   * Held in a local by the charge handler; it is not sent anywhere in this class.
   */
  public static final int DEFAULT_FLAG = 0;
  @BindView(R.id.btnPhase2Charge)
  Button btnCharge;
  @BindView(R.id.keyboard_num)
  KeyboardView keyboardView;
  @BindView(R.id.linearLayoutTransfereeAccNo)
  LinearLayout layoutTransfereeAccNo;
  @BindView(R.id.tvTransfereeAccNo)
  TextView tvTransfereeAccNo;
  /**
   * Holds the typed account number including its group spaces, so its length counts separators
   * too: sixteen digits are 19 characters.
   */
  public final StringBuilder accNoBuffer;

  public FragmentEnterRecipientAccNo() {
    final String currencyCode = (String)SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
    this.accNoBuffer = new StringBuilder();
  }

  /**
   * Shows a one-button warning dialog with the given message, using SimpleDismissListener for the
   * button.
   */
  public static void showWarning(final FragmentEnterRecipientAccNo fragmentEnterRecipientAccNo, final String s) {
    MobeyUtils.createAlertDialog(fragmentEnterRecipientAccNo.getContext(), fragmentEnterRecipientAccNo.getString(R.string.title_warning), s, fragmentEnterRecipientAccNo.getString(R.string.btn_ok), new SimpleDismissListener(), null, null);
  }

  /**
   * Every keypad key reports here, and the key's own label picks the action: "C" clears, "Delete"
   * removes the last digit, and any other label is appended as typed.
   */
  @Override
  public void onClick(final View view) {
    final TextView tvTransfereeAccNo = this.tvTransfereeAccNo;
    final String key = ((TextView)view).getText().toString();
    // The binding assigns this view in onCreateView, so the toast below only covers clicks that
    // arrive while the field is unset.
    if (tvTransfereeAccNo != null) {
      final StringBuilder accNoBuffer = this.accNoBuffer;
      // Delete on an empty buffer keeps the gray placeholder colour; every other key switches the
      // text to white before editing.
      if (accNoBuffer.length() > 0 || !key.equalsIgnoreCase("Delete")) {
        tvTransfereeAccNo.setTextColor(this.getResources().getColor(R.color.white));
      }
      if (key.equalsIgnoreCase("C")) {
        // Clearing empties the buffer and restores the gray placeholder text.
        accNoBuffer.setLength(0);
        tvTransfereeAccNo.setText("0000 0000 0000 0000");
        tvTransfereeAccNo.setTextColor(this.getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
      } else if (key.equalsIgnoreCase("Delete")) {
        if (accNoBuffer.length() > 0) {
          // Example: a buffer of "1234 5" (length 6) drops to "1234 " (length 5). The check below
          // then removes the space, leaving "1234".
          accNoBuffer.setLength(accNoBuffer.length() - 1);
          // Also drop the group separator left at the end
          if (accNoBuffer.length() == 5 || accNoBuffer.length() == 10 || accNoBuffer.length() == 15 || accNoBuffer.length() == 20) {
            accNoBuffer.setLength(accNoBuffer.length() - 1);
          }
          // When the last digit has been deleted, the display returns to the placeholder instead
          // of showing empty text.
          if (accNoBuffer.length() > 0) {
            tvTransfereeAccNo.setText(accNoBuffer);
          }
          else {
            tvTransfereeAccNo.setText("0000 0000 0000 0000");
            tvTransfereeAccNo.setTextColor(this.getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
          }
        }
      }
      else if (tvTransfereeAccNo.equals(this.tvTransfereeAccNo) && accNoBuffer.length() <= 22) {
        // Digits are shown in groups of four separated by a space
        if (accNoBuffer.length() == 4 || accNoBuffer.length() == 9 || accNoBuffer.length() == 14 || accNoBuffer.length() == 19) {
          // Example: after "1234" (length 4) a space is added before the fifth digit, giving "1234
          // 5".
          accNoBuffer.append(" ");
        }
        tvTransfereeAccNo.setText(accNoBuffer.append(key));
      }
    }
    else {
      Toast.makeText(this.getActivity(), this.getString(R.string.msg_select_input), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * setupKeys registers this fragment as the keypad's click listener, which is how onClick
   * receives keys.
   */
  @Override
  public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
    final View inflate = layoutInflater.inflate(R.layout.fragment_enter_recipient_acc_no, viewGroup, false);
    ButterKnife.bind(this, inflate);
    this.lifecycleListener.getState();
    this.keyboardView.setupKeys(this, 1);
    this.layoutTransfereeAccNo.setVisibility(View.VISIBLE);
    final SessionStore.LabelPair labels = SessionStore.LABELS;
    // A number saved by an earlier pass through the charge handler is restored into both the
    // buffer and the display. LABELS.second is reset at the same time.
    if (!"".equalsIgnoreCase(labels.first)) {
      labels.second = "";
      final String first = labels.first;
      this.accNoBuffer.setLength(0);
      this.accNoBuffer.append(first);
      this.tvTransfereeAccNo.setText(first);
    }
    else {
      this.tvTransfereeAccNo.setText("0000 0000 0000 0000");
      this.tvTransfereeAccNo.setTextColor(this.getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
    }
    // The charge handler validates the buffer and posts the fund-transfer event; nothing happens
    // on this screen after posting.
    this.btnCharge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        final int flag = FragmentEnterRecipientAccNo.DEFAULT_FLAG;
        final String accountNo = FragmentEnterRecipientAccNo.this.accNoBuffer.toString();
        // An empty buffer gets its own message before the length check.
        if ("".equalsIgnoreCase(accountNo)) {
          showWarning(FragmentEnterRecipientAccNo.this, FragmentEnterRecipientAccNo.this.getString(R.string.err_transferee_account_no_cannot_empty));
          return;
        }
        // The length 19 to 23 counts spaces, so typed input of 16 to 19 digits passes. For
        // example, 17 digits is "1234 5678 9012 3456 7" at 21 characters.
        if (accountNo.length() < 19 || accountNo.length() > 23) {
          showWarning(FragmentEnterRecipientAccNo.this, FragmentEnterRecipientAccNo.this.getString(R.string.err_transferee_account_invalid_format));
          return;
        }
        // The number is saved so that reopening this screen prefills it.
        SessionStore.LABELS.first = accountNo;
        final AppEvent appEvent = new AppEvent("SCREEN_ENTER_TOPUP_AMOUNT", null, "fund_transfer");
        final Bundle d = new Bundle();
        // The spaced number is sent as typed; the confirmation screen strips the spaces before
        // use.
        d.putString("RecipientAccNo", accountNo);
        d.putBoolean("IsFundTransfer", true);
        appEvent.extras = d;
        EventBus.getDefault().post(appEvent);
      }
    });
    return inflate;
  }

  @Override
  public final void onStop() {
    super.onStop();
  }
}
