/*
 * Shows a two-tab settlement screen, with current and last settlement tabs, for one acquirer host,
 * and loads its data with two chained requests. onCreateView picks the host from SessionStore,
 * builds the pager and tabs, then posts a settlement request. handleSettleResponse stores the
 * SettlementSummary and posts a static QR summary request for the returned batch number.
 * handleStaticQRResponse stores that summary and opens the current tab. The tab strip and the
 * pager stay in step through two listeners that both go through showTab. showTab copies the latest
 * summaries into the chosen child fragment before showing it.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.SettlementSummary;
import com.ixnetor.mobey.model.StaticQRSettlementSummary;
import com.finexuscards.yippiepos.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.MerchantSession;
import unnamed.FieldSpecs;
import unnamed.RequestType;
import unnamed.DeviceStatusFragment;
import unnamed.FragmentListPagerAdapter;
import unnamed.Acquirer;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.PaymentHostClient;
import unnamed.ApiResultHolder;
import unnamed.MiscUtils;
import unnamed.RequestHelpers;
import unnamed.MobeyUtils;

public class FragmentSettleAll extends DeviceStatusFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTlTabLayout;

    @BindView(R.id.vp_view_pager)
    ViewPager mVpViewPager;

    public View rootView;

    /**
     * Set by handleSettleResponse from the settlement reply and read by showTab. It is null until
     * that reply arrives.
     */
    public SettlementSummary settlementSummary;
    /**
     * Set by handleStaticQRResponse. It reaches the current-settlement fragment only when showTab
     * runs for that tab.
     */
    public StaticQRSettlementSummary staticQRSettlementSummary;
    /**
     * Host chosen in onCreateView. It stays null when the session has no host list, and then no
     * request is sent.
     */
    public Acquirer acquirerHost;

    public FragmentSettleCurrentSettlement currentSettlementFragment;
    public FragmentSettleLastSettlement lastSettlementFragment;
    /**
     * Index 0 holds the current-settlement fragment and index 1 the last-settlement fragment, the
     * same order the tabs are added in. Both listeners map a position to a fragment through this
     * list.
     */
    public final ArrayList fragments = new ArrayList<>();


    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // This check stops a loop. showTab selects the tab, which fires tabSelectListener, but
            // by then the pager is already at that position, so showTab is not called again. For
            // example, swiping to page 1 with tab 0 selected calls showTab once.
            if (mTlTabLayout.getSelectedTabPosition() != position) {
                Class tabClass = fragments.get(position).getClass();
                showTab(tabClass);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    public final TabLayout.OnTabSelectedListener tabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A tab tap moves the pager through showTab. setCurrentItem then fires onPageSelected,
            // whose own check finds the tab already selected.
            if (mVpViewPager.getCurrentItem() != tab.getPosition()) {
                Class tabClass = fragments.get(tab.getPosition()).getClass();
                showTab(tabClass);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Points the tab strip and the pager at the fragment for tabClass, after handing that fragment
     * the current data. If the class matches neither branch, fragment stays null and nothing
     * moves.
     */
    public final void showTab(Class tabClass) {
        DeviceStatusFragment fragment = null;
        int position = 0;
        if (tabClass == FragmentSettleCurrentSettlement.class) {
            position = fragments.indexOf(currentSettlementFragment);
            // indexOf gives 0 here because currentSettlementFragment was added to the list first.
            fragment = currentSettlementFragment;

            // Bảng bên trong currentSettlementFragment phải được update data mới
            currentSettlementFragment.acquirer = acquirerHost;
            currentSettlementFragment.settlementSummary = settlementSummary;
            currentSettlementFragment.staticQrSummary = staticQRSettlementSummary;
        } else if (tabClass == FragmentSettleLastSettlement.class) {
            // Nếu không có last settlement thì show message, không update last settlement
            if (settlementSummary == null || TextUtils.isEmpty(settlementSummary.lastBatchNo) || TextUtils.isEmpty(settlementSummary.lastSetDT)) {
                // The last tab needs a summary with both a last batch number and a last settlement
                // time. If either is empty, this alert is shown and its OK button closes it and
                // goes back a screen.
                MobeyUtils.createAlertDialog(getContext(), "", "The last settlement is not available now", getString(R.string.btn_ok), new DismissAndBackListener(), null, null).show();
            } else {
                // The position comes from the list, so it is 1 for the last-settlement fragment.
                position = fragments.indexOf(lastSettlementFragment);
                fragment = lastSettlementFragment;

                // Bảng bên trong lastSettlementFragment phải được update data mới
                lastSettlementFragment.settlementSummary = settlementSummary;
            }
        }

        // fragment is still null when the last settlement is unavailable, so neither the tab nor
        // the page changes in that case.
        if (fragment != null) {
            mTlTabLayout.getTabAt(position).select();
            if (mVpViewPager.getCurrentItem() != position) {
                mVpViewPager.setCurrentItem(position, true);
            }
            fragment.onHidden();
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_settlement_all_information, container, false);
        ButterKnife.bind(this, rootView);

        SessionStore sessionStore = SessionStore.INSTANCE;

        // The host list and the selected index are read from SessionStore. A missing index falls
        // back to the first host; for example, three hosts and no stored index give
        // acquirers.get(0).
        List<Acquirer> acquirers = (List<Acquirer>) sessionStore.get("SETTLEMENT_HOST_LIST_ACQUIRER");
        Integer selectedHostPosition = (Integer) sessionStore.get("SETTLEMENT_HOST_INDEX");
        if (acquirers != null && acquirers.size() > 0) {
            acquirerHost = acquirers.get(selectedHostPosition == null ? 0 : selectedHostPosition);
        }

        // New child fragments are made on each view creation. clear() removes any from an earlier
        // call, so the list holds exactly these two.
        currentSettlementFragment = new FragmentSettleCurrentSettlement();
        lastSettlementFragment = new FragmentSettleLastSettlement();

        fragments.clear();
        fragments.add(currentSettlementFragment);
        fragments.add(lastSettlementFragment);

        // Tabs are added in the same order as the fragments list, so a tab position and a page
        // position refer to the same fragment.
        FragmentListPagerAdapter fragmentAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
        mVpViewPager.setAdapter(fragmentAdapter);
        TabLayout.Tab firstTab = mTlTabLayout.newTab().setText("Current Settlement");
        TabLayout.Tab secondTab = mTlTabLayout.newTab().setText("Last Settlement");
        mTlTabLayout.addTab(firstTab);
        mTlTabLayout.addTab(secondTab);
        // The listeners are attached only after addTab. So the automatic selection of the first
        // added tab does not reach showTab before any summary has loaded.
        mVpViewPager.addOnPageChangeListener(this.pageChangeListener);
        mTlTabLayout.addOnTabSelectedListener(this.tabSelectListener);

        if (acquirerHost != null) {
            MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
            if (session != null) {
                // The settlement step dismisses the loading message only on an error code.
                // Otherwise dismissProgress is called in handleStaticQRResponse, after the second request.
                this.showSessionMessage(this.getString(R.string.lbl_loading));
                Acquirer acquirer = acquirerHost;
                ApiResultHolder rs;
                // An expired session sends nothing to the network. RequestHelpers.expiredResult
                // supplies the result that settleRequestCallback receives instead.
                if (session.isSessionExpired()) {
                    rs = RequestHelpers.expiredResult(session);
                } else {
                    // Settlement request parameters on top of the session's base parameters
                    HashMap params = new HashMap<>(session.params);
                    if (acquirer != null) {
                        params.put("ACQHostCde", acquirer.hostCode);
                        params.put("ACQMID", acquirer.mid);
                        params.put("ACQTID", acquirer.tid);
                    }
                    // All keys go into a copy of session.params. The acquirer fields and SettInd
                    // added here therefore do not change the session's own map.
                    params.put("SettInd", "E");
                    PaymentHostClient client = session.client;
                    // The endpoint is client.baseUrl followed directly by "settlement", and the
                    // request type and FieldSpecs.settlementSpec are passed along with the params.
                    rs = client.postRequestDefault(RequestType.SETTLE_REQUEST, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "settlement"), params, FieldSpecs.settlementSpec);
                }
                // The outcome reaches settleRequestCallback, which forwards it to
                // handleSettleResponse.
                rs.subscribe(this.settleRequestCallback);
            }
        }


        return rootView;
    }


    /**
     * Adapts the request outcome to handleSettleResponse. A success passes the JSON with a null
     * error, and a failure passes only the error.
     */
    public final SingleCallback settleRequestCallback = new SingleCallback() {
        @Override
        public void onSuccess(Object result) {
            JSONObject jsonResultStr = (JSONObject) result;
            handleSettleResponse(FragmentSettleAll.this, jsonResultStr, null);
        }

        @Override
        public void onError(Throwable serverResult) {
            handleSettleResponse(FragmentSettleAll.this, null, serverResult);
        }
    };


    // Handle response of RequestType.SETTLE_REQUEST
    public static void handleSettleResponse(FragmentSettleAll fragment, JSONObject jsonResultStr, Throwable serverResult) {
        // Success needs a JSON body and no error. Anything else is shown as a connection error,
        // with DismissAndBackListener on the button.
        if (jsonResultStr != null && serverResult == null) {
            // Gson maps the reply's JSON fields onto SettlementSummary by field name, going
            // through the JSON text.
            Gson gson = new Gson();
            fragment.settlementSummary = gson.fromJson(jsonResultStr.toString(), SettlementSummary.class);

            // A response code of "00", compared ignoring case, moves on to the static QR request.
            // Any other code dismisses the loading message and shows an error dialog built from
            // respCd and advMsg.
            if (fragment.settlementSummary == null || fragment.settlementSummary.respCd.equalsIgnoreCase("00")) {
                // Request the static QR summary; the tab is shown in its callback
                SessionStore sessionStore = SessionStore.INSTANCE;
                // Host code, merchant id and address are written over the parsed summary before
                // the second request is posted.
                fragment.settlementSummary.hostName = fragment.acquirerHost.hostCode;
                fragment.settlementSummary.merchantName = sessionStore.merchantId;
                fragment.settlementSummary.address = sessionStore.getMerchantAddress();

                MerchantSession session = (MerchantSession) sessionStore.get("SESSION_OBJECT");
                // If no session object is stored, no second request is sent, and the loading
                // message shown in onCreateView is not dismissed on this path.
                if (session != null) {
                    Acquirer acquirer = fragment.acquirerHost;
                    // The batch number from the first reply becomes BatchNo in the second request,
                    // so the static QR summary always belongs to the batch just reported.
                    String batchNo = fragment.settlementSummary.batchNo;
                    ApiResultHolder rs;
                    if (session.isSessionExpired()) {
                        rs = RequestHelpers.expiredResult(session);
                    } else {
                        HashMap params = new HashMap<>(session.params);
                        if (acquirer != null) {
                            params.put("ACQHostCde", acquirer.hostCode);
                            params.put("ACQMID", acquirer.mid);
                            params.put("ACQTID", acquirer.tid);
                        }
                        params.put("BatchNo", batchNo);
                        PaymentHostClient client = session.client;
                        // This posts to client.baseUrl followed by "staticQRSummary", with
                        // FieldSpecs.batchTotalsSpec. The outcome goes to staticQRRequestCallback.
                        rs = client.postRequestDefault(RequestType.STATIC_QR_TRANSACTION_SUMMARY, MiscUtils.appendTwoStrings(new StringBuilder(), client.baseUrl, "staticQRSummary"), params, FieldSpecs.batchTotalsSpec);
                    }
                    rs.subscribe(fragment.staticQRRequestCallback);
                }
            } else {
                // Show alert error
                fragment.dismissProgress();
                MobeyApplication.instance.showErrorDialogByCode(
                        fragment.getString(R.string.error_rooted_title),
                        fragment.settlementSummary.respCd,
                        fragment.settlementSummary.advMsg,
                        null, null
                );
            }

        } else {
            // Reached when the request failed or no JSON arrived. getConnectionErrorMessage turns
            // serverResult's text into the message, and OK closes the dialog and goes back a
            // screen. The loading message is not dismissed here.
            MobeyUtils.createAlertDialog(
                    fragment.getContext(),
                    fragment.getString(R.string.error_rooted_title),
                    MobeyUtils.getConnectionErrorMessage(serverResult.toString()),
                    fragment.getString(R.string.btn_ok),
                    new DismissAndBackListener(),
                    null,
                    null
            ).show();
        }
    }


    /**
     * Does for the static QR outcome what settleRequestCallback does for the settlement outcome,
     * routing it to handleStaticQRResponse.
     */
    public final SingleCallback staticQRRequestCallback = new SingleCallback() {
        @Override
        public void onSuccess(Object result) {
            JSONObject jsonResultStr = (JSONObject) result;
            FragmentSettleAll.handleStaticQRResponse(FragmentSettleAll.this, jsonResultStr, null);
        }

        @Override
        public void onError(Throwable serverResult) {
            handleStaticQRResponse(FragmentSettleAll.this, null, serverResult);
        }
    };

    /**
     * Ends the request chain. The loading message is dismissed first on every outcome. Then a "00"
     * code opens the current tab with both summaries, and any other code or a failure shows a
     * dialog.
     */
    public static void handleStaticQRResponse(FragmentSettleAll fragment, JSONObject jsonResultStr, Throwable serverResult) {
        fragment.dismissProgress();
        if (jsonResultStr != null && serverResult == null) {
            Gson gson = new Gson();
            fragment.staticQRSettlementSummary = gson.fromJson(jsonResultStr.toString(), StaticQRSettlementSummary.class);
            if (fragment.staticQRSettlementSummary == null || fragment.staticQRSettlementSummary.respCd.equalsIgnoreCase("00")) {
                //show tab
                fragment.showTab(FragmentSettleCurrentSettlement.class);
            } else {
                // Show alert error
                MobeyApplication.instance.showErrorDialogByCode(
                        fragment.getString(R.string.error_rooted_title),
                        fragment.staticQRSettlementSummary.respCd,
                        fragment.staticQRSettlementSummary.advMsg,
                        null, null
                );
            }
        } else {
            // show message
            MobeyUtils.createAlertDialog(
                    fragment.getContext(),
                    fragment.getString(R.string.error_rooted_title),
                    MobeyUtils.getConnectionErrorMessage(serverResult.toString()),
                    fragment.getString(R.string.btn_ok),
                    new DismissAndBackListener(),
                    null,
                    null
            ).show();
        }
    }
}
