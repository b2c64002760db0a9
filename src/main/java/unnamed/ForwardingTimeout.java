/*
 * An okio Timeout whose every overridden call is passed to a replaceable delegate. The timeout and
 * deadline in effect are therefore whatever the current delegate holds.
 */
package unnamed;

import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class ForwardingTimeout extends Timeout {
   /**
    * The field is public and not final, so assigning a new delegate redirects all later calls.
    * Setters return the delegate's result, so chained calls go on to the delegate rather than this
    * wrapper.
    */
   public Timeout delegate;

   public ForwardingTimeout(Timeout delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Timeout clearDeadline() {
      return this.delegate.clearDeadline();
   }

   @Override
   public final Timeout clearTimeout() {
      return this.delegate.clearTimeout();
   }

   @Override
   public final long deadlineNanoTime() {
      return this.delegate.deadlineNanoTime();
   }

   @Override
   public final Timeout deadlineNanoTime(long deadlineNanos) {
      return this.delegate.deadlineNanoTime(deadlineNanos);
   }

   @Override
   public final boolean hasDeadline() {
      return this.delegate.hasDeadline();
   }

   @Override
   public final void throwIfReached() throws IOException {
      this.delegate.throwIfReached();
   }

   @Override
   public final Timeout timeout(long timeout, TimeUnit unit) {
      return this.delegate.timeout(timeout, unit);
   }

   @Override
   public final long timeoutNanos() {
      return this.delegate.timeoutNanos();
   }
}
