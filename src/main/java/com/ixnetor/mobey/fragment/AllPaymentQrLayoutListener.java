package com.ixnetor.mobey.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.finexuscards.yippiepos.R;

/**
 * Positions the card animation and message over imgVmc once layout sizes are known. It then
 * removes itself so it runs only once.
 */
public final class AllPaymentQrLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    public final FragmentPaymentSaleThirdAppAllPayment payment;

    @Override
    public final void onGlobalLayout()
    {
        int height = payment.imgVmc.getHeight();
        int width = payment.imgVmc.getWidth();
        // positionX and positionY must be integer strings, otherwise parseInt throws.
        int xPercent = Integer.parseInt(payment.positionX);
        int yPercent = Integer.parseInt(payment.positionY);
        // positionX is clamped twice: to 90..99 for the animation and to 80..99 for the message.
        int messageXPercent = Integer.parseInt(payment.positionX);
        if(xPercent > 99)
            xPercent = 99;
        if(xPercent < 90)
            xPercent = 90;
        if(yPercent < 15)
            yPercent = 15;
        if(yPercent > 43)
            yPercent = 43;
        if(messageXPercent > 99)
            messageXPercent = 99;
        if(messageXPercent < 80)
            messageXPercent = 80;
        // Example: width 1000, animation 200 wide, xPercent 95 gives 800*95/100 = 760, placed at 710
        // after the offset.
        float animX = ((float)(width - payment.lottieCardQR.getWidth()) * (float)xPercent) / 100F;
        float animY = ((float)(height - payment.lottieCardQR.getHeight()) * (float)yPercent) / 100F;
        float messageX = ((float)(width - payment.tvMessage.getWidth()) * (float)messageXPercent) / 100F;
        int xOffset;
        int yOffset;
        // The 50 and 70 offsets apply unless the position equals the full width or height.
        if(animX == (float)width)
            xOffset = 0;
        else
            xOffset = 50;
        if(animY == (float)height)
            yOffset = 0;
        else
            yOffset = 70;
        payment.lottieCardQR.setX(animX - (float)xOffset);
        payment.lottieCardQR.setY(animY - (float)yOffset);
        payment.tvMessage.setX(messageX - (float)xOffset);
        payment.lottieCardQR.setVisibility(View.VISIBLE);
        // This uses the unclamped positionX: above 30 selects card_mydebit.
        int animation;
        if(Integer.valueOf(payment.positionX).intValue() > 30)
        {
            animation = R.raw.card_mydebit;
        } else
        {
            animation = R.raw.cardleft;
        }
        payment.lottieCardQR.setAnimation(animation);
        payment.lottieCardQR.playAnimation();
        payment.lottieCardQR.loop(true);
        payment.imgVmc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public AllPaymentQrLayoutListener(FragmentPaymentSaleThirdAppAllPayment fragmentpaymentsalethirdappallpayment)
    {
        payment = fragmentpaymentsalethirdappallpayment;
    }
}
