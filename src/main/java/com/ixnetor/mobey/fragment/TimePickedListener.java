/*
 * Writes a picked time as HH:mm into the approval-history fragment's label and its from or to time
 * value, chosen by the field name.
 */
package com.ixnetor.mobey.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import unnamed.MiscUtils;
import unnamed.MqttUtils;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // TimePicker supplies a 24-hour hour. Hour 9 and minute 5 give "09:05", while 21 and 30
        // give "21:30".
        String hourStr = MqttUtils.padWithZeros(String.valueOf(hour), 2);
        String minuteStr = MqttUtils.padWithZeros(String.valueOf(minute), 2);

        String timeStr = MiscUtils.concatStrings(hourStr, ":", minuteStr);

        // Any field other than exactly "timeFrom" updates the to-time label and value.
        if (this.field.equals("timeFrom")) {
            this.fragment.mTvSelectedTime.setText(timeStr);
            this.fragment.timeFrom = timeStr;
        } else {
            this.fragment.mTvSelectedTimeTo.setText(timeStr);
            this.fragment.timeTo = timeStr;
        }
    }

    public final FragmentStaticQRApprovalHistory fragment;
    public final String field;

    public TimePickedListener(FragmentStaticQRApprovalHistory fragment, String field) {
        this.fragment = fragment;
        this.field = field;
    }
}
