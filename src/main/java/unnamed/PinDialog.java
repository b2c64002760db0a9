/*
 * Shows a non-cancelable PIN entry dialog for a card payment and reports the pinpad outcome to a
 * PinResultCallback. pinListener2 only packs pinpad events into Messages for handler. handler runs
 * handleMessage on the main looper, where what 1 labels the digit keys, 0 shows masked input, 2
 * shows a retry prompt and starts PinRetryTask, and 3 delivers the result and dismisses the
 * dialog. The constructor binds views and reads the amount and hints from the Intent, and
 * showDialog sizes the window and shows it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.finexuscards.yippiepos.R;
import com.jaltedex.smartpos.JalteDexSdk;
import com.jaltedex.smartpos.pinpad.PinInputListener;
import com.jaltedex.smartpos.pinpad.PinOption;
import com.jaltedex.smartpos.pinpad.Pinpad;
import com.jaltedex.smartpos.pinpad.PinpadRegion;
import com.jaltedex.smartpos.transaction.TransProcess;

public final class PinDialog implements Handler.Callback {

    /**
     * pos ends in screen coordinates, because getLocationOnScreen writes it after
     * getLocationInWindow. A view at x 100 with width 50 gives 150 for "right". Any other non-null
     * edge gives 0.
     */
    public static int getHorizontalEdge(View view, String edge) {
        int[] pos = {0, 0};

        view.getLocationInWindow(pos);
        view.getLocationOnScreen(pos);
        int size = view.getWidth();

        if (edge.equals("left")) {
            return pos[0];
        } else if (edge.equals("right")) {
            return pos[0] + size;
        } else {
            return 0;
        }
    }

    /**
     * Same scheme on the y axis. A view at y 200 with height 80 gives 280 for "bottom", and any
     * edge other than "top" or "bottom" gives 0.
     */
    public static int getVerticalEdge(View view, String edge) {
        int[] pos = {0, 0};

        view.getLocationInWindow(pos);
        view.getLocationOnScreen(pos);
        int size = view.getHeight();

        if (edge.equals("top")) {
            return pos[1];
        } else if (edge.equals("bottom")) {
            return pos[1] + size;
        } else {
            return 0;
        }

    }

    public interface PinResultCallback {
        void onResult(int result);

    }

    public final Activity context;
    public final PinResultCallback pinListener;
    public final Dialog dialog;

    public final TransProcess transProcess = JalteDexSdk.getInstance().getTransProcess();

    /**
     * Set from the "PinType" extra, which defaults to 1 when absent. It stays 0 when no Intent is
     * passed.
     */
    public int pinType;        //pin input type
    /**
     * Labels for the ten keypad keys. Index i shows character i of the layout string sent in
     * message 1.
     */
    public final TextView[] pinNums = new TextView[10];
    public TextView grandTotalText;
    public TextView pwdText;

    public View rootLayout;
    public View cancelView;
    public View okView;
    public View mCancelView;
    public PinOption pinOption = null;
    public PinpadRegion pinpad_region = null;
    public Pinpad pinpad = null;

    public PinDialog(Activity context, Intent intent, PinResultCallback pinResultCallback) {
        this.context = context;
        this.pinListener = pinResultCallback;

        pinpad = JalteDexSdk.getInstance().getPinpad();

        // handler must exist before the views are bound, because the catch path reports through
        // sendResult, which posts to handler. The field initializer at handler's declaration runs
        // before this body, so this assignment is the one that remains.
        handler = new Handler(context.getMainLooper(), this);

        dialog = new Dialog(context, R.style.my_dialog);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_pin_p5l, null);
        boolean viewsBound;
        try {
            pinNums[0] = view.findViewById(R.id.id_tv_0);
            pinNums[1] = view.findViewById(R.id.id_tv_1);
            pinNums[2] = view.findViewById(R.id.id_tv_2);
            pinNums[3] = view.findViewById(R.id.id_tv_3);
            pinNums[4] = view.findViewById(R.id.id_tv_4);
            pinNums[5] = view.findViewById(R.id.id_tv_5);
            pinNums[6] = view.findViewById(R.id.id_tv_6);
            pinNums[7] = view.findViewById(R.id.id_tv_7);
            pinNums[8] = view.findViewById(R.id.id_tv_8);
            pinNums[9] = view.findViewById(R.id.id_tv_9);

            rootLayout = view.findViewById(R.id.layout_root);
            cancelView = view.findViewById(R.id.id_cancel);
            okView = view.findViewById(R.id.id_tv_ok);
            mCancelView = view.findViewById(R.id.id_cancel);
            viewsBound = true;
        } catch (Exception ex) {
            // A failure while finding views is reported as result -1 through the usual message 3
            // path.
            sendResult(-1, 0);
            viewsBound = false;
        }
        if (viewsBound) {
            grandTotalText = view.findViewById(R.id.edtGrandTotalCreditCard);
            pwdText = view.findViewById(R.id.tv_pwd);
        }

        // Without an Intent the labels keep their layout text.
        if (intent != null) {
            pinType = intent.getIntExtra("PinType", 1);
            pwdText.setText(intent.getStringExtra("PwdHint"));
            // amt is a long in minor units that defaults to 0. It goes with currencyCode through
            // CurrencyUtil to build the grand total label.
            long amount = intent.getLongExtra("amt", 0L);
            String currencyCode = intent.getStringExtra("currencyCode");
            grandTotalText.setText(CurrencyUtil.formatGrouped(CurrencyUtil.fromMinorUnits(amount, currencyCode), currencyCode));
        }

        dialog.setContentView(view);
        // The back key and outside touches cannot close the dialog. In this class it is dismissed
        // only in message case 3.
        dialog.setCancelable(false);
        dialog.onAttachedToWindow();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogShowListener(this));
    }


    /**
     * Posts the result as message 3, so the callback and dismiss run on the main looper whichever
     * thread calls this. data travels in arg2, but case 3 reads only arg1.
     */
    public void sendResult(int result, int data) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = result;
        msg.arg2 = data;
        handler.sendMessage(msg);
    }


    public Handler handler = null;

    public final PinInputListener pinListener2 = new PinInputListener() {

        @Override
        public void onPinResult(int sw1_sw2, int pinSize) {
            // A status with all 0x63C0 bits set that is not 0x63C0 itself, such as 0x63C2, is a
            // retry and goes to case 2. Anything else ends entry as a final result, including
            // 0x63C0 and 0x9000 (0x9000 & 0x63C0 is 0).
            if (sw1_sw2 != 0x63C0 && (sw1_sw2 & 0x63C0) == 0x63C0) {
                //pin loop input
                Message msg = Message.obtain();
                msg.what = 2;
                msg.arg1   = sw1_sw2;
                msg.arg2   = pinSize;
                handler.sendMessage(msg);
            } else {
                sendResult(sw1_sw2, pinSize);
            }

        }

        @Override
        public void onStartPinInput(String strText) {
            // The text travels in a Bundle because Message args hold only ints.
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.putString("data",strText);
            msg.setData(b);
            msg.what = 1;
            handler.sendMessage(msg);
        }

        // callback  each  key event
        @Override
        public void onKeyEvent(int skyId, int kcv) {
            // Only skyId is forwarded and kcv is dropped. handleMessage treats arg1 as the number
            // of masking stars to show.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1   = skyId;
            handler.sendMessage(msg);
        }
    };

    // callback
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler's own handleMessage run afterwards, which does nothing
        // because Handler is not subclassed here.
        switch (msg.what) {
            case 1:
                Bundle extra = msg.getData();
                String data = extra.getString("data");
                // data must hold at least ten characters, or substring throws.
                pinNums[0].setText(data.substring(0,1));
                pinNums[1].setText(data.substring(1,2));
                pinNums[2].setText(data.substring(2,3));
                pinNums[3].setText(data.substring(3,4));
                pinNums[4].setText(data.substring(4,5));
                pinNums[5].setText(data.substring(5,6));
                pinNums[6].setText(data.substring(6,7));
                pinNums[7].setText(data.substring(7,8));
                pinNums[8].setText(data.substring(8,9));
                pinNums[9].setText(data.substring(9,10));
                break;
            case 0:
                int size = msg.arg1;
                // arg1 = 4 shows ****, and 0 clears the text. A negative arg1 throws
                // NegativeArraySizeException.
                char[] starChar = new char[size];
                for(int i = 0; i < size; i++){
                    starChar[i]='*';
                }
                String s = String.valueOf(starChar);
                pwdText.setText(s);
                break;
            case 2:
                // The prompt is chosen from arg1, the status word, which also made the retry
                // decision.
                int statusCode = msg.arg1;

                // The text is cleared first, so a status matching neither branch leaves the prompt
                // empty.
                pwdText.setText("");

                // 0x63C1 shows "Last retry". Other retry codes, such as 0x63C3, show "Enter PIN
                // again".
                if (statusCode == 0x63C1) {
                    pwdText.setText("Last retry");

                } else if ((statusCode & 0x63C0) == 0x63C0) {
                    pwdText.setText("Enter PIN again");
                }
                // PinRetryTask runs on a new thread rather than on the main looper.
                new Thread(new PinRetryTask(this, 17)).start();
                break;
            case 3:

                // The callback is optional, and the dialog is dismissed either way.
                if (pinListener != null) {
                    pinListener.onResult(msg.arg1);
                }

                dialog.dismiss();
                break;
        }
        return false;
    }


    public void showDialog() {

        Window window = dialog.getWindow();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Landscape uses 60% of the width and 80% of the height, so 1920x1080 gives 1152x864.
        // Portrait sets only the height, to 70%. Both sit at the bottom, and any other orientation
        // keeps the window's attributes.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (display.getWidth() * 0.6);
            lp.height = (int) (display.getHeight() * 0.8);
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 9;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.height = (int) (display.getHeight() * 0.7);
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 9;
        }
        window.setAttributes(lp);
        dialog.show();

    }

}
