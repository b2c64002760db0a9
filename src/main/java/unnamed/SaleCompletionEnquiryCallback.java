/*
 * Handles the host's reply to the sale completion enquiry. The reply is read as a JSON object, and
 * its RespCd chooses between handing the data to the search screen's parser and the application's
 * error dialog, which gets that code and the AdvMsg text. A failed request shows a connection
 * error alert instead.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionSearch;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

/**
 * The host's answer to the sale completion search's enquiry: approved lists become the screen's
 * rows, any other code or a failure shows its error. The progress closes either way.
 */
public final class SaleCompletionEnquiryCallback implements SingleCallback {
    public final FragmentSaleCompletionSearch fragment;

    public SaleCompletionEnquiryCallback(FragmentSaleCompletionSearch fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // The cast expects the request to produce a JSONObject. Any other type throws
        // ClassCastException before the progress is dismissed.
        JSONObject data = (JSONObject) result;
        fragment.dismissProgress();
        // A missing RespCd does not equal "00", so it takes the error branch and is passed on as
        // the code.
        String status = data.optString("RespCd");
        if ("00".equals(status)) {
            FragmentSaleCompletionSearch.parseTransactions(fragment, data);
        } else {
            MobeyApplication.instance.showErrorDialogByCode(DeviceStatusFragment.getStringRes(R.string.title_sale_completion_error), status, data.optString("AdvMsg"), null, null);
        }
    }

    @Override
    public final void onError(Throwable error) {
        fragment.dismissProgress();
        // The alert text is built from the throwable's toString, which carries the exception class
        // name as well as its message.
        new SweetAlertDialog(fragment.getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(fragment.getString(R.string.error_rooted_title))
                .setContentText(MobeyUtils.getConnectionErrorMessage(error.toString()))
                .setConfirmText(fragment.getString(R.string.btn_ok))
                .show();
    }
}
