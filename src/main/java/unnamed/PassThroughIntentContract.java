package unnamed;

import android.content.Intent;

import androidx.activity.ComponentActivity;

/**
 * The input is already the Intent to launch and is returned unchanged after null checks. The
 * result pairs the code with the data.
 */
public final class PassThroughIntentContract extends ResultContract {
    @Override
    public final Intent createIntent(ComponentActivity activity, Object input) {
        Intent intent = (Intent) input;
        Preconditions2.checkNotNullParameter(activity, "context");
        Preconditions2.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(int i, Intent intent) {
        return new IntentResult(i, intent);
    }
}
