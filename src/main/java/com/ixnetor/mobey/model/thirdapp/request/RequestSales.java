/*
 * Builds the sales request sent to a third-party payment app from an Is2PaymentRequest.
 * createSales copies ids, amount, device and biller details into this type and its
 * RequestThirdParty base. It fills the parking fields only for "AM" billers on device types 17 or
 * 18. getStringOrEmpty is a separate helper for reading optional string keys from a Gson
 * JsonObject.
 */
package com.ixnetor.mobey.model.thirdapp.request;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.Is2PaymentRequest;

public class RequestSales extends RequestThirdParty {

    @SerializedName("Description")
    public String description;

    @SerializedName("PmtType")
    public String pmtType;

    /**
     * This field hides the inherited txnType. createSales sets this one, which Gson writes under
     * "txnType", and the base field keyed "TxnTyp" stays null.
     */
    public String txnType;

    public String callerDeviceId;

    public String billerType;

    /**
     * This is an int, so an unset timeout reads as 0, not null.
     */
    public int paymentTimeout;

    public String isAutoPrintReceipt;

    /**
     * These parking fields stay at 0 or null unless the biller and device condition in createSales
     * holds.
     */
    public int duration;
    public String entryTime;
    public String exitTime;
    public String vehicleId;
    public int exitGracePeriod;
    public String remark;
    public int barrierHoldTIme;

    public String mid;

    public String mrn;

    public String cashierNm;

    public String customerId;

    public String chName;

    //region Public Method
    public static RequestSales createSales(Is2PaymentRequest request) {
        RequestSales result = new RequestSales();

        // The transaction id is written to both txnID and mrn, so the two carry the same value.
        result.txnID = request.getTxnId();
        result.amtTxn = request.getAmount();
        result.crcyTxn = request.getCurrency();
        result.email = request.getEmail();
        result.description = request.getDescription();
        result.pmtType = request.getPaymentType();
        result.callerDeviceType = request.getCallerDeviceType();
        result.callerDeviceVer = request.getCallerDeviceVer();
        result.optInPmtAckmnt = "N";
        // Sales turn the e-receipt off and keep the printed receipt on, while refunds turn both
        // on.
        result.optInEReceipt = "N";
        result.optInPrintReceipt = "Y";
        result.isAutoPrintReceipt = request.getIsAutoPrintReceipt();
        result.isInvoicePmt = request.getIsInvoicePmt();
        result.txnType = request.getTxnType();
        result.callerDeviceId = request.getCallerDeviceId();
        result.billerType = request.getBillerType();
        result.paymentTimeout = request.getPaymentTimeout();
        result.mid = request.getMid();
        result.mrn = request.getTxnId();

        // Entry/exit details are only sent for "AM" billers on caller device types 17 and 18
        if("AM".equalsIgnoreCase(request.getBillerType()) && ("17".equalsIgnoreCase(request.getCallerDeviceType()) || "18".equalsIgnoreCase(request.getCallerDeviceType()))){
            // The match ignores case, so biller "am" with device "17" qualifies, while "AM" with
            // "19" skips this block. getParkingDetail() is called once for each copied field.
            result.entryTime = request.getParkingDetail().getEntryTime();
            result.exitTime = request.getParkingDetail().getExitTime();
            result.duration = request.getParkingDetail().getDuration();
            result.vehicleId = request.getParkingDetail().getVehicleId();
            result.exitGracePeriod = request.getParkingDetail().getExitGracePeriod();
            result.remark = request.getParkingDetail().getRemark();
            result.barrierHoldTIme = request.getParkingDetail().getBarrierHoldTime();
        }

        return result;
    }

    /**
     * Returns "" only when the key is absent. A key that is present but holds JSON null is not
     * treated as missing and goes through getAsString(). A null object throws
     * NullPointerException.
     */
    public static String getStringOrEmpty(JsonObject object, String key){
        return object.has(key) ? object.get(key).getAsString() : "";
    }
    //endregion
}
