/*
 * Connects the card-payment screen's fields to views under source, using plain findViewById
 * instead of a required lookup. findViewById yields null for an id missing from the inflated
 * layout, and that null is what castView receives. Each pair of statements loads one id into id2,
 * looks it up, and casts it to the field's widget type under a label naming the field.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentPaymentSaleThirdAppByCard_ViewBinding implements Unbinder {
    public FragmentPaymentSaleThirdAppByCard_ViewBinding(FragmentPaymentSaleThirdAppByCard target, View source) {
        // mainLayout is taken straight from findViewById with no castView step.
        target.mainLayout = source.findViewById(R.id.layout_connect_card_reader);
        // Reusing id2 keeps the lookup id and the cast id identical for each field.
        int id2 = R.id.tvCurrency;
        target.tvTransCurrency = ViewBinder.castView(source.findViewById(id2), id2, "field 'tvTransCurrency'", TextView.class);
        id2 = R.id.tvAmount;
        target.tvTransAmount = ViewBinder.castView(source.findViewById(id2), id2, "field 'tvTransAmount'", TextView.class);
        id2 = R.id.tvDesc;
        target.tvDescription = ViewBinder.castView(source.findViewById(id2), id2, "field 'tvDescription'", TextView.class);
        id2 = R.id.txtMessage;
        target.txtMessage = ViewBinder.castView(source.findViewById(id2), id2, "field 'txtMessage'", TextView.class);
        id2 = R.id.imgQRCode;
        // imgMposConnectCreditCard is read from imgQRCode, and imgWposConnectCreditCard from
        // imgwpos.
        target.imgMposConnectCreditCard = ViewBinder.castView(source.findViewById(id2), id2, "field 'imgMposConnectCreditCard'", ImageView.class);
        id2 = R.id.imgwpos;
        target.imgWposConnectCreditCard = ViewBinder.castView(source.findViewById(id2), id2, "field 'imgWposConnectCreditCard'", ImageView.class);
        id2 = R.id.animation_view;
        // Four fields are Lottie views: lotAnimation, bckAnimation, progressBar (from
        // vending_loader) and cardQRAnimation (from lottieCardQR).
        target.lotAnimation = ViewBinder.castView(source.findViewById(id2), id2, "field 'lotAnimation'", LottieAnimationView.class);
        id2 = R.id.btnPaymentMethod;
        target.btnPaymentMethod = ViewBinder.castView(source.findViewById(id2), id2, "field 'btnPaymentMethod'", Button.class);
        id2 = R.id.btnCancel;
        target.btnCancel = ViewBinder.castView(source.findViewById(id2), id2, "field 'btnCancel'", Button.class);
        id2 = R.id.bck_animation;
        target.bckAnimation = ViewBinder.castView(source.findViewById(id2), id2, "field 'bckAnimation'", LottieAnimationView.class);
        id2 = R.id.vending_loader;
        target.progressBar = ViewBinder.castView(source.findViewById(id2), id2, "field 'progressBar'", LottieAnimationView.class);
        id2 = R.id.tv_payment_text;
        target.tv_payment_text = ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_payment_text'", TextView.class);
        id2 = R.id.lottieCardQR;
        target.cardQRAnimation = ViewBinder.castView(source.findViewById(id2), id2, "field 'cardQRAnimation'", LottieAnimationView.class);
        id2 = R.id.imVmc;
        target.imVmc = ViewBinder.castView(source.findViewById(id2), id2, "field 'imVmc'", ImageView.class);
        id2 = R.id.tv_merchant_name;
        target.tv_merchant_name = ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_merchant_name'", TextView.class);
        id2 = R.id.tv_pymtype;
        // Ids and field names differ in case here: tv_pymtype fills tv_pymtType and
        // tv_callerdeviceId fills tv_callerDeviceId.
        target.tv_pymtType = ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_pymtType'", TextView.class);
        id2 = R.id.tv_callerdeviceId;
        target.tv_callerDeviceId = ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_callerDeviceId'", TextView.class);
        id2 = R.id.tv_callerdeviceId_lbl;
        target.tv_callerDeviceId_lbl = ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_callerDeviceId_lbl'", TextView.class);
        id2 = R.id.txtExpired;
        // tv_expired is read from txtExpired.
        target.tv_expired =  ViewBinder.castView(source.findViewById(id2), id2, "field 'tv_expired'", TextView.class);
    }

    /**
     * Empty, so the fields are never cleared.
     */
    @Override
    public void unbind() {
    }
}
