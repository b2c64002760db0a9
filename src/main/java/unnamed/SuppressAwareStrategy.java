/*
 * Adds suppressed exceptions by choosing between Throwable.addSuppressed and the
 * PlatformImplementations fallback. VersionInfo reads the Android SDK level once, by reflection,
 * when it is first loaded.
 */
package unnamed;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressAwareStrategy extends PlatformImplementations
{

    public static final class VersionInfo
    {
        public static final Integer jvmMajorVersion;

        static {
            Integer fallback;
            Integer version;
            try {
                // Off Android, Class.forName throws and the version becomes null.
                Object v = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                version = v instanceof Integer ? (Integer)v : null;
            } catch (Throwable e) {
                version = null;
            }

            Integer positiveVersion;
            // Zero, negative or missing levels all become null.
            if (version == null) {
                positiveVersion = null;
            } else if (version > 0) {
                positiveVersion = version;
            } else {
                positiveVersion = null;
            }

            fallback = positiveVersion;
            jvmMajorVersion = fallback;
        }
    }

    @Override
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        boolean supportsSuppressed;
        // Only a known level below 19 uses the fallback. A null level, as on a plain JVM, uses
        // Throwable.addSuppressed directly.
        if(VersionInfo.jvmMajorVersion != null && VersionInfo.jvmMajorVersion.intValue() < 19) {
            supportsSuppressed = false;
        } else {
            supportsSuppressed = true;
        }

        if(supportsSuppressed) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
