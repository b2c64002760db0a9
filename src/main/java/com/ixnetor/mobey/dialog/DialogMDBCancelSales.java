/*
 * Shows a title and message with an OK button, and when a duration is given it counts down on the
 * button and closes itself at the end. newInstance packs the title, the message and a 30000 ms
 * duration into the arguments. onCreateView reads them back, binds the views and starts a
 * CountDownTimer. onStop cancels that timer and calls dismissListener, so the listener must be set
 * on the instance before the dialog stops.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialogMDBCancelSales extends DialogFragment {

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.dialog_message)
    TextView tvDialogMessage;
    @BindView(R.id.dialog_title)
    TextView tvDialogTitle;

    public static final Logger log = LoggerFactory.getLogger(DialogMDBCancelSales.class);
    public DismissListener dismissListener;
    public CountDownTimer timer;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("[{}] onCreateView", "DialogUtils");

        View view = inflater.inflate(R.layout.dialog_mdb_cancel_sale, container, false);
        ButterKnife.bind(this, view);

        // Without arguments, the title and message fall back to empty text and the duration to 0,
        // which skips the countdown.
        String title = getArguments() != null ? getArguments().getString("title") : "";
        String message = getArguments() != null ? getArguments().getString("message") : "";
        int duration = getArguments() != null ? getArguments().getInt("duration") : 0;
        log.info("[{}] Title: {}, Message: {}, Duration: {}", "DialogUtils", title, message, duration);

        tvDialogTitle.setText(title);
        tvDialogMessage.setText(message);
        // Handle the "OK" button
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMDBCancelSales.this.dismiss();
            }
        });

        // Auto-dismiss countdown, only when a duration is set
        if (duration > 0) {
            timer = new CountDownTimer((long) duration, 1000) {

                // Whole seconds shown on the button. With 30000 ms the first tick reads "OK (30)"
                // and the next "OK (29)". The counter is lowered after each display and does not
                // read millisUntilFinished.
                private int remainingSeconds = duration / 1000;

                @Override
                public final void onTick(long millisUntilFinished) {
                    btnOk.setText("OK (" + remainingSeconds + ")");
                    remainingSeconds--;
                }

                @Override
                public final void onFinish() {
                    // Closing the dialog leads to onStop, which notifies the listener.
                    dismiss();
                }
            }.start();
        }
        return view;
    }

    @Override
    public final void onStop() {
        log.info("[{}] onStop", "DialogUtils");
        super.onStop();
        // onStop runs after an OK tap, after the countdown ends, and also when the host stops, so
        // the listener can fire without a tap. Cancelling here keeps a pending timer from calling
        // dismiss later.
        if (timer != null) {
            timer.cancel();
        }
        // Notify the dismiss listener
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public static DialogMDBCancelSales newInstance(String title, String message) {
        DialogMDBCancelSales dialog = new DialogMDBCancelSales();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putInt("duration", 30000);
        dialog.setArguments(args);
        return dialog;
    }

    public interface DismissListener {
        void onDismiss();
    }

}
