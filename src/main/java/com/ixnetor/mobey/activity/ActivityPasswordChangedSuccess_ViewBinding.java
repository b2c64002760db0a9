/*
 * Binds btnLogin of ActivityPasswordChangedSuccess when ButterKnife.bind runs. A missing btnLogin
 * id, or a view there that is not a Button, throws IllegalStateException at bind time.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.finexuscards.yippiepos.R;

public class ActivityPasswordChangedSuccess_ViewBinding implements Unbinder {
    public ActivityPasswordChangedSuccess_ViewBinding(ActivityPasswordChangedSuccess activityPasswordChangedSuccess, View view) {
        activityPasswordChangedSuccess.btnLogin = Utils.castView(Utils.findRequiredView(view, R.id.btnLogin, "field 'btnLogin'"), R.id.btnLogin, "field 'btnLogin'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
