/*
 * Turns the refund request's outcome into UI. A "00" code posts a SCREEN_REFUND_SUCCESS AppEvent
 * on the default EventBus, any other code shows an error dialog for that code, and a request
 * failure shows a connection-error alert.
 */
package unnamed;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixnetor.mobey.activity.MobeyApplication;
import com.ixnetor.mobey.fragment.FragmentRefund;
import com.ixnetor.mobey.fragment.SweetDismissListener;
import com.finexuscards.yippiepos.R;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public final class RefundCallback implements SingleCallback {
    public final FragmentRefund fragment;

    public RefundCallback(FragmentRefund fragmentRefund) {
        this.fragment = fragmentRefund;
    }

    @Override
    public final void onSuccess(Object responseJson) {
        String respCd;
        JSONObject resp = (JSONObject) responseJson;
        // The progress indicator is dismissed before the response is examined, so it closes
        // whatever the code is.
        fragment.dismissProgress();
        respCd = resp.optString("RespCd");
        // optString gives an empty string for a missing RespCd, which fails the "00" check and
        // leads to the error dialog.
        if (respCd.equalsIgnoreCase("00")) {
            AppEvent event = new AppEvent("SCREEN_REFUND_SUCCESS", null, null);
            EventBus.getDefault().post(event);
        } else {
            MobeyApplication.instance.showErrorDialogByCode(fragment.getString(R.string.error_rooted_title), respCd, resp.optString("AdvMsg"), null, null);
        }
    }

    @Override
    public final void onError(Throwable error) {
        FragmentRefund fragmentRefund = fragment;
        fragmentRefund.dismissProgress();
        // The alert text comes from the throwable's toString and not from any response body.
        String msg = MobeyUtils.getConnectionErrorMessage(error.toString());
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragmentRefund.getActivity(), 1);
        sweetAlertDialog.setTitleText(fragmentRefund.getString(R.string.error_rooted_title));
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(fragmentRefund.getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(new SweetDismissListener());
        sweetAlertDialog.show();
    }
}
