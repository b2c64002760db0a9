/*
 * Copies the settings in the ARM profile response into local preferences for ActivityThirdApp,
 * then moves it on to the next step. Each of eight fields is saved under its key only when its
 * value is not a single space. getString throws JSONException when a field is missing; that stops
 * the copying at that field and logs it, but the step still advances. A request error instead logs
 * the message and calls returnError with empty codes, without advancing.
 */
package com.ixnetor.mobey.activity;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MobeyUtils;
import unnamed.SingleCallback;

public final class ArmProfileCallback
implements SingleCallback {
    public final ActivityThirdApp activity;

    public ArmProfileCallback(ActivityThirdApp activityThirdApp) {
        this.activity = activityThirdApp;
    }

    @Override
    public final void onError(Throwable throwable) {
        this.activity.logger.error("[{}] Get ARM profile failed. {}", (Object)"ActivityThirdApp", (Object)throwable.getMessage());
        this.activity.returnError("", "", null);
    }

    @Override
    public final void onSuccess(Object object) {
        JSONObject jSONObject = (JSONObject)object;
        // The progress dialog is dismissed before parsing, so it closes even when the JSON turns
        // out to be incomplete.
        this.activity.progressDialog.dismiss();
        try {
            // A single space means "no value"; an empty string does not match it and is saved as
            // it is.
            if (!jSONObject.getString("IntegrationMethod").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "IntegrationMethod", (String)jSONObject.get("IntegrationMethod"));
            }
            if (!jSONObject.getString("MPOSConnectionMode").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "MPOSConnectionMode", (String)jSONObject.get("MPOSConnectionMode"));
            }
            if (!jSONObject.getString("MiniMenu").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "MiniMenu", (String)jSONObject.get("MiniMenu"));
            }
            if (!jSONObject.getString("AutoVoid").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "AutoVoid", (String)jSONObject.get("AutoVoid"));
            }
            if (!jSONObject.getString("PositionX").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "PositionX", (String)jSONObject.get("PositionX"));
            }
            if (!jSONObject.getString("PositionY").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "PositionY", (String)jSONObject.get("PositionY"));
            }
            if (!jSONObject.getString("MDBState").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "MDBState", (String)jSONObject.get("MDBState"));
            }
            if (!jSONObject.getString("ScreenOrientation").equalsIgnoreCase(" ")) {
                Activity activity = this.activity;
                MobeyUtils.saveLocalPref((Context)activity.getApplicationContext(), "ScreenOrientatiopn", (String)jSONObject.get("ScreenOrientation"));
            }
        }
        catch (JSONException jSONException) {
            String string = MobeyUtils.stackTraceToString(jSONException);
            this.activity.logger.error("ARM profile null. Error: {}", (Object)string);
        }
        // Reached on both the normal path and the JSON error path, so a malformed profile still
        // advances the flow.
        this.activity.goToNextStep(ActivityThirdApp.AppStep.GetArmProfile);
    }
}
