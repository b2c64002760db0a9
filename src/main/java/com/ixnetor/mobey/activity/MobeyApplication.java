/*
 * Application object that keeps a static reference to itself, polls the stored merchant session on
 * the main thread, and shows error dialogs over MainActivity.instance. scheduleSessionCheck posts
 * sessionCheckTask after two seconds. The task then re-posts itself every second while a
 * MerchantSession is stored under SESSION_OBJECT and MainActivity.instance exists. Once the
 * current time plus client.retryCount seconds passes client.lastTxnTime, it shows a non-cancelable
 * reminder with a countdown. When session.isSessionExpired() is true it broadcasts
 * com.ixnetor.mobey.sessiontimeout. The sessionAlertShown flag is shared between ticks so one
 * reminder window raises one dialog, and every dialog method needs MainActivity.instance to be
 * set.
 */
package com.ixnetor.mobey.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.finexuscards.yippiepos.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import unnamed.MerchantSession;
import unnamed.PaymentHostClient;
import unnamed.AppInitializer;
import unnamed.MobeyUtils;
import unnamed.SessionListener;
import unnamed.PaymentException;
import unnamed.SessionStore;
import unnamed.LogoutClickListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.ForceChangePasswordClickListener;
import unnamed.VoiceEngine;
import unnamed.RequestTimeoutException;
import unnamed.AuthFailureException;
import unnamed.SessionCountDownTimer;
import unnamed.ContinueSessionClickListener;

public class MobeyApplication extends Application implements SessionListener {
    /**
     * Assigned in onCreate after AppInitializer.init, so static readers see null before the
     * application has been created.
     */
    public static MobeyApplication instance = null;
    public static Context appContext;
    /**
     * Boxed flag read and written only by sessionCheckTask on the main looper. It is set when a
     * reminder is raised, and cleared when the reminder cannot be shown or the session leaves the
     * reminder window.
     */
    public Boolean sessionAlertShown = Boolean.FALSE;
    /**
     * Each run re-posts itself with a one-second delay unless no session is stored,
     * MainActivity.instance is null, or isSessionExpired() is true. Any of these ends the chain
     * until scheduleSessionCheck is called again.
     */
    public final Runnable sessionCheckTask = new Runnable() {
        @Override
        public void run() {
            SessionStore sessionStore = SessionStore.INSTANCE;
            MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");

            if (session != null) {
                // The reminder is due once the expiry falls within the reminder window
                Calendar calendar = Calendar.getInstance();
                // For example, with retryCount 60 and an expiry of 10:05:00, a tick at 10:04:01
                // gives a reference of 10:05:01, which is after the expiry, so the reminder branch
                // runs; a tick at 10:03:59 gives 10:04:59 and does not.
                calendar.add(Calendar.SECOND, session.client.retryCount);
                Date refDate = calendar.getTime();

                Date sessionExpDt = session.client.lastTxnTime;
                // A missing expiry never counts as due, so the task only keeps polling.
                boolean sessionExpired = sessionExpDt == null ? false : refDate.after(sessionExpDt);

                if (sessionExpired) {
                    // Only the first due tick builds the dialog; later ticks in the same window
                    // skip it and go straight to the expiry check.
                    if (!sessionAlertShown) {
                        sessionAlertShown = Boolean.TRUE;

                        final PaymentHostClient info = session.client;
                        // When the client is neither enabled nor in sandbox, or no activity can
                        // host the dialog, the flag is put back so that a later tick can try
                        // again.
                        boolean sessionAlertEligible = info.enabled || info.sandbox;
                        if (!sessionAlertEligible || MainActivity.instance == null) {
                            sessionAlertShown = Boolean.FALSE;

                        } else {
                            MainActivity activity = MainActivity.instance;
                            // The session is read from the store again, so the countdown uses the
                            // expiry held at the moment the dialog is built.
                            MerchantSession currentSession = (MerchantSession) sessionStore.get("SESSION_OBJECT");
                            boolean enabled = currentSession.client.enabled;
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            LayoutInflater layoutInflater = activity.getLayoutInflater();
                            View view = layoutInflater.inflate(R.layout.time_out_reminder, null);
                            builder.setView(view);
                            ((TextView) view.findViewById(R.id.tv_title))
                                    .setText(activity.getString(R.string.title_reminder));
                            // The countdown label is stored on the activity next to sessionTimer.
                            // The timer created below also receives the activity.
                            activity.sessionExpiryText = (TextView) view.findViewById(R.id.tv_session_expired_in_sec);
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            // With both cancel paths off, the user cannot close the dialog by back
                            // press or an outside tap. It closes only through code that holds it:
                            // the timer and the continue listener both receive it.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Any countdown already running on the activity is stopped before the
                            // new one is assigned, so only one timer drives the label.
                            CountDownTimer timer = activity.sessionTimer;
                            if (timer != null) {
                                timer.cancel();
                            }

                            // Remaining time is counted in whole seconds up to the session expiry
                            PaymentHostClient currentInfo = currentSession.client;
                            // Formatting both times and parsing them back with a pattern that ends
                            // at seconds drops the milliseconds. For example, now 10:04:01.700 and
                            // expiry 10:05:00.200 become 10:04:01 and 10:05:00, giving 59 seconds.
                            DateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
                            String now = format.format(Calendar.getInstance().getTime());
                            String expiry = format.format(currentInfo.lastTxnTime);
                            DateFormat parser = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
                            Date nowDate = null;
                            Date expiryDate = null;
                            try {
                                nowDate = parser.parse(now);
                                expiryDate = parser.parse(expiry);
                                Objects.toString(nowDate);
                                Objects.toString(expiryDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The seconds difference is scaled back to milliseconds for the timer,
                            // so 59 seconds gives 59000.
                            long millis = (int) ((expiryDate.getTime() - nowDate.getTime()) / 1000L) * 1000;
                            (activity.sessionTimer = new SessionCountDownTimer(activity, millis, dialog)).start();
                            ((Button) view.findViewById(R.id.btn_continue_session))
                                    .setOnClickListener(new ContinueSessionClickListener(activity, dialog));
                        }
                    }

                    // This check runs on every due tick, whether or not the dialog was shown. The
                    // broadcast branch does not re-post, so polling stops at expiry.
                    if (session.isSessionExpired()) {
                        Intent intent = new Intent("com.ixnetor.mobey.sessiontimeout");
                        LocalBroadcastManager.getInstance(MobeyApplication.this).sendBroadcast(intent);
                    } else {
                        // Polling continues only while the main activity exists.
                        if (MainActivity.instance != null) {
                            try {
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(sessionCheckTask, 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Leaving the window, for example after the expiry has moved later, clears the
                    // flag so that the next approach to expiry raises a fresh reminder.
                    if (sessionAlertShown) {
                        sessionAlertShown = Boolean.FALSE;
                    }

                    if (MainActivity.instance != null) {
                        try {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(sessionCheckTask, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };


    @Override
    public void showSessionTimeout() {
        MobeyUtils.createAlertDialog(MainActivity.instance, null,
                getString(R.string.msg_session_timed_out),
                getString(R.string.btn_ok),
                new LogoutListener(), null, null);
    }

    /**
     * The first message is picked by error type: a mapped response-code text or the exception
     * message for PaymentException, a fixed timeout text, a literal for auth failure, and toString
     * otherwise (an empty string for null). It is then passed through
     * MobeyUtils.getConnectionErrorMessage. An empty result is replaced by the general error text
     * formatted with the title; any other result is what the dialog shows.
     */
    public void showError(String title, Throwable error, SweetAlertDialog.OnSweetClickListener listener) {
        String message = "";
        if (error instanceof PaymentException) {
            String responseCode = ((PaymentException) error).responseCode;
            String responseCodeMessage = MobeyUtils.getResponseCodeMessage(this, responseCode);
            message = responseCodeMessage != null ? responseCodeMessage : error.getMessage();

        } else if (error instanceof RequestTimeoutException) {
            message = getString(R.string.error_timeout_cannot_get_response);

        } else if (error instanceof AuthFailureException) {
            message = "AuthFailureError";

        } else {
            message = error != null ? error.toString() : "";
        }
        String str = MobeyUtils.getConnectionErrorMessage(message);
        message = "".equalsIgnoreCase(str) ? String.format(getString(R.string.error_msg_general), title)
                : str;

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message);
        // A supplied listener makes the dialog non-cancelable so the user must go through the
        // confirm action; without one, the dialog stays cancelable with the library's default
        // confirm.
        if (listener != null) {
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setConfirmClickListener(listener);
        }
        sweetAlertDialog.show();
    }

    /**
     * Picks the dialog text, buttons and listeners from the response code. responseCode must not
     * be null, because a switch on a null String throws NullPointerException. Only "99" and the
     * default case use the caller's text and listeners; every listed code shows fixed resource
     * text.
     */
    public void showErrorDialogByCode(String title, String responseCode, String errorCodeResponseString, SweetAlertDialog.OnSweetClickListener listener, SweetAlertDialog.OnSweetClickListener dialogListener) {
        SweetAlertDialog sweetDialog = null;
        switch (responseCode) {
            case "99":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(errorCodeResponseString);
                // Either listener on its own is enough to make the dialog non-cancelable.
                if (listener != null) {
                    sweetDialog.setCancelable(false);
                    sweetDialog.setConfirmClickListener(listener);
                }

                if (dialogListener != null) {
                    sweetDialog.setCancelable(false);
                    sweetDialog.setCancelClickListener(dialogListener);
                }
                sweetDialog.show();
                break;

            // Codes "17" and "18" build the same dialog. The cancel button is hidden and cancel is
            // disabled, so confirming, which logs out, is the only way out.
            case "17":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(getString(R.string.error_invalid_session_id));
                sweetDialog.showCancelButton(false);
                sweetDialog.setCancelable(false);
                sweetDialog.setConfirmClickListener(new LogoutClickListener());
                sweetDialog.show();
                break;

            case "18":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(getString(R.string.error_invalid_session_id));
                sweetDialog.showCancelButton(false);
                sweetDialog.setCancelable(false);
                sweetDialog.setConfirmClickListener(new LogoutClickListener());
                sweetDialog.show();
                break;

            case "19":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                // Codes "19", "20" and "94" also log out on confirm with a sign-out label. They do
                // not call setCancelable(false), so they keep the dialog's default cancel
                // behavior.
                sweetDialog.setContentText(getString(R.string.error_invalid_merchant_status));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmText(getString(R.string.msg_confirm_signout));
                sweetDialog.setConfirmClickListener(new LogoutClickListener());
                sweetDialog.show();
                break;

            case "20":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(getString(R.string.error_user_is_locked));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmText(getString(R.string.msg_confirm_signout));
                sweetDialog.setConfirmClickListener(new LogoutClickListener());
                sweetDialog.show();
                break;

            case "46":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                // This confirm goes to ForceChangePasswordClickListener rather than a logout
                // listener.
                sweetDialog.setContentText(getString(R.string.error_force_change_password));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmClickListener(new ForceChangePasswordClickListener());
                sweetDialog.show();
                break;

            case "48":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(getString(R.string.error_insufficient_privilege));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmClickListener(new CancelDialogListener());
                sweetDialog.show();
                break;

            case "59":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                // This is the only listed code that closes through CancelDialogListener and is
                // also made non-cancelable.
                sweetDialog.setContentText(getString(R.string.server_response_59));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmText(getString(R.string.btn_ok));
                sweetDialog.setConfirmClickListener(new CancelDialogListener());
                sweetDialog.setCancelable(false);
                sweetDialog.show();
                break;

            case "94":
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                sweetDialog.setContentText(getString(R.string.error_couldnot_locate_merchant_record));
                sweetDialog.showCancelButton(false);
                sweetDialog.setConfirmText(getString(R.string.msg_confirm_signout));
                sweetDialog.setConfirmClickListener(new LogoutClickListener());
                sweetDialog.show();
                break;

            default:
                sweetDialog = new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(title);
                // A blank or whitespace-only server text falls back to the message mapped from the
                // response code.
                if (errorCodeResponseString != null && !"".equalsIgnoreCase(errorCodeResponseString.trim())) {
                    sweetDialog.setContentText(errorCodeResponseString);
                } else {
                    sweetDialog.setContentText(MobeyUtils.getResponseCodeMessage(this, responseCode));
                }
                // Unlike "99", listeners here do not disable cancel.
                if (listener != null) {
                    sweetDialog.setConfirmClickListener(listener);
                }
                if (dialogListener != null) {
                    sweetDialog.setCancelClickListener(dialogListener);
                }
                sweetDialog.show();
                break;
        }
    }


    /**
     * Each call starts its own self-repeating chain, because the task re-posts itself. Two calls
     * therefore give two checks per second.
     */
    public void scheduleSessionCheck() {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(sessionCheckTask, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Shared setup runs before the static instance is published.
        AppInitializer.init(getApplicationContext());
        instance = this;

        Handler handler = new Handler(Looper.getMainLooper());

        // The listener is assigned before init is called. A failed start is reported as a short
        // Toast on the application context.
        if (MobeyUtils.isVoicePaymentType("VOICE_ENABLED")) {
            VoiceEngine.getInstance().initListener = new VoiceEngine.InitListener() {
                @Override
                public void onInit(boolean success) {
                    if (!success) {
                        Toast.makeText(MobeyApplication.this.getApplicationContext(),
                                "Failed to init voice engine",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };
            VoiceEngine.getInstance().init(getApplicationContext());
        }
    }

    /**
     * Each call looks up the private MOBEY_PREFERENCE file; nothing is cached here.
     */
    public SharedPreferences getMobeyPreferences() {
        return getApplicationContext().getSharedPreferences("MOBEY_PREFERENCE", Context.MODE_PRIVATE);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
