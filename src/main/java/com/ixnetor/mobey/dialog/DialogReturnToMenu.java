/*
 * Shows a prompt with close, wait and return-to-menu controls, and starts a ReturnToMenuCountDown
 * as soon as the view is created. Close and wait both report onDismiss to the optional listener,
 * and return reports onReturnToMenu; each button then dismisses the dialog. The countdown is
 * cancelled in onDestroy. The host must set listener before a click if it is to be told.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

public class DialogReturnToMenu extends DialogFragment {

  @BindView(R.id.btn_Close)
  ImageView btnClose;
  @BindView(R.id.btn_wait)
  Button btnWait;
  @BindView(R.id.btn_return_to_menu)
  Button btnReturn;

  /**
   * Null unless the host sets it; a click then only dismisses.
   */
  public ReturnListener listener;
  public CountDownTimer timer = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.dialog_return_to_menu, container, false);
    ButterKnife.bind(this, rootView);

    // The countdown receives this dialog, and its reference is kept so onDestroy can cancel it.
    timer = new ReturnToMenuCountDown(this).start();

    this.btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDismiss();
        }

        dismiss();
      }
    });

    this.btnWait.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDismiss();
        }

        dismiss();
      }
    });

    this.btnReturn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onReturnToMenu();
        }

        dismiss();
      }
    });

    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (timer != null) {
      timer.cancel();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public interface ReturnListener {

    void onDismiss();

    void onReturnToMenu();
  }
}
