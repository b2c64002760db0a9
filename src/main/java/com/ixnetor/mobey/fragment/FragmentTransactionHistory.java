/*
 * Shows a merchant's transaction history as a list, filtered by a service chosen in a spinner and,
 * optionally, by an authorization code typed into a search box. The spinner's entries come from
 * the stored session's eligible services, with "AS" first as the all-services entry. Picking a
 * service, submitting a search or closing the search box calls fetchTransactionHistory, which
 * sends an enquiry carrying the service code and any search text. A reply with code "00" is cached
 * in SessionStore under KEY_TRANSACTION_HISTORY and turned into list rows by parseTransactions.
 * onResume reuses that cache unless the fragment arguments ask for a reload.
 */
package com.ixnetor.mobey.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.model.Transaction;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResultHolder;
import unnamed.DeviceStatusFragment;
import unnamed.MerchantInfo;
import unnamed.MerchantSession;
import unnamed.MiscUtils;
import unnamed.MobeyUtils;
import unnamed.RequestHelpers;
import unnamed.SessionStore;
import unnamed.SingleCallback;
import unnamed.TransactionListAdapter;

public class FragmentTransactionHistory extends DeviceStatusFragment {

    /**
     * Static, so the last chosen code carries over to later instances of this fragment; it starts
     * as "AS" from the static initializer, and onResume fetches with it.
     */
    public static String serviceCode;
    public TransactionListAdapter adapter;
    /**
     * Created only when still null, so a recreated view keeps the same list object that is handed
     * to the adapter.
     */
    public ArrayList<Transaction> transactions;
    /**
     * Read once in onCreateView; onResume takes the KEY_TRANSACTION_RELOAD flag from it.
     */
    public Bundle arguments = null;
    /**
     * Authorization code from the search box; null means no filter. Each reply, success or error,
     * resets it to null.
     */
    public String searchQuery;
    /**
     * Runs parallel to the spinner's labels, so spinner position i maps to serviceCodes.get(i).
     */
    public ArrayList<String> serviceCodes;

    @BindView(R.id.listTransactionView)
    ListView listTransactionView;

    @BindView(R.id.cmbTransactionType)
    MaterialSpinner cmbTransactionType;

    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.layout_header)
    LinearLayout layoutHeader;

    @BindView(R.id.searchViewTransactionHistory)
    SearchView searchView;


    static {
        serviceCode = "AS";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        ButterKnife.bind(this, view);
        arguments = getArguments();
        if (transactions == null)
            transactions = new ArrayList<>();

        // The list shows this text view whenever the adapter has no rows.
        listTransactionView.setEmptyView(empty);
        adapter = new TransactionListAdapter(getActivity(), transactions);
        listTransactionView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listTransactionView.setOnItemClickListener(new TransactionItemClickListener());

        // Labels and codes are appended in step so their indexes line up; position 0 is always the
        // "All" label paired with "AS".
        ArrayList<String> options = new ArrayList<>();
        serviceCodes = new ArrayList<>();
        options.add(getString(R.string.list_item_all));
        serviceCodes.add("AS");

        // With no session stored, the spinner offers only the "All" entry.
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            ArrayList<MerchantInfo> info = session.getEligibleServices();
            for (int i = 0; i < info.size(); i++) {
                options.add(info.get(i).merServName);
                serviceCodes.add(info.get(i).merServCode);
            }
        }
        cmbTransactionType.setItems(options);
        cmbTransactionType.setSelectedIndex(0);
        cmbTransactionType.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>)(view1, position, id, item) -> {
            // SessionStore.put takes the value first and the key second; the position is stored as
            // a string so onResume can parse it back and restore the selection.
            SessionStore.INSTANCE.put(Integer.toString(position), "SELECTED_SERVICE_INDEX");
            serviceCode = serviceCodes.get(position);
            fetchTransactionHistory(serviceCode);
        });

        // Limits the search box to 6 characters by putting a length filter on its inner text
        // field.
        TextView textView = searchView.findViewById(cn.pedant.SweetAlert.R.id.search_src_text);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(6);
        textView.setFilters(filterArray);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // An empty submit clears the filter, so the fetch returns every transaction for
                // the current service.
                searchQuery = (TextUtils.isEmpty(newText)) ? null : newText;
                fetchTransactionHistory(serviceCode);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves the default handling in place; no fetch happens while the
                // user is typing.
                return false;
            }
        });


        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the search box hides the spinner and stretches the box to full width;
                // the close listener below reverses both.
                cmbTransactionType.setVisibility(View.GONE);
                searchView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                cmbTransactionType.setVisibility(View.VISIBLE);
                searchView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Closing drops the filter and reloads the list without it.
                searchQuery = null;
                fetchTransactionHistory(serviceCode);
                return true;
            }
        });
        return view;
    }

    @Override
    public final void onPause() {
        // Hides the soft keyboard before the fragment pauses.
        MobeyUtils.hideKeyboard(getActivity(), searchView);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        JSONObject jsonObject = (JSONObject) SessionStore.INSTANCE.get("KEY_TRANSACTION_HISTORY");
        boolean reload = arguments.getBoolean("KEY_TRANSACTION_RELOAD", false);

        // The network is used only when nothing is cached or a reload is requested; otherwise the
        // spinner selection is restored and the cached reply is parsed again.
        if (jsonObject == null || reload) {
            fetchTransactionHistory(serviceCode);
            return;
        }

        String indexStr = (String) SessionStore.INSTANCE.get("SELECTED_SERVICE_INDEX");
        // Falls back to index 0 ("All") when no selection was stored; a stored "2" selects the
        // third entry.
        int selectedIndex = Integer.parseInt((indexStr == null) ? "0" : indexStr);
        cmbTransactionType.setSelectedIndex(selectedIndex);

        parseTransactions(jsonObject);
    }

    /**
     * Does nothing when no session is stored. Otherwise it shows a loading message, then either
     * takes RequestHelpers.expiredResult for an expired session or sends an enquiry built from a
     * copy of the session params. The reply is handled by the callback attached below.
     */
    public final void fetchTransactionHistory(final String serviceCode) {
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session != null) {
            showSessionMessage(getString(R.string.lbl_loading));
            Date date = new Date();
            long timestamp = date.getTime();
            String year = (new SimpleDateFormat("yyyy")).format(date);
            String month = (new SimpleDateFormat("MM")).format(date);
            String day = (new SimpleDateFormat("dd")).format(date);
            // Captures the filter when the request is built, so later changes to searchQuery
            // cannot change this request.
            final String authID = searchQuery;

            ApiResultHolder<JSONObject> resultHolder;
            if (session.isSessionExpired()) {
                resultHolder = RequestHelpers.expiredResult(session);
            } else {
                session.logger.info(" ========== Start enquiry Txn Detail =========== ");
                // Copies the session params so the enquiry fields are never written into the
                // shared session map.
                HashMap<String, Object> params = new HashMap<>(session.params);
                params.put("EnqInd", "T");
                params.put("ServCde", serviceCode);
                // AuthIDResp is sent only while a search is active; otherwise the enquiry covers
                // the whole service.
                if (authID != null) {
                    params.put("AuthIDResp", authID);
                }

                resultHolder = session.client.enquireTransaction(params);
            }

            resultHolder.setCallback(new SingleCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    FragmentTransactionHistory frag = FragmentTransactionHistory.this;
                    try {
                        String responseCode = response.optString("RespCd");
                        // "00" caches the whole reply and shows it. Any other code shows an error
                        // dialog built from the code and the reply's AdvMsg.
                        switch (responseCode) {
                            case "00":
                                SessionStore.INSTANCE.put(response, "KEY_TRANSACTION_HISTORY");
                                frag.parseTransactions(response);
                                break;

                            default:
                                MobeyApplication app = MobeyApplication.instance;
                                frag.getActivity();
                                String contentText = MobeyUtils.getStringResourceByName("transaction_history");
                                String advMessage = response.optString("AdvMsg");
                                app.showErrorDialogByCode(contentText, responseCode, advMessage, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        frag.dismissProgress();
                    }
                    // After every reply the filter and the search text are cleared, so the next
                    // fetch is unfiltered unless a new search is submitted.
                    searchQuery = null;
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                }

                @Override
                public void onError(Throwable t) {
                    FragmentTransactionHistory frag = FragmentTransactionHistory.this;
                    frag.dismissProgress();
                    // The progress indicator is dismissed first; the error dialog is skipped when
                    // the fragment is no longer attached to an activity.
                    if (!frag.isAdded()) {
                        return;
                    }
                    SweetAlertDialog dialog = new SweetAlertDialog(frag.getActivity(), SweetAlertDialog.ERROR_TYPE);
                    dialog.setTitleText(frag.getString(R.string.error_rooted_title));
                    dialog.setContentText(MobeyUtils.getConnectionErrorMessage(t.toString()));
                    dialog.setConfirmText(frag.getString(R.string.btn_ok));
                    dialog.setConfirmClickListener(new ErrorDialogClickListener(dialog));
                    dialog.show();
                    searchQuery = null;
                    searchView.setQuery("", false);
                    searchView.clearFocus();
                }
            });
        }
    }

    /**
     * Reads parallel JSON arrays, where index i of each array describes one transaction. If
     * TxnStat is absent, the adapter receives an empty list. If TxnStat is present but another
     * listed array is missing, or shorter than TxnStat, JSONException is thrown. That path clears
     * the adapter with null and shows a warning dialog.
     */
    public final void parseTransactions(JSONObject jsonObject) {
        try {
            ArrayList<Transaction> transactionList = new ArrayList<>();
            if (jsonObject.has("TxnStat")) {
                JSONArray txnStatArr = jsonObject.getJSONArray("TxnStat");
                JSONArray dateTimeArr = jsonObject.getJSONArray("TxnDT");
                JSONArray amountArr = jsonObject.getJSONArray("AmtTxn");
                JSONArray currencyArr = jsonObject.getJSONArray("CrcyTxn");
                JSONArray crdType = jsonObject.getJSONArray("CrdType");
                JSONArray authIDRespArr = jsonObject.getJSONArray("AuthIDResp");
                JSONArray mrnArr = jsonObject.getJSONArray("MRN");
                JSONArray rcArr = jsonObject.getJSONArray("OrgRespCd");
                JSONArray stanArr = jsonObject.getJSONArray("STAN");
                JSONArray serviceCodeArr = jsonObject.getJSONArray("ServCde");
                JSONArray paymentTypeArr = jsonObject.getJSONArray("PymtTyp");
                // TID and MID are optional single values shared by every row, with "" as the
                // default.
                String tid = (jsonObject.has("TID")) ? jsonObject.getString("TID") : "";
                String mid = (jsonObject.has("MID")) ? jsonObject.getString("MID") : "";

                if (txnStatArr != null && txnStatArr.length() > 0) {
                    // One map is reused for every row; all its keys are overwritten before each
                    // serialization, so each row's JSON holds only that row's values.
                    HashMap<String, String> approvalMap = new HashMap<>();
                    Gson gson = (new GsonBuilder()).create();

                    for (int i = 0; i < txnStatArr.length(); i++) {
                        String type = paymentTypeArr.get(i).toString();
                        // Only payment types STX, VIS and REF are kept, in any letter case; for
                        // PymtTyp ["STX","XYZ","ref"], rows 0 and 2 are listed.
                        if (type.equalsIgnoreCase("STX") || type.equalsIgnoreCase("VIS") || type.equalsIgnoreCase("REF")) {
                            Transaction transaction = new Transaction();
                            transaction.setTxn(txnStatArr.get(i).toString());
                            transaction.setTransAmount(amountArr.get(i).toString());
                            // A blank or whitespace-only authorization code is shown as "-".
                            String approveCode = (authIDRespArr.get(i).toString().trim().isEmpty()) ? "-" : authIDRespArr.get(i).toString();
                            approvalMap.put("approveCode", approveCode);
                            transaction.setApprCode(approveCode);
                            transaction.setDateTime(dateTimeArr.get(i).toString());
                            transaction.setRc(rcArr.get(i).toString());
                            transaction.setIss(crdType.get(i).toString());
                            transaction.setCurrencyCode(currencyArr.get(i).toString());
                            transaction.setServiceCode(serviceCodeArr.get(i).toString());
                            transaction.setPaymentType(paymentTypeArr.get(i).toString());
                            transaction.setCardType(crdType.get(i).toString());
                            approvalMap.put("mrn", mrnArr.get(i).toString());
                            approvalMap.put("tid", tid);
                            approvalMap.put("mid", mid);
                            approvalMap.put("tnxDate", dateTimeArr.get(i).toString());
                            approvalMap.put("STAN", stanArr.get(i).toString());
                            approvalMap.put("txnStatus", txnStatArr.get(i).toString());
                            approvalMap.put("approveCode", approveCode);
                            approvalMap.put("AmtTxn", amountArr.get(i).toString());
                            approvalMap.put("CrcyTxn", currencyArr.get(i).toString());
                            approvalMap.put("ServCde", serviceCodeArr.get(i).toString());
                            approvalMap.put("PymtTyp", paymentTypeArr.get(i).toString());
                            approvalMap.put("CrdType", crdType.get(i).toString());
                            // The row's mrn field stores the whole map as JSON, including MRN,
                            // STAN, TID and MID, rather than only the MRN value.
                            transaction.setMrn(gson.toJson(approvalMap));
                            transactionList.add(transaction);
                        }
                    }
                }
            }

            // Replaces the adapter's rows with the filtered list, which may be empty.
            adapter.setTransactions(transactionList);
        } catch (JSONException e) {
            e.printStackTrace();
            adapter.setTransactions(null);
            (new SweetAlertDialog(getActivity(), 3))
                    .setTitleText(getString(R.string.title_warning))
                    .setContentText(getString(R.string.error_failed_to_get_transaction_detail)).show();
        }
    }
}
