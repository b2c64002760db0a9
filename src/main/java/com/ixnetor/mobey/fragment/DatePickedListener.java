/*
 * Writes a picked date into the approval-history fragment, as dd/MM/yyyy text on screen and as a
 * compact yyyyMMdd value, choosing the from or to side by the field name.
 */
package com.ixnetor.mobey.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import unnamed.MqttUtils;

public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months count from 0, so 1 is added. Month 0 and day 5 become "01" and "05";
        // the year is not padded.
        String monthStr = MqttUtils.padWithZeros(String.valueOf(month + 1), 2);
        String dayStr = MqttUtils.padWithZeros(String.valueOf(day), 2);
        String yearStr = String.valueOf(year);

        String dateFormatted = dayStr + "/" + monthStr + "/" + yearStr;
        String dateInput = yearStr + monthStr + dayStr;

        // Any field other than exactly "dateFrom" updates the to-date label and value.
        if (this.field.equals("dateFrom")) {
            this.fragment.mTvSelectedDate.setText(dateFormatted);
            this.fragment.dateFrom = dateInput;
        } else {
            this.fragment.mTvSelectedDateTo.setText(dateFormatted);
            this.fragment.dateTo = dateInput;
        }
    }

    public final FragmentStaticQRApprovalHistory fragment;
    public final String field;

    public DatePickedListener(FragmentStaticQRApprovalHistory fragment, String field) {
        this.fragment = fragment;
        this.field = field;
    }
}
