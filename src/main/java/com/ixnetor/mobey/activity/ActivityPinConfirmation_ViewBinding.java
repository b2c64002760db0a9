/*
 * Binds btnContinue and btnCancel of ActivityPinConfirmation from the ids btn_Continue and
 * btn_cancel when ButterKnife.bind runs. The lookup is by the exact id, including its capital C,
 * and a missing one throws at bind time.
 */
package com.ixnetor.mobey.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.finexuscards.yippiepos.R;

public class ActivityPinConfirmation_ViewBinding implements Unbinder {
    public ActivityPinConfirmation_ViewBinding(ActivityPinConfirmation activityPinConfirmation, View view) {
        activityPinConfirmation.btnContinue = Utils.castView(Utils.findRequiredView(view, R.id.btn_Continue, "field 'btnContinue'"), R.id.btn_Continue, "field 'btnContinue'", Button.class);
        activityPinConfirmation.btnCancel = Utils.castView(Utils.findRequiredView(view, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
