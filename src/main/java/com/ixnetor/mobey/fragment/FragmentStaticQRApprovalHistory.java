/*
 * Lists static-QR approval transactions for one acquirer MID within a date and time window, with
 * an optional RRN filter. onCreateView fills the filters and wires the listeners once. Enquiry,
 * MID selection, RRN submit and search close all call searchTransactions, which checks the window,
 * posts the request and hands the result to handleResponse, which refills the adapter through
 * showTransactions. Tapping a row or the summary button posts an AppEvent on EventBus and sets a
 * returning flag. That flag makes the next onCreateView keep the current filters and list instead
 * of resetting them.
 */
package com.ixnetor.mobey.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.response.ResponseStaticQRApprovalHistory;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.Acquirer;
import unnamed.AppEvent;
import unnamed.ApiResultHolder;
import unnamed.DeviceStatusFragment;
import org.greenrobot.eventbus.EventBus;
import unnamed.PaymentHostClient;
import unnamed.ImageViewClickRunner;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;
import unnamed.RequestType;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.TransactionAdapter;

public class FragmentStaticQRApprovalHistory extends DeviceStatusFragment {

    public static final int DEFAULT_CODE = 0;

    @BindView(R.id.btn_enquiry)
    Button mBtnEnquiry;

    @BindView(R.id.cmbAcqMID)
    MaterialSpinner mCmbAcqMID;

    @BindView(R.id.empty)
    public TextView mEmptyView;

    @BindView(R.id.acqmid_area)
    View mAcqmidArea;

    @BindView(R.id.listTransactionView)
    ListView mListTransactionView;

    @BindView(R.id.btn_view_summary)
    Button mBtnViewSummary;

    /**
     * Shows the start date as dd/MM/yyyy; showDatePicker reads this text back to preset its
     * dialog.
     */
    @BindView(R.id.tvSelectedDate)
    TextView mTvSelectedDate;

    @BindView(R.id.tvSelectedDateTo)
    TextView mTvSelectedDateTo;

    @BindView(R.id.tvSelectedTime)
    TextView mTvSelectedTime;

    @BindView(R.id.tvSelectedTimeTo)
    TextView mTvSelectedTimeTo;

    /**
     * Search input limited to 12 characters in onCreateView; a submitted query becomes searchRrn
     * and is sent as the RRN parameter.
     */
    @BindView(R.id.searchViewStaticQRApprovalHistoryRRN)
    SearchView mSearchViewRRN;

    /**
     * Kept across view recreations so the views bound here, and their state, survive a return from
     * the detail or summary screen.
     */
    public View rootView;

    /**
     * Created once per fresh setup over the transactions list; showTransactions refills its
     * displayed and source lists.
     */
    public TransactionAdapter adapter;

    /**
     * Null means no RRN filter, so searchTransactions leaves the RRN parameter out.
     */
    public String searchRrn;
    /**
     * Start date as yyyyMMdd, set to today in onCreateView and parsed with that pattern in
     * searchTransactions; dateTo uses the same format.
     */
    public String dateFrom;
    public String dateTo;
    /**
     * Time as HH:mm, "00:00" on fresh setup; searchTransactions parses it as HH:mm and appends
     * seconds before sending. timeTo starts at the current time.
     */
    public String timeFrom;
    public String timeTo;
    /**
     * Acquirer MIDs from the session, in the spinner's order, so a selected index maps directly to
     * a MID; holds a single "No item" when the session has none.
     */
    public final ArrayList acqMidList = new ArrayList();
    public final ArrayList<ResponseStaticQRApprovalHistory.Transaction> transactions = new ArrayList();

    /**
     * Last parsed enquiry result; the summary button only acts when its responseCode is "00".
     */
    public ResponseStaticQRApprovalHistory response = null;

    /**
     * Set when leaving for the detail or summary screen so onCreateView skips re-initialisation;
     * both are cleared after each onCreateView.
     */
    public boolean returningFromDetail;
    public boolean returningFromSummary;

    public final AdapterView.OnItemClickListener onTransactionClick;
    public final View.OnClickListener onSearchCloseClick;
    public final View.OnClickListener onDateFromClick;
    public final View.OnClickListener onTimeFromClick;
    public final View.OnClickListener onDateToClick;
    public final View.OnClickListener onTimeToClick;
    public final View.OnClickListener onAcqmidAreaHideClick;
    public final SearchView.OnQueryTextListener onRrnQueryListener;
    public final MaterialSpinner.OnItemSelectedListener onAcqMidSelected;

    {
        // Position indexes transactions, which is assumed to be the list the adapter shows.
        onTransactionClick = (parent, view, position, id) -> {
            ResponseStaticQRApprovalHistory.Transaction item = transactions.get(position);

            Map<String, Object> transaction = new HashMap();
            Gson gson = MiscUtils.createGson();
            String json;

            transaction.put("ACQTID", item.acqTID);
            transaction.put("ACQMID", item.acqMID);
            transaction.put("STAN", item.stan);
            transaction.put("RRN", item.rrn);
            transaction.put("StatusCode", item.statusCode);
            transaction.put("ApprovalStatus", item.approvalStatus);
            transaction.put("TxnDT", item.txnDT);
            transaction.put("CrcyTxn", item.crcyTxn);
            transaction.put("AmtTxn", item.amtTxn);
            transaction.put("AmtTip", item.amtTip);
            transaction.put("OrgRespCd", item.orgRespCd);
            transaction.put("AuthorizationResponse", item.authorizationResponse);
            transaction.put("AuthIDResp", item.authIDResp);
            transaction.put("CardBrandCode", item.cardBrandCode);
            transaction.put("CardBrand", item.cardBrand);
            transaction.put("PosCde", item.posCde);
            transaction.put("PosCdeDes", item.posCdeDes);
            transaction.put("DeviceTypCode", item.deviceTypCode);
            transaction.put("DeviceTyp", item.deviceTyp);
            transaction.put("Reference1", item.reference1);
            transaction.put("Reference2", item.reference2);
            transaction.put("Reference3", item.reference3);
            transaction.put("Reference4", item.reference4);
            transaction.put("CardNumber", item.cardNumber);
            transaction.put("OrcVoucherNumber", item.orcVoucherNumber);
            transaction.put("InvoiceNo", item.invoiceNo);
            transaction.put("MRN", item.mrn);
            transaction.put("TxnTyp", item.txnTyp);
            transaction.put("HTR", item.htr);
            transaction.put("PaymentId", item.paymentId);
            // Maps four known card-brand names, compared case-insensitively, to two-letter service
            // codes; any other brand gets an empty code.
            transaction.put(
                    "ServCde",
                    "Alipay".toUpperCase().equalsIgnoreCase(item.cardBrand) ? "AQ" : "Longpay".toUpperCase().equalsIgnoreCase(item.cardBrand) ? "LQ" : "DuitNow".toUpperCase().equalsIgnoreCase(item.cardBrand) ? "DQ" : "ALIPAY+".toUpperCase().equalsIgnoreCase(item.cardBrand) ? "AP" : ""
            );
            // Runs after the explicit puts, so any key that the Gson form of item also produces is
            // overwritten by the serialized value.
            transaction.putAll((Map) gson.fromJson(gson.toJson(item), Map.class));
            json = gson.toJson(transaction);

            AppEvent event = new AppEvent("SCREEN_TRANSACTION_DETAIL_STATIC_QR_APPROVAL", json, "lbl_transaction_detail");

            // The detail screen gets the serialized map as the event payload, plus this flag in
            // its extras.
            event.extras.putBoolean("From_STATIC_QR", true);
            EventBus.getDefault().post(event);
            returningFromDetail = true;
        };
        // Clears the RRN filter and shows the MID area again, which the search icon hid; it
        // searches again only if a query was active, so the list returns unfiltered.
        onSearchCloseClick = (v) -> {
            boolean hadQuery = !TextUtils.isEmpty(searchRrn);

            searchRrn = null;
            mSearchViewRRN.setQuery("", false);
            mSearchViewRRN.clearFocus();
            mSearchViewRRN.onActionViewCollapsed();
            mAcqmidArea.setVisibility(View.VISIBLE);
            if (hadQuery) {
                searchTransactions();
            }

        };
        // Each picker is preset from the label text and tagged with the key of the field it edits,
        // "dateFrom" and so on.
        onDateFromClick = (v) -> showDatePicker(FragmentStaticQRApprovalHistory.this, mTvSelectedDate.getText().toString(), "dateFrom");
        onTimeFromClick = (v) -> showTimePicker(FragmentStaticQRApprovalHistory.this, mTvSelectedTime.getText().toString(), "timeFrom");
        onDateToClick = (v) -> showDatePicker(FragmentStaticQRApprovalHistory.this, mTvSelectedDateTo.getText().toString(), "dateTo");
        onTimeToClick = (v) -> showTimePicker(FragmentStaticQRApprovalHistory.this, mTvSelectedTimeTo.getText().toString(), "timeTo");
        onAcqmidAreaHideClick = (v) -> mAcqmidArea.setVisibility(View.GONE);
        onRrnQueryListener = new SearchView.OnQueryTextListener() {
            public final boolean onQueryTextSubmit(String query) {
                // An empty submit clears the filter instead of sending an empty RRN.
                String rrn = TextUtils.isEmpty(query) ? null : query;

                searchRrn = (String) rrn;
                searchTransactions();
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            public final boolean onQueryTextChange(String newText) {
                return false;
            }
        };
        onAcqMidSelected = new MaterialSpinner.OnItemSelectedListener() {
            // Any selection searches again; searchTransactions reads the MID by the spinner's
            // selected index, not from this argument.
            public final void onItemSelected(MaterialSpinner view, int position, long id, Object selected) {
                String item = selected != null ? (String) selected : null;

                searchTransactions();
            }
        };
    }

    @Override
    public final void onPause() {
        // Hides the keyboard from the search view before the fragment pauses.
        MobeyUtils.hideKeyboard(getActivity(), mSearchViewRRN);
        super.onPause();
    }

    /**
     * Opens a date picker preset from dd/MM/yyyy text, limited to the last three months up to
     * today. DatePickedListener gets the fragment and the fromTo key.
     */
    public static void showDatePicker(final FragmentStaticQRApprovalHistory history, final String input, final String fromTo) {
        final Calendar mCalendar = Calendar.getInstance();

        // Calendar field numbers are DAY_OF_MONTH (5), MONTH (2) and YEAR (1); they stand for
        // today when the text can't be used.
        int dateFrom = mCalendar.get(5);
        int monthFrom = mCalendar.get(2);
        int yearFrom = mCalendar.get(1);
        // Text starting with "--" is an unset placeholder, so the picker stays on today.
        if (!input.startsWith("--")) {
            String[] split = input.split("/");

            if (split.length >= 3) {
                dateFrom = Integer.parseInt(split[0]);
                // Calendar months are zero-based, so a shown month of 06 becomes 5.
                monthFrom = Integer.parseInt(split[1]) - 1;
                yearFrom = Integer.parseInt(split[2]);
            }
        }

        DatePickerDialog.OnDateSetListener dateListener = new DatePickedListener(history, fromTo);
        DatePickerDialog datePicker = new DatePickerDialog(
                history.getActivity(),
                dateListener,
                yearFrom,
                monthFrom,
                dateFrom
        );
        Calendar maxDate = Calendar.getInstance();
        // Latest date is today at 23:59, so the whole current day can be picked.
        maxDate.set(maxDate.get(1), maxDate.get(2), maxDate.get(5), 23, 59);
        datePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        // Earliest date is three months before now, counted from the current time and not from
        // midnight.
        mCalendar.add(2, -3);
        datePicker.getDatePicker().setMinDate(mCalendar.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Opens a 24-hour time picker preset from HH:mm text, or the current HOUR_OF_DAY (11) and
     * MINUTE (12) when the text starts with "--".
     */
    public static void showTimePicker(final FragmentStaticQRApprovalHistory history, final String input, String fromTo) {
        Calendar mCalendar = Calendar.getInstance();

        int hourFrom = mCalendar.get(11);
        int minuteFrom = mCalendar.get(12);
        if (!input.startsWith("--")) {
            String[] split = input.split(":");

            if (split.length >= 2) {
                hourFrom = Integer.parseInt(split[0]);
                minuteFrom = Integer.parseInt(split[1]);
            }
        }

        TimePickedListener timeListener = new TimePickedListener(history, fromTo);
        TimePickerDialog timePicker = new TimePickerDialog(
                history.getActivity(),
                timeListener,
                hourFrom,
                minuteFrom,
                true
        );
        timePicker.show();
    }

    /**
     * A null or empty throwableMsg means the call returned a JSON body. Any other value means a
     * transport or session failure. A success needs responseCode "00"; a parse exception counts as
     * a failure.
     */
    public final void handleResponse(JSONObject lastTransactionResponse,
                                     String throwableMsg) {

        // Closes the loading message shown by searchTransactions, whatever the outcome.
        dismissProgress();
        if (TextUtils.isEmpty(throwableMsg)) {
            boolean success;

            try {
                Gson gson = new Gson();

                response =
                        (ResponseStaticQRApprovalHistory) gson.fromJson(
                                lastTransactionResponse.toString(),
                                ResponseStaticQRApprovalHistory.class
                        );
                response.toFieldLists();
                if (response != null &&
                        "00".equalsIgnoreCase(response.responseCode)) {

                    success = true;
                } else {
                    success = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

            // The summary button is enabled and shown blue only after a successful response, and
            // greyed out otherwise.
            int bgColor = success ? R.color.primary_blue : R.color.secondary_grey;
            mBtnViewSummary.setBackgroundResource(bgColor);
            mBtnViewSummary.setEnabled(success);
            if (success) {
                showTransactions(response);
            } else {
                // The list is emptied on failure, and the error dialog is looked up by the
                // response code, or by an empty code when none came back.
                showTransactions(null);
                String errMsg;
                if (response != null &&
                        (response.responseCode != null && !response.responseCode.isEmpty())) {
                    errMsg = response.responseCode;
                } else {
                    errMsg = "";
                }
                MobeyApplication.instance.showErrorDialogByCode(
                        MobeyUtils.getStringResourceByName("static_qr_approval_history"),
                        errMsg, "Cannot parse the response!", null, null
                );
            }
        } else {
            // On a connection or session error the RRN search is reset and the MID area shown
            // again, like the search close button. The dialog text comes from
            // MobeyUtils.getConnectionErrorMessage.
            searchRrn = null;
            mSearchViewRRN.setQuery("", false);
            mSearchViewRRN.clearFocus();
            mSearchViewRRN.onActionViewCollapsed();
            mAcqmidArea.setVisibility(View.VISIBLE);
            showTransactions(null);
            SweetAlertDialog alertDialog =
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            alertDialog.setTitleText(getString(R.string.error_rooted_title));
            alertDialog.setContentText(MobeyUtils.getConnectionErrorMessage(throwableMsg));
            alertDialog.setConfirmText(getString(R.string.btn_ok));
            alertDialog.setConfirmClickListener(new SweetDismissListener());
            alertDialog.show();
        }
    }

    /**
     * Replaces the adapter's contents: a null argument empties the list, otherwise it holds the
     * response's transactions.
     */
    public final void showTransactions(ResponseStaticQRApprovalHistory responseTransactionList) {
        ArrayList allData = new ArrayList();
        if (responseTransactionList != null) {
            allData.addAll(responseTransactionList.toTransactions());
        }

        // Clears displayed and then source, so neither keeps rows from an earlier search. Source
        // is filled first and displayed copies from it, so both start with the same rows.
        ArrayList items = adapter.displayed;

        items.clear();
        items = adapter.source;
        items.clear();
        if (allData.size() > 0) {
            adapter.source.addAll(allData);
            adapter.displayed.addAll(adapter.source);
        }

        adapter.notifyDataSetChanged();
        mSearchViewRRN.clearFocus();
    }

    /**
     * Builds and sends the approval-history enquiry from the current filters. Without a merchant
     * session it goes straight to the error path in handleResponse. A placeholder MID or a failed
     * window check stops it before any request.
     */
    public final void searchTransactions() {
        SessionStore store = SessionStore.INSTANCE;
        MerchantSession merchantSession =
                (MerchantSession) store.get("SESSION_OBJECT");
        if (merchantSession == null) {
            handleResponse(null, "Cannot create session!");
        } else {
            // Reads the MID by the spinner index from acqMidList, which onCreateView filled in the
            // same order.
            String strMID = (String) acqMidList.get(mCmbAcqMID.getSelectedIndex());
            String email = store.get("MOBEY_USER_ID").toString();
            String strTID = store.get("MOBEY_TID").toString();
            String strSMID = store.getMid();
            String dateFrom = this.dateFrom;
            String dateTo = this.dateTo;
            // Turns HH:mm into HHmmss for the request, so the window takes in whole minutes:
            // "00:00" becomes "000000" and "14:37" becomes "143759".
            String timeFrom = this.timeFrom.replace(":", "") + "00";
            String timeTo = this.timeTo.replace(":", "") + "59";
            String strRRN = searchRrn;

            // "No item" is the placeholder onCreateView adds when the session has no MIDs, so no
            // request is sent.
            if (strMID.equals("No item")) {

                MobeyUtils.createAlertDialog(
                        getContext(), getString(R.string.error),
                        getString(R.string.error_no_acq_mid),
                        getString(R.string.btn_ok), null, null, null);
                return;
            }

            // The loading message opened here is closed by handleResponse, or by dismissProgress
            // below when validation fails.
            showMessage(getString(R.string.lbl_loading));

            String strDtFrom = this.dateFrom;
            String strDrFrom = this.timeFrom;
            String strDrTo = this.dateTo;
            String strTmTo = this.timeTo;
            // stays false when a validation dialog was shown; a parse failure still lets the request go
            boolean valid = false;

            validation:
            {
                try {
                    Calendar now = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat();
                    dateFormat.applyPattern("yyyyMMdd");
                    // Today is formatted and parsed again, so it becomes midnight and can be
                    // compared with equals to the midnight dates parsed from dateFrom and dateTo.
                    Date nowDate = dateFormat.parse(dateFormat.format(now.getTime()));
                    Date fromDate = dateFormat.parse(strDtFrom);
                    Date toDate = dateFormat.parse(strDrTo);
                    // Only hour and minute are kept, so the current time compares to the minute
                    // with the HH:mm values parsed below.
                    String nowTime = String.format("%02d", now.get(11)) + ":" + String.format("%02d", now.get(12));
                    SimpleDateFormat timeFormat = new SimpleDateFormat();
                    timeFormat.applyPattern("HH:mm");
                    Date nowParsed = timeFormat.parse(nowTime);
                    Date timeFrom2 = timeFormat.parse(strDrFrom);
                    Date timeTo2 = timeFormat.parse(strTmTo);
                    boolean varTime;

                    // If the window starts today, its start time must not be later than now.
                    // before is strict, so a start equal to the current minute passes.
                    if (nowDate.equals(fromDate)) {
                        varTime = nowParsed.before(timeFrom2);

                        if (varTime) {
                            MobeyUtils.createAlertDialog(
                                    getContext(), getString(R.string.error),
                                    getString(R.string.error_invalid_time),
                                    getString(R.string.btn_ok), null, null, null);
                            break validation;
                        }
                    }

                    if (nowDate.equals(toDate)) {
                        varTime = nowParsed.before(timeTo2);
                        if (varTime) {
                            MobeyUtils.createAlertDialog(
                                    getContext(), getString(R.string.error),
                                    getString(R.string.error_invalid_time),
                                    getString(R.string.btn_ok), null, null, null);
                            break validation;
                        }
                    }

                    // On a single-day window the end time can't come before the start time; equal
                    // times are allowed.
                    if (toDate.equals(fromDate)) {
                        varTime = timeTo2.before(timeFrom2);

                        if (varTime) {
                            MobeyUtils.createAlertDialog(
                                    getContext(), getString(R.string.error),
                                    getString(R.string.error_invalid_time),
                                    getString(R.string.btn_ok), null, null, null);
                            break validation;
                        }
                    }

                    boolean varDate = toDate.before(fromDate);
                    if (varDate) {
                        MobeyUtils.createAlertDialog(
                                getContext(), getString(R.string.error),
                                getString(R.string.error_invalid_date),
                                getString(R.string.btn_ok), null, null, null);
                        break validation;
                    }

                    // DAY_OF_YEAR (6) plus 7 sets the limit a week after the start date. A start
                    // on day 1 allows an end up to day 8; an end on day 9 is rejected.
                    Calendar limit = Calendar.getInstance();
                    limit.setTime(fromDate);
                    limit.add(6, 7);
                    Date limitDate = limit.getTime();

                    varDate = toDate.after(limitDate);
                    if (varDate) {
                        MobeyUtils.createAlertDialog(
                                getContext(), getString(R.string.error),
                                getString(R.string.error_search_range_seven_days),
                                getString(R.string.btn_ok), null, null, null);
                        break validation;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                valid = true;
            }

            if (valid) {
                ApiResultHolder request;
                // An expired session takes its result from RequestHelpers.expiredResult instead of
                // posting; that result still goes through the same callback.
                if (merchantSession.isSessionExpired()) {
                    request = RequestHelpers.expiredResult(merchantSession);
                } else {
                    // Copies the session parameters so the request-specific keys added below don't
                    // change merchantSession.params.
                    Map<String, String> params = new HashMap(merchantSession.params);
                    if (email != null) {
                        params.put("Email", email);
                    }
                    String sessionId = merchantSession.getSessionValue("SessID");
                    if (sessionId != null) {
                        params.put("SessID", sessionId);
                    }
                    if (strTID != null) {
                        params.put("TID", strTID);
                    }
                    if (strSMID != null) {
                        params.put("MID", strSMID);
                    }
                    // The locals built above are used here: dates as yyyyMMdd and times with
                    // seconds. Each optional parameter is added only when it is non-null.
                    params.put("ACQMID", strMID);
                    if (dateFrom != null) {
                        params.put("StrtDte", dateFrom);
                    }
                    if (dateTo != null) {
                        params.put("EndDte", dateTo);
                    }
                    if (timeFrom != null) {
                        params.put("StrtTm", timeFrom);
                    }
                    if (timeTo != null) {
                        params.put("EndTm", timeTo);
                    }
                    if (strRRN != null) {
                        params.put("RRN", strRRN);
                    }
                    params.put("QRMethod", "S");
                    // Asks for rows 1 to 500 only; rows beyond that are not requested.
                    params.put("RowNoFrom", "1");
                    params.put("RowNoTo", "500");

                    PaymentHostClient client = merchantSession.client;

                    request = client.postRequestDefault(
                            RequestType.STATIC_QR_APPROVAL_TXN_REQUEST,
                            MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "transactionEnquiryStaticQRApproval"),
                            params, null);
                }

                // Both outcomes go through handleResponse. onError passes e.toString(), a
                // non-empty message, so the connection-error branch runs.
                request.addCallback(new SingleCallback() {
                    public final void onError(Throwable e) {
                        String message = e.toString();

                        handleResponse(null, message);
                    }

                    public final void onSuccess(Object lastTransactionResponse) {
                        JSONObject lastTransactionResponseInter =
                                (JSONObject) lastTransactionResponse;

                        handleResponse(lastTransactionResponseInter, null);
                    }

                });
            } else {
                // Validation showed its own dialog, so only the loading message needs closing.
                dismissProgress();
            }
        }
    }

    /**
     * Inflates and binds the layout once and reuses rootView afterwards. Filters, adapter and
     * listeners are set up again only on a fresh entry, not when coming back from detail or
     * summary.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_static_qr_approval_history, container, false);
            ButterKnife.bind(this, rootView);
        }

        if (!returningFromDetail && !returningFromSummary) {
            // The 12-character limit is applied to the SearchView's inner text field, found by its
            // AppCompat id.
            TextView searchTextView = ((TextView) mSearchViewRRN.findViewById(androidx.appcompat.R.id.search_src_text));
            InputFilter[] searchFilters = {new InputFilter.LengthFilter(12)};
            searchTextView.setFilters(searchFilters);

            adapter = new TransactionAdapter(transactions);

            mListTransactionView.setAdapter(adapter);

            acqMidList.clear();

            // Only a List value under MOBEY_ACQMID fills the spinner; anything else leaves it
            // empty, so the "No item" placeholder is added.
            Object acqMids = SessionStore.INSTANCE.get("MOBEY_ACQMID");
            if (acqMids instanceof List) {
                acqMidList.addAll((List) acqMids);
            }

            if (acqMidList.isEmpty()) {
                acqMidList.add("No item");
            }
            mCmbAcqMID.setItems(acqMidList);

            // Default window is today from 00:00 to the current minute, zero-padded, for example
            // 09:05.
            Calendar calNow = Calendar.getInstance();
            int hh = calNow.get(Calendar.HOUR_OF_DAY);
            int mm = calNow.get(Calendar.MINUTE);
            String strHour = String.format("%02d", hh);
            String strMin = String.format("%02d", mm);
            timeFrom = "00:00";
            timeTo = MiscUtils.concatStrings(strHour, ":", strMin);
            SimpleDateFormat dateFormat = new SimpleDateFormat();
            dateFormat.applyPattern("dd/MM/yyyy");
            // The labels show dd/MM/yyyy while dateFrom and dateTo hold yyyyMMdd; both come from
            // the same Calendar reading.
            mTvSelectedDate.setText(dateFormat.format(calNow.getTime()));
            mTvSelectedDateTo.setText(dateFormat.format(calNow.getTime()));
            mTvSelectedTime.setText(timeFrom);
            dateFormat.applyPattern("hh:mm");
            mTvSelectedTimeTo.setText(timeTo);
            dateFormat.applyPattern("yyyyMMdd");
            dateFrom = dateFormat.format(calNow.getTime());
            dateTo = dateFormat.format(calNow.getTime());

            searchRrn = "";
            mListTransactionView.setOnItemClickListener(onTransactionClick);
            mSearchViewRRN.setOnSearchClickListener(onAcqmidAreaHideClick);
            mSearchViewRRN.setOnQueryTextListener(onRrnQueryListener);
            mCmbAcqMID.setOnItemSelectedListener(onAcqMidSelected);
            // The close button is found by its AppCompat id so onSearchCloseClick can replace its
            // default behaviour.
            ImageView closeButton =
                    (ImageView) mSearchViewRRN.findViewById(androidx.appcompat.R.id.search_close_btn);
            closeButton.setOnClickListener(onSearchCloseClick);
            mTvSelectedDate.setOnClickListener(onDateFromClick);
            mTvSelectedTime.setOnClickListener(onTimeFromClick);
            mTvSelectedDateTo.setOnClickListener(onDateToClick);
            mTvSelectedTimeTo.setOnClickListener(onTimeToClick);
            Runnable closeButtonRunner = new ImageViewClickRunner(closeButton);
            // Queues ImageViewClickRunner on the close button's message queue, so it runs after
            // this setup returns.
            closeButton.post(closeButtonRunner);
        }

        returningFromSummary = false;
        returningFromDetail = false;
        // The enquiry and summary listeners are attached on every onCreateView, including returns
        // from detail or summary.
        mBtnEnquiry.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               searchTransactions();
                                           }
                                       }
        );

        mBtnViewSummary.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Summary opens only after a successful enquiry with
                                                   // response code "00"; otherwise the click does
                                                   // nothing.
                                                   if (response != null && !TextUtils.isEmpty(response.responseCode) &&
                                                           response.responseCode.equalsIgnoreCase("00")) {

                                                       AppEvent event;
                                                       Bundle arguments = new Bundle();
                                                       // The summary gets the displayed date and time text,
                                                       // such as dd/MM/yyyy plus HH:mm, not the yyyyMMdd
                                                       // request values.
                                                       String strDrFrom = mTvSelectedDate.getText().toString()
                                                               + " " + mTvSelectedTime.getText().toString();

                                                       String strDrTo = mTvSelectedDateTo.getText().toString()
                                                               + " " + mTvSelectedTimeTo.getText().toString();

                                                       arguments.putString("TimeFrom", strDrFrom);
                                                       arguments.putString("TimeTo", strDrTo);
                                                       arguments.putString("MID", (String) acqMidList.get(mCmbAcqMID.getSelectedIndex()));
                                                       SessionStore session = SessionStore.INSTANCE;
                                                       arguments.putString("merchantName", session.merchantId);
                                                       arguments.putString("merchantAddress", session.getMerchantAddress());

                                                       List acquirers = ((MerchantSession) session.get("SESSION_OBJECT")).acquirers;

                                                       // Stores the session's acquirer list under
                                                       // SETTLEMENT_HOST_LIST_ACQUIRER, even when it is
                                                       // null.
                                                       session.put(acquirers, "SETTLEMENT_HOST_LIST_ACQUIRER");
                                                       // The first acquirer whose mid matches the selected
                                                       // MID, ignoring case, gives its hostCode as
                                                       // AcquirerHost. With no match the key is left out.
                                                       if (acquirers != null && acquirers.size() > 0) {
                                                           for (int i = 0; i < acquirers.size(); ++i) {
                                                               String acquirerValue = ((Acquirer) acquirers.get(i)).mid;

                                                               if (acquirerValue.equalsIgnoreCase((String) acqMidList.get(mCmbAcqMID.getSelectedIndex()))) {
                                                                   acquirerValue = ((Acquirer) acquirers.get(i)).hostCode;
                                                                   arguments.putString("AcquirerHost", acquirerValue);
                                                                   break;
                                                               }
                                                           }
                                                       }

                                                       // The whole last response is serialized as the event
                                                       // payload; the bundle goes in as the event's extras.
                                                       String json = (new Gson()).toJson(response);

                                                       event = new AppEvent("SCREEN_STATIC_QR_APPROVAL_SUMMARY", json, "static_qr_approval_summary");
                                                       event.extras = arguments;
                                                       EventBus.getDefault().post(event);
                                                       returningFromSummary = true;
                                                   }
                                               }
                                           }
        );
        return rootView;
    }

}
