package unnamed;

import com.finexuscards.yippiepos.R;
import com.ixnetor.mobey.activity.MainActivity;

/**
 * Host reply to the transaction PIN set up right after login (MainActivity, request 10): a kept
 * PIN is recorded in the session; a refusal or a failed request shows why.
 */
public final class PinSetupResultListener implements SingleCallback {
    public final MainActivity activity;

    public PinSetupResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        JsonResponse response = (JsonResponse) result;
        MainActivity.dismissLoadingDialog(activity);
        if ("00".equals(response.respCd)) {
            SessionStore.INSTANCE.setHasSetupTransactionPin("Y");
            return;
        }
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.failed),
                MobeyUtils.getResponseCodeMessage(activity, response.respCd), activity.getString(R.string.btn_ok),
                new DismissClickListener(), null, null);
    }

    @Override
    public final void onError(Throwable error) {
        MainActivity.dismissLoadingDialog(activity);
        MobeyUtils.createAlertDialog(activity, activity.getString(R.string.error),
                MobeyUtils.getConnectionErrorMessage(error.getLocalizedMessage()), activity.getString(R.string.btn_ok),
                new DismissClickListener(), null, null);
    }
}
