/*
 * Holds the settings of a trim path animation, namely its start, end and offset values, and acts
 * as the factory that turns them into drawable content for a layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;

final class ShapeTrimPath implements ContentFactory {
   public final AnimatableFloatValue start;
   public final AnimatableFloatValue end;
   public final AnimatableFloatValue offset;
   public final int index;
   public final boolean mergePaths;
   public final String name;

   /**
    * Arguments are stored as given with no checks, so null values pass straight through.
    */
   public ShapeTrimPath(String name, int index, AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset, boolean mergePaths) {
      this.name = name;
      this.index = index;
      this.start = start;
      this.end = end;
      this.offset = offset;
      this.mergePaths = mergePaths;
   }

   @Override
   public final Content create(LottieDrawable drawable, RenderLayer layer) {
      // Each call builds a new TrimSegment tied to the given layer and this trim path.
      return new TrimSegment(layer, this);
   }

   /**
    * The text shows only start, end and offset; name, index and mergePaths are left out.
    */
   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Trim Path: {start: ");
      sb.append(this.start);
      sb.append(", end: ");
      sb.append(this.end);
      sb.append(", offset: ");
      sb.append(this.offset);
      sb.append("}");
      return sb.toString();
   }
}
