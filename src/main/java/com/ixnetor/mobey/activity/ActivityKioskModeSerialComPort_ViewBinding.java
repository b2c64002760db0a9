/*
 * ButterKnife binder for ActivityKioskModeSerialComPort. It looks up tv_guide and tv_merchant_name
 * in the given view, casts each to TextView and passes the field name as the description. unbind
 * is empty, so the fields stay set.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class ActivityKioskModeSerialComPort_ViewBinding implements Unbinder {
    public ActivityKioskModeSerialComPort_ViewBinding(ActivityKioskModeSerialComPort port, View view) {
        port.mTvGuide = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_guide, "field 'mTvGuide'"), R.id.tv_guide, "field 'mTvGuide'", TextView.class);
        port.mTvMerchantName = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tv_merchant_name, "field 'mTvMerchantName'"), R.id.tv_merchant_name, "field 'mTvMerchantName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
