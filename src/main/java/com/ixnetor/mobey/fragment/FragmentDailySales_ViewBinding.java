/*
 * Fills every @BindView field of FragmentDailySales from an inflated layout.
 * ButterKnife.bind(this, view) in the fragment's onCreateView builds it, with the fragment as
 * target and the inflated root as source. For each of the twelve fields, it looks up the view by
 * id under source with findRequiredView and casts it to the field's declared type with castView.
 * Each call gets a field description for its messages. No lookup depends on another, so the order
 * of these assignments does not matter.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.github.mikephil.charting.charts.PieChart;

import unnamed.ViewBinder;

public class FragmentDailySales_ViewBinding implements Unbinder {
    public FragmentDailySales_ViewBinding(FragmentDailySales target, View source) {
        // These ids repeat the ids in the fragment's @BindView annotations, so a changed id must
        // be changed in both places.
        target.btDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.btDate, "field 'btDate'"), R.id.btDate, "field 'btDate'", CardView.class);
        target.tvDate = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'", TextView.class);
        target.pieChart = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.chart, "field 'pieChart'"), R.id.chart, "field 'pieChart'", PieChart.class);
        target.cPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.card_payment, "field 'cPayment'"), R.id.card_payment, "field 'cPayment'", GridView.class);
        target.qrPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.qr_payment, "field 'qrPayment'"), R.id.qr_payment, "field 'qrPayment'", GridView.class);
        target.othersPayment = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.others_payment, "field 'othersPayment'"), R.id.others_payment, "field 'othersPayment'", GridView.class);
        target.totalSales = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.total_sales, "field 'totalSales'"), R.id.total_sales, "field 'totalSales'", TextView.class);
        target.cntSales = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.no_sales, "field 'cntSales'"), R.id.no_sales, "field 'cntSales'", TextView.class);
        target.chartLayout = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.chart_layout, "field 'chartLayout'"), R.id.chart_layout, "field 'chartLayout'", RelativeLayout.class);
        target.totalCard = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.total_card, "field 'totalCard'"), R.id.total_card, "field 'totalCard'", TextView.class);
        target.totalQr = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.total_qr, "field 'totalQr'"), R.id.total_qr, "field 'totalQr'", TextView.class);
        target.totalOthers = ViewBinder.castView(ViewBinder.findRequiredView(source, R.id.total_others, "field 'totalOthers'"), R.id.total_others, "field 'totalOthers'", TextView.class);
    }

    /**
     * Nothing is released: the fragment keeps its view references after unbind, and the fragment
     * does not keep the Unbinder that ButterKnife.bind returns.
     */
    @Override
    public void unbind() {
    }
}
