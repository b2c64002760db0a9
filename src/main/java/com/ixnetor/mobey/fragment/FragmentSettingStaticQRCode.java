/*
 * Shows one static QR option per merchant service: onCreateView reads the MerchantSession from
 * SessionStore and makes visible the layout for each eligible service code LQ, AQ, DQ or AP. Every
 * button gets a listener that posts SCREEN_PAYMENT_QR_STATIC_CODE on EventBus with the matching
 * ServCde.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;

import unnamed.DeviceStatusFragment;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.SessionStore;

public class FragmentSettingStaticQRCode extends DeviceStatusFragment {

    @BindView(R.id.lay_Longpay) RelativeLayout layLongpay;
    @BindView(R.id.lay_Alipay) RelativeLayout layAlipay;
    @BindView(R.id.lay_Duitnow) RelativeLayout layDuitNow;
    @BindView(R.id.lay_AlipayPlus) RelativeLayout layAlipayPlus;

    @BindView(R.id.btnLongpay) Button btnLongpay;
    @BindView(R.id.btnAlipay) Button btnAlipay;
    @BindView(R.id.btnDuitNow) Button btnDuitNow;
    @BindView(R.id.btnAlipayPlus) Button btnAlipayPlus;

    public FragmentSettingStaticQRCode() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting_static_qr, container, false);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this, view);

        // Expects a MerchantSession already stored under SESSION_OBJECT before this view is built.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        ArrayList<MerchantInfo> listMerSer = session.getEligibleServices();
        // Codes are matched ignoring case, so aq also shows its layout; layouts are only ever made
        // visible here, so services missing from the list keep the visibility set in the layout
        // file, and repeated codes change nothing.
        for (MerchantInfo info : listMerSer) {
            if(info.merServCode.equalsIgnoreCase("LQ"))
                layLongpay.setVisibility(View.VISIBLE);
            if(info.merServCode.equalsIgnoreCase("AQ"))
                layAlipay.setVisibility(View.VISIBLE);
            if(info.merServCode.equalsIgnoreCase("DQ"))
                layDuitNow.setVisibility(View.VISIBLE);
            if(info.merServCode.equalsIgnoreCase("AP"))
                layAlipayPlus.setVisibility(View.VISIBLE);
        }

        // Listeners go on all four buttons whether or not their layouts were shown.
        this.btnLongpay.setOnClickListener(new LongpayClickListener());
        this.btnAlipay.setOnClickListener(new AlipayClickListener());
        this.btnDuitNow.setOnClickListener(new DuitNowClickListener());
        this.btnAlipayPlus.setOnClickListener(new AlipayPlusClickListener());

        return view;
    }

}
