/*
 * Completes the mini-menu sale flow. The sale result arrives as JSON extras, is parsed into the
 * activity's saleResponse and merged into a ModelPaymentResult. The flow then finishes with a
 * receipt or shows a payment-result dialog. The accept method logs the reply to the product-sale
 * update. On an error it schedules sendProductSalesToHost again after one second, so retries
 * repeat as long as errors keep coming.
 */
package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.ixnetor.mobey.activity.ActivityMiniMenuModeNormal;
import com.ixnetor.mobey.dialog.DialogPaymentResult;
import com.ixnetor.mobey.model.thirdapp.ModelPaymentResult;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.ixnetor.mobey.util.ThreadPoolSchedulerUtil;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

    /**
     * onActivityResult handles the sale activity result, and accept handles the reply to the product-sale
     * update.
     */
    public final class MiniMenuResultHandler implements ActivityResultCallback<ActivityResult>, BiConsumerCallback {

        public final ActivityMiniMenuModeNormal activity;

        public MiniMenuResultHandler(ActivityMiniMenuModeNormal activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            ActivityMiniMenuModeNormal.logger.info("[{}] Activity result. resultCode: {}", "ActivityMiniMenuModeNormal", result.getResultCode());

            Intent data = result.getData();

            // With no data, saleResponse is left unchanged and neither a receipt nor a dialog
            // appears.
            if (data == null) {
                ActivityMiniMenuModeNormal.logger.error("[{}] data is null", "ActivityMiniMenuModeNormal");
                return;
            }

            String dataString = data.getStringExtra("Data");
            ActivityMiniMenuModeNormal.logger.info("[{}] Response: {}", "ActivityMiniMenuModeNormal", dataString);

            // The parsed response is stored on the activity before any check, so it holds this
            // result even on failure.
            activity.saleResponse = new Gson().fromJson(dataString, ResponseSales.class);

            String modelPaymentResultString = data.getStringExtra("ModelPaymentResult");
            ModelPaymentResult modelPaymentResult;

            // A payment model returned by the launched activity is used as is; otherwise one is
            // built from the request's currency and amount plus the response's date, STAN, HTR and
            // RRN.
            if (modelPaymentResultString != null) {
                modelPaymentResult = new Gson().fromJson(modelPaymentResultString, ModelPaymentResult.class);
            } else {
                modelPaymentResult = new ModelPaymentResult();
                modelPaymentResult.crcyTxn = activity.saleRequest.crcyTxn;
                modelPaymentResult.amtTxn = activity.saleRequest.amtTxn;
                modelPaymentResult.txnDT = activity.saleResponse.txnDTTime;
                modelPaymentResult.stan = activity.saleResponse.stan;
                modelPaymentResult.htr = activity.saleResponse.htr;
                modelPaymentResult.rrn = activity.saleResponse.rrn;
            }

            // MRN and the auth ID always come from the sale response, overriding any values in a
            // returned model.
            modelPaymentResult.mrn = activity.saleResponse.mrn;
            modelPaymentResult.authIdResp = activity.saleResponse.authIdResp;

            ActivityMiniMenuModeNormal.logger.info("[{}] Response. TransactionId: [{}], ResultCode: [{}], RespCd: [{}], OrgRespCd: [{}]",
                    "ActivityMiniMenuModeNormal",
                    activity.saleResponse.txnID,
                    activity.saleResponse.resultCode,
                    activity.saleResponse.respCd,
                    activity.saleResponse.orgRespCd);

            // Full success needs resultCode "0" and both RespCd and OrgRespCd "00"; a null code
            // fails, because equalsIgnoreCase on the literal returns false for null.
            boolean isSuccess = "0".equalsIgnoreCase(activity.saleResponse.resultCode)
                    && "00".equalsIgnoreCase(activity.saleResponse.respCd)
                    && "00".equalsIgnoreCase(activity.saleResponse.orgRespCd);

            // Payment types "10", "11" and "12" also reach the receipt without the OrgRespCd
            // check. For example, type "11" with resultCode "0", RespCd "00" and OrgRespCd "91"
            // still finishes, while type "01" with the same codes shows the dialog.
            if (isSuccess) {
                activity.finishPaymentAndShowReceipt(modelPaymentResult);
            } else if ((activity.saleRequest.pmtType.equalsIgnoreCase("10")
                    || activity.saleRequest.pmtType.equalsIgnoreCase("11")
                    || activity.saleRequest.pmtType.equalsIgnoreCase("12"))
                    && "0".equalsIgnoreCase(activity.saleResponse.resultCode)
                    && "00".equalsIgnoreCase(activity.saleResponse.respCd)) {
                activity.finishPaymentAndShowReceipt(modelPaymentResult);
            } else {

                // Every other outcome lands here; the dialog gets the response codes, the
                // transaction ID and a fixed result code.
                DialogPaymentResult dialogPaymentResult = new DialogPaymentResult();
                dialogPaymentResult.acqResponseCode = activity.saleResponse.orgRespCd;
                dialogPaymentResult.htrCode = activity.saleResponse.htr;
                dialogPaymentResult.responseCode = activity.saleResponse.respCd;
                dialogPaymentResult.resultCode = 25;
                dialogPaymentResult.transactionId = activity.saleResponse.txnID;
                dialogPaymentResult.listener = new PaymentResultListener();
                dialogPaymentResult.show(activity.getSupportFragmentManager(), "DialogPaymentResult");
            }
        }

        @Override
        public void accept(Object response, Object error) {
            // The reply and the error arrive as a pair; the error is checked first, so it wins
            // even if a reply is also present.
            JSONObject jsonObject = (JSONObject) response;
            Throwable throwable = (Throwable) error;

            if (throwable != null) {
                ActivityMiniMenuModeNormal.logger.error("[{}] ERROR when send update product sale. Retry after 1s. Error: {}",
                        "ActivityMiniMenuModeNormal", throwable.getMessage());

                // Each failure schedules one retry after 1000 ms on the shared scheduler.
                ThreadPoolSchedulerUtil.getInstance().executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        activity.sendProductSalesToHost();
                    }
                }, 1000, TimeUnit.MILLISECONDS);
            } else if (jsonObject != null) {
                // Reading RespCd throws if the key is absent or its value is not a string; the
                // exception is caught and logged here.
                try {
                    ActivityMiniMenuModeNormal.logger.info("[{}] received response. Response code: {}",
                            "ActivityMiniMenuModeNormal", (String) jsonObject.get("RespCd"));
                } catch (Exception e) {
                    ActivityMiniMenuModeNormal.logger.error("[{}] Exception: {}", "ActivityMiniMenuModeNormal", e.getMessage());
                }
            } else {
                // Reached when both arguments are null; no retry is scheduled in that case.
                ActivityMiniMenuModeNormal.logger.error("[{}] throwable and jsonObject are null. please check !!!", "ActivityMiniMenuModeNormal");
            }
        }
    }
