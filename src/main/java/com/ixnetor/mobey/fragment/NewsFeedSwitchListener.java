/*
 * Saves the switch state to the NEWS_FEED key in default preferences on each toggle, using
 * commit(), which writes synchronously on the calling thread.
 */
package com.ixnetor.mobey.fragment;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import unnamed.MobeyUtils;

public final class NewsFeedSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override public final void onCheckedChanged(final CompoundButton buttonView,
                                           final boolean isChecked) {
        final SharedPreferences.Editor prefs = MobeyUtils.getDefaultPreferences().edit();

        prefs.putBoolean("NEWS_FEED", isChecked);
        prefs.commit();
    }
}
