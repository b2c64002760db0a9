/*
 * Carries the per-transaction inputs in one object: a simple-transaction marker, PIN settings,
 * transNumber, a numeric and a 9C-tag transaction type, the amounts, the terminal configuration
 * and an enableAAC switch. Values are set through setters, except transAmount, which is a public
 * field read and written directly. toString nests the TerminalSetting dump; TransAmount overrides
 * no toString, so the amounts appear as default object identity text.
 */
package com.ixritec.emvprocess.bean;

import android.app.Activity;
import android.app.Dialog;

public class TransInfoBean {

    /**
     * Kept as an int rather than a boolean and starts at 0; nothing in this class gives any other
     * value a meaning.
     */
    private int isSimpleTransaction = 0;
    private PINSetting pinSetting = null;
    private Dialog pinDialog = null;
    private Activity pinActivity = null;
    /**
     * 流水号
     **/
    private int transNumber = 0;
    private int transType;
    private String TransType9C = null;
    /**
     * Public and without accessors, so callers reach it directly; it stays null until assigned.
     */
    public TransAmount transAmount = null;
    private TerminalSetting terminalSetting = null;
    private boolean enableAAC = false;

    public int getIsSimpleTransaction() {
        return isSimpleTransaction;
    }

    public PINSetting getPinSetting() {
        return pinSetting;
    }

    public TerminalSetting getTerminalSetting() {
        return terminalSetting;
    }

    public int getTransNumber() {
        return transNumber;
    }

    public int getTransType() {
        return transType;
    }

    public String getTransType9C() {
        return TransType9C;
    }

    public boolean isEnableAAC() {
        return enableAAC;
    }

    public void setEnableAAC(boolean enableAAC) {
        this.enableAAC = enableAAC;
    }

    public void setIsSimpleTransaction(int isSimpleTransaction) {
        this.isSimpleTransaction = isSimpleTransaction;
    }

    public void setPinSetting(PINSetting pinSetting) {
        this.pinSetting = pinSetting;
    }

    public void setTerminalSetting(TerminalSetting terminalSetting) {
        this.terminalSetting = terminalSetting;
    }

    public void setTransNumber(int transNumber) {
        this.transNumber = transNumber;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public void setTransType9C(String transType9C) {
        TransType9C = transType9C;
    }

    @Override
    public String toString() {
        return "TransInfoBean{" +
                "\nisSimpleTransaction=" + isSimpleTransaction +
                "\n, transNumber=" + transNumber +
                "\n, transType=" + transType +
                "\n, TransType9C='" + TransType9C + '\'' +
                "\n, transAmount=" + transAmount +
                "\n, terminalSetting=" + terminalSetting +
                "\n, enableAAC=" + enableAAC +
                '}';
    }
}
