/*
 * Handles confirmation of a date-range picker for the sale-history fragment. It turns the picked
 * start and end milliseconds into dates, formats them with the supplied format and stores them as
 * the fragment's filter dates. A range of up to 31 days updates the label and reloads history. A
 * longer range restores the label to the fragment's startDate/endDate and shows a warning dialog.
 */
package com.ixnetor.mobey.fragment;

import android.annotation.SuppressLint;

import cn.pedant.SweetAlert.SweetAlertDialog;

import androidx.core.util.Pair;

import com.finexuscards.yippiepos.R;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import unnamed.SweetAlertOkListener;

public final class DateRangePickListener implements MaterialPickerOnPositiveButtonClickListener {
    public final FragmentMiniMenuModeSaleHistory historyFragment;
    public final SimpleDateFormat dateFormat;

    public DateRangePickListener(FragmentMiniMenuModeSaleHistory fragment, SimpleDateFormat format) {
        this.historyFragment = fragment;
        this.dateFormat = format;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPositiveButtonClick(Object selection) {
        // The selection must be a Pair with Long bounds. Any other type throws
        // ClassCastException.
        Pair range = (Pair) selection;
        long startMillis = (Long) range.first;
        long endMillis = (Long) range.second;
        // The Calendars only turn the millisecond values into Date objects; the text comes from
        // dateFormat, which applies its own time zone.
        Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        startCalendar.setTimeInMillis(startMillis);
        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        endCalendar.setTimeInMillis(endMillis);
        Date startTime = startCalendar.getTime();
        DateFormat format = this.dateFormat;
        this.historyFragment.filterStartDate = format.format(startTime);
        this.historyFragment.filterEndDate = format.format(endCalendar.getTime());
        // The limit is inclusive: with start 0, an end of exactly 31 × 86,400,000 = 2,678,400,000
        // ms passes, and one millisecond more takes the warning branch.
        if (endMillis <= startMillis + TimeUnit.DAYS.toMillis(31L)) {
            historyFragment.date.setText(historyFragment.filterStartDate + " - " + historyFragment.filterEndDate);
            // The history reload runs only after both filter dates and the label are set.
            historyFragment.loadSaleHistory();
        } else {
            // The label reverts, but filterStartDate and filterEndDate keep the values assigned
            // above.
            historyFragment.date.setText(historyFragment.startDate + " - " + historyFragment.endDate);
            SweetAlertDialog warningDialog = new SweetAlertDialog(historyFragment.getActivity(), 3);
            warningDialog.setTitleText(historyFragment.getString(R.string.title_warning));
            warningDialog.setContentText("The max range is 31 days.");
            warningDialog.setConfirmText(historyFragment.getString(R.string.btn_ok));
            warningDialog.setConfirmClickListener(new SweetAlertOkListener(warningDialog));
            warningDialog.show();
        }

    }
}
