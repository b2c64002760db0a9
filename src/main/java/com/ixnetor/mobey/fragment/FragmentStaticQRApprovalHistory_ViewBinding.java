/*
 * Binds the views of a static QR approval history layout into fields of
 * FragmentStaticQRApprovalHistory. The constructor looks up each required view by resource id
 * inside the given root view and, for all but one, casts it to the field's declared type. Binding
 * happens once, at construction, and nothing is cleared later.
 */
package com.ixnetor.mobey.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;

import com.finexuscards.yippiepos.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

import unnamed.ViewBinder;

public class FragmentStaticQRApprovalHistory_ViewBinding implements Unbinder {
    /**
     * Precondition: view must be the inflated root that contains every id below, since each lookup
     * is a required one. The quoted "field '...'" text travels with the id so that the lookup can
     * name the field the view was meant for.
     */
    public FragmentStaticQRApprovalHistory_ViewBinding(FragmentStaticQRApprovalHistory fragmentStaticQRApprovalHistory, View view) {
        fragmentStaticQRApprovalHistory.mListTransactionView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.listTransactionView, "field 'mListTransactionView'"), R.id.listTransactionView, "field 'mListTransactionView'", ListView.class);
        fragmentStaticQRApprovalHistory.mEmptyView = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.empty, "field 'mEmptyView'"), R.id.empty, "field 'mEmptyView'", TextView.class);
        // The acquirer MID area is stored as a plain View, so it is the only binding here with no
        // cast to a widget type.
        fragmentStaticQRApprovalHistory.mAcqmidArea = ViewBinder.findRequiredView(view, R.id.acqmid_area, "field 'mAcqmidArea'");
        fragmentStaticQRApprovalHistory.mCmbAcqMID = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.cmbAcqMID, "field 'mCmbAcqMID'"), R.id.cmbAcqMID, "field 'mCmbAcqMID'", MaterialSpinner.class);
        fragmentStaticQRApprovalHistory.mSearchViewRRN = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.searchViewStaticQRApprovalHistoryRRN, "field 'mSearchViewRRN'"), R.id.searchViewStaticQRApprovalHistoryRRN, "field 'mSearchViewRRN'", SearchView.class);
        fragmentStaticQRApprovalHistory.mTvSelectedDate = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvSelectedDate, "field 'mTvSelectedDate'"), R.id.tvSelectedDate, "field 'mTvSelectedDate'", TextView.class);
        fragmentStaticQRApprovalHistory.mTvSelectedTime = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvSelectedTime, "field 'mTvSelectedTime'"), R.id.tvSelectedTime, "field 'mTvSelectedTime'", TextView.class);
        fragmentStaticQRApprovalHistory.mTvSelectedDateTo = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvSelectedDateTo, "field 'mTvSelectedDateTo'"), R.id.tvSelectedDateTo, "field 'mTvSelectedDateTo'", TextView.class);
        fragmentStaticQRApprovalHistory.mTvSelectedTimeTo = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.tvSelectedTimeTo, "field 'mTvSelectedTimeTo'"), R.id.tvSelectedTimeTo, "field 'mTvSelectedTimeTo'", TextView.class);
        fragmentStaticQRApprovalHistory.mBtnEnquiry = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_enquiry, "field 'mBtnEnquiry'"), R.id.btn_enquiry, "field 'mBtnEnquiry'", Button.class);
        fragmentStaticQRApprovalHistory.mBtnViewSummary = ViewBinder.castView(ViewBinder.findRequiredView(view, R.id.btn_view_summary, "field 'mBtnViewSummary'"), R.id.btn_view_summary, "field 'mBtnViewSummary'", Button.class);
    }

    /**
     * Empty body: unbinding releases nothing, and the fragment's fields still point at their views
     * afterwards.
     */
    @Override
    public void unbind() {
    }
}
