/*
 * Shows a payment screen with the currency name, the formatted total amount and a QR code image
 * read from the app's private files. All the work happens in onCreateView: it inflates and binds
 * the views, decodes the EVENT_DATA argument from JSON into a string map, and reads the currency
 * name and code from the SessionStore singleton. When a MerchantSession is stored, it builds a
 * file name from the merchant's MID, the payment method and a saved preference value, then decodes
 * that file into the image view. The other lifecycle overrides only call super.
 */
package com.ixnetor.mobey.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import unnamed.CurrencyUtil;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.StringUtils;

public class FragmentQRLongpay extends DeviceStatusFragment {

    @BindView(R.id.tv_qr_longpay_currency)
    TextView tvCurrency;

    @BindView(R.id.tv_qr_longpay_amount)
    TextView tvAmount;

    @BindView(R.id.imv_qr_longpay)
    ImageView imvQRCode;

    /**
     * Filled from the EVENT_DATA argument; JSON_KEY_TOTAL_AMOUNT must be present and numeric,
     * because new BigDecimal throws on null or non-numeric text.
     */
    public Map<String, String> eventData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_qrlongpay, container, false);
        ButterKnife.bind(this, v);

        Bundle arg  = getArguments();
        String fragmentId = arg.getString("ROOT_VIEW_ID");
        String title = arg.getString("ROOT_VIEW_TITLE");

        String json = getArguments().getString("EVENT_DATA");
        // The StringMapTypeToken type tells Gson to build a Map of String to String.
        eventData = MiscUtils.createGson().fromJson(json, new StringMapTypeToken().getType());
        // Get from @singleton
        String currency = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_NAME");
        tvCurrency.setText(currency);

        String currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");
        tvAmount.setText(CurrencyUtil.formatDecimal(new BigDecimal(eventData.get("JSON_KEY_TOTAL_AMOUNT")), currencyCode));

        // Read QR Code
        MerchantSession driverDTO = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (driverDTO != null) {
            // get QrCode
            SharedPreferences preferences = getActivity().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
            // The preference key joins MID and payment method with a double underscore, e.g. MID
            // "M1" and method "QR" give "M1__QR".
            String qrCodeKey  = StringUtils.newBuilder(driverDTO.getSessionValue("MID"), "__").append(MobeyUtils.getPaymentMethod()).toString();
            // The file name appends the value saved under that key, e.g. "M1__QR" plus "v2" gives
            // "M1__QR__v2".
            String qrcodeFilename = MiscUtils.concatStrings(qrCodeKey, "__", preferences.getString(qrCodeKey, null));

            ContextWrapper cw = new ContextWrapper(getActivity());
            File directory = cw.getFilesDir();
            File f;
            f = new File(directory, qrcodeFilename);
            // try-with-resources closes the stream; if the file is missing or unreadable the error
            // is only printed and the image view keeps its previous content.
            try (FileInputStream fis = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(fis);

                imvQRCode.setImageBitmap(b);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
