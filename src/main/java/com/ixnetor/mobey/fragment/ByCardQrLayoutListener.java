package com.ixnetor.mobey.fragment;

import android.view.ViewTreeObserver;

import com.finexuscards.yippiepos.R;

/**
 * Places the card animation over imVmc once its size is known, then unregisters itself so it runs
 * once.
 */
public final class ByCardQrLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    public final FragmentPaymentSaleThirdAppByCard card;

    @Override
    public final void onGlobalLayout()
    {
        // Overwrites the fragment's sequenceNo and fieldCount with imVmc's height and width.
        card.sequenceNo = card.imVmc.getHeight();
        card.fieldCount = card.imVmc.getWidth();
        int i = Integer.valueOf(card.positionX).intValue();
        int j = Integer.valueOf(card.positionY).intValue();
        // Clamps X to 15..82 and Y to 15..88, as percentages of the free space.
        if(i > 82)
            i = 82;
        if(i < 15)
            i = 15;
        if(j < 15)
            j = 15;
        if(j > 88)
            j = 88;
        // Example: fieldCount 1000, animation 200 wide, i 50 gives 400, placed at 290 after the
        // 110 offset.
        float f = ((float)(card.fieldCount - card.cardQRAnimation.getWidth()) * (float)i) / 100F;
        float f1 = ((float)(card.sequenceNo - card.cardQRAnimation.getHeight()) * (float)j) / 100F;
        int k;
        int l;
        if(f == (float)card.fieldCount)
            k = 0;
        else
            k = 110;
        if(f1 == (float)card.sequenceNo)
            l = 0;
        else
            l = 70;
        card.cardQRAnimation.setX(f - (float)k);
        card.cardQRAnimation.setY(f1 - (float)l);
        card.cardQRAnimation.setVisibility(0);
        // Uses the raw positionX: above 50 selects cardright, otherwise cardleft.
        if(Integer.valueOf(card.positionX).intValue() > 50)
        {
            i = R.raw.cardright;
        } else
        {
            i = R.raw.cardleft;
        }
        card.cardQRAnimation.setAnimation(i);
        card.cardQRAnimation.playAnimation();
        card.cardQRAnimation.loop(true);
        card.imVmc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public ByCardQrLayoutListener(FragmentPaymentSaleThirdAppByCard fragmentpaymentsalethirdappbycard)
    {
        card = fragmentpaymentsalethirdappbycard;
    }
}
