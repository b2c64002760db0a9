/*
 * Thin static pass-throughs to Android platform calls for biometric prompts, view property mapping
 * and service binding, so call sites can reach them through one helper.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.biometrics.BiometricPrompt;
import android.view.inspector.PropertyMapper;

import java.util.concurrent.Executor;

public final class BiometricCompat {


    public static void setConfirmRequired(final BiometricPrompt.Builder builder, final boolean required) {
        builder.setConfirmationRequired(required);
    }

    /**
     * Registers an int property named "iconPadding" under the given id and returns the mapper's id
     * for it.
     */
    public static int mapIconPadding(final PropertyMapper mapper, final int id) {
        return mapper.mapInt("iconPadding", id);
    }

    /**
     * Takes the connection before flags and executor, and reorders them to match
     * Context.bindService(Intent, int, Executor, ServiceConnection).
     */
    public static boolean bindServiceCompat(
	    final Context  context,
	    final Intent   intent,
	    final ServiceConnection conn,
            final int	flags,
	    final Executor executor
    ) {
        return context.bindService(intent, flags, executor, conn);
    }
}
