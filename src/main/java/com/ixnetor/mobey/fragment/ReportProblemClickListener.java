/*
 * Calls StringUtils.navigateTo on click with the report-problem upload screen key, an empty
 * string, a second key and the default EventBus.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import org.greenrobot.eventbus.EventBus;
import unnamed.StringUtils;


public final class ReportProblemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        StringUtils.navigateTo("SCREEN_SETTING_REPORT_PROBLEM_UPLOAD_FILE", "", "lbl_report_problem", EventBus.getDefault());
    }
}
