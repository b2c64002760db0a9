/*
 * Keeps a count and four parallel lists, all stored at construction, and reads them only when run
 * is called.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

// Applies the given transition names to two lists of views, index by index.
public final class TransitionNameApplier implements Runnable {
   public final int count;
   public final ArrayList firstViews;
   public final ArrayList firstNames;
   public final ArrayList secondViews;
   public final ArrayList secondNames;

   @Override
   public final void run() {
      // Each list must hold at least count elements, or get throws IndexOutOfBoundsException; with
      // count 2, indexes 0 and 1 are read from all four lists.
      for(int i = 0; i < this.count; ++i) {
         // The lists are raw, so a wrong element type fails here with ClassCastException at run
         // time.
         View view = (View)this.firstViews.get(i);
         String transitionName = (String)this.firstNames.get(i);
         ViewCompat.setTransitionName(view, transitionName);
         View secondView = (View)this.secondViews.get(i);
         transitionName = (String)this.secondNames.get(i);
         ViewCompat.setTransitionName(secondView, transitionName);
      }

   }

   /**
    * The lists are stored by reference, so changes made to them before run are visible when it
    * executes.
    */
   public TransitionNameApplier(int count, ArrayList firstViews, ArrayList firstNames, ArrayList secondViews, ArrayList secondNames) {
      this.count = count;
      this.firstViews = firstViews;
      this.firstNames = firstNames;
      this.secondViews = secondViews;
      this.secondNames = secondNames;
   }
}
