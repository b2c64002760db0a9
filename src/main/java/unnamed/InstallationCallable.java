/*
 * Callable whose result depends on kind: 0 wraps the source as ChartData2 in a CompositionResult,
 * and any other value passes the source to FirebaseInstallations.d.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;

import java.util.concurrent.Callable;

public final class InstallationCallable implements Callable
{
   public final int kind;
   public final Object source;

   public final Object call() throws FirebaseInstallationsException
   {
      // The cast matches kind, so a source of the wrong type for its kind throws
      // ClassCastException when call runs, not at construction.
      if (kind == 0) {
         ChartData2 cdi = (ChartData2) source;
         return new CompositionResult<>(cdi);
      } else {
         return FirebaseInstallations.d((FirebaseInstallations)this.source);
      }
   }

   public InstallationCallable(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }
}
