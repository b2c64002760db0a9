/*
 * Receives the kiosk activity's transaction-details reply. An error is logged and the invoice
 * enquiry is sent again for activity.requestSales.mrn. A reply marked as an invoice has its
 * Invoice value URL-decoded, Base64-decoded and parsed by Gson into an InvoiceRequest. That
 * request is stored on the sales request before KioskInvoiceTask runs on the UI thread with 0.
 * Replies that are not invoices or that lack IsInvoicePmt get the task with 1.
 */
package unnamed;

import android.util.Base64;

import com.ixnetor.mobey.activity.ActivityKioskModeIS2Http;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

//When transaction details are obtained we can load the invoice to fill in the screen
public final class InvoiceDetailsCallback implements SingleCallback<JSONObject> {
    public final ActivityKioskModeIS2Http activity;
    @Override
    public final void onError(final Throwable error) {
        MobeyUtils.logCrashlyticsContext("ActivityKioskModeIS2Http", "THIRD PARTY TRANSACTION ERROR", error.getMessage());
        ActivityKioskModeIS2Http.LOG.error("Get transaction details failed. Error: {}", error.getMessage());

        ActivityKioskModeIS2Http.LOG.info("Try to send enquiry again");
        // This callback keeps no count, so each error issues one more enquiry.
        activity.enquireInvoice(activity.requestSales.mrn);
    }

    @Override
    public final void onSuccess(final JSONObject response) {

        ActivityKioskModeIS2Http.LOG.info("[{}] Get transaction details successfully", "ActivityKioskModeIS2Http");

        try {

            // A missing IsInvoicePmt makes getString throw JSONException, which the outer catch
            // turns into task code 1.
            final String isInvoicePMt = response.getString("IsInvoicePmt");

            // The check is case-insensitive, so y also passes; a Y reply without an Invoice key
            // takes the not-invoice branch.
            if (isInvoicePMt.equalsIgnoreCase("Y") && response.has("Invoice")) {

                try {

                    //Invoice is URL-encoded Base64 of a JSON string
                    final String invoiceEncoded = response.getString("Invoice");
                    final String invoiceDecoded = URLDecoder.decode(invoiceEncoded, "UTF-8");

                    // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which
                    // no catch here handles.
                    byte[] ungzipped = Base64.decode(invoiceDecoded.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    String unmarshalledData = new String(ungzipped, "UTF-8");

                    //Convert Json string to InvoiceRequest
                    final InvoiceRequest invoice = new Gson().fromJson(unmarshalledData, InvoiceRequest.class);

                    final IS2Request requestIS2 = new IS2Request();
                    requestIS2.invoice = invoice;

                    // The parsed invoice replaces the request's requestIS2 before the UI task
                    // runs.
                    activity.requestSales.requestIS2 = requestIS2;

                    activity.runOnUiThread(new KioskInvoiceTask(activity, 0));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // An encoding failure is handled like a network error, by enquiring again.
                    activity.enquireInvoice(activity.requestSales.mrn);
                }
            } else {
                ActivityKioskModeIS2Http.LOG.error("Transaction is not an invoice transaction");
                activity.runOnUiThread(new KioskInvoiceTask(activity, 1));
            }
        } catch (JSONException e) {
            activity.runOnUiThread(new KioskInvoiceTask(activity, 1));
        }
    }

    public InvoiceDetailsCallback(final ActivityKioskModeIS2Http activity) {
        this.activity = activity;
    }

}
