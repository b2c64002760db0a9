/*
 * Exposes keyframes as a list and through a ListOperator, plus a static flag.
 */
package unnamed;

import java.util.List;

public interface KeyframeSource<K, A> {
  boolean isStatic();

  List<Keyframe<K>> getKeyframeList();


  ListOperator<K, A> getKeyframes();
}
