package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Every call goes to delegate. The field is public and non-final, so calls follow whichever
 * Timeout it holds at the time.
 */
public final class ForwardingTimeout extends Timeout {
   public Timeout delegate;

   public ForwardingTimeout(Timeout delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Timeout a() {
      return this.delegate.a();
   }

   @Override
   public final Timeout b() {
      return this.delegate.b();
   }

   @Override
   public final long c() {
      return this.delegate.c();
   }

   @Override
   public final Timeout d(long deadlineNanos) {
      return this.delegate.d(deadlineNanos);
   }

   @Override
   public final boolean e() {
      return this.delegate.e();
   }

   @Override
   public final void f() throws InterruptedIOException {
      this.delegate.f();
   }

   @Override
   public final Timeout g(long timeout, TimeUnit unit) {
      return this.delegate.g(timeout, unit);
   }
}
