package unnamed;

import com.ixnetor.mobey.activity.ActivityThirdApp;
import com.ixnetor.mobey.model.thirdapp.ModelTransactionDetail;
import com.ixnetor.mobey.model.thirdapp.response.ResponseSales;
import com.google.gson.Gson;

/**
 * Answers the calling app from a transaction enquiry by MRN: an approved transaction as a done
 * sale, any other result code as an error; a failed enquiry ends the sale with result code "99".
 */
public final class EnquiryCallback implements SingleCallback {
    public final ActivityThirdApp activity;

    public EnquiryCallback(ActivityThirdApp activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        ModelTransactionDetail detail = new Gson().fromJson(result.toString(), ModelTransactionDetail.class);
        activity.logger.info("[{}] Enquiry result. respCd: {}, txnStat: {}", "ActivityThirdApp", detail.respCd, detail.txnStat);
        if ("00".equals(detail.respCd)) {
            ResponseSales sales = new ResponseSales();
            sales.fillFromTransactionDetail(detail);
            activity.paymentListener.onPaymentDone(sales, null, detail);
        } else {
            activity.paymentListener.onResult(detail.respCd, detail.orgRespCd, null);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        activity.logger.error("[{}] Enquiry failed. Error: {}", "ActivityThirdApp", throwable.getMessage());
        ResponseSales sales = new ResponseSales();
        sales.resultCode = "99";
        activity.paymentListener.onResult("", throwable.getMessage(), sales);
    }
}
