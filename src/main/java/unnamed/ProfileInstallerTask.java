/*
 * Defers one callback invocation so it can be posted to run later, and passes the stored code and
 * payload on unchanged.
 */
package unnamed;

import java.io.Serializable;

// Delivers a profile installer result code and data to its diagnostics callback.
public final class ProfileInstallerTask
    implements Runnable {
  public final int kind;
  public final Object target;
  public final int index;
  public final Object payload;

  @Override
  public final void run() {
    // Kind 0 reaches the callback through a field of the target. Any other kind calls the target
    // directly.
    switch (kind) {
      case 0:
        ((androidx.profileinstaller.b) target).b.b(index, payload);
        return;
      default:
        ((androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback) target).b(index, payload);
        return;
    }
  }

  public ProfileInstallerTask(Object target, int index, Serializable payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.index = index;
    this.payload = payload;
  }
}
