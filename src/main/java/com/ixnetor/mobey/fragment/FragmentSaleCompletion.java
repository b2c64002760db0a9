/*
 * Lists pre-authorisation and completion transactions from the merchant session's settlement
 * enquiry. The user can filter them by type with a spinner or search with a query of at most six
 * characters, and tapping a row posts an event that opens its detail screen. onResume reuses the
 * last good response cached in SessionStore, or reloads when there is none or the arguments ask
 * for it. loadTransactions caches and shows the data on response code "00", shows an error dialog
 * otherwise, and clears the search after any reply. populateTransactions turns the response's
 * parallel arrays into Transaction rows for the adapter.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.Transaction;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppEvent;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantSession;
import unnamed.MobeyUtils;
import unnamed.SessionStore;
import unnamed.SettlementType;
import unnamed.SingleCallback;
import unnamed.TransactionListAdapter;
import org.greenrobot.eventbus.EventBus;

public class FragmentSaleCompletion extends DeviceStatusFragment {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.cmb_transaction_type)
    MaterialSpinner cmbTransactionType;
    @BindView(R.id.list_transaction_view)
    ListView listTransactionView;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.rl_transaction_header)
    LinearLayout layoutHeader;
    /**
     * Holds the submitted search text that is sent with the enquiry, or null for no search. Each
     * reply and each close of the search view resets it to null.
     */
    public String searchQuery;
    /**
     * The adapter is built on this list, which is only created when null, so a fragment instance
     * that outlives its view keeps the same list.
     */
    public ArrayList<Transaction> transactions;
    /**
     * Set in onCreateView and read in onResume for the reload flag, so onCreateView must run
     * first.
     */
    public Bundle arguments = null;
    public TransactionListAdapter transactionAdapter;
    /**
     * Both filters are static, so every instance shares them. A spinner pick sets both to the same
     * value, and only settlementFilter is passed to loadTransactions.
     */
    public static SettlementType settlementFilter = SettlementType.SETTLED_AND_UNSETTLED;
    public static SettlementType completionFilter = SettlementType.APPROVED_COMPLETION_AND_PRE_AUTH;

    public FragmentSaleCompletion() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sale_completion, container, false);
        ButterKnife.bind(this, view);

        arguments = getArguments();

        // Reuses the existing list when the view is rebuilt for the same fragment instance.
        if (transactions == null) {
            transactions = new ArrayList<Transaction>();
        }

        transactionAdapter = new TransactionListAdapter(getActivity(), transactions);
        transactionAdapter.useRawAmount = true;
        listTransactionView.setAdapter(transactionAdapter);
        // The empty text view is shown in place of the list whenever the adapter has no rows.
        listTransactionView.setEmptyView(empty);
        transactionAdapter.notifyDataSetChanged();

        // A tap copies the tapped transaction's fields into a Bundle under the response key names.
        // It then posts an event for the detail screen that carries the row's JSON built in
        // populateTransactions.
        listTransactionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Transaction transaction = FragmentSaleCompletion.this.transactions.get(position);
                String TxnDT = transaction.getDateTime();
                String MRN = transaction.getMrn();
                String STAN = transaction.getStan();
                String TxnStat = transaction.getTxn();
                String AuthIDResp = transaction.getApprCode();
                String ServCde = transaction.getServiceCode();
                String CrdType = transaction.getCardType();
                String TrxSeq = transaction.getTxnSeq();

                Bundle bundle = new Bundle();
                bundle.putString("TxnDT", TxnDT);
                bundle.putString("MRN", MRN);
                bundle.putString("STAN", STAN);
                bundle.putString("TxnStat", TxnStat);
                bundle.putString("AuthIDResp", AuthIDResp);
                bundle.putString("ServCde", ServCde);
                bundle.putString("CrdType", CrdType);
                bundle.putString("TrxSeq", TrxSeq);

                AppEvent menuRequest = new AppEvent("SCREEN_SALE_COMPLETION_DETAIL", transaction.getJsonData(), "sale_completion");
                menuRequest.extras = bundle;
                EventBus.getDefault().post(menuRequest);
            }
        });

        // The item order fixes the positions the listener below maps to filters: 0 is all, 1 is
        // pre-auth, 2 is approved completion.
        cmbTransactionType.setItems(
                getString(R.string.list_item_all),
                getString(R.string.list_item_preauth_txn),
                getString(R.string.list_item_app_completion_txn)
        );
        cmbTransactionType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, final String item) {
                final String selected = (String) item;
                // For example, picking position 1 sets both filters to PRE_AUTH and reloads with
                // PRE_AUTH. Any other position leaves both filters unchanged but still reloads.
                if (position == 0) {
                    FragmentSaleCompletion.completionFilter = FragmentSaleCompletion.settlementFilter = SettlementType.APPROVED_COMPLETION_AND_PRE_AUTH;
                } else if (position == 1) {
                    FragmentSaleCompletion.completionFilter = FragmentSaleCompletion.settlementFilter = SettlementType.PRE_AUTH;
                } else if (position == 2) {
                    FragmentSaleCompletion.completionFilter = FragmentSaleCompletion.settlementFilter = SettlementType.APPROVED_COMPLETION;
                }
                FragmentSaleCompletion.this.loadTransactions(FragmentSaleCompletion.settlementFilter);
            }
        });

        // force max length 6
        TextView searchTextView = ((TextView) this.searchView.findViewById(cn.pedant.SweetAlert.R.id.search_src_text));
        // setFilters replaces the text field's existing filters with this single length limit, so
        // a seventh typed character is rejected.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(6);
        searchTextView.setFilters(FilterArray);

        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submission becomes null, so the enquiry then runs with no search text.
                String searchText = TextUtils.isEmpty(query) ? null : query;
                searchQuery = searchText;

                // A submitted search always uses the combined type, whatever the spinner shows.
                FragmentSaleCompletion.this.loadTransactions(SettlementType.APPROVED_COMPLETION_AND_PRE_AUTH);
                // Returning false leaves the default submit handling to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Expanding the search hides the spinner and widens the search view to the full row.
        // Closing it restores both.
        this.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmbTransactionType.setVisibility(View.GONE);
                searchView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        });
        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                cmbTransactionType.setVisibility(View.VISIBLE);
                searchView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

                // Closing drops the query and reloads the combined list with no search text.
                searchQuery = null;
                FragmentSaleCompletion.this.loadTransactions(SettlementType.APPROVED_COMPLETION_AND_PRE_AUTH);
                return false;
            }
        });
        return view;
    }

    @Override
    public final void onPause() {
        // Hides the soft keyboard from the search view before the fragment pauses.
        MobeyUtils.hideKeyboard(this.getActivity(), this.searchView);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The cached response is the last one stored with code "00" in loadTransactions. For
        // example, coming back without the reload flag redraws from the cache with no network
        // call.
        JSONObject data = (JSONObject) SessionStore.INSTANCE.get("KEY_TRANSACTION_SALES_COMPLETION");
        boolean reload = arguments.getBoolean("KEY_TRANSACTION_RELOAD", false);
        if (null == data || true == reload) {
            FragmentSaleCompletion.this.loadTransactions(SettlementType.APPROVED_COMPLETION_AND_PRE_AUTH);
        } else {
            populateTransactions(data);
        }
    }

    /**
     * Does nothing when no session object is stored. Otherwise the reply, or the failure, arrives
     * through the SingleCallback.
     */
    public final void loadTransactions(final SettlementType settlementType) {
        showSessionMessage(getString(R.string.lbl_loading));
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            session.enquireSettlement(
                    settlementType,
                    searchQuery
            ).subscribe(new SingleCallback() {
                @Override
                public void onSuccess(Object result) {
                    JSONObject data = (JSONObject) result;
                    try {
                        // optString gives "" when RespCd is missing, so a reply without a code
                        // goes to the error branch.
                        String status = data.optString("RespCd");
                        switch (status) {
                            case "00":
                                // Stores the whole reply so onResume can show it again without
                                // another request. The value comes first and the key second.
                                SessionStore.INSTANCE.put(data, "KEY_TRANSACTION_SALES_COMPLETION");

                                SettlementType selectedTransactionType = FragmentSaleCompletion.settlementFilter;

                                populateTransactions(data);
                                break;
                            default:
                                // The error dialog gets the response code and the reply's AdvMsg
                                // text.
                                MobeyApplication.instance.showErrorDialogByCode(DeviceStatusFragment.getStringRes(R.string.title_sale_completion_error), status, data.optString("AdvMsg"), null, null);
                                break;
                        }

                    } catch (Exception ex) {
                        // Any exception while reading or showing the reply is only printed. The
                        // finally block still dismisses the progress in every branch.
                        ex.printStackTrace();
                    } finally {
                        dismissProgress();
                    }
                    // Clears the search after every reply, so the next load runs with no query.
                    // setQuery with false does not submit the empty text.
                    searchQuery = null;
                    FragmentSaleCompletion.this.searchView.setQuery("", false);
                    FragmentSaleCompletion.this.searchView.clearFocus();
                }

                @Override
                public void onError(final Throwable throwable) {
                    // On a failed call, the dialog's confirm button dismisses it and then triggers
                    // back navigation on MainActivity through ErrorDialogClickListener.
                    dismissProgress();
                    new SweetAlertDialog(FragmentSaleCompletion.this.getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.error_rooted_title))
                            .setContentText(MobeyUtils.getConnectionErrorMessage(throwable.toString()))
                            .setConfirmText(getString(R.string.btn_ok))
                            .setConfirmClickListener(new ErrorDialogClickListener())
                            .show();
                    searchQuery = null;
                    FragmentSaleCompletion.this.searchView.setQuery("", false);
                    FragmentSaleCompletion.this.searchView.clearFocus();

                }
            });
        }
    }

    /**
     * Each array in the reply holds one value per transaction, and row i takes element i of each.
     * Without TxnStat the adapter gets an empty list. A missing array or one shorter than TxnStat
     * throws JSONException, which sends the code to the catch block.
     */
    public final void populateTransactions(JSONObject data) {
        try {
            ArrayList<Transaction> transactions = new ArrayList<>();
            if (data.has("TxnStat")) {
                JSONArray
                        TxnStat = data.getJSONArray("TxnStat"),
                        TxnDT = data.getJSONArray("TxnDT"),
                        AmtTxn = data.getJSONArray("AmtTxn"),
                        CrcyTxn = data.getJSONArray("CrcyTxn"),
                        CrdType = data.getJSONArray("CrdType"),
                        AuthIDResp = data.getJSONArray("AuthIDResp"),
                        MRN = data.getJSONArray("MRN"),
                        OrgRespCd = data.getJSONArray("OrgRespCd"),
                        STAN = data.getJSONArray("STAN"),
                        TxnSeq = data.getJSONArray("TxnSeq"),
                        PymtTyp = data.getJSONArray("PymtTyp"),
                        ServCde = data.getJSONArray("ServCde");

                Objects.toString(ServCde);
                Objects.toString(AuthIDResp);
                // TID and MID default to "" when absent and are shared by every row.
                String TID = data.has("TID") ? data.getString("TID") : "",
                        MID = data.has("MID") ? data.getString("MID") : "";

                if (TxnStat != null && TxnStat.length() > 0) {
                    for (int i = 0; i < TxnStat.length(); i++) {
                        Transaction transaction = new Transaction();

                        transaction.setTxn(TxnStat.get(i).toString());
                        transaction.setDateTime(TxnDT.get(i).toString());
                        transaction.setTransAmount(AmtTxn.get(i).toString());
                        transaction.setCurrencyCode(CrcyTxn.get(i).toString());
                        // The card type value fills both the issuer and the card type of the row.
                        transaction.setIss(CrdType.get(i).toString());
                        transaction.setCardType(CrdType.get(i).toString());
                        transaction.setApprCode(AuthIDResp.get(i).toString());
                        transaction.setMrn(MRN.get(i).toString());
                        transaction.setRc(OrgRespCd.get(i).toString());
                        transaction.setStan(STAN.get(i).toString());
                        transaction.setPaymentType(PymtTyp.get(i).toString());
                        transaction.setServiceCode(ServCde.get(i).toString());
                        transaction.setTxnSeq(TxnSeq.get(i).toString());

                        // The detail screen reads this JSON. Some keys are renamed from the reply,
                        // such as TxnStat to txnStatus, MRN to mrn and AuthIDResp to approveCode,
                        // while others such as STAN and TxnSeq keep their names.
                        HashMap<String, String> details = new HashMap<>();

                        Gson gson = new GsonBuilder().create();

                        details.put("STAN", STAN.get(i).toString());
                        details.put("txnStatus", TxnStat.get(i).toString());

                        details.put("PymtTyp", PymtTyp.get(i).toString());
                        details.put("mrn", MRN.get(i).toString());
                        details.put("tid", TID);
                        details.put("mid", MID);
                        details.put("tnxDate", TxnDT.get(i).toString());

                        details.put("approveCode", AuthIDResp.get(i).toString());
                        details.put("ServCde", ServCde.get(i).toString());
                        details.put("CrdType", CrdType.get(i).toString());

                        details.put("TxnSeq", TxnSeq.get(i).toString());

                        String jsonData = gson.toJson(details);
                        transaction.setJsonData(jsonData);

                        transactions.add(transaction);
                    }
                }
            }

            // The adapter gets a new list on each call, so rows from earlier loads never mix in.
            this.transactionAdapter.setTransactions(transactions);
        } catch (JSONException e) {
            // On malformed data the adapter is given null and a warning dialog is shown on the
            // main activity.
            this.transactionAdapter.setTransactions(null);

            new SweetAlertDialog(MainActivity.instance, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getString(R.string.title_warning))
                    .setContentText(getString(R.string.error_failed_to_get_transaction_detail))
                    .show();
        }

    }

}
