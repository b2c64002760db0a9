/*
 * Supplies the calling thread's ThreadLocalRandom as the Random for RandomBase, so each thread
 * uses its own generator instance.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomProvider extends RandomBase {
   @Override
   public final Random getRandom() {
      ThreadLocalRandom random = ThreadLocalRandom.current();
      Intrinsics.checkNotNullExpressionValue(random, "current()");
      return random;
   }
}
