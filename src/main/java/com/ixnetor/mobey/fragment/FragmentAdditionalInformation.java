/*
 * Collects one optional bill, mobile or loyalty number before moving to the payment QR screen.
 * Each text watcher copies its field's text into a string field and then calls
 * updateFieldsEnabled, which disables the other inputs once one holds text. Proceed packs all
 * three strings into a Bundle and posts a SCREEN_PAYMENT_QR_CODE AppEvent on the default EventBus,
 * carrying the EVENT_DATA argument the fragment was created with.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import org.greenrobot.eventbus.EventBus;

public class FragmentAdditionalInformation extends DeviceStatusFragment {
    @BindView(R.id.txt_additional_info_bill_number)
    MaterialEditText txtBillNumber;
    @BindView(R.id.txt_additional_info_mobile_number)
    MaterialEditText txtMobileNumber;
    @BindView(R.id.txt_additional_info_loyalty_number)
    MaterialEditText txtLoyaltyNumber;
    @BindView(R.id.btn_addition_information_proceed)
    Button btnProceed;

    /**
     * Start empty; updateFieldsEnabled turns any null back into "".
     */
    public String billNumber = "";
    public String mobileNumber = "";
    public String loyaltyNumber = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_additional_information, container, false);
        ButterKnife.bind(this, root);
        Bundle args = getArguments();
        // The fragment must be created with arguments, or getArguments() returns null here. The
        // value is captured for the proceed click.
        final String eventData = args.getString("EVENT_DATA");
        txtBillNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs once the edit is applied, so the stored string is the
                // field's final text.
                billNumber = s.toString();
                updateFieldsEnabled(FragmentAdditionalInformation.this);
            }
        });
        txtLoyaltyNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loyaltyNumber = s.toString();
                updateFieldsEnabled(FragmentAdditionalInformation.this);
            }
        });
        txtMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobileNumber = s.toString();
                updateFieldsEnabled(FragmentAdditionalInformation.this);
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // All three keys are always put, even when empty, so the receiver can read each
                // one.
                bundle.putString("BillNumber", billNumber);
                bundle.putString("MobileNumber", mobileNumber);
                bundle.putString("LoyaltyNumber", loyaltyNumber);

                // Carries the incoming event data on to the QR screen with the payment label key.
                AppEvent paymentQrCodeEvent = new AppEvent("SCREEN_PAYMENT_QR_CODE", eventData, "lbl_payment");
                paymentQrCodeEvent.extras = bundle;
                EventBus.getDefault().post(paymentQrCodeEvent);
            }
        });

        return root;
    }


    /**
     * Priority order is bill, then mobile, then loyalty. For example, typing "123" into bill
     * disables loyalty and mobile. Clearing it makes all three empty, which re-enables every
     * field.
     */
    public static void updateFieldsEnabled(FragmentAdditionalInformation information) {
        // Normalizes nulls so the isEmpty checks below cannot throw.
        if (information.billNumber == null) information.billNumber = "";
        if (information.loyaltyNumber == null) information.loyaltyNumber = "";
        if (information.mobileNumber == null) information.mobileNumber = "";

        if (information.billNumber.isEmpty() && information.loyaltyNumber.isEmpty() && information.mobileNumber.isEmpty()) {
            information.txtBillNumber.setEnabled(true);
            information.txtLoyaltyNumber.setEnabled(true);
            information.txtMobileNumber.setEnabled(true);
        } else if (!information.billNumber.isEmpty()) {
            information.txtLoyaltyNumber.setEnabled(false);
            information.txtMobileNumber.setEnabled(false);
        } else if (!information.mobileNumber.isEmpty()) {
            information.txtLoyaltyNumber.setEnabled(false);
            information.txtBillNumber.setEnabled(false);
        } else if (!information.loyaltyNumber.isEmpty()) {
            information.txtBillNumber.setEnabled(false);
            information.txtMobileNumber.setEnabled(false);
        }
    }
}
