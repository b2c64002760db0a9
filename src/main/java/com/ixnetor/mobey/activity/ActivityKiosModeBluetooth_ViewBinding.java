/*
 * Fills the tvGuide field by finding R.id.tv_guide in the given root view and casting it to
 * TextView.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKiosModeBluetooth_ViewBinding implements Unbinder {

    public ActivityKiosModeBluetooth_ViewBinding(ActivityKiosModeBluetooth activityKiosModeBluetooth, View view) {
        activityKiosModeBluetooth.tvGuide = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_guide, "field 'tvGuide'"), R.id.tv_guide, "field 'tvGuide'", TextView.class);
    }

    /**
     * Does nothing, so the bound field keeps its view reference after unbinding.
     */
    @Override
    public void unbind() {
    }
}
