/*
 * Adapts four different calls to java.util.function.Function. The kind number, fixed at
 * construction, picks the call. apply casts both the stored target and its argument to the types
 * that branch expects, so a target or argument of another type fails with ClassCastException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class DispatchFunction implements Function {
    public final int kind;
    public final Object target;

    public DispatchFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        // Kinds 0, 1 and 2 each have their own branch, and any other kind falls to default, which
        // resolves the SessionEvent through the target Resolution.
        switch (i) {
            case 0:
                return DynamicColor.a((TonalPalette) obj2, (DynamicScheme) obj);
            case 1:
                return TemperatureCache.a((TemperatureCache) obj2, (Hct) obj);
            case 2:
                ReconnectAgent reconnectAgent = (ReconnectAgent) obj2;
                ExponentialBackoff exponentialBackoff = (ExponentialBackoff) obj;
                // A null backoff skips the Exceptions.requireType call and is still stored on the
                // agent before startReconnect runs, so reconnect starts either way.
                if (exponentialBackoff != null) {
                    Exceptions.requireType(exponentialBackoff, ExponentialBackoff.class, "Automatic reconnect");
                }
                reconnectAgent.backoff = exponentialBackoff;
                return reconnectAgent.startReconnect();
            default:
                return ((Resolution) obj2).resolve((SessionEvent) obj);
        }
    }
}
