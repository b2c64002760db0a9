/*
 * Posted to the UI thread by ByCardReaderCallback.onReady, it puts the screen into the
 * waiting-for-card state and unlocks the buttons that onStart locked. It marks the fragment as
 * waiting, picks the prompt by device and caller type, and dismisses the progress spinner from
 * startPayment. It restarts the card animation on POS devices and sets the reader image elsewhere.
 * Caller device type 03 gets no prompt text, no image change and no payment-method button.
 */
package com.ixnetor.mobey.fragment;

import android.view.Surface;
import android.view.View;

import com.finexuscards.yippiepos.R;

import unnamed.MobeyUtils;

public final class WaitingCardRunnable implements Runnable {
    private final ByCardReaderCallback callback;

    public WaitingCardRunnable(ByCardReaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.isWaitingCard = true;
        int errorMsgId;

        // POS devices ask caller type 04 to tap only and other types to insert, swipe or tap.
        // Non-POS devices use their own insert, swipe or tap string.
        if (callback.fragment.isPosDevice) {
            if (callback.fragment.saleRequest.callerDeviceType.equalsIgnoreCase("04"))
                errorMsgId = R.string.please_tap_card;
            else errorMsgId = R.string.please_insert_swipe_tap_card;
        } else {
            errorMsgId = R.string.please_insert_swipe_tab_card;
        }
        if (!callback.fragment.saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
            callback.fragment.txtMessage.setText(errorMsgId);
        }
        callback.fragment.dismissProgress();
        callback.fragment.logger5.debug("[{}] Dismiss Progress at waiting for card", FragmentPaymentSaleThirdAppByCard.TAG);
        int errorImg;
        if (callback.fragment.isPosDevice) {
            callback.fragment.lotAnimation.setVisibility(View.VISIBLE);
            // POS devices clear the static image with resource 0, since the looping animation
            // takes its place. The animation choice repeats the one in initPayment.
            errorImg = 0;
            int resourceTag = MobeyUtils.getScreenOrientationMode() == Surface.ROTATION_90
                    ? R.raw.vending_machine_upsidedown
                    : callback.fragment.saleRequest.callerDeviceType.equalsIgnoreCase("04")
                        ? R.raw.vendor_machine
                        : R.raw.card_animation2;
            callback.fragment.lotAnimation.setAnimation(resourceTag);
            callback.fragment.lotAnimation.playAnimation();
            callback.fragment.lotAnimation.loop(true);
        } else {
            errorImg = R.drawable.integrate_mpos;
        }
        if (callback.fragment.isPosDevice) {
            callback.fragment.imgWposConnectCreditCard.setImageResource(errorImg);
        }else if (!callback.fragment.saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
            callback.fragment.imgMposConnectCreditCard.setImageResource(errorImg);
        }

        // Cancel is unlocked for every device and caller type once the reader waits for a card.
        callback.fragment.btnCancel.setClickable(true);

        callback.fragment.logger5.info("[{}] set Clickable true", FragmentPaymentSaleThirdAppByCard.TAG);

        if (!callback.fragment.saleRequest.callerDeviceType.equalsIgnoreCase("03")) {
            callback.fragment.btnPaymentMethod.setClickable(true);
        }
    }
}
