package unnamed;

import com.ixnetor.mobey.fragment.FragmentSaleCompletionDetail;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The host's answer to voiding the transaction shown on the sale completion detail screen. An
 * approval goes back to a reloaded sale completion list; any other answer or a failure shows its
 * message, whose OK does the same.
 */
public final class ReprintReceiptCallback implements SingleCallback {
    public final FragmentSaleCompletionDetail fragment;

    public ReprintReceiptCallback(FragmentSaleCompletionDetail fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        fragment.dismissProgress();
        String respCd = response.optString("RespCd");
        if ("00".equals(respCd)) {
            AppEvent event = new AppEvent("MENU_SALE_COMPLETION", null, "sale_completion");
            event.extras.putBoolean("KEY_TRANSACTION_RELOAD", true);
            EventBus.getDefault().post(event);
        } else {
            fragment.showRootedDialog(MobeyUtils.getResponseCodeMessage(fragment.getContext(), respCd));
        }
    }

    @Override
    public final void onError(Throwable error) {
        fragment.dismissProgress();
        fragment.showRootedDialog(MobeyUtils.getConnectionErrorMessage(error.getMessage()));
    }
}
