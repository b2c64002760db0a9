/*
 * Mutable record of one QR payment transaction, with every value held as a string: amounts and
 * currency, reference numbers, terminal and merchant ids, card data, chip fields and status. Most
 * values have a final getter and setter pair that stores or returns the string unchanged, with no
 * parsing or checks, so format rules belong to whoever fills the record. Every field stays null
 * until it is set.
 */
package com.ixnetor.mobey.model;

public class QRTransaction {
    /**
     * Several fields keep upper-case names (ARQC, AmtTxn, CrcyTxn, MRN, RRN, Rmrk1, Rmrk2, STAN,
     * TxnDT), while their accessors take lower-case parameters. For example, setCrcyTxn writes
     * CrcyTxn, and getCrcyTxn reads that same field back.
     */
    private String ARQC;
    private String AmtTxn;
    private String CrcyTxn;
    private String LoclCrcy;
    private String LoclCrcyTxn;
    private String MRN;
    private String RRN;
    private String Rmrk1;
    private String Rmrk2;
    private String STAN;
    private String TxnDT;
    private String aid;
    private String appLabel;
    private String authIDResp;
    private String batchNo;
    private String chName;
    /**
     * fullPan and pan are independent fields: setting one never updates the other, so callers that
     * need both must set both.
     */
    private String fullPan;
    private String htr;
    private String mid;
    private String pan;
    private String paymentType;
    private String servCde;
    private String tag9f34;
    private String thirdPartyPaymentId;
    /**
     * tid and mid are plain strings with no length or format check on either side.
     */
    private String tid;
    private String trxnType;
    private String txnStat;

    public final void setAuthIDResp(String authIDResp) {
        this.authIDResp = authIDResp;
    }

    public final void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public final void setCrcyTxn(String crcyTxn) {
        this.CrcyTxn = crcyTxn;
    }

    public final void setFullPan(String fullPan) {
        this.fullPan = fullPan;
    }

    public final void setHtr(String htr) {
        this.htr = htr;
    }

    /**
     * Copies the lower-case parameter into the upper-case MRN field; getMRN returns that same
     * field.
     */
    public final void setMRN(String mrn) {
        this.MRN = mrn;
    }

    public final void setMid(String mid) {
        this.mid = mid;
    }

    public final void setPan(String pan) {
        this.pan = pan;
    }

    public final void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public final void setRRN(String rrn) {
        this.RRN = rrn;
    }

    public final void setRmrk1(String rmrk1) {
        this.Rmrk1 = rmrk1;
    }

    public final void setRmrk2(String rmrk2) {
        this.Rmrk2 = rmrk2;
    }

    public final void setSTAN(String stan) {
        this.STAN = stan;
    }

    public final void setServCde(String servCde) {
        this.servCde = servCde;
    }

    /**
     * Stores the value as given, with no decoding or validation; getTag9f34 returns it unchanged.
     */
    public final void setTag9f34(String tag9f34) {
        this.tag9f34 = tag9f34;
    }

    public final void setThirdPartyPaymentId(String thirdPartyPaymentId) {
        this.thirdPartyPaymentId = thirdPartyPaymentId;
    }

    public final void setTid(String tid) {
        this.tid = tid;
    }

    public final void setTrxnType(String trxnType) {
        this.trxnType = trxnType;
    }

    public final void setTxnDT(String txnDT) {
        this.TxnDT = txnDT;
    }

    public final void setTxnStat(String txnStat) {
        this.txnStat = txnStat;
    }

    public final String getARQC() {
        return this.ARQC;
    }

    public final String getAid() {
        return this.aid;
    }

    /**
     * Returns the amount exactly as stored; because it is text, any sum or comparison needs
     * parsing by the caller.
     */
    public final String getAmtTxn() {
        return this.AmtTxn;
    }

    public final String getAppLabel() {
        return this.appLabel;
    }

    public final String getAuthIDResp() {
        return this.authIDResp;
    }

    public final String getBatchNo() {
        return this.batchNo;
    }

    public final String getCrcyTxn() {
        return this.CrcyTxn;
    }

    public final String getFullPan() {
        return this.fullPan;
    }

    public final String getHtr() {
        return this.htr;
    }

    public final String getMRN() {
        return this.MRN;
    }

    public final String getMid() {
        return this.mid;
    }

    public final String getPan() {
        return this.pan;
    }

    public final String getPaymentType() {
        return this.paymentType;
    }

    public final String getRRN() {
        return this.RRN;
    }

    public final String getSTAN() {
        return this.STAN;
    }

    public final String getServCde() {
        return this.servCde;
    }

    public final String getTag9f34() {
        return this.tag9f34;
    }

    public final String getThirdPartyPaymentId() {
        return this.thirdPartyPaymentId;
    }

    public final String getTid() {
        return this.tid;
    }

    /**
     * trxnType and txnStat are separate strings, and nothing here ties a status to a particular
     * type.
     */
    public final String getTrxnType() {
        return this.trxnType;
    }

    public final String getTxnDT() {
        return this.TxnDT;
    }

    public final String getTxnStat() {
        return this.txnStat;
    }

    public final void setARQC(String arqc) {
        this.ARQC = arqc;
    }

    public final void setAid(String aid) {
        this.aid = aid;
    }

    public final void setAmtTxn(String amtTxn) {
        this.AmtTxn = amtTxn;
    }

    public final void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
