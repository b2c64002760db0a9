/*
 * Defines the operations behind a card's shadowed background. initialize sets up a CardView$a with
 * its context, background color, radius, elevation and maximum elevation. The getters and setters
 * then read or change those values for a CardRef, and initStatic, refreshShadow and updatePadding
 * act on the card alone.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.cardview.widget.CardView$a;

public interface CardShadowImpl {
    ColorStateList getBackgroundColor(CardRef card);

    float getElevation(CardRef card);

    float getMaxElevation(CardRef card);

    float getMinHeight(CardRef card);

    float getMinWidth(CardRef card);

    float getRadius(CardRef card);

    void initStatic(CardRef card);

    void initialize(CardView$a cardView, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void refreshShadow(CardRef card);

    void setBackgroundColor(CardRef card, ColorStateList color);

    void setElevation(CardRef card, float elevation);

    void setMaxElevation(CardRef card, float maxElevation);

    void setRadius(CardRef card, float radius);

    void updatePadding(CardRef card);
}
