/*
 * Activity result contract that launches the caller's intent unchanged, after null checks on both
 * arguments. The returned result code and data intent are wrapped in an ActivityResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.Intrinsics;

public final class PassThroughIntentContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(Context activity, Intent input) {
        Intent intent = input;
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final ActivityResult parseResult(int i, Intent intent) {
        // The result code and intent are passed through as received, including a null intent.
        return new ActivityResult(i, intent);
    }
}
