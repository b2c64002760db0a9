/*
 * Shows a blank layout with the localization transition animations on both entry and exit, then
 * hands this activity to a FinishDelayRunnable that runs 200 ms after creation.
 */
package com.akexorcist.localizationactivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.finexuscards.yippiepos.R;

import unnamed.FinishDelayRunnable;

public class BlankDummyActivity extends Activity {
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.animation_localization_activity_transition_in,
                R.anim.animation_localization_activity_transition_out);
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        overridePendingTransition(R.anim.animation_localization_activity_transition_in,
                R.anim.animation_localization_activity_transition_out);
        setContentView(R.layout.activity_blank_dummy);
        // The no-argument Handler binds to the looper of the calling thread, which is the UI
        // thread during onCreate, so the runnable also runs there.
        new Handler().postDelayed(new FinishDelayRunnable(this), 200L);
    }
}
