/*
 * Mutable holder for one transaction's details, all kept as strings. Values are written through
 * setters and read through getters with no checks, parsing or defaults, so every field stays null
 * until it is set. Amounts and the date-time stay as text, and any conversion is up to the code
 * that reads them.
 */
package com.ixnetor.mobey.model;

public class Transaction {
    private String apprCode;
    private String currencyCode;
    private String dateTime;
    private String iss;
    /**
     * Holds whatever JSON text the setter receives; nothing here parses it or keeps it in step
     * with the other fields.
     */
    private String jsonData;
    private String mrn;
    private String paymentType;
    private String rc;
    private String serviceCode;
    private String stan;
    private String transAmount;
    private String txn;
    private String txnSeq;
    private String cardType;
    private String completionAmount;

    /**
     * Getters and setters are final, so a subclass cannot change how values are stored or
     * returned.
     */
    public final String getApprCode() {
        return this.apprCode;
    }

    public final String getCardType() {
        return this.cardType;
    }

    public final String getCurrencyCode() {
        return this.currencyCode;
    }

    public final String getDateTime() {
        return this.dateTime;
    }

    public final String getJsonData() {
        return this.jsonData;
    }

    public final String getMrn() {
        return this.mrn;
    }

    public final String getPaymentType() {
        return this.paymentType;
    }

    public final String getServiceCode() {
        return this.serviceCode;
    }

    public final String getStan() {
        return this.stan;
    }

    /**
     * Returns the amount text exactly as stored; an unset amount comes back as null, not zero.
     */
    public final String getTransAmount() {
        return this.transAmount;
    }

    public final String getTxn() {
        return this.txn;
    }

    public final String getTxnSeq() {
        return this.txnSeq;
    }

    /**
     * Each setter stores the reference it is given as is, including null or an empty string, and
     * overwrites any earlier value.
     */
    public final void setApprCode(final String s) {
        this.apprCode = s;
    }


    public final void setCardType(final String s) {
        this.cardType = s;
    }


    public final void setCurrencyCode(final String s) {
        this.currencyCode = s;
    }


    public final void setDateTime(final String s) {
        this.dateTime = s;
    }


    public final void setIss(final String s) {
        this.iss = s;
    }


    public final void setJsonData(final String s) {
        this.jsonData = s;
    }


    public final void setMrn(final String s) {
        this.mrn = s;
    }


    public final void setPaymentType(final String s) {
        this.paymentType = s;
    }


    public final void setRc(final String s) {
        this.rc = s;
    }


    public final void setServiceCode(final String s) {
        this.serviceCode = s;
    }


    public final void setStan(final String s) {
        this.stan = s;
    }


    public final void setTransAmount(final String s) {
        this.transAmount = s;
    }


    public final void setTxn(final String s) {
        this.txn = s;
    }


    public final void setTxnSeq(final String s) {
        this.txnSeq = s;
    }

}
