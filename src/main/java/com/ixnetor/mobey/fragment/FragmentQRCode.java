/*
 * Shows a payment QR code for one transaction, with the amount, currency and spaced-out merchant
 * ID beside it. onCreateView reads the merchant's mVisa ID and category code from the session and
 * parses the transaction's event data from the fragment arguments. Each onResume then starts
 * QrCodeTask, which reads those fields, builds the QR request off the main thread and puts the
 * bitmap into the image view. onCreateView has to run before the task, because the task reads the
 * fields it fills in.
 */
package com.ixnetor.mobey.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.pelvinex.mvisa.generator.InputInvalidException;
import com.pelvinex.mvisa.generator.MerchantQrDataRequest;
import com.pelvinex.mvisa.generator.QrCodeDataGenerator;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public class FragmentQRCode extends DeviceStatusFragment {

    public static final int DEFAULT_INDEX = 0;
    private static final String ARGUMENT_EVENT_DATA = "EVENT_DATA";

    @BindView(R.id.tv_qr_code_amount)
    TextView tvAmount;
    @BindView(R.id.tv_qr_code_currency)
    TextView tvCurrency;

    @BindView(R.id.tv_qr_code_mvisa_value)
    TextView tvMVisaId;

    @BindView(R.id.imv_qr_code)
    ImageView imvQRCode;


    /**
     * Both fields stay empty strings when no active service has the code "VQ".
     */
    public String mVisaId = "";
    public String merchantCategoryCode = "";
    /**
     * Filled from the JSON argument in onCreateView; QrCodeTask later reads the amount, GST and
     * tips from it.
     */
    public Map<String, String> eventData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qrcode, container, false);
        ButterKnife.bind(this, v);

        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        ArrayList<MerchantInfo> serviceInfos = merchantSession.getActiveServices();
        // Only the first active service whose code is "VQ", compared without regard to case,
        // supplies the ID and category code.
        for (MerchantInfo merchantInfo : serviceInfos) {
            if (merchantInfo.merServCode.equalsIgnoreCase("VQ")) {
                mVisaId = merchantInfo.merchantPan;
                merchantCategoryCode = merchantInfo.merchantMcc;
                break;
            }
        }

        String json = getArguments().getString(ARGUMENT_EVENT_DATA);
        Gson gson = MiscUtils.createGson();
        Type type = new MapTypeToken().getType();
        // The type token makes Gson build a string-to-string map rather than a map of untyped
        // values.
        eventData = gson.fromJson(json, type);

        String currencyName = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currencyName);

        String mobeyCurrencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        // Shows the total amount, which is a different key from the amount plus GST that the QR
        // payload uses.
        tvAmount.setText(CurrencyUtil.formatDecimal(new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT")), mobeyCurrencyCode));

        // Show the mVisa ID in groups of four characters
        String tempID = "";
        // Adds a space after every fourth character, so "1234567890" becomes "1234 5678 90"; an ID
        // whose length is a multiple of four ends with a space.
        for(int i = 1; i <= mVisaId.length(); i++) {
            tempID += mVisaId.charAt(i - 1);
            if((i % 4) == 0) {
                tempID += " ";
            }
        }

        tvMVisaId.setText(tempID);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bitmap is built again each time the fragment comes back to
        // the front.
        new QrCodeTask().execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * An inner class, so it reads the fragment's fields and arguments directly rather than
     * receiving parameters.
     */
    public final class QrCodeTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set on the background thread when the generator rejects the input, and read in
         * onPostExecute on the UI thread.
         */
        private String errorCode;

        @Override
        protected Bitmap doInBackground(String... strings) {
            String mobeyCurrencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

            MerchantQrDataRequest request = new MerchantQrDataRequest();
            request.setPayloadFormatIndicator("01");
            request.setPointOfInitiation("12");
            request.setmVisaMerchantId(mVisaId);

            // Pads the category code with leading zeros to at least four characters, so "742"
            // becomes "0742"; this also rewrites the fragment's field.
            while (merchantCategoryCode.length() < 4) {
                merchantCategoryCode = "0" + merchantCategoryCode;
            }
            request.setMerchantCategoryCode(merchantCategoryCode);
            request.setCurrencyCode(mobeyCurrencyCode);
            // The QR amount is the amount plus GST, so 10.00 and 0.60 give 10.60; any commas the
            // formatter inserts are then removed from the text.
            String transactionAmount = new BigDecimal(eventData.get("JSON_KEY_AMOUNT")).add(new BigDecimal(eventData.get("JSON_KEY_GST"))).toString();
            transactionAmount = CurrencyUtil.formatDecimal(new BigDecimal(transactionAmount), mobeyCurrencyCode);
            transactionAmount = transactionAmount.replace(",","");
            request.setTransactionAmount(transactionAmount);

            String tips = eventData.get("JSON_KEY_TIPS");
            if (tips != null) {
                tips = tips.replace(",","");
            }
            // A tip is sent only when it is present, not empty and not the literal text "0.0".
            if (tips != null && !tips.isEmpty() && !tips.equalsIgnoreCase("0.0")) {
                request.setTipAndFeeIndicator("02");
                request.setConvenienceFeeAmount(tips);
            }

            request.setCountryCode(SessionStore.INSTANCE.get("MerCntyCd").toString());
            request.setMerchantName(SessionStore.INSTANCE.merchantId);
            String city = SessionStore.INSTANCE.get("MerCity").toString();

            if (city.length() > 14) {
                city = city.substring(0, 13);
            }

            request.setCityName(city);
            MerchantSession merchantSession = (MerchantSession)SessionStore.INSTANCE.get("SESSION_OBJECT");
            request.setTag62Present(true);
            request.setReferenceId(merchantSession.getDeviceKey());

            Bundle bundle = getArguments();
            String mobile = bundle.getString("MobileNumber");
            String billNo = bundle.getString("BillNumber");
            String loyaltyNo = bundle.getString("LoyaltyNumber");
            // The optional mobile, bill and loyalty values are set only when the arguments hold a
            // non-empty string for them.
            if (mobile != null && !mobile.isEmpty()) {
                request.setMobileNumber(mobile);
            }

            if (billNo != null && !billNo.isEmpty()) {
                request.setBillId(billNo);
            }

            if (loyaltyNo != null && !loyaltyNo.isEmpty()) {
                request.setLoyaltyNumber(loyaltyNo);
            }

            String generatedData = null;

            // On invalid input the error code is kept for display and generatedData stays null,
            // so no bitmap is produced.
            try {
                generatedData = QrCodeDataGenerator.generateQrCodeData(request);
            } catch (InputInvalidException e) {
                errorCode = Objects.toString(e.getErrorCode());
            }
            Bitmap bitmap = null;

            if (generatedData != null) {
                try {
                    // Any failure while drawing is only printed, which leaves the bitmap null and
                    // errorCode unset, so nothing is shown.
                    bitmap = MobeyUtils.createQrBitmap(generatedData, "AQ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                imvQRCode.setImageBitmap(bitmap);
            } else if (errorCode != null && getActivity() != null) {
                Toast.makeText(getActivity(), errorCode, Toast.LENGTH_LONG).show();
            }
        }
    }
}
