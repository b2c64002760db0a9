package unnamed;

import android.util.Base64;

import com.ixnetor.mobey.fragment.FragmentPaymentRefundThirdApp;
import com.finexuscards.yippiepos.R;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

/**
 * Sends a refund authorization built from the fragment's request. The response goes to the
 * fragment's callback.
 */
public final class RefundRequestTask implements Runnable {
    public final FragmentPaymentRefundThirdApp refundFragment;

    public RefundRequestTask(FragmentPaymentRefundThirdApp fragmentPaymentRefundThirdApp) {
        this.refundFragment = fragmentPaymentRefundThirdApp;
    }

    @Override
    public final void run() {
        // A 14-digit local timestamp running from year to seconds.
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        FragmentPaymentRefundThirdApp refundFragment = this.refundFragment;
        String str = refundFragment.request.oriTxnID;
        String str2 = refundFragment.request.refundAmt;
        String str3 = refundFragment.request.crcyTxn;
        String str4 = refundFragment.request.refundTxnID;
        String str5 = "";
        // The amount is padded to 12 characters and must stay numeric, or Long.valueOf throws.
        if (str2.length() < 12) {
            str2 = MqttUtils.padWithZeros(str2, 12);
        }
        SessionStore sessionStore = SessionStore.INSTANCE;
        String str6 = (String) sessionStore.get("GPSLOCATION");
        Logger logger = FragmentPaymentRefundThirdApp.logger;
        logger.info("[{}] GPS Coordinate: {}", "FragmentPaymentRefundThirdApp", str6);
        String str7 = refundFragment.request.isInvoicePmt;
        String str8;
        // The extra data is sent only for invoice payments flagged "Y" in any case, and only when
        // present. It is Base64 of UTF-8 JSON, and flag 2 (NO_WRAP) keeps it on one line.
        if (str7 == null || !str7.equalsIgnoreCase("Y") || refundFragment.request.requestIS2 == null) {
            str8 = null;
        } else {
            str8 = Base64.encodeToString(new Gson().toJson(refundFragment.request.requestIS2).getBytes(StandardCharsets.UTF_8), 2);
        }
        // STAN and RRN are logged as empty.
        logger.info("[{}] Send refund request with orgMRN:{}, STAN: {}, RRN: {}, TxnId: {}", "FragmentPaymentRefundThirdApp", str, str5, str5, refundFragment.request.refundTxnID);
        // Progress is shown before the request is sent; the callback handles what follows.
        refundFragment.showMessage(refundFragment.getString(R.string.msg_processing));

        ((MerchantSession) sessionStore.get("SESSION_OBJECT"))
                .requestPaymentAuthorization(
                        format,
                        CurrencyUtil.fromMinorUnits(Long.valueOf(str2), str3),
                        str3,
                        str4,
                        "",
                        "",
                        str6,
                        "",
                        "",
                        "",
                        null,
                        str,
                        str7,
                        str8,
                        str4
                ).subscribe(refundFragment.callback);
    }
}
