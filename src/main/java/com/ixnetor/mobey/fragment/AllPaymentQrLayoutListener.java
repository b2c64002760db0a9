package com.ixnetor.mobey.fragment;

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
        int i = payment.imgVmc.getHeight();
        int j = payment.imgVmc.getWidth();
        // positionX and positionY must be integer strings, otherwise parseInt throws.
        int k = Integer.parseInt(payment.positionX);
        int l = Integer.parseInt(payment.positionY);
        // positionX is clamped twice: to 90..99 for the animation and to 80..99 for the message.
        int i1 = Integer.parseInt(payment.positionX);
        if(k > 99)
            k = 99;
        if(k < 90)
            k = 90;
        if(l < 15)
            l = 15;
        if(l > 43)
            l = 43;
        if(i1 > 99)
            i1 = 99;
        if(i1 < 80)
            i1 = 80;
        // Example: width 1000, animation 200 wide, k 95 gives 800*95/100 = 760, placed at 710
        // after the offset.
        float f = ((float)(j - payment.lottieCardQR.getWidth()) * (float)k) / 100F;
        float f2 = ((float)(i - payment.lottieCardQR.getHeight()) * (float)l) / 100F;
        float f1 = ((float)(j - payment.tvMessage.getWidth()) * (float)i1) / 100F;
        int j1;
        int k1;
        // The 50 and 70 offsets apply unless the position equals the full width or height.
        if(f == (float)j)
            j1 = 0;
        else
            j1 = 50;
        if(f2 == (float)i)
            k1 = 0;
        else
            k1 = 70;
        i1 = j1;
        payment.lottieCardQR.setX(f - (float)i1);
        payment.lottieCardQR.setY(f2 - (float)k1);
        payment.tvMessage.setX(f1 - (float)i1);
        payment.lottieCardQR.setVisibility(0);
        // This uses the unclamped positionX: above 30 selects card_mydebit.
        if(Integer.valueOf(payment.positionX).intValue() > 30)
        {
            k = R.raw.card_mydebit;
        } else
        {
            k = R.raw.cardleft;
        }
        payment.lottieCardQR.setAnimation(k);
        payment.lottieCardQR.playAnimation();
        payment.lottieCardQR.loop(true);
        payment.imgVmc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public AllPaymentQrLayoutListener(FragmentPaymentSaleThirdAppAllPayment fragmentpaymentsalethirdappallpayment)
    {
        payment = fragmentpaymentsalethirdappallpayment;
    }
}
