/*
 * Assigns btnSettingReportProblemReturn of FragmentSettingReportProblemSuccess from the inflated
 * view through ViewBinder; ButterKnife.bind calls this constructor, which must run before the
 * fragment sets the button's listener, and unbind leaves the field set.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;

import unnamed.ViewBinder;

public class FragmentSettingReportProblemSuccess_ViewBinding implements Unbinder {
    public FragmentSettingReportProblemSuccess_ViewBinding(FragmentSettingReportProblemSuccess target, View view) {
        target.btnSettingReportProblemReturn = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btnSettingReportProblemReturn, "field 'btnSettingReportProblemReturn'"), R.id.btnSettingReportProblemReturn, "field 'btnSettingReportProblemReturn'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
