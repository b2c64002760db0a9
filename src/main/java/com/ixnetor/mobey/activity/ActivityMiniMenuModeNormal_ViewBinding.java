/*
 * Sets ActivityMiniMenuModeNormal.layoutMainContent to the FrameLayout with id main_content, found
 * and cast through ViewBinder. That activity's showFragment replaces fragments in this container.
 * unbind has an empty body.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityMiniMenuModeNormal_ViewBinding implements Unbinder {
    public ActivityMiniMenuModeNormal_ViewBinding(ActivityMiniMenuModeNormal target, View source) {
        target.layoutMainContent = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.main_content, "field 'layoutMainContent'"), R.id.main_content, "field 'layoutMainContent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
