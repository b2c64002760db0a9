/*
 * Handles the reply to the settlement search enquiry. Response code "00" passes the whole JSON to
 * the fragment's parser. Any other code opens the application's error dialog with the host's
 * advisory text. A failed request shows a connection error dialog. The progress dialog is
 * dismissed on every path.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentSettlementSearch;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

/**
 * The settlement search's enquiry reply: "00" fills the list, any other code shows the host's
 * message and keeps the list shown; a failed request shows the connection error.
 */
public final class SettlementSearchCallback implements SingleCallback<JSONObject> {
    public final FragmentSettlementSearch fragment;

    public SettlementSearchCallback(FragmentSettlementSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // optString gives "" for a missing key, so a reply without RespCd takes the error
            // branch.
            String responseCode = response.optString("RespCd");
            if ("00".equals(responseCode)) {
                FragmentSettlementSearch.parseTransactions(fragment, response);
            } else {
                // The dialog title comes from the string resource named "transaction_history"; a
                // missing AdvMsg is passed as "".
                MobeyApplication.instance.showErrorDialogByCode(MobeyUtils.getStringResourceByName("transaction_history"),
                        responseCode, response.optString("AdvMsg"), null, null);
            }
        } finally {
            // In finally, so progress is dismissed even when parsing the transactions throws.
            fragment.dismissProgress();
        }
    }

    @Override
    public void onError(Throwable t) {
        fragment.dismissProgress();
        new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(fragment.getString(R.string.error_rooted_title))
                .setContentText(MobeyUtils.getConnectionErrorMessage(t.toString()))
                .setConfirmText(fragment.getString(R.string.btn_ok))
                .show();
    }
}
