/*
 * Inflates the report-problem success layout, binds btnSettingReportProblemReturn through
 * ButterKnife and gives it a ReturnClickListener, so a tap navigates back to MENU_SETTINGS.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.finexuscards.yippiepos.R;

import unnamed.DeviceStatusFragment;

public class FragmentSettingReportProblemSuccess extends DeviceStatusFragment {

    @BindView(R.id.btnSettingReportProblemReturn) Button btnSettingReportProblemReturn;

    public FragmentSettingReportProblemSuccess() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting_report_problem_success, container, false);
        // Must run before the listener is set, because the button field is only assigned by this
        // binding.
        ButterKnife.bind(this, view);

        this.btnSettingReportProblemReturn.setOnClickListener(new ReturnClickListener());
        return view;

    }
}
