/*
 * Base for the app's localized activities, reacting to two local broadcasts: session_timeout_alert
 * and device_rooted. onCreate registers one receiver for both actions and onDestroy unregisters
 * it, so a subclass must call through to both super methods. Either broadcast shows a
 * non-cancelable error dialog. Its confirm button clears the stored session and login state, turns
 * kiosk mode off, and restarts at SplashScreen in a new task. The dialog field holds the latest
 * such dialog so onDestroy can dismiss it.
 */
package com.ixnetor.mobey.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.akexorcist.localizationactivity.LocalizationActivity;
import com.finexuscards.yippiepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.ActivityHolder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.MobeyUtils;
import unnamed.SessionStore;

public abstract class BaseActivity extends LocalizationActivity {

    public static final Logger LOG = LoggerFactory.getLogger(BaseActivity.class);

    public SweetAlertDialog dialog;

    public ActivityHolder helper;

    public final SessionReceiver sessionReceiver = new SessionReceiver();

    /**
     * Worked out once when the class loads, from substrings of Build.MODEL; any model name
     * containing P5 counts, which also covers P5L.
     */
    public static final boolean isPosTerminal = Build.MODEL.contains("WPOS") || Build.MODEL.contains("P5L") || Build.MODEL.contains("P5");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter[] localFilters = new IntentFilter[]{
                new IntentFilter("session_timeout_alert"),
                new IntentFilter("device_rooted")
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // The same receiver is registered once per filter;
        // LocalBroadcastManager.unregisterReceiver in onDestroy drops all of its registrations at
        // once.
        for (IntentFilter filter : localFilters)
            lbm.registerReceiver(sessionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its window when the
        // activity is destroyed.
        if (dialog != null) {
            dialog.dismiss();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
    }

    private class SessionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is on the left of each comparison, so a null action matches neither
            // branch and is ignored.
            if ("session_timeout_alert".equals(intent.getAction())) {
                showSessionTimeoutDialog();
            } else if ("device_rooted".equals(intent.getAction())) {
                showRootedDialog();
            }
        }
    }

    /**
     * Sets this window's brightness to the given value only when the IS_AUTO_SCREEN_BRIGHTNESS
     * preference, stored as a string, equals true in any case; otherwise it forces full brightness
     * 1f. With the preference TRUE, brightness 0.3 gives 0.3; with the default false, it gives
     * 1.0. Window brightness runs from 0 to 1, and negative values mean the system default.
     */
    public final void setScreenBrightness(float brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        String isChecked = MobeyUtils.getDefaultPreferences().getString("IS_AUTO_SCREEN_BRIGHTNESS", "false");
        if (isChecked.equalsIgnoreCase("true")) {
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        } else {
            lp.screenBrightness = 1f;
            window.setAttributes(lp);
        }
    }

    public void showRootedDialog() {
        LOG.info("[{}] Device rooted", BaseActivity.class.getSimpleName());
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_alert, null);
        // Assigned to the shared field so onDestroy can dismiss it; the error type and the
        // inflated custom layout carry the message.
        dialog = new SweetAlertDialog(BaseActivity.this, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(getString(R.string.error_rooted_title));
        dialog.setCustomView(dialogView);
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override

            public void onClick(SweetAlertDialog sDialog) {
                // Logout cleanup removes the session from both the in-memory store and the
                // preferences, then resets the login and kiosk keys. apply writes the preferences
                // in the background, so the restart below does not wait for disk.
                SessionStore.INSTANCE.remove("SESSION_OBJECT");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("SESSION_OBJECT");
                editor.remove("SessionInfo");
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();

                Intent intent = new Intent(BaseActivity.this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The task is cleared, so other activities in the back stack are removed as well.
                finish();
            }
        });
        dialog.show();
    }

    public void showSessionTimeoutDialog() {
        LOG.info("[{}] Session Invalid", BaseActivity.class.getSimpleName());
        // Same flow as showRootedDialog but with a text message and an explicit OK label. Its
        // confirm handler repeats that cleanup and restart step for step, so any key change must
        // be made in both.
        dialog = new SweetAlertDialog(BaseActivity.this, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(getString(R.string.error_session_title));
        dialog.setContentText(getString(R.string.error_session_timeout));
        dialog.setCancelable(false);
        dialog.setConfirmText(getString(R.string.btn_ok));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                SessionStore.INSTANCE.remove("SESSION_OBJECT");
                SharedPreferences.Editor editor = MobeyUtils.getDefaultPreferences().edit();
                editor.remove("SESSION_OBJECT");
                editor.remove("SessionInfo");
                editor.remove("iS_LOGIN");
                editor.putBoolean("ENABLE_KIOS_MODE", false);
                editor.remove("KIOSK_MODE_TYPE");
                editor.apply();

                Intent intent = new Intent(BaseActivity.this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
    }
}
