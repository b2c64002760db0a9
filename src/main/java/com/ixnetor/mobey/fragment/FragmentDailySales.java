/*
 * Shows one day's sales summary for the merchant. On creation it queries today's totals. A date
 * card opens a picker limited to the last seven days, and a pick re-runs the same query.
 * loadDailySales posts the date along with the session's request parameters, and its callback
 * either passes the response to showSummary or opens an error dialog. showSummary reads an amount
 * and a count per payment type. It fills the overall totals, three group totals and three grids,
 * and hands the positive amounts to drawPieChart. The Calendar fields and currencyCode are set in
 * onCreateView and read by the later steps, so the view must be created before any query runs.
 */
package com.ixnetor.mobey.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.CardDailySales;
import com.ixnetor.mobey.model.thirdapp.ThirdAppPaymentType;
import com.finexuscards.yippiepos.R;
import com.github.mikephil.charting.charts.PieChart;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.SingleCallback;
import unnamed.ApiResultHolder;
import unnamed.ChartData;
import unnamed.DailySalesAdapter;
import unnamed.DeviceStatusFragment;
import unnamed.EntryDataSet;
import unnamed.FieldSpecs;
import unnamed.LabelledSize;
import unnamed.LineDataSetImpl;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;
import unnamed.PercentValueFormatter;
import unnamed.PieChartData;
import unnamed.RequestType;
import unnamed.SessionStore;
import unnamed.CurrencyUtil;
import unnamed.Utils;

public class FragmentDailySales extends DeviceStatusFragment {

    /**
     * The views below are filled in by the generated binding when ButterKnife.bind runs in
     * onCreateView; they are null before that.
     */
    @BindView(R.id.btDate)
    CardView btDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.chart)
    PieChart pieChart;
    @BindView(R.id.card_payment)
    GridView cPayment;
    @BindView(R.id.qr_payment)
    GridView qrPayment;

    @BindView(R.id.total_sales)
    TextView totalSales;
    @BindView(R.id.no_sales)
    TextView cntSales;


    @BindView(R.id.others_payment)
    GridView othersPayment;


    @BindView(R.id.chart_layout)
    RelativeLayout chartLayout;

    @BindView(R.id.total_card)
    TextView totalCard;
    @BindView(R.id.total_qr)
    TextView totalQr;
    @BindView(R.id.total_others)
    TextView totalOthers;

    /**
     * Set once in onCreateView: minDate is six days before creation and maxDate is the creation
     * moment, so the picker spans seven calendar days; for example, if the screen is created on
     * the 10th, days 4 to 10 can be picked.
     */
    public Calendar today, minDate, maxDate;
    /**
     * Last picked date in dd/MM/yyyy form, as shown on screen; the query uses its own yyyyMMdd
     * string instead.
     */
    public String selectedDate;
    /**
     * Currency code from the session store, passed to every CurrencyUtil call when amounts are
     * parsed or formatted.
     */
    public String currencyCode;
    /**
     * Logs the initial query date, picker clicks and showSummary's JSON failures.
     */
    public final Logger log2 = LoggerFactory.getLogger(FragmentDailySales.class);


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_sales, container, false);

        // Binding must happen before the text view and click listener below are touched.
        ButterKnife.bind(this, view);

        today = Calendar.getInstance();
        minDate = Calendar.getInstance();
        maxDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, -6);
        // The stored value is cast straight to String, so a value of another type throws
        // ClassCastException here.
        currencyCode = (String) SessionStore.INSTANCE.get("MOBEY_CURRENCY_CODE");

        //format display date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // The label starts on the creation day; the query below uses the same moment in yyyyMMdd
        // form, matching the string onDateSet builds.
        tvDate.setText(dateFormat.format(today.getTime()));

        //query
        SimpleDateFormat selectedDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        log2.info("dateFormat: " + selectedDateFormat.format(today.getTime()));
        selectedDateFormat.format(today.getTime());

        // Initial load, so the screen shows today's figures before the user picks anything.
        loadDailySales(selectedDateFormat.format(today.getTime()));

        btDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log2.info("onClick Date Picker");
                // The picker opens on the creation day each time, because a selection changes
                // selectedDate but never changes today.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.CustomDatePickerDialogTheme, dateSetListener,
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
                //disable future date
                datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
                // The upper bound is the creation moment plus one hour (60 * 60 * 1000 = 3,600,000
                // ms), so picking today stays inside the range even minutes after the screen
                // opened.
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis() + 60 * 60 * 1000);
                datePickerDialog.show();
            }
        });

        return view;
    }

    /**
     * The picker's month is zero-based, so month + 1 is written; picking day 5 of month index 2 in
     * year Y gives the label 05/03/Y and the query string Y0305.
     */
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            selectedDate = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year);
            tvDate.setText(selectedDate);

            String fullDate = String.format("%04d%02d%02d", year, month + 1, dayOfMonth);

            loadDailySales(fullDate);
        }
    };

    /**
     * Sends the daily sales request for a yyyyMMdd date. When no session object is stored, nothing
     * happens and not even the loading message appears. Otherwise the loading message is shown,
     * and one callback handles the result whichever way it was produced.
     */
    public final void loadDailySales(String date) {
        MerchantSession mobeySession = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (null != mobeySession) {
            showSessionMessage(getString(R.string.lbl_loading));
            ApiResultHolder apiTask;
            // An expired session sends no request; the result holder comes from
            // RequestHelpers.expiredResult and still reaches the callback below.
            if (mobeySession.isSessionExpired()) {
                apiTask = RequestHelpers.expiredResult(mobeySession);
            } else {
                // Copies the session's parameters, so adding SelDte does not change the map the
                // session keeps for other requests.
                Map<String, String> params = new HashMap<>(mobeySession.params);
                params.put("SelDte", date);
                // Posts to the client's base URL joined with the dailySalesReport endpoint name,
                // using the response-only field spec.
                apiTask = mobeySession.client.postRequestDefault(RequestType.DAILY_SALES_REQUEST,
                        MiscUtils.appendTwoStrings(new StringBuilder(), mobeySession.client.baseUrl,
                                "dailySalesReport"), params, FieldSpecs.responseOnlySpec);
            }
            apiTask.subscribe(new SingleCallback() {
                @Override
                public final void onSuccess(Object result) {
                    // The callback expects a JSONObject; any other result type throws
                    // ClassCastException here, before the try block and its finally.
                    JSONObject respObj = (JSONObject) result;
                    // A missing RespCd does not throw here; it is handled by the default branch
                    // below.
                    String responseCode = respObj.optString("RespCd");

                    try {
                        // Codes 00 and 99 both draw the summary; any other code opens an error
                        // dialog with the response's AdvMsg text.
                        switch (responseCode) {
                            case "00":
                            case "99":
                                showSummary(respObj);
                                break;
                            default:
                                getActivity();
                                MobeyApplication.instance.showErrorDialogByCode(MobeyUtils.getStringResourceByName("daily_sales_report"),
                                        responseCode, respObj.optString("AdvMsg"), null, null);
                        }
                    } catch (Exception e) {
                        // showSummary's failures end up here and are only printed, including its
                        // rethrown RuntimeException and any NumberFormatException from amount or
                        // count fields.
                        e.printStackTrace();
                    } finally {
                        // Runs after either branch and after a failure, so a success callback
                        // always dismisses the loading indicator.
                        dismissProgress();
                    }
                }

                @Override
                public final void onError(Throwable e) {
                    // Progress is dismissed before the dialog. Confirming the dialog leaves this
                    // screen for the main menu. A screen already left shows nothing.
                    dismissProgress();
                    if (!isAdded()) {
                        return;
                    }
                    SweetAlertDialog errorDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                    errorDialog.setTitleText(getString(R.string.error_rooted_title));
                    // The message text is derived by MobeyUtils from the throwable's toString.
                    errorDialog.setContentText(MobeyUtils.getConnectionErrorMessage(e.toString()));
                    errorDialog.setConfirmText(getString(R.string.btn_ok));
                    // Confirming runs MainMenuClickListener, which closes this dialog and
                    // navigates to the main menu.
                    errorDialog.setConfirmClickListener(new MainMenuClickListener(errorDialog));
                    errorDialog.show();
                }

            });
        }
    }

    /**
     * Fills the whole summary from one response. Every key read with getString must be present;
     * otherwise a JSONException is rethrown as a RuntimeException before any later view is
     * updated, while views set earlier keep their new values. Amount strings are treated as minor
     * units: each is shifted two decimal places left for the group totals and the chart.
     */
    public final void showSummary(JSONObject respObj) {
        try {
            ArrayList<CardDailySales> creditSalesArrayList = new ArrayList<>();
            ArrayList<CardDailySales> qrSalesArrayList = new ArrayList<>();
            ArrayList<CardDailySales> othersSalesArrayList = new ArrayList<>();

            ArrayList<LabelledSize> chartEntries = new ArrayList<>();
            ArrayList<Integer> chartColor = new ArrayList<>();

//            amt list
            String apAmt;
            String dqAmt;
            String vsAmt;
            String aqAmt;
            String mcAmt;
            String mdAmt;
            String caAmt;
            String quAmt;

//            count list
            String apCnt;
            String dqCnt;
            String vsCnt;
            String aqCnt;
            String mcCnt;
            String mdCnt;
            String caCnt;
            String quCnt;

//            total amt list
            String totalAmt = respObj.getString("totalAmt");
            // Both totals come straight from the response rather than being summed from the
            // per-type fields.
            String totalCnt = respObj.getString("totalCnt");

            // The overall total is formatted by CurrencyUtil with the session currency;
            // Integer.valueOf normalises the count, so "007" shows as 7 and a non-numeric count
            // throws.
            totalSales.setText(String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(totalAmt), currencyCode)));
            cntSales.setText(Integer.valueOf(totalCnt).toString());

            vsAmt = respObj.getString("VSAmt");
            vsCnt = respObj.getString("VSCnt");
            mcAmt = respObj.getString("MCAmt");
            mcCnt = respObj.getString("MCCnt");
            mdAmt = respObj.getString("MDAmt");
            mdCnt = respObj.getString("MDCnt");
            apAmt = respObj.getString("APAmt");
            apCnt = respObj.getString("APCnt");
            aqAmt = respObj.getString("AQAmt");
            aqCnt = respObj.getString("AQCnt");
            dqAmt = respObj.getString("DQAmt");
            dqCnt = respObj.getString("DQCnt");
            caAmt = respObj.getString("CAAmt");
            caCnt = respObj.getString("CACnt");
            quAmt = respObj.getString("QUAmt");
            quCnt = respObj.getString("QUCnt");
            String btAmt = respObj.getString("BTAmt");
            String btCnt = respObj.getString("BTCnt");

            // Float copies of each amount, shifted two places, feed only the chart slices and the
            // all-zero test; an amount of 12345 becomes 123.45.
            float apMoney = CurrencyUtil.parseAmount(apAmt, currencyCode).movePointLeft(2).floatValue();
            float aqMoney = CurrencyUtil.parseAmount(aqAmt, currencyCode).movePointLeft(2).floatValue();
            float dqMoney = CurrencyUtil.parseAmount(dqAmt, currencyCode).movePointLeft(2).floatValue();
            float vsMoney = CurrencyUtil.parseAmount(vsAmt, currencyCode).movePointLeft(2).floatValue();
            float mcMoney = CurrencyUtil.parseAmount(mcAmt, currencyCode).movePointLeft(2).floatValue();
            float mdMoney = CurrencyUtil.parseAmount(mdAmt, currencyCode).movePointLeft(2).floatValue();
            float caMoney = CurrencyUtil.parseAmount(caAmt, currencyCode).movePointLeft(2).floatValue();
            float quMoney = CurrencyUtil.parseAmount(quAmt, currencyCode).movePointLeft(2).floatValue();
            float btMoney = CurrencyUtil.parseAmount(btAmt, currencyCode).movePointLeft(2).floatValue();

            //calculate total
            BigDecimal vs = new BigDecimal(vsAmt).movePointLeft(2);
            BigDecimal mc = new BigDecimal(mcAmt).movePointLeft(2);
            BigDecimal md = new BigDecimal(mdAmt).movePointLeft(2);
            BigDecimal ap = new BigDecimal(apAmt).movePointLeft(2);
            BigDecimal aq = new BigDecimal(aqAmt).movePointLeft(2);
            BigDecimal dq = new BigDecimal(dqAmt).movePointLeft(2);
            BigDecimal ca = new BigDecimal(caAmt).movePointLeft(2);
            BigDecimal qu = new BigDecimal(quAmt).movePointLeft(2);
            BigDecimal bt = new BigDecimal(btAmt).movePointLeft(2);

            // Exact BigDecimal sums for three groups: card (vs, mc, md), QR (ap, aq, dq) and other
            // (ca, qu, bt). A string that is not a plain number makes new BigDecimal throw
            // NumberFormatException above.
            BigDecimal totalC = vs.add(mc).add(md);
            BigDecimal totalQ = ap.add(aq).add(dq);
            BigDecimal totalO = ca.add(qu).add(bt);

            Objects.toString(totalC);
            Objects.toString(totalQ);
            Objects.toString(totalO);

            // Shown as plain BigDecimal text with no currency formatting; movePointLeft keeps two
            // decimals, so a sum built from 500 shows as 5.00 and one built from 0 shows as 0.00.
            totalCard.setText(totalC.toString());
            totalQr.setText(totalQ.toString());
            totalOthers.setText(totalO.toString());

            //Chart entries
            if (apMoney > 0) {
                // Only types with a positive amount get a slice, appended in this fixed order;
                // each add to chartEntries is paired with one add to chartColor, so index i in
                // both lists describes the same slice.
                String apValue = "Alipay Plus";
                Integer apIcon = R.drawable.alipayplus;
                chartEntries.add(new LabelledSize(apMoney, apValue, apIcon));
                chartColor.add(getResources().getColor(R.color.alipay_plus));
            }

            if (dqMoney > 0) {
                String dqValue = "DuitNow QR";
                Integer dqIcon = R.drawable.duitnow_qr;
                chartEntries.add(new LabelledSize(dqMoney, dqValue, dqIcon));
                chartColor.add(getResources().getColor(R.color.duitnow_qr));
            }

            if (mcMoney > 0) {
                String mcValue = "Mastercard";
                Integer mcIcon = R.drawable.mc_73;
                chartEntries.add(new LabelledSize(mcMoney, mcValue, mcIcon));
                chartColor.add(getResources().getColor(R.color.mastercard));
            }

            if (aqMoney > 0) {
                String aqValue = "Alipay";
                Integer aqIcon = R.drawable.ap5;
                chartEntries.add(new LabelledSize(aqMoney, aqValue, aqIcon));
                chartColor.add(getResources().getColor(R.color.alipay));
            }

            if (vsMoney > 0) {
                String vsValue = "VISA";
                Integer vsIcon = R.drawable.visa;
                chartEntries.add(new LabelledSize(vsMoney, vsValue, vsIcon));
                chartColor.add(getResources().getColor(R.color.visa));
            }

            if (mdMoney > 0) {
                String mdValue = "My Debit";
                Integer mdIcon = R.drawable.ic_mydebit;
                chartEntries.add(new LabelledSize(mdMoney, mdValue, mdIcon));
                chartColor.add(getResources().getColor(R.color.mydebit));
            }

            if (caMoney > 0) {
                String caValue = "Cash";
                Integer caIcon = R.drawable.cash1;
                chartEntries.add(new LabelledSize(caMoney, caValue, caIcon));
                chartColor.add(getResources().getColor(R.color.cash));
            }

            if (quMoney > 0) {
                String quValue = "Cheque";
                Integer quIcon = R.drawable.cheque;
                chartEntries.add(new LabelledSize(quMoney, quValue, quIcon));
                chartColor.add(getResources().getColor(R.color.cheque));
            }

            if (btMoney > 0) {
                String btValue = "Fund Transfer";
                Integer btIcon = R.drawable.fund;
                chartEntries.add(new LabelledSize(btMoney, btValue, btIcon));
                chartColor.add(getResources().getColor(R.color.fund));
            }

            // The chart is hidden only when every amount is exactly zero; otherwise it is shown
            // and redrawn from the entries gathered above.
            if (apMoney == 0 && dqMoney == 0 && mcMoney == 0 && aqMoney == 0 && mdMoney == 0 &&
                    vsMoney == 0 && caMoney == 0 && quMoney == 0 && btMoney == 0) {
                chartLayout.setVisibility(View.GONE);
            } else {
                chartLayout.setVisibility(View.VISIBLE);
                drawPieChart(chartEntries, chartColor);
            }

            // Grid items format the raw minor-unit strings with CurrencyUtil, unlike the group
            // totals above; only the cash, cheque and fund transfer items carry a
            // ThirdAppPaymentType description, and the rest pass null.
            CardDailySales vsSales = new CardDailySales(R.drawable.ic_visa, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(vsAmt), currencyCode)), Integer.valueOf(vsCnt).toString(), null);
            CardDailySales mcSales = new CardDailySales(R.drawable.mc_73, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(mcAmt), currencyCode)), Integer.valueOf(mcCnt).toString(), null);
            CardDailySales mdSales = new CardDailySales(R.drawable.ic_mydebit, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(mdAmt), currencyCode)), Integer.valueOf(mdCnt).toString(), null);

            CardDailySales apSales = new CardDailySales(R.drawable.aq, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(aqAmt), currencyCode)), Integer.valueOf(aqCnt).toString(), null);
            CardDailySales dqSales = new CardDailySales(R.drawable.ap_logo, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(apAmt), currencyCode)), Integer.valueOf(apCnt).toString(), null);
            CardDailySales aqSales = new CardDailySales(R.drawable.duitnow_qr, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(dqAmt), currencyCode)), Integer.valueOf(dqCnt).toString(), null);

            CardDailySales caSales = new CardDailySales(R.drawable.cash1, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(caAmt), currencyCode)), Integer.valueOf(caCnt).toString(), ThirdAppPaymentType.CASH.description);
            CardDailySales quSales = new CardDailySales(R.drawable.cheque, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(quAmt), currencyCode)), Integer.valueOf(quCnt).toString(), ThirdAppPaymentType.CHEQUE.description);
            CardDailySales btSales = new CardDailySales(R.drawable.fund, String.valueOf(CurrencyUtil.formatMinorUnits(Long.parseLong(btAmt), currencyCode)), Integer.valueOf(btCnt).toString(), ThirdAppPaymentType.FUND_TRANSFER.description);


            // Each grid lists its three items in insertion order whatever their amounts, zero
            // included.
            creditSalesArrayList.add(vsSales);
            creditSalesArrayList.add(mcSales);
            creditSalesArrayList.add(mdSales);

            qrSalesArrayList.add(apSales);
            qrSalesArrayList.add(dqSales);
            qrSalesArrayList.add(aqSales);

            othersSalesArrayList.add(caSales);
            othersSalesArrayList.add(quSales);
            othersSalesArrayList.add(btSales);

            // A fresh adapter per response replaces the previous date's items.
            DailySalesAdapter adapter = new DailySalesAdapter(creditSalesArrayList);
            cPayment.setAdapter(adapter);

            DailySalesAdapter adapter2 = new DailySalesAdapter(qrSalesArrayList);
            qrPayment.setAdapter(adapter2);

            DailySalesAdapter adapter3 = new DailySalesAdapter(othersSalesArrayList);
            othersPayment.setAdapter(adapter3);

        } catch (JSONException e) {
            // The cause is logged and rethrown unchecked; onSuccess's catch then prints it, and
            // its finally dismisses the progress.
            log2.error("Exception: ", e);
            String errorMsg = String.valueOf(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Renders the chart from the parallel entry and color lists built by showSummary.
     */
    public final void drawPieChart(ArrayList<LabelledSize> entries, ArrayList<Integer> colors) {
        LineDataSetImpl dataSet = new LineDataSetImpl(entries);
        // Colors are matched to slices by index, so this list must keep the same length and order
        // as entries.
        dataSet.colors = colors;
        // Value text size is 12dp converted to pixels for the current screen.
        dataSet.valueTextSize = Utils.dpToPx(12f);

        // white value labels
        ArrayList<Integer> colors2 = dataSet.valueColors;
        // Clearing first leaves exactly one entry in the value color list.
        colors2.clear();
        colors2.add(-1);

        PieChartData pieData = new PieChartData(dataSet);
        // Style and the percent formatter are set on every data set the chart data holds.
        ArrayList data = pieData.entries;
        for (Object element : data) {
            ((EntryDataSet) element).applyStyle();
        }

        PercentValueFormatter formatter = new PercentValueFormatter(pieChart);
        for (Object element2 : data) {
            ((EntryDataSet) element2).setValueFormatter(formatter);
        }

        // Percent mode shows slice values as shares of the total rather than as amounts; slice
        // text and the description are turned off.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().enabled = false;
        pieChart.setDrawSliceText(false);

        // Calling invalidate after setData forces a redraw with the new data.
        pieChart.setData(pieData);
        pieChart.invalidate();
    }

    @Override
    public final void onResume() {
        // Only defers to the base class; nothing reloads on resume, so the figures stay from the
        // last load.
        super.onResume();
    }


    @Override
    public final void onDestroy() {
        // Only defers to the base class.
        super.onDestroy();
    }

}
