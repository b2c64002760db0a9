/*
 * Shows per-product sales for a date range. onCreateView attaches a SaleHistoryAdapter to the
 * list, writes today's date as a "start - end" range into the date text view, and wires the button
 * to a Material range picker that allows days up to today. The date text view is the state shared
 * between picking and loading. loadSaleHistory, called from onStart, parses the range back out of
 * that text, converts both ends to yyyyMMdd and requests a product sales report from the stored
 * MerchantSession. A "00" reply fills the adapter through populateTransactions. Other reply codes
 * and failures open error dialogs.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.MiniMenuTransaction;
import com.finexuscards.yippiepos.R;
import androidx.core.util.Pair;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.SaleHistoryAdapter;

public class FragmentMiniMenuModeSaleHistory extends DeviceStatusFragment {
    public static final Logger log6 = LoggerFactory.getLogger(FragmentMiniMenuGridView.class);

    @BindView(R.id.btnSelectDate)
    Button btnSelectDate;
    @BindView(R.id.tvDate)
    TextView date;
    @BindView(R.id.listSaleHistoryItem)
    ListView listSaleHistoryItem;
    @BindView(R.id.empty)
    TextView empty;
    /**
     * startDate and endDate are overwritten by loadSaleHistory with the "dd MMM yyyy" halves it
     * cut from the date text.
     */
    public String startDate;
    public String endDate;
    public String filterEndDate;
    public String filterStartDate;
    /**
     * Handed to the adapter. populateTransactions later refills the list through adapter.items
     * instead of through this field.
     */
    public ArrayList<MiniMenuTransaction> transactions = new ArrayList<>();
    public SaleHistoryAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log6.info("[{}] onCreateView - START", "FragmentMiniMenuSaleHistory");
        View v = inflater.inflate(R.layout.fragment_mini_menu_sale_history, container, false);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, v);
        getArguments();

        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        //set to adapter
        listSaleHistoryItem.setEmptyView(empty);
        this.adapter = new SaleHistoryAdapter(getActivity(), transactions);
        listSaleHistoryItem.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // These locals shadow the fields. Setting the hour to zero does not change the formatted
        // day, so both ends are today.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        String startDate = sdf.format(calendar.getTime());
        String endDate = sdf.format(calendar.getTime());
        // The " - " separator must keep a space on each side, because loadSaleHistory cuts the
        // text one character before and two characters after the hyphen.
        date.setText(startDate + " - " + endDate);
        btnSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Create the builder
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                Calendar calendar = Calendar.getInstance();
                // The picker opens with today selected as both start and end, in UTC milliseconds.
                Pair<Long, Long> dateRange = new Pair<>(
                        MaterialDatePicker.todayInUtcMilliseconds(),
                        MaterialDatePicker.todayInUtcMilliseconds()
                );

                MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
                builder.setTheme(R.style.CustomMaterialDatePickerTheme);
                builder.setTitleText("SELECT A DATE");

                CalendarConstraints.Builder constraintBuilder = new CalendarConstraints.Builder();
                DateValidatorPointForward.now();
                // Days up to today can be picked.
                constraintBuilder.setValidator(DateValidatorPointBackward.before(MaterialDatePicker.todayInUtcMilliseconds()));
                builder.setCalendarConstraints(constraintBuilder.build());
                builder.setSelection(dateRange);
                //Build the date picker dialog
                MaterialDatePicker<Pair<Long, Long>> materialDatePicker = builder.build();
                // The picked range goes to DateRangePickListener, together with this fragment and
                // the same "dd MMM yyyy" format.
                materialDatePicker.addOnPositiveButtonClickListener(new DateRangePickListener(FragmentMiniMenuModeSaleHistory.this, sdf));
                // Using the child fragment manager ties the picker dialog to this fragment's
                // lifecycle.
                materialDatePicker.show(getChildFragmentManager(), "MATERIAL_DATE_PICKER");
            }
        });
        log6.info("[{}] onCreateView - END", "FragmentMiniMenuSaleHistory");
        return v;
    }

    /**
     * Does nothing beyond preparing the progress dialog when no MerchantSession is stored under
     * "SESSION_OBJECT".
     */
    public final void loadSaleHistory() {
        ensureProgressDialog();
        MerchantSession merchantSession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (merchantSession != null) {
            try {
                showMessage(getString(R.string.lbl_loading));
                String eMail = merchantSession.getSessionValue("Email");
                String tid = merchantSession.getSessionValue("TID");
                String mid = merchantSession.getSessionValue("MID");
                String dateRangeInput = date.getText().toString();
                // The "dd MMM yyyy" format has no hyphen, so the first hyphen is the separator.
                // With an 11-character date on each side, the hyphen is at index 12. The start is
                // characters 0 to 10, and the end starts at index 14.
                int index = dateRangeInput.indexOf('-');
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat sdfParser = new SimpleDateFormat("yyyyMMdd");
                String fromDate;
                if (index != -1) {
                    startDate = dateRangeInput.substring(0, index - 1);
                    Date sDate = sdf.parse(startDate);
                    fromDate = sdfParser.format(sDate);
                } else {
                    // If the text has no hyphen, the start date is sent as an empty string.
                    fromDate = "";
                }
                String toDate;
                // The end is parsed only when at least one character follows the hyphen. A
                // ParseException from either half skips the request entirely.
                if (index != -1 && index < dateRangeInput.length() - 1) {
                    endDate = dateRangeInput.substring(index + 2);
                    Date eDate = sdf.parse(endDate);
                    toDate = sdfParser.format(eDate);
                } else {
                    toDate = "";
                }
                merchantSession.getProductSalesReport(eMail, tid, mid, fromDate, toDate).subscribe(new SingleCallback() {
                    @Override
                    public final void onError(Throwable throwable) {
                        FragmentMiniMenuModeSaleHistory fragment = FragmentMiniMenuModeSaleHistory.this;
                        fragment.dismissProgress();
                        if (!fragment.isAdded()) {
                            return;
                        }
                        SweetAlertDialog dialog = new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.ERROR_TYPE);
                        dialog.setTitleText(fragment.getString(R.string.error_rooted_title));
                        dialog.setContentText(MobeyUtils.getConnectionErrorMessage(throwable.toString()));
                        dialog.setConfirmText(fragment.getString(R.string.btn_ok));
                        dialog.setConfirmClickListener(new ErrorDialogBackListener(dialog));

                        dialog.show();
                    }

                    @Override
                    public final void onSuccess(Object result) {
                        JSONObject response = (JSONObject) result;
                        FragmentMiniMenuModeSaleHistory fragment = FragmentMiniMenuModeSaleHistory.this;
                        fragment.dismissProgress();
                        try {
                            // optString returns an empty string when RespCd is missing, so a
                            // missing code falls to the default branch.
                            String responseCode = response.optString("RespCd");

                            switch (responseCode) {
                                case "00":
                                    //Load sale history to List View
                                    populateTransactions(fragment, response);
                                    break;
                                default:
                                    MobeyApplication app = MobeyApplication.instance;
                                    fragment.getActivity();
                                    // Any code other than "00" is passed with the server's AdvMsg
                                    // to the application-wide error dialog, titled from the
                                    // resource named transaction_history.
                                    app.showErrorDialogByCode(MobeyUtils.getStringResourceByName("transaction_history"), responseCode, response.optString("AdvMsg"), null, null);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } catch (ParseException ex) {
            }
        }
    }

    /**
     * Builds rows from parallel arrays indexed by position, with ProdID deciding how many rows
     * there are. For example, a ProdID length of 2 takes elements 0 and 1 from each array. A
     * shorter companion array raises JSONException, which clears the list and shows a warning. A
     * reply without ProdID clears the list, so the empty view appears.
     */
    public static void populateTransactions(FragmentMiniMenuModeSaleHistory fragment, JSONObject response) {
        try {
            ArrayList<MiniMenuTransaction> miniMenuTransactions = new ArrayList<>();
            if (response.has("ProdID")) {
                JSONArray mJSONProdId = response.getJSONArray("ProdID");
                JSONArray mJSONProdName = response.getJSONArray("ProdName");
                JSONArray mJSONNetSales = response.getJSONArray("NetSls");
                JSONArray mJSONSlsCnt = response.getJSONArray("SlsCnt");
                JSONArray mJSONProdImgUrl = response.getJSONArray("ProdImgUrl");
                if (mJSONProdId.length() > 0) {
                    for (int i = 0; i < mJSONProdId.length(); i++) {
                        MiniMenuTransaction miniMenuTransaction = new MiniMenuTransaction();
                        // An image URL that is a single space is replaced with a fixed placeholder
                        // image.
                        if (mJSONProdImgUrl.get(i).toString().equalsIgnoreCase(" ")) {
                            miniMenuTransaction.setProductImage("https://play-lh.googleusercontent.com/bddu7-IMjuMAkhac3k0UywQNS24Di7Fa5oGW5HI5N71rcWhN-ubjpY1wyafP14TrZg");
                        } else {
                            miniMenuTransaction.setProductImage(mJSONProdImgUrl.get(i).toString());
                        }
                        miniMenuTransaction.setProductLable(mJSONProdName.get(i).toString());
                        miniMenuTransaction.setSales(mJSONNetSales.get(i).toString());
                        miniMenuTransaction.setQuantity(mJSONSlsCnt.get(i).toString());
                        miniMenuTransactions.add(miniMenuTransaction);
                    }
                }
            }
            SaleHistoryAdapter adapter = fragment.adapter;
            // The adapter's own list is cleared and refilled in place, then notifyDataSetChanged
            // redraws the rows.
            ArrayList<MiniMenuTransaction> list = adapter.items;
            list.clear();
            if (miniMenuTransactions.size() > 0) {
                list.addAll(miniMenuTransactions);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            SaleHistoryAdapter adapter = fragment.adapter;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(fragment.getString(R.string.title_warning))
                    .setContentText(fragment.getString(R.string.error_failed_to_get_transaction_detail))
                    .show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * The report reloads each time the fragment starts, using whatever range the date text shows
     * at that moment.
     */
    @Override
    public final void onStart() {
        super.onStart();
        loadSaleHistory();
    }

}
