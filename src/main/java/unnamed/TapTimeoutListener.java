/*
 * Touch listener that opens a confirmation dialog after a press held longer than five seconds; the
 * mode set at construction decides what the owner is. Mode 0 treats the owner as a kiosk activity,
 * calls its confirmation dialog and lets the event pass on. Any other mode treats the owner as a
 * Duitnow payment fragment. It builds the fragment's email dialog once, shows it, starts its
 * countdown timer and consumes every event. Both modes store the press time on the owner and
 * compare against it on release.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.mobey.activity.ActivityKioskMode;
import com.ixnetor.mobey.fragment.FragmentPaymentSaleThirdAppCardDuitnowPayment;
import com.finexuscards.yippiepos.R;

    public final class TapTimeoutListener implements View.OnTouchListener {
        public final Object owner;
        public final int mode;

        public TapTimeoutListener(Object owner, int mode) {
            this.mode = mode;
            this.owner = owner;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The owner is cast according to the mode, so a mode that does not match the owner's
            // type throws ClassCastException on the first touch.
            switch (mode) {
                case 0:
                    ActivityKioskMode activityKioskMode = (ActivityKioskMode) owner;

                    // ACTION_CANCEL counts as a release here, so a cancelled long press also opens
                    // the dialog; the fragment mode below ignores cancel.
                    boolean actionUp = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
                    boolean actionDown = event.getAction() == MotionEvent.ACTION_DOWN;

                    // a press held for more than 5 seconds opens the problem report dialog
                    if (actionDown) {
                        // For example, a press at 10000 ms released at 15001 ms gives 5001, which
                        // opens the dialog; a release at 15000 ms does not.
                        activityKioskMode.timeMillis = System.currentTimeMillis();
                    } else if (actionUp && (System.currentTimeMillis() - activityKioskMode.timeMillis > 5000L)) {
                        // Opens only when the release comes more than 5000 ms after the last
                        // ACTION_DOWN.
                        activityKioskMode.showConfirmationDialog();
                    }
                    // Returning false leaves the event unconsumed, so other handlers on the view
                    // still receive it.
                    return false;
                default:
                    FragmentPaymentSaleThirdAppCardDuitnowPayment fragment = (FragmentPaymentSaleThirdAppCardDuitnowPayment) owner;
                    boolean isActionUp = event.getAction() == MotionEvent.ACTION_UP;
                    boolean isActionDown = event.getAction() == MotionEvent.ACTION_DOWN;

                    if (isActionDown) {
                        fragment.logger6.info("[{}] Tap ACTION DOWN Timestamp: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", fragment.startTime2);
                        // The log shows the previous press time, since it runs before the field is
                        // updated.
                        fragment.startTime2 = System.currentTimeMillis();
                    } else if (isActionUp) {
                        fragment.logger6.info("[{}] Tap ACTION UP Timestamp: {}", "FragmentPaymentSaleThirdAppCardDuitnowPayment", fragment.startTime2);
                        // Uses the same over-5000 ms rule as mode 0, measured from startTime2.
                        if (System.currentTimeMillis() - fragment.startTime2 > 5000L) {
                            fragment.logger6.info("[{}] Show dialog confirmation", "FragmentPaymentSaleThirdAppCardDuitnowPayment");
                            // The dialog is built only on the first long press and reused
                            // afterwards, so its listeners and device text are set once.
                            if (fragment.firstDialog == null) {
                                // inflate and set up the dialog
                                fragment.firstDialog = new Dialog(fragment.getContext());
                                fragment.firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                fragment.firstDialog.setContentView(R.layout.bg_dialog_email_confirm_car_parking);

                                Window dialogWindow = fragment.firstDialog.getWindow();

                                // With no window the event is consumed and nothing is shown on
                                // this press.
                                if (dialogWindow == null) {
                                    return true;
                                }

                                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                                layoutParams.gravity = Gravity.CENTER;
                                dialogWindow.setAttributes(layoutParams);
                                TextView tvDeviceSN = (TextView) fragment.firstDialog.findViewById(R.id.tv_device_sn);
                                // Appends the terminal ID to the text already in the layout's
                                // serial-number view.
                                tvDeviceSN.setText(tvDeviceSN.getText() + " " + fragment.terminalId);

                                // Set up the buttons and fields
                                Button btnConfirm = (Button) fragment.firstDialog.findViewById(R.id.btn_confirm);
                                // The cancel button is kept on the fragment; its listener
                                // dismisses the dialog and cancels the timer.
                                fragment.btnPrimary = (Button) fragment.firstDialog.findViewById(R.id.btn_cancel);
                                EditText edtEmail = (EditText) fragment.firstDialog.findViewById(R.id.edt_email);
                                btnConfirm.setOnClickListener(new ConfirmEmailListener(fragment, edtEmail));
                                fragment.btnPrimary.setOnClickListener(new DuitnowDialogCancelListener(fragment));
                            }


                            fragment.firstDialog.show();
                            // The timer is created and started on the first show; later shows
                            // restart the existing timer.
                            if (fragment.secondaryTimer == null) {
                                if (fragment.secondaryTimer == null) {
                                    fragment.secondaryTimer = new PaymentCountdownTimer(fragment);
                                    fragment.secondaryTimer.start();
                                }
                            } else {
                                fragment.secondaryTimer.start();
                            }
                        }
                    }
                    // Every event in this mode is consumed, including moves and cancels.
                    return true;
            }
        }
    }
