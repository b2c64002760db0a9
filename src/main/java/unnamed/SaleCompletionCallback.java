/*
 * Handles the result of a sale completion request for a FragmentSaleCompletionDetail. On error it
 * shows a titled error and hides the progress indicator. On success it stores the JSON response on
 * the fragment. When RespCd is "00" it adds the fragment's own transaction fields to that JSON and
 * binds it back to the fragment; any other code shows an error dialog built from the code and
 * AdvMsg. Progress is dismissed on both paths.
 */
package unnamed;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentSaleCompletionDetail;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;

public final class SaleCompletionCallback implements SingleCallback {
    public final FragmentSaleCompletionDetail fragment;

    public SaleCompletionCallback(FragmentSaleCompletionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable throwable) {
        String title = fragment.getStringRes(R.string.title_sale_completion_error);
        throwable.printStackTrace();
        MobeyApplication.instance.showError(title,
                throwable,
                null);
        fragment.dismissProgress();
    }

    @Override
    public void onSuccess(Object result) {
        // The cast runs before the try block, so a non-JSONObject result is not caught by the
        // handler below.
        JSONObject data = (JSONObject) result;
        FragmentSaleCompletionDetail fragment = this.fragment;
        try {
            String respCode = data.optString("RespCd");
            // The response is stored before the code is checked, so even a declined response stays
            // on the fragment.
            fragment.transactionJson = data;
            boolean isSuccess = false;
            // 1536 is the hash of "00", and equals() rules out hash collisions. Only exactly "00"
            // succeeds; a missing RespCd reads as "" and fails.
            switch (respCode.hashCode()) {
                case 1536:
                    if (respCode.equals("00")) {
                        isSuccess = true;
                        break;
                    }
                    break;
                default:
                    break;
            }
            if (isSuccess) {
                fragment.pan = data.optString("PAN");
                // The fragment's own fields are merged into the response so bindTransactionJson
                // gets server and local values in one object.
                fragment.transactionJson.put("rootView", "SaleCompletion");
                fragment.transactionJson.put("mrn", fragment.mrn);
                fragment.transactionJson.put("tid", fragment.tid);
                fragment.transactionJson.put("mid", fragment.mid);
                fragment.transactionJson.put("tnxDate", fragment.txnDateTime);
                fragment.transactionJson.put("STAN", fragment.stan);
                fragment.transactionJson.put("txnStatus", fragment.txnStatus);
                fragment.transactionJson.put("approveCode", fragment.approvalCode);
                FragmentSaleCompletionDetail.bindTransactionJson(fragment, fragment.transactionJson);
            } else {
                MobeyApplication.instance.showErrorDialogByCode(
                        fragment.getStringRes(R.string.title_sale_completion_error),
                        respCode, data.optString("AdvMsg"), null, null);
            }
        } catch (Exception exception) {
            // A JSONException from put or any failure in binding is only logged; the finally block
            // still dismisses progress.
            exception.printStackTrace();
        } finally {
            fragment.dismissProgress();
        }
    }
}
