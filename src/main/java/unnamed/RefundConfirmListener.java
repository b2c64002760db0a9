package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixnetor.mobey.fragment.FragmentRefund;
import com.finexuscards.yippiepos.R;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Confirm button of the refund confirmation: closes the dialog and sends the refund of the amount
 * on screen against the transaction in the fragment's EVENT_DATA (its MRN and STAN name the
 * original); RefundCallback shows the outcome. Without a session nothing is sent.
 */
public final class RefundConfirmListener implements View.OnClickListener {
    public final FragmentRefund fragment;
    public final AlertDialog dialog;

    public RefundConfirmListener(FragmentRefund fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        MerchantSession session = (MerchantSession) SessionStore.INSTANCE.get("SESSION_OBJECT");
        if (session == null) {
            return;
        }
        fragment.showMessage(fragment.getString(R.string.msg_processing));
        Map<String, String> original = fragment.gson.fromJson(fragment.eventData, new TypeToken<Map<String, String>>() {
        }.getType());
        String txnDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        session.requestPaymentAuthorization(txnDate,
                CurrencyUtil.fromMinorUnits(Long.valueOf(fragment.refundAmount), fragment.currency),
                fragment.currency, session.getDeviceKey(), original.get("STAN"), null,
                (String) SessionStore.INSTANCE.get("GPSLOCATION"), (String) SessionStore.INSTANCE.get("LOCNAME"),
                null, fragment.serviceCode, null, original.get("MRN"), null, null, null)
                .addCallback(new RefundCallback(fragment));
    }
}
