/*
 * Abstract pairing of createIntent, which builds the launch Intent for an input, with parseResult,
 * which maps a result code and the returned Intent to an O; the input parameter is typed Object
 * rather than I.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.ComponentActivity;

public abstract class ResultContract<I, O> {

    public abstract Intent createIntent(ComponentActivity context, Object input);

    public abstract O parseResult(int result, Intent intent);

    /**
     * Always returns null unless overridden. The nested SynchronousResult only wraps a value.
     */
    public SynchronousResult getSynchronousResult(ComponentActivity context, Object input) {
        return null;
    }

    public static final class SynchronousResult<T> {
        public final T value;
        public SynchronousResult(T value) {
            this.value = value;
        }
    }
}
