package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.akexorcist.localizationactivity.BlankDummyActivity;

/**
 * Posted by LocalizationActivity.onResume: an activity whose language is no longer the saved one
 * is recreated in the saved language; after a change its listeners hear onLocaleAttached.
 */
public final class LocaleRefreshRunnable implements Runnable {
    public final ActivityHolder holder;

    public LocaleRefreshRunnable(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Activity activity = holder.activity;
        String language = activity.getSharedPreferences("pref_language", Context.MODE_PRIVATE)
                .getString("key_language", LocaleConfig.DEFAULT_LANGUAGE);
        if (!language.equals(holder.title)) {
            holder.enabled = true;
            activity.startActivity(new Intent(activity, BlankDummyActivity.class));
            activity.recreate();
        }
        if (holder.enabled) {
            for (Object listener : holder.items) {
                ((LocaleListener) listener).onLocaleAttached();
            }
            holder.enabled = false;
        }
    }
}
