/*
 * Holds a list of float keyframes and turns it into a FloatKeyframeAnimation over them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FloatKeyframeFactory extends ListOperatorBase {

  public FloatKeyframeFactory(final ArrayList keyframes) {
    super(keyframes, 0);
  }

  @Override
  public final ListOperator<Float, Float> createAnimatableValue() {
    // Each call builds a new animation over the stored list.
    return new FloatKeyframeAnimation((List) this.keyframes);
  }

}
