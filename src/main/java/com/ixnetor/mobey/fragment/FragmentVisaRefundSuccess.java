/*
 * Shows the receipt after a refund: the image comes from a Base64 string stored in SessionStore
 * under BASE64_RECEIPT_IMAGE and is decoded into a bitmap, with a placeholder drawable when the
 * value is missing or blank. The return button is handled by TransactionHistoryClickListener.
 */
package com.ixnetor.mobey.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.HashMap;

import unnamed.DeviceStatusFragment;
import unnamed.SessionStore;

public class FragmentVisaRefundSuccess extends DeviceStatusFragment {

    @BindView(R.id.btn_refund_success_return)
    Button btnReturn;

    @BindView(R.id.imgReceipt)
    ImageView imgReceipt;

    public FragmentVisaRefundSuccess() {
        new HashMap<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visa_refund_success, container, false);
        ButterKnife.bind(this, view);
        getArguments();

        // ** RECEIPT IMAGE **
        String receiptImg = (String) SessionStore.INSTANCE.get("BASE64_RECEIPT_IMAGE");
        // Whitespace-only strings count as missing, so they get the placeholder instead of a
        // decode attempt.
        if (receiptImg != null && receiptImg.trim().length() > 0) {
            // *** RECEIPT IMAGE *** - START *** //Bitmap convert from base64 string
            byte[] decodedString = Base64.decode(receiptImg, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, which leaves the view
            // without a bitmap; text that is not valid Base64 makes decode throw first.
            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imgReceipt.setImageBitmap(bitmap);
            // *** RECEIPT IMAGE *** - END ***
        } else {
            // *** RECEIPT IMAGE *** - START *** //Set default image

            imgReceipt.setImageDrawable(getResources().getDrawable(R.drawable.receipt_placeholder));
            // *** RECEIPT IMAGE *** - END ***
        }

        Build.MODEL.contains("WPOS");

        btnReturn.setOnClickListener(new TransactionHistoryClickListener());


        return view;
    }

}
