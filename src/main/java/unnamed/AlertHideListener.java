/*
 * Finishes hiding an alert view. When the hide animation starts it makes the alert background stop
 * taking clicks. When the animation ends it clears the animation, removes the view from layout and
 * schedules a follow-up runnable.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.finexuscards.yippiepos.R;

public final class AlertHideListener implements Animation.AnimationListener {
   public final AlertView alertView;

   public AlertHideListener(AlertView alertView) {
      this.alertView = alertView;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      AlertView alertView = this.alertView;
      alertView.clearAnimation();
      alertView.setVisibility(View.GONE);
      // The runnable runs on the view's message queue 100 ms after the view becomes GONE.
      alertView.postDelayed(new AlertHideRunnable(alertView), 100);
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      AlertView alertView = this.alertView;
      // Clearing the listener and clickability at the start stops taps on the background during
      // the hide animation. Each step checks for null in case the view is not found.
      LinearLayout background = (LinearLayout) alertView.findChildView(R.id.llAlertBackground);
      if (background != null) {
         background.setOnClickListener(null);
      }

      background = (LinearLayout) alertView.findChildView(R.id.llAlertBackground);
      if (background != null) {
         background.setClickable(false);
      }
   }

}
