/*
 * Shows a searchable list of transactions for sale completion and turns a settlement enquiry
 * result into that list. onCreateView first fills the adapter from the list cached in SessionStore
 * under LIST_TRANSACTION_WAITING_SETTLEMENT. If a MerchantSession is stored, it then starts an
 * APPROVED_COMPLETION settlement enquiry and hands the result to SaleCompletionEnquiryCallback.
 * The static parseTransactions takes a fragment and a JSON result and replaces that fragment's
 * adapter contents. It pairs each pre-authorisation with its matching completion. Row taps post a
 * detail-screen event, typing filters the adapter, and a release on the field's right-hand icon
 * navigates back to the sale completion menu.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MainActivity;
import com.ixnetor.mobey.model.Transaction;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
import unnamed.SaleCompletionEnquiryCallback;
import unnamed.SessionStore;
import unnamed.SettlementType;
import unnamed.StringUtils;
import unnamed.TransactionListAdapter;
import org.greenrobot.eventbus.EventBus;

public class FragmentSaleCompletionSearch extends DeviceStatusFragment {

    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.listTransactionView)
    ListView listTransactionView;

    @BindView(R.id.txtTransactionSearch)
    EditText txtTransactionSearch;

    /**
     * Created in onCreateView; parseTransactions writes into it, so it must exist before any
     * enquiry result arrives.
     */
    public TransactionListAdapter adapter=null;

    /**
     * The list the adapter was built with; row taps read TxnStat from it by position.
     */
    public ArrayList<Transaction> transactions=null;

    /**
     * Hides the soft keyboard when the search field loses focus.
     */
    public final View.OnFocusChangeListener focusListener=new View.OnFocusChangeListener() {

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                MobeyUtils.hideKeyboard(FragmentSaleCompletionSearch.this.getActivity(), v);
            }
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater2, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater2.inflate(R.layout.fragment_sale_completion_search, container, false);
        ButterKnife.bind(this, view);
        // The cached value is cast unchecked to a raw ArrayList, so anything else stored under
        // this key fails here with a ClassCastException.
        this.transactions=(ArrayList) SessionStore.INSTANCE.get("LIST_TRANSACTION_WAITING_SETTLEMENT");
        // With nothing cached, the list starts empty so the adapter is never built on null.
        if (this.transactions==null) {
            this.transactions=new ArrayList<>();
        }
        SettlementType settlementType=SettlementType.APPROVED_COMPLETION;
        MerchantSession session=(MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        // Without a stored session no enquiry runs, no loading message is shown, and the list
        // keeps the cached contents.
        if (session!=null) {
            showSessionMessage(getString(R.string.lbl_loading));
            session.enquireSettlement(settlementType, null).subscribe(new SaleCompletionEnquiryCallback(this));
        }
        this.adapter=new TransactionListAdapter(getActivity(), this.transactions);
        this.listTransactionView.setAdapter(this.adapter);
        // The empty TextView shows whenever the adapter reports no rows, including after
        // filtering.
        this.listTransactionView.setEmptyView(this.empty);
        this.adapter.notifyDataSetChanged();

        this.listTransactionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The MRN is read from the row's TextView, not from the model, so the item layout
                // must contain R.id.mrn.
                String mrn = ((TextView) view.findViewById(R.id.mrn)).getText().toString();
                AppEvent fragment = new AppEvent("SCREEN_SALE_COMPLETION_DETAIL", mrn, "sale_completion");
                Bundle bundle = new Bundle();
                bundle.putString("TxnStat", FragmentSaleCompletionSearch.this.transactions.get(position).getTxn());
                // Replaces whatever extras the AppEvent constructor created, so only TxnStat
                // travels with this event.
                fragment.extras = bundle;
                EventBus.getDefault().post(fragment);
            }
        });
        this.txtTransactionSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable s) {
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // Filters on the trimmed full text of the field rather than on s, so leading
                    // and trailing spaces do not affect matching.
                    FragmentSaleCompletionSearch.this.adapter.filter(FragmentSaleCompletionSearch.this.txtTransactionSearch.getText().toString().trim());
                }
            }
        });
        this.txtTransactionSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP (value 1) is handled; returning false for other actions leaves
                // normal cursor and selection handling in place.
                if (event.getAction() != 1) {
                    return false;
                }
                // Only a release on the right-hand compound drawable counts as a tap on the icon
                if (event.getX() < FragmentSaleCompletionSearch.this.txtTransactionSearch.getWidth() - FragmentSaleCompletionSearch.this.txtTransactionSearch.getCompoundDrawables()[2].getBounds().width()) {
                    // Index 2 of getCompoundDrawables is the right drawable. For example, with a
                    // field 600 px wide and an icon 48 px wide, only x from 552 onward counts as a
                    // tap on the icon.
                    return false;
                }
                // Returning true consumes the release, so the EditText does not also act on it.
                StringUtils.navigateTo("MENU_SALE_COMPLETION", null, "sale_completion", EventBus.getDefault());
                return true;
            }
        });
        this.txtTransactionSearch.setOnFocusChangeListener(this.focusListener);
        return view;
    }

    /**
     * Reads twelve arrays from result, TxnStat through TxnSeq, that run in parallel: index i in
     * each describes one transaction. It splits them by PymtTyp into pre-authorisations (PRE) and
     * completions (SLC) and drops any other type. It then builds one Transaction per
     * pre-authorisation. If TxnStat is present, every other array key is required, and each array
     * must be at least as long as TxnStat. A missing key or an index out of range throws
     * JSONException, which clears the adapter and shows a warning.
     */
    public static void parseTransactions(final FragmentSaleCompletionSearch fragment, JSONObject result) {
        try {
            JSONArray txnStatArr;
            JSONArray txnDTArr;
            JSONArray amountTxnArr;
            JSONArray currencyTxnArr;
            JSONArray cardTypeArr;
            JSONArray authIdResArr;
            JSONArray mrnArr;
            JSONArray orgResCdArr;
            JSONArray stanArr;
            JSONArray paymentTypeArr;
            JSONArray serviceCodeArr;
            JSONArray txnSeqArr;
            // These empty arrays are used only when TxnStat is absent, so that case ends with an
            // empty list rather than an exception.
            JSONArray txnStatArr2 = new JSONArray();
            JSONArray txnDTArr2 = new JSONArray();
            JSONArray amountTxnArr2 = new JSONArray();
            JSONArray currencyTxnArr2 = new JSONArray();
            JSONArray cardTypeArr2 = new JSONArray();
            JSONArray authIdArr = new JSONArray();
            JSONArray mrnArr2 = new JSONArray();
            JSONArray orgResCdArr2 = new JSONArray();
            JSONArray stanArr2 = new JSONArray();
            JSONArray paymentTypeArr2 = new JSONArray();
            JSONArray serviceCodeArr2 = new JSONArray();
            JSONArray txnSeqArr2 = new JSONArray();
            final ArrayList<Transaction> transactions = new ArrayList<>();
            if (result.has("TxnStat")) {
                txnStatArr = result.getJSONArray("TxnStat");
                txnDTArr = result.getJSONArray("TxnDT");
                amountTxnArr = result.getJSONArray("AmtTxn");
                currencyTxnArr = result.getJSONArray("CrcyTxn");
                cardTypeArr = result.getJSONArray("CrdType");
                authIdResArr = result.getJSONArray("AuthIDResp");
                mrnArr = result.getJSONArray("MRN");
                orgResCdArr = result.getJSONArray("OrgRespCd");
                stanArr = result.getJSONArray("STAN");
                paymentTypeArr = result.getJSONArray("PymtTyp");
                serviceCodeArr = result.getJSONArray("ServCde");
                txnSeqArr = result.getJSONArray("TxnSeq");
            } else {
                txnStatArr = txnStatArr2;
                txnDTArr = txnDTArr2;
                amountTxnArr = amountTxnArr2;
                currencyTxnArr = currencyTxnArr2;
                cardTypeArr = cardTypeArr2;
                authIdResArr = authIdArr;
                mrnArr = mrnArr2;
                orgResCdArr = orgResCdArr2;
                stanArr = stanArr2;
                paymentTypeArr = paymentTypeArr2;
                serviceCodeArr = serviceCodeArr2;
                txnSeqArr = txnSeqArr2;
            }
            Objects.toString(serviceCodeArr);
            // TID and MID default to empty strings so every detail map still carries both keys.
            String tid = "";
            if (result.has("TID")) {
                tid = result.getString("TID");
            }
            String mid = "";
            if (result.has("MID")) {
                mid = result.getString("MID");
            }
            // Pre-authorisations
            JSONArray txnStatArr4 = new JSONArray();
            JSONArray txnDateArr = new JSONArray();
            JSONArray amountTxnArr4 = new JSONArray();
            JSONArray currencyTxnArr4 = new JSONArray();
            JSONArray cardTypeArr4 = new JSONArray();
            JSONArray authIdArr3 = new JSONArray();
            JSONArray mrnArr4 = new JSONArray();
            JSONArray orgResCdArr4 = new JSONArray();
            JSONArray stanArr4 = new JSONArray();
            JSONArray paymentTypeArr4 = new JSONArray();
            JSONArray serviceCodeArr4 = new JSONArray();
            JSONArray txnSeqArr3 = new JSONArray();
            // Sale completions
            JSONArray txnStatArr5 = new JSONArray();
            JSONArray txnDTArr4 = new JSONArray();
            JSONArray amountTxnArr5 = new JSONArray();
            JSONArray currencyTxnArr5 = new JSONArray();
            JSONArray cardTypeArr5 = new JSONArray();
            JSONArray authIdArr4 = new JSONArray();
            JSONArray mrnArr5 = new JSONArray();
            JSONArray orgResCdArr5 = new JSONArray();
            JSONArray stanArr5 = new JSONArray();
            JSONArray paymentTypeArr5 = new JSONArray();
            JSONArray serviceCodeArr5 = new JSONArray();
            // An empty TxnStat skips all grouping and matching, so the adapter receives an empty
            // list.
            if (txnStatArr != null && txnStatArr.length() > 0) {
                // One map is reused for every transaction. Each iteration rewrites all eleven keys
                // before matching, so no value carries over from the previous transaction.
                final HashMap<String, String> detailEnquiry = new HashMap<>();
                Gson gson = new GsonBuilder().create();
                for (int i = 0; i < txnStatArr.length(); i++) {
                    // The comparison ignores case, so "pre" and "Pre" are also treated as
                    // pre-authorisations.
                    if (paymentTypeArr.get(i).toString().equalsIgnoreCase("PRE")) {
                        txnStatArr4.put(txnStatArr.get(i));
                        txnDateArr.put(txnDTArr.get(i));
                        amountTxnArr4.put(amountTxnArr.get(i));
                        currencyTxnArr4.put(currencyTxnArr.get(i));
                        cardTypeArr4.put(cardTypeArr.get(i));
                        authIdArr3.put(authIdResArr.get(i));
                        mrnArr4.put(mrnArr.get(i));
                        orgResCdArr4.put(orgResCdArr.get(i));
                        stanArr4.put(stanArr.get(i));
                        paymentTypeArr4.put(paymentTypeArr.get(i));
                        serviceCodeArr4.put(serviceCodeArr.get(i));
                        txnSeqArr3.put(txnSeqArr.get(i));
                    } else if (paymentTypeArr.get(i).toString().equalsIgnoreCase("SLC")) {
                        txnStatArr5.put(txnStatArr.get(i));
                        txnDTArr4.put(txnDTArr.get(i));
                        amountTxnArr5.put(amountTxnArr.get(i));
                        currencyTxnArr5.put(currencyTxnArr.get(i));
                        cardTypeArr5.put(cardTypeArr.get(i));
                        authIdArr4.put(authIdResArr.get(i));
                        mrnArr5.put(mrnArr.get(i));
                        orgResCdArr5.put(orgResCdArr.get(i));
                        stanArr5.put(stanArr.get(i));
                        paymentTypeArr5.put(paymentTypeArr.get(i));
                        serviceCodeArr5.put(serviceCodeArr.get(i));
                    }
                }
                for (int i2 = 0; i2 < txnStatArr4.length(); i2++) {
                    // Each Transaction starts from the pre-authorisation's own values, and a
                    // matching completion can overwrite some of them below.
                    Transaction transaction = new Transaction();
                    transaction.setTxn(txnStatArr4.get(i2).toString());
                    transaction.setDateTime(txnDateArr.get(i2).toString());
                    transaction.setTransAmount(amountTxnArr4.get(i2).toString());
                    transaction.setCurrencyCode(currencyTxnArr4.get(i2).toString());
                    // Issuer and card type both come from CrdType.
                    transaction.setIss(cardTypeArr4.get(i2).toString());
                    transaction.setCardType(cardTypeArr4.get(i2).toString());
                    transaction.setApprCode(authIdArr3.get(i2).toString());
                    transaction.setMrn(mrnArr4.get(i2).toString());
                    transaction.setRc(orgResCdArr4.get(i2).toString());
                    transaction.setStan(stanArr4.get(i2).toString());
                    transaction.setPaymentType(paymentTypeArr4.get(i2).toString());
                    transaction.setServiceCode(serviceCodeArr4.get(i2).toString());
                    transaction.setTxnSeq(txnSeqArr3.get(i2).toString());
                    // The raw MRN is kept here because the Transaction's mrn field is replaced
                    // with JSON at the end of the loop.
                    String mrn = mrnArr4.get(i2).toString();
                    detailEnquiry.put("STAN", stanArr4.get(i2).toString());
                    detailEnquiry.put("TxnStat", txnStatArr4.get(i2).toString());
                    detailEnquiry.put("PymtTyp", paymentTypeArr4.get(i2).toString());
                    detailEnquiry.put("mrn", mrn);
                    detailEnquiry.put("tid", tid);
                    detailEnquiry.put("mid", mid);
                    detailEnquiry.put("tnxDate", txnDateArr.get(i2).toString());
                    detailEnquiry.put("approveCode", authIdArr3.get(i2).toString());
                    detailEnquiry.put("ServCde", serviceCodeArr4.get(i2).toString());
                    detailEnquiry.put("CrdType", cardTypeArr4.get(i2).toString());
                    detailEnquiry.put("TxnSeq", txnSeqArr3.get(i2).toString());
                    // A completed pre-authorisation takes over the completion's status, amount and STAN
                    for (int j = 0; j < txnStatArr5.length(); j++) {
                        // MRNs are compared ignoring case. If several completions match, the last
                        // one wins, because each match overwrites the previous values.
                        if (mrn.equalsIgnoreCase(mrnArr5.get(j).toString())) {
                            transaction.setTxn(txnStatArr5.get(j).toString());
                            transaction.setTransAmount(amountTxnArr5.get(j).toString());
                            transaction.setStan(stanArr5.get(j).toString());
                            transaction.setPaymentType(paymentTypeArr5.get(j).toString());
                            detailEnquiry.put("STAN", stanArr5.get(j).toString());
                            detailEnquiry.put("TxnStat", txnStatArr5.get(j).toString());
                            detailEnquiry.put("PymtTyp", paymentTypeArr5.get(j).toString());
                        }
                    }
                    // The mrn field ends up holding the detail map as a Gson JSON object, not the
                    // bare MRN, so getMrn on these transactions returns that JSON text.
                    transaction.setMrn(gson.toJson(detailEnquiry));
                    transactions.add(transaction);
                }
            }
            // For example, PymtTyp [PRE, SLC, SAL] with MRN [A, a, B] gives one Transaction for A.
            // It carries the SLC entry's status, amount, STAN and payment type, because "A"
            // matches "a" ignoring case, and the SAL entry is dropped.
            fragment.adapter.setTransactions(transactions);
        } catch (JSONException e) {
            // Any JSONException clears the adapter with null and then shows a warning dialog on
            // MainActivity.instance.
            fragment.adapter.setTransactions(null);
            new SweetAlertDialog(MainActivity.instance, 3).setTitleText(fragment.getString(R.string.title_warning)).setContentText(fragment.getString(R.string.error_failed_to_get_transaction_detail)).show();
        }
    }
}
