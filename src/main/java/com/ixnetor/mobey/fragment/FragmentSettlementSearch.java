/*
 * Shows a searchable list of settlement transactions and fills it from a settlement enquiry.
 * onCreateView starts from a list cached in SessionStore, asks the current MerchantSession for
 * settled and unsettled transactions, and wires up the list, the search box and the search box's
 * right-hand icon. parseTransactions turns a settlement JSON reply of parallel arrays into
 * Transaction objects and hands them to the fragment's adapter, so it depends on onCreateView
 * having created that adapter. Tapping a row opens the transaction detail screen through
 * TransactionItemClickListener.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.model.Transaction;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SettlementSearchCallback;
import unnamed.SettlementType;
import unnamed.StringUtils;
import unnamed.TransactionListAdapter;
import org.greenrobot.eventbus.EventBus;

public class FragmentSettlementSearch extends DeviceStatusFragment {
    @BindView(R.id.listTransactionView)
    ListView listTransactionView;
    @BindView(R.id.txtTransactionSearch)
    EditText txtTransactionSearch;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * This is public so the static parseTransactions can replace its rows. It is created in
     * onCreateView.
     */
    public TransactionListAdapter adapter;
    /**
     * Holds the rows shown before any enquiry reply arrives. This list is handed to the adapter
     * when the adapter is created.
     */
    public ArrayList<Transaction> transactions;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_settlement_search, container, false);
        ButterKnife.bind(this, view);
        SessionStore store = SessionStore.INSTANCE;
        // A list cached under this key is shown straight away. With none cached, the screen starts
        // empty instead of failing on null.
        transactions = (ArrayList) store.get("LIST_TRANSACTION_WAITING_SETTLEMENT");
        if (transactions == null) {
            transactions = new ArrayList<>();
        }
        final SettlementType settlementType = SettlementType.SETTLED_AND_UNSETTLED;
        MerchantSession session = (MerchantSession) store.get("SESSION_OBJECT");
        // Without a session in the store, no enquiry is made and only the cached rows appear. With
        // a session, a loading message is shown and the reply goes to a SettlementSearchCallback
        // that is given this fragment.
        if (session != null) {
            showSessionMessage(getString(R.string.lbl_loading));
            session.enquireSettlement(settlementType, null).addCallback(new SettlementSearchCallback(this));
        }
        this.adapter = new TransactionListAdapter(getActivity(), transactions);
        listTransactionView.setAdapter(adapter);
        // The ListView shows the empty TextView whenever the adapter reports no items, for example
        // before any reply has filled the list.
        listTransactionView.setEmptyView(empty);
        adapter.notifyDataSetChanged();
        listTransactionView.setOnItemClickListener(new TransactionItemClickListener());
        txtTransactionSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // Every edit re-filters using the whole trimmed field text, not just the
                    // changed characters, so typing "  12 " filters by "12".
                    adapter.filter(txtTransactionSearch.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtTransactionSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap on the right-hand drawable opens the transaction history
                    if (event.getX() >= (txtTransactionSearch.getWidth() - txtTransactionSearch.getCompoundDrawables()[2].getBounds().width())) {
                        StringUtils.navigateTo("MENU_TRANSACTION_HISTORY", null, "transaction_history", EventBus.getDefault());
                        // Returning true consumes the tap so it is not also handled as a normal
                        // tap on the field. Any other touch returns false and the EditText handles
                        // it as usual.
                        return true;
                    }
                }
                return false;
            }
        });

        txtTransactionSearch.setOnFocusChangeListener(focusChangeListener);

        return view;
    }

    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            // The keyboard is hidden only when the field loses focus. Gaining focus is left to the
            // system.
            if (!hasFocus) {
                MobeyUtils.hideKeyboard(getActivity(), v);
            }
        }
    };

    /**
     * Reads the parallel arrays of a settlement reply and replaces the adapter's rows with one
     * Transaction per index. Any JSONException skips setTransactions, so the current rows stay and
     * a warning dialog reports no transactions instead. This includes a missing array or one
     * shorter than TxnStat.
     */
    public static void parseTransactions(FragmentSettlementSearch fragmentSettlementSearch, JSONObject settlementJs) {
        try {
            JSONArray txnStats = null;
            JSONArray txnSates = null;
            JSONArray transAmounts = null;
            JSONArray authIDResps = null;
            JSONArray responseCodes = null;
            JSONArray issRespCodes = null;
            JSONArray currencyCodes = null;
            JSONArray mrns = null;
            JSONArray stans = null;
            String tid = "";
            String mid = "";

            // The list starts empty, so a reply without TxnStat, or with an empty one, clears the
            // adapter's rows.
            ArrayList<Transaction> transactions = new ArrayList<>();
            // All nine arrays are read only when TxnStat is present, and each of them is then
            // required. TID and MID are optional and fall back to empty strings.
            if (settlementJs.has("TxnStat")) {
                txnStats = settlementJs.getJSONArray("TxnStat");
                txnSates = settlementJs.getJSONArray("TxnDT");
                transAmounts = settlementJs.getJSONArray("AmtTxn");
                currencyCodes = settlementJs.getJSONArray("CrcyTxn");
                issRespCodes = settlementJs.getJSONArray("CrdType");
                authIDResps = settlementJs.getJSONArray("AuthIDResp");
                mrns = settlementJs.getJSONArray("MRN");
                responseCodes = settlementJs.getJSONArray("OrgRespCd");
                stans = settlementJs.getJSONArray("STAN");
                if (settlementJs.has("TID")) {
                    tid = settlementJs.getString("TID");
                }
                if (settlementJs.has("MID")) {
                    mid = settlementJs.getString("MID");
                }
            }
            // The response holds parallel arrays, one entry per transaction
            if (txnStats != null && txnStats.length() > 0) {
                // One map and one Gson instance are reused for every row. All seven keys are
                // overwritten on each pass, so no value carries over from the previous
                // transaction.
                Map<String, String> mrnDatas = new HashMap<>();
                Gson gson = new GsonBuilder().create();
                // The row count comes from TxnStat, and index i in every other array is read as
                // the same transaction.
                for (int i = 0; i < txnStats.length(); i++) {
                    Transaction transaction = new Transaction();
                    transaction.setTxn(txnStats.get(i).toString());
                    transaction.setTransAmount(transAmounts.get(i).toString());
                    transaction.setApprCode(authIDResps.get(i).toString());
                    transaction.setDateTime(txnSates.get(i).toString());
                    transaction.setRc(responseCodes.get(i).toString());
                    transaction.setIss(issRespCodes.get(i).toString());
                    transaction.setCurrencyCode(currencyCodes.get(i).toString());
                    // The map packs the lookup data for this row. For example, MRN "A1" and STAN
                    // "000123", plus the shared TID and MID, become one JSON object string such as
                    // {"mrn":"A1","STAN":"000123",...}. Its key order follows the HashMap and is
                    // not fixed.
                    mrnDatas.put("mrn", mrns.get(i).toString());
                    mrnDatas.put("tid", tid);
                    mrnDatas.put("mid", mid);
                    mrnDatas.put("tnxDate", txnSates.get(i).toString());
                    mrnDatas.put("STAN", stans.get(i).toString());
                    mrnDatas.put("txnStatus", txnStats.get(i).toString());
                    mrnDatas.put("approveCode", authIDResps.get(i).toString());
                    // The row stores this JSON text, not the raw MRN, as its mrn value.
                    transaction.setMrn(gson.toJson(mrnDatas));
                    transactions.add(transaction);
                }
            }
            // The whole list is replaced in one call after the loop, so a reply that fails midway
            // leaves the earlier rows unchanged.
            fragmentSettlementSearch.adapter.setTransactions(transactions);
        } catch (JSONException exception) {
            // The dialog is built on the fragment's activity and strings, so this path needs the
            // fragment to still be attached.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragmentSettlementSearch.getActivity(), 3);
            sweetAlertDialog.setTitleText(fragmentSettlementSearch.getString(R.string.title_warning)).setContentText(fragmentSettlementSearch.getString(R.string.msg_no_transaction)).show();
        }
    }
}
