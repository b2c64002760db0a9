package com.ixnetor.mobey.fragment;

import android.view.View;

import unnamed.jx1;
import unnamed.yy;

/**
 * Stateless click handler. Opens SCREEN_SETTING_REPORT_PROBLEM_UPLOAD_FILE with no extra argument.
 */
public final class ReportProblemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        jx1.openScreen("SCREEN_SETTING_REPORT_PROBLEM_UPLOAD_FILE", "", "lbl_report_problem", yy.getInstance());
    }
}
