/*
 * Holds a static-QR approval-history response as Gson fills it, then turns it into one row per
 * transaction. Header keys map to String fields, while every per-transaction key is held as
 * Object, because it may arrive either as one value or as a JSON array. After parsing,
 * toFieldLists must run once to move each Object into its paired List, and then toTransactions
 * zips those lists by index into nested Transaction objects. Both methods read NoOfRecords; when
 * it is missing, not an integer, or not above zero, toFieldLists does nothing and toTransactions
 * returns an empty list. The two enums map brand and approval codes to display text and resources.
 */
package com.ixnetor.mobey.model.response;

import com.finexuscards.yippiepos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Field initializers run because Gson builds this class through its implicit no-argument
 * constructor, so a per-transaction key absent from the JSON leaves its Object field at the empty
 * string rather than null.
 */
public class ResponseStaticQRApprovalHistory {
    /**
     * Header values are kept exactly as sent; apart from NoOfRecords, nothing in this class parses
     * or checks them.
     */
    @com.google.gson.annotations.SerializedName("MsgTyp")
    public String messageType;
    @com.google.gson.annotations.SerializedName("SessID")
    public String sessionID;
    @com.google.gson.annotations.SerializedName("CompAlgo")
    public String compressionAlgorithm;
    @com.google.gson.annotations.SerializedName("Ver")
    public String version;
    @com.google.gson.annotations.SerializedName("SHV")
    public String shv;
    @com.google.gson.annotations.SerializedName("SHT")
    public String sht;
    @com.google.gson.annotations.SerializedName("MID")
    public String mid;
    @com.google.gson.annotations.SerializedName("TID")
    public String tid;
    @com.google.gson.annotations.SerializedName("XmtDte")
    public String transmissionDate;
    @com.google.gson.annotations.SerializedName("XmtTme")
    public String transmissionTime;
    @com.google.gson.annotations.SerializedName("RespCd")
    public String responseCode;

    /**
     * NoOfRecords is text that both conversion methods parse with Integer.parseInt, so surrounding
     * spaces, a decimal point or null all count as zero records. Its value sets the exact size
     * each field list must have: for "3", a list of 3 entries is used, and a list of 1 or 2 is
     * ignored.
     */
    @com.google.gson.annotations.SerializedName("NoOfRecords")
    public String noOfRecords;


    /**
     * TotalAmount is kept as sent and is never compared here with the individual AmtTxn entries.
     */
    @com.google.gson.annotations.SerializedName("TotalAmount")
    public String totalAmount;
    @com.google.gson.annotations.SerializedName("Email")
    public String email;

    /**
     * Gson reads an Object field by the JSON type of the value: a string stays a String, an array
     * becomes an ArrayList, a bare number becomes a Double (so 5 turns into "5.0" once toString is
     * applied), and an explicit null sets the field to null.
     */
    @com.google.gson.annotations.SerializedName("ACQTID")
    Object acqTID = "";
    /**
     * Each Object field is paired with the List declared beneath it. The list starts empty and
     * only toFieldLists fills or replaces it; toTransactions reads only these lists, never the
     * Object fields.
     */
    List<String> acqTIDList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("ACQMID")
    Object acqMID = "";
    List<String> acqMIDList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("STAN")
    Object stan = "";
    List<String> stanList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("RRN")
    Object rrn = "";
    List<String> rrnList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("StatusCode")
    Object statusCode = "";
    List<String> statusCodeList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("ApprovalStatus")
    Object approvalStatus = "";
    List<String> approvalStatusList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("TxnDT")
    Object txnDT = "";
    List<String> txnDTList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("CrcyTxn")
    Object crcyTxn = "";
    List<String> crcyTxnList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("AmtTxn")
    Object amtTxn = "";
    List<String> amtTxnList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("AmtTip")
    Object amtTip = "";
    List<String> amtTipList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("OrgRespCd")
    Object orgRespCd = "";
    List<String> orgRespCdList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("AuthorizationResponse")
    Object authorizationResponse = "";
    List<String> authorizationResponseList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("AuthIDResp")
    Object authIDResp = "";
    List<String> authIDRespList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("CardBrandCode")
    Object cardBrandCode = "";
    List<String> cardBrandCodeList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("CardBrand")
    Object cardBrand = "";
    List<String> cardBrandList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("PosCde")
    Object posCde = "";
    List<String> posCdeList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("PosCdeDes")
    Object posCdeDes = "";
    List<String> posCdeDesList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("DeviceTypCode")
    Object deviceTypCode = "";
    List<String> deviceTypCodeList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("DeviceTyp")
    Object deviceTyp = "";
    List<String> deviceTypList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("Reference1")
    Object reference1 = "";
    List<String> reference1List = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("Reference2")
    Object reference2 = "";
    List<String> reference2List = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("Reference3")
    Object reference3 = "";
    List<String> reference3List = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("Reference4")
    Object reference4 = "";
    List<String> reference4List = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("CardNumber")
    Object cardNumber = "";
    List<String> cardNumberList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("OrcVoucherNumber")
    Object orcVoucherNumber = "";
    List<String> orcVoucherNumberList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("InvoiceNo")
    Object invoiceNo = "";
    List<String> invoiceNoList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("MRN")
    Object mrn = "";
    List<String> mrnList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("TxnTyp")
    Object txnTyp = "";
    List<String> txnTypList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("HTR")
    Object htr = "";
    List<String> htrList = new ArrayList<String>();

    @com.google.gson.annotations.SerializedName("PaymentID")
    Object paymentId = "";
    List<String> paymentIdList = new ArrayList<String>();



    /**
     * Builds one row per record by taking index i from every field list. A list is used only when
     * its size equals the record count exactly; otherwise every row gets "" for that field.
     * Example: with NoOfRecords "3", a three-element STAN array gives each row its own STAN, while
     * a single RRN value leaves a one-element list, so all three rows get an empty RRN.
     */
    public final ArrayList toTransactions() {
        // Transaction here is the nested class below, not com.ixnetor.mobey.model.Transaction from
        // the same package.
        ArrayList transactions = new ArrayList<Transaction>();

        // The count stays 0 if parsing fails, which leads to an empty result rather than an
        // exception; the stack trace is only printed.
        int noOfRecordsInt = 0;
        try {
            noOfRecordsInt = Integer.parseInt(this.noOfRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A count of zero or less skips the loop. If toFieldLists has not run, every list is still
        // empty, so size 0 never equals a positive count and every row comes out with all fields
        // blank.
        if (noOfRecordsInt > 0) {
            for (int i = 0; i < noOfRecordsInt; i++) {
                Transaction txn = new Transaction();
                // The size check keeps index i in range, since i stays below noOfRecordsInt and
                // the list holds exactly that many entries; a list that is longer or shorter is
                // ignored entirely, never read in part.
                txn.acqTID = (acqTIDList.size() == noOfRecordsInt) ? acqTIDList.get(i) : "";
                txn.acqMID = (acqMIDList.size() == noOfRecordsInt) ? acqMIDList.get(i) : "";
                txn.stan = (stanList.size() == noOfRecordsInt) ? stanList.get(i) : "";
                txn.rrn = (rrnList.size() == noOfRecordsInt) ? rrnList.get(i) : "";
                txn.statusCode = (statusCodeList.size() == noOfRecordsInt) ? statusCodeList.get(i) : "";
                txn.approvalStatus = (approvalStatusList.size() == noOfRecordsInt) ? approvalStatusList.get(i) : "";
                txn.txnDT = (txnDTList.size() == noOfRecordsInt) ? txnDTList.get(i) : "";
                txn.crcyTxn = (crcyTxnList.size() == noOfRecordsInt) ? crcyTxnList.get(i) : "";
                txn.amtTxn = (amtTxnList.size() == noOfRecordsInt) ? amtTxnList.get(i) : "";
                txn.amtTip = (amtTipList.size() == noOfRecordsInt) ? amtTipList.get(i) : "";
                txn.orgRespCd = (orgRespCdList.size() == noOfRecordsInt) ? orgRespCdList.get(i) : "";
                txn.authorizationResponse = (authorizationResponseList.size() == noOfRecordsInt) ? authorizationResponseList.get(i) : "";
                txn.authIDResp = (authIDRespList.size() == noOfRecordsInt) ? authIDRespList.get(i) : "";
                txn.cardBrandCode = (cardBrandCodeList.size() == noOfRecordsInt) ? cardBrandCodeList.get(i) : "";
                txn.cardBrand = (cardBrandList.size() == noOfRecordsInt) ? cardBrandList.get(i) : "";
                txn.posCde = (posCdeList.size() == noOfRecordsInt) ? posCdeList.get(i) : "";
                txn.posCdeDes = (posCdeDesList.size() == noOfRecordsInt) ? posCdeDesList.get(i) : "";
                txn.deviceTypCode = (deviceTypCodeList.size() == noOfRecordsInt) ? deviceTypCodeList.get(i) : "";
                txn.deviceTyp = (deviceTypList.size() == noOfRecordsInt) ? deviceTypList.get(i) : "";
                txn.reference1 = (reference1List.size() == noOfRecordsInt) ? reference1List.get(i) : "";
                txn.reference2 = (reference2List.size() == noOfRecordsInt) ? reference2List.get(i) : "";
                txn.reference3 = (reference3List.size() == noOfRecordsInt) ? reference3List.get(i) : "";
                txn.reference4 = (reference4List.size() == noOfRecordsInt) ? reference4List.get(i) : "";
                txn.cardNumber = (cardNumberList.size() == noOfRecordsInt) ? cardNumberList.get(i) : "";
                txn.orcVoucherNumber = (orcVoucherNumberList.size() == noOfRecordsInt) ? orcVoucherNumberList.get(i) : "";
                txn.invoiceNo = (invoiceNoList.size() == noOfRecordsInt) ? invoiceNoList.get(i) : "";
                txn.mrn = (mrnList.size() == noOfRecordsInt) ? mrnList.get(i) : "";
                txn.txnTyp = (txnTypList.size() == noOfRecordsInt) ? txnTypList.get(i) : "";
                txn.htr = (htrList.size() == noOfRecordsInt) ? htrList.get(i) : "";
                txn.paymentId = (paymentIdList.size() == noOfRecordsInt) ? paymentIdList.get(i) : "";
                // Rows are added in index order, so position i in the result matches position i in
                // each source array.
                transactions.add(txn);
            }
        }

        // The list is raw-typed; its elements are nested Transaction instances, and because that
        // is an inner class, each one also holds a reference to this response.
        return transactions;
    }


    // Each field arrives either as a single value or as an array; normalise both into the lists.
    public final void toFieldLists() {
        // Parses the count the same way toTransactions does, and must run once before it. A second
        // run appends another entry to every list built from a single value, so with a count of 1
        // that list has 2 entries and the field comes out blank in toTransactions.
        int noOfRecordsInt = 0;
        try {
            noOfRecordsInt = Integer.parseInt(this.noOfRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no positive count the lists stay empty, and toTransactions builds no rows for such
        // a count either, so nothing reads them.
        if (noOfRecordsInt <= 0) {
            return;
        }

        // Gson delivers a JSON array as an ArrayList, so this test selects the array case. The
        // list field then refers to that same ArrayList, not a copy, and because the cast is
        // unchecked, the elements are expected to be strings.
        if (acqTID instanceof ArrayList){
            acqTIDList = (ArrayList<String> ) acqTID;
        }else{
            // Any other value, including the empty-string default for an absent key, becomes a
            // one-element list; null is turned into "" first. That single entry lines up with the
            // count only when NoOfRecords is 1.
            acqTIDList.add(acqTID == null ? "" : acqTID.toString());
        }

        // Every block below repeats the same two cases for one key. Adding a key needs its Object
        // field, its list, a block here and an assignment in toTransactions; without all four, the
        // new field comes out blank.
        if (acqMID instanceof ArrayList){
            acqMIDList = (ArrayList<String> ) acqMID;
        }else{
            acqMIDList.add(acqMID == null ? "" : acqMID.toString());
        }

        if (stan instanceof ArrayList){
            stanList = (ArrayList<String> ) stan;
        }else{
            stanList.add(stan == null ? "" : stan.toString());
        }

        if (rrn instanceof ArrayList){
            rrnList = (ArrayList<String> ) rrn;
        }else{
            rrnList.add(rrn == null ? "" : rrn.toString());
        }

        if (statusCode instanceof ArrayList){
            statusCodeList = (ArrayList<String> ) statusCode;
        }else{
            statusCodeList.add(statusCode == null ? "" : statusCode.toString());
        }

        if (approvalStatus instanceof ArrayList){
            approvalStatusList = (ArrayList<String> ) approvalStatus;
        }else{
            approvalStatusList.add(approvalStatus == null ? "" : approvalStatus.toString());
        }

        if (txnDT instanceof ArrayList){
            txnDTList = (ArrayList<String> ) txnDT;
        }else{
            txnDTList.add(txnDT == null ? "" : txnDT.toString());
        }

        if (crcyTxn instanceof ArrayList){
            crcyTxnList = (ArrayList<String> ) crcyTxn;
        }else{
            crcyTxnList.add(crcyTxn == null ? "" : crcyTxn.toString());
        }

        if (amtTxn instanceof ArrayList){
            amtTxnList = (ArrayList<String> ) amtTxn;
        }else{
            amtTxnList.add(amtTxn == null ? "" : amtTxn.toString());
        }

        if (amtTip instanceof ArrayList){
            amtTipList = (ArrayList<String> ) amtTip;
        }else{
            amtTipList.add(amtTip == null ? "" : amtTip.toString());
        }

        if (orgRespCd instanceof ArrayList){
            orgRespCdList = (ArrayList<String> ) orgRespCd;
        }else{
            orgRespCdList.add(orgRespCd == null ? "" : orgRespCd.toString());
        }



        if (authorizationResponse instanceof ArrayList){
            authorizationResponseList = (ArrayList<String> ) authorizationResponse;
        }else{
            authorizationResponseList.add(authorizationResponse == null ? "" : authorizationResponse.toString());
        }

        if (authIDResp instanceof ArrayList){
            authIDRespList = (ArrayList<String> ) authIDResp;
        }else{
            authIDRespList.add(authIDResp == null ? "" : authIDResp.toString());
        }

        if (cardBrandCode instanceof ArrayList){
            cardBrandCodeList = (ArrayList<String> ) cardBrandCode;
        }else{
            cardBrandCodeList.add(cardBrandCode == null ? "" : cardBrandCode.toString());
        }

        if (cardBrand instanceof ArrayList){
            cardBrandList = (ArrayList<String> ) cardBrand;
        }else{
            cardBrandList.add(cardBrand == null ? "" : cardBrand.toString());
        }

        if (posCde instanceof ArrayList){
            posCdeList = (ArrayList<String> ) posCde;
        }else{
            posCdeList.add(posCde == null ? "" : posCde.toString());
        }

        if (posCdeDes instanceof ArrayList){
            posCdeDesList = (ArrayList<String> ) posCdeDes;
        }else{
            posCdeDesList.add(posCdeDes == null ? "" : posCdeDes.toString());
        }

        if (deviceTypCode instanceof ArrayList){
            deviceTypCodeList = (ArrayList<String> ) deviceTypCode;
        }else{
            deviceTypCodeList.add(deviceTypCode == null ? "" : deviceTypCode.toString());
        }

        if (deviceTyp instanceof ArrayList){
            deviceTypList = (ArrayList<String> ) deviceTyp;
        }else{
            deviceTypList.add(deviceTyp == null ? "" : deviceTyp.toString());
        }

        if (reference1 instanceof ArrayList){
            reference1List = (ArrayList<String> ) reference1;
        }else{
            reference1List.add(reference1 == null ? "" : reference1.toString());
        }

        if (reference2 instanceof ArrayList){
            reference2List = (ArrayList<String> ) reference2;
        }else{
            reference2List.add(reference2 == null ? "" : reference2.toString());
        }

        if (reference3 instanceof ArrayList){
            reference3List = (ArrayList<String> ) reference3;
        }else{
            reference3List.add(reference3 == null ? "" : reference3.toString());
        }

        if (reference4 instanceof ArrayList){
            reference4List = (ArrayList<String> ) reference4;
        }else{
            reference4List.add(reference4 == null ? "" : reference4.toString());
        }

        if (cardNumber instanceof ArrayList){
            cardNumberList = (ArrayList<String> ) cardNumber;
        }else{
            cardNumberList.add(cardNumber == null ? "" : cardNumber.toString());
        }

        if (orcVoucherNumber instanceof ArrayList){
            orcVoucherNumberList = (ArrayList<String> ) orcVoucherNumber;
        }else{
            orcVoucherNumberList.add(orcVoucherNumber == null ? "" : orcVoucherNumber.toString());
        }

        if (invoiceNo instanceof ArrayList){
            invoiceNoList = (ArrayList<String> ) invoiceNo;
        }else{
            invoiceNoList.add(invoiceNo == null ? "" : invoiceNo.toString());
        }

        if (mrn instanceof ArrayList){
            mrnList = (ArrayList<String> ) mrn;
        }else{
            mrnList.add(mrn == null ? "" : mrn.toString());
        }

        if (txnTyp instanceof ArrayList){
            txnTypList = (ArrayList<String> ) txnTyp;
        }else{
            txnTypList.add(txnTyp == null ? "" : txnTyp.toString());
        }

        if (htr instanceof ArrayList){
            htrList = (ArrayList<String> ) htr;
        }else{
            htrList.add(htr == null ? "" : htr.toString());
        }

        if (paymentId instanceof ArrayList){
            paymentIdList = (ArrayList<String> ) paymentId;
        }else{
            paymentIdList.add(paymentId == null ? "" : paymentId.toString());
        }

    }



    /**
     * Inner, non-static class holding one record as plain strings, filled field by field in
     * toTransactions; its SerializedName values give it the same JSON keys as the response fields
     * the values came from. Creating one needs an enclosing response instance.
     */
    public class Transaction {

        @com.google.gson.annotations.SerializedName("ACQMID")
        public String acqMID;
        @com.google.gson.annotations.SerializedName("ACQTID")
        public String acqTID;
        @com.google.gson.annotations.SerializedName("AmtTip")
        public String amtTip;
        @com.google.gson.annotations.SerializedName("AmtTxn")
        public String amtTxn;
        @com.google.gson.annotations.SerializedName("ApprovalStatus")
        public String approvalStatus;
        @com.google.gson.annotations.SerializedName("AuthIDResp")
        public String authIDResp;
        @com.google.gson.annotations.SerializedName("AuthorizationResponse")
        public String authorizationResponse;
        @com.google.gson.annotations.SerializedName("CardBrand")
        public String cardBrand;
        @com.google.gson.annotations.SerializedName("CardBrandCode")
        public String cardBrandCode;
        @com.google.gson.annotations.SerializedName("CardNumber")
        public String cardNumber;
        @com.google.gson.annotations.SerializedName("CrcyTxn")
        public String crcyTxn;
        @com.google.gson.annotations.SerializedName("DeviceTyp")
        public String deviceTyp;
        @com.google.gson.annotations.SerializedName("DeviceTypCode")
        public String deviceTypCode;
        @com.google.gson.annotations.SerializedName("HTR")
        public String htr;
        @com.google.gson.annotations.SerializedName("InvoiceNo")
        public String invoiceNo;
        @com.google.gson.annotations.SerializedName("MRN")
        public String mrn;
        @com.google.gson.annotations.SerializedName("OrcVoucherNumber")
        public String orcVoucherNumber;
        @com.google.gson.annotations.SerializedName("OrgRespCd")
        public String orgRespCd;
        @com.google.gson.annotations.SerializedName("PaymentID")
        public String paymentId;

        @com.google.gson.annotations.SerializedName("PosCde")
        public String posCde;
        @com.google.gson.annotations.SerializedName("PosCdeDes")
        public String posCdeDes;
        @com.google.gson.annotations.SerializedName("Reference1")
        public String reference1;
        @com.google.gson.annotations.SerializedName("Reference2")
        public String reference2;
        @com.google.gson.annotations.SerializedName("Reference3")
        public String reference3;
        @com.google.gson.annotations.SerializedName("Reference4")
        public String reference4;
        @com.google.gson.annotations.SerializedName("RRN")
        public String rrn;

        @com.google.gson.annotations.SerializedName("STAN")
        public String stan;
        @com.google.gson.annotations.SerializedName("StatusCode")
        public String statusCode;
        @com.google.gson.annotations.SerializedName("TxnDT")
        public String txnDT;
        @com.google.gson.annotations.SerializedName("TxnTyp")
        public String txnTyp;

    }

    /**
     * Links a brand code to a string resource for its name and a drawable for its logo; the enum
     * itself has no lookup by code.
     */
    public enum CardBrand {
        CARDS("PS", R.string.pos_transaction, R.drawable.ic_logo_unknowncard),
        MASTERCARD("MQ", R.string.mastercard_transaction, R.drawable.ic_logo_mastercard),
        VISA("VQ", R.string.visa_transaction, R.drawable.ic_logo_visa),
        LONGPAY("LP", R.string.long_pay_transaction, R.drawable.lq),
        ALIPAY("AP", R.string.alipay_transaction, R.drawable.aq),
        /**
         * ALIPAY and ALIPAY_PLUS share the code "AP", so the code alone does not tell them apart;
         * ALIPAY_PLUS and ALIPAY_PLUS1 share a name and a logo but have different codes.
         */
        ALIPAY_PLUS("AP", R.string.alipay_plus_transaction, R.drawable.alipayplus),
        DUITNOW("PN", R.string.duitnow_transaction, R.drawable.duitnow_qr),
        ALIPAY_PLUS1("AL", R.string.alipay_plus_transaction, R.drawable.alipayplus);

        /**
         * The resource fields hold Android R ids rather than text or images, and must be resolved
         * through a Context before display.
         */
        public final String code;
        public final int displayNameResourceID;
        public final int logoResourceID;

        private CardBrand(String cardCode, int displayNameResourceID, int logoResourceID) {
            this.code = cardCode;
            this.displayNameResourceID = displayNameResourceID;
            this.logoResourceID = logoResourceID;
        }
    }

    /**
     * Maps one-letter approval codes to display text; unlike CardBrand, the names are fixed
     * English strings rather than resources.
     */
    public enum ApprovalStatus {
        APPROVED("A", "Approved"),
        DECLINED("D", "Declined"),
        VOIDED("V", "Voided"),
        /**
         * REVERSED uses "C"; "R" belongs to REFERRED.
         */
        REVERSED("C", "Reversed"),
        REFERRED("R", "Referred");

        public final String code;
        public final String displayName;

        private ApprovalStatus(String code, String displayName) {
            this.code = code;
            this.displayName = displayName;
        }
    }
}
