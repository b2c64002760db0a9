package unnamed;

/**
 * A payment request as another system sends it (the IS2 kiosk's MQTT message, JSON): what to
 * charge, void or refund, for whom, and how to answer. RequestSales and RequestRefund are made from
 * it; parking billers ("AM") add the parking details.
 */
public final class Is2PaymentRequest {
    private String referenceId;
    private String txnId;
    private String originalTxnId;
    private String txnType;
    private String paymentType;
    private String amount;
    private String currency;
    private String email;
    private String mid;
    private String description;
    private String callerDeviceType;
    private String callerDeviceVer;
    private String callerDeviceId;
    private String billerType;
    private String isAutoPrintReceipt;
    private String isInvoicePmt;
    private int paymentTimeout;
    private ParkingDetail parkingDetail;
    /** "Y" prints the receipt of the payment. */
    private String receiptFlag;

    public String getReferenceId() {
        return referenceId;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getOriginalTxnId() {
        return originalTxnId;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getMid() {
        return mid;
    }

    public String getDescription() {
        return description;
    }

    public String getCallerDeviceType() {
        return callerDeviceType;
    }

    public String getCallerDeviceVer() {
        return callerDeviceVer;
    }

    public String getCallerDeviceId() {
        return callerDeviceId;
    }

    public String getBillerType() {
        return billerType;
    }

    public String getIsAutoPrintReceipt() {
        return isAutoPrintReceipt;
    }

    public String getIsInvoicePmt() {
        return isInvoicePmt;
    }

    public int getPaymentTimeout() {
        return paymentTimeout;
    }

    public String getReceiptFlag() {
        return receiptFlag;
    }

    public ParkingDetail getParkingDetail() {
        return parkingDetail;
    }

    /** A parking stay: when the vehicle came and left, and how long the barrier stays open. */
    public static final class ParkingDetail {
        private String entryTime;
        private String exitTime;
        private int duration;
        private String vehicleId;
        private int exitGracePeriod;
        private String remark;
        private int barrierHoldTime;

        public String getEntryTime() {
            return entryTime;
        }

        public String getExitTime() {
            return exitTime;
        }

        public int getDuration() {
            return duration;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public int getExitGracePeriod() {
            return exitGracePeriod;
        }

        public String getRemark() {
            return remark;
        }

        public int getBarrierHoldTime() {
            return barrierHoldTime;
        }
    }
}
