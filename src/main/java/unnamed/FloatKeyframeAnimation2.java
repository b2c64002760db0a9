package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FloatKeyframeAnimation2 extends ListOperatorBase {

  public FloatKeyframeAnimation2(final ArrayList keyframes) {
    super(keyframes, 0);
  }

  @Override
  public final ListOperator<Float, Float> createAnimatableValue() {
    // Each call builds a new FloatKeyframeAnimation over the same keyframes list.
    return new FloatKeyframeAnimation((List) this.keyframes);
  }

}
