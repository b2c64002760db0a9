/*
 * Applies a language code saved under "key_language" in the "pref_language" preferences to the
 * holder's activity resources before the base onCreate runs, and lets setLanguage switch it. The
 * activity adds itself as a LocaleListener to its ActivityHolder's items list. setLanguage stores
 * the new code, notifies every listener in that list, flags the intent, starts BlankDummyActivity
 * and recreates, so the next onCreate applies the new locale. onResume posts a
 * LocaleRefreshRunnable built over the same holder.
 */
package com.akexorcist.localizationactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.ActivityHolder;
import unnamed.LocaleConfig;
import unnamed.LocaleListener;
import unnamed.LocaleRefreshRunnable;

public class LocalizationActivity extends AppCompatActivity implements LocaleListener {
    public final ActivityHolder localeHelper = new ActivityHolder(this);

    @Override
    public void onCreate(Bundle paramBundle) {
        ActivityHolder helper;
        Activity activity;

        helper = localeHelper;
        helper.items.add(this);
        String language = LocaleConfig.DEFAULT_LANGUAGE;

        activity = helper.activity;
        language = activity.getSharedPreferences("pref_language", 0)
                .getString("key_language", LocaleConfig.DEFAULT_LANGUAGE);
        // The stored code is lower-cased with the device default locale before the Locale is
        // built, so a stored "EN" becomes "en".
        Locale locale = new Locale(language.toLowerCase(Locale.getDefault()));
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.locale = locale;
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        // This runs before super.onCreate, so anything the activity loads from resources
        // afterwards resolves against the chosen locale.
        activity.getResources().updateConfiguration(configuration, localDisplayMetrics);
        helper.title = locale.getLanguage();
        LocaleConfig.currentLanguage = locale.getLanguage();

        SharedPreferences.Editor localEditor = activity
                .getSharedPreferences("pref_language", 0).edit();
        // The normalized language from the Locale is written back, replacing whatever raw form
        // setLanguage stored.
        localEditor.putString("key_language", LocaleConfig.currentLanguage);
        localEditor.apply();

        // setLanguage sets this extra before recreate. Removing it after reading keeps a later
        // recreate with no language change from setting enabled again.
        if (activity.getIntent().getBooleanExtra("activity_locale_changed", false)) {
            helper.enabled = true;
            activity.getIntent().removeExtra("activity_locale_changed");
        }
        super.onCreate(paramBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHolder helper = localeHelper;
        new Handler().post(new LocaleRefreshRunnable(helper));
    }

    public final void setLanguage(String paramString) {
        ActivityHolder helper = localeHelper;

        // Only the lower-cased argument is compared, but the raw argument is stored. For example,
        // "FR" while current is "fr" does nothing, while "FR" over "en" stores "FR", which the
        // next onCreate lower-cases.
        if (!paramString.toLowerCase(Locale.getDefault()).equals(LocaleConfig.currentLanguage)) {
            LocaleConfig.currentLanguage = paramString;

            Activity activity = helper.activity;
            SharedPreferences.Editor editor = activity.getSharedPreferences("pref_language", 0).edit();
            editor.putString("key_language", paramString);
            editor.apply();

            // Every listener is called before recreate, including this activity, whose
            // onLocaleChanged is empty.
            for (LocaleListener listener : (ArrayList<LocaleListener>) helper.items) {
                listener.onLocaleChanged();
            }
            activity.getIntent().putExtra("activity_locale_changed", true);
            activity.startActivity(new Intent(activity, BlankDummyActivity.class));
            activity.recreate();
        }
    }

    @Override
    public final void onLocaleAttached() {
    }

    @Override
    public final void onLocaleChanged() {
    }
}
