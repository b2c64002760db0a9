/*
 * Dialog with an email field and done and dismiss buttons. Dismiss closes it at once, and done
 * closes it only when the field holds non-blank text. onResume moves focus into the field each
 * time the dialog comes back.
 */
package com.ixnetor.mobey.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class DialogConfirmEmail extends DialogFragment {

    @BindView(R.id.tvPasswordConfirmation)
    TextView tvPassConfirmation;

    @BindView(R.id.btn_confirm_password_dismiss)
    Button btnDismiss;

    @BindView(R.id.btn_confirm_password_done)
    Button btnDone;

    @BindView(R.id.txt_email)
    MaterialEditText txtEmail;

    public DialogConfirmEmail(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_email, container, false);
        ButterKnife.bind(this, view);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                dismiss();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // trim makes whitespace-only input count as empty, so "  " keeps the dialog open.
                if(!txtEmail.getText().toString().trim().isEmpty()){
                    dismiss();
                }

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the field focusable in touch mode lets requestFocus succeed when the user works
        // by touch.
        txtEmail.setFocusableInTouchMode(true);
        txtEmail.requestFocus();
    }
}
