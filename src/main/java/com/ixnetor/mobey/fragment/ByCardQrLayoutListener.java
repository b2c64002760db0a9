/*
 * Places and starts the looping card animation on the card-sale screen once layout has sized the
 * terminal image. It reads the percentage positions held by the fragment, clamps them, and
 * unregisters itself so that it runs only once.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.finexuscards.yippiepos.R;

public final class ByCardQrLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{

    public final FragmentPaymentSaleThirdAppByCard card;

    @Override
    public final void onGlobalLayout()
    {
        // Keeps imVmc's height and width on the fragment.
        card.vmcHeight = card.imVmc.getHeight();
        card.vmcWidth = card.imVmc.getWidth();
        // The stored positions must be integer strings; anything else throws
        // NumberFormatException.
        int xPercent = Integer.valueOf(card.positionX).intValue();
        int yPercent = Integer.valueOf(card.positionY).intValue();
        // Clamps x to 15–82 and y to 15–88. For example, positionX "5" becomes 15 and positionY
        // "95" becomes 88.
        if(xPercent > 82)
            xPercent = 82;
        if(xPercent < 15)
            xPercent = 15;
        if(yPercent < 15)
            yPercent = 15;
        if(yPercent > 88)
            yPercent = 88;
        // Example: vmcWidth 1000, animation 200 wide, xPercent 50 gives 400, placed at 290 after the
        // 110 offset.
        float animX = ((float)(card.vmcWidth - card.cardQRAnimation.getWidth()) * (float)xPercent) / 100F;
        float animY = ((float)(card.vmcHeight - card.cardQRAnimation.getHeight()) * (float)yPercent) / 100F;
        int xOffset;
        int yOffset;
        // The offset drops to zero only when the computed position equals the full width or height
        // exactly. Otherwise the animation is shifted left 110 and up 70 pixels.
        if(animX == (float)card.vmcWidth)
            xOffset = 0;
        else
            xOffset = 110;
        if(animY == (float)card.vmcHeight)
            yOffset = 0;
        else
            yOffset = 70;
        card.cardQRAnimation.setX(animX - (float)xOffset);
        card.cardQRAnimation.setY(animY - (float)yOffset);
        card.cardQRAnimation.setVisibility(View.VISIBLE);
        int animation;
        // Uses the raw positionX, not the clamped value. For example, "50" picks cardleft and "51"
        // picks cardright.
        if(Integer.valueOf(card.positionX).intValue() > 50)
        {
            animation = R.raw.cardright;
        } else
        {
            animation = R.raw.cardleft;
        }
        card.cardQRAnimation.setAnimation(animation);
        card.cardQRAnimation.playAnimation();
        card.cardQRAnimation.loop(true);
        // Removing the listener stops later layout passes from moving the animation or restarting
        // it.
        card.imVmc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public ByCardQrLayoutListener(FragmentPaymentSaleThirdAppByCard fragmentpaymentsalethirdappbycard)
    {
        card = fragmentpaymentsalethirdappbycard;
    }
}
