/*
 * Holds terminal and merchant configuration for an EMV card transaction as strings, most named
 * after the EMV data tag whose value they carry, plus several string flags. Callers fill it
 * through setters after construction and can then call checkTerminalSettingIsValid to learn
 * whether any of seven core fields is still empty. toString renders a multi-line dump for logging.
 * No field is parsed or converted here, so format checks, such as the hex length of a tag value,
 * fall to whoever reads the getters.
 */
package com.ixritec.emvprocess.bean;

import android.content.Context;
import android.text.TextUtils;

public class TerminalSetting {

    /**
     * Fields whose names end in a hex tag hold the value for that EMV data element as a string;
     * MCC_9F15 is set and printed but is not one of the fields checkTerminalSettingIsValid looks
     * at.
     */
    private String MCC_9F15;
    private String merchantId_9F16;
    private String terminalId_9F1C;

    /**
     * Like the other fields marked required, a null or empty value here makes
     * checkTerminalSettingIsValid return true.
     */
    private String merchantName;// 必填
    private String terminalType_9F35;
    /**
     * terminalCap_9F33 is not among the checked fields, so it may stay null without changing the
     * validity result.
     */
    private String terminalCap_9F33;
    private String exTerminalCap_9F40;// 必填
    private String countryCode_9F1A;// 必填
    private String transCurrencyCode_5F2A;// 必填

    /**
     * The currency exponent is kept as text with no tag suffix and is not checked for emptiness.
     */
    private String transCurrencyExp;
    private String referCurrencyCode_9F3C;// 伴随货币代码
    private String referCurrencyExp_9F3D;// 伴随货币小数位

    private String displayOfflinePINRetryTime;

    /**
     * The flags from here down are strings, not booleans; nothing in this class reads their
     * values, so the expected encoding is set by the code that consumes them.
     */
    private String forceOnline;
    private String supportDefaultTDOL;
    private String supportDefaultDDOL;
    private String TTQ_9F66;
    /**
     * tag9C is neither checked by checkTerminalSettingIsValid nor included in toString.
     */
    private String tag9C;

    /**
     * The fields from here to the end of the list are also left out of toString, so a logged dump
     * does not show them.
     */
    private String disableCalcFloorLimitSum;
    private String PBOC_EC_TSI;
    private String enablePaywaveCashAUCCheck;
    private String enablePaywaveCashBackAUCCheck;
    private String enablePaywaveDRL;
    private String enablePaywaveExceptionFileCheck;
    private String enablePaypassNullAmount;
    private String enablePaypassNullOtherAmount;

    private String transType;

    /**
     * The context argument is not stored, and every field starts null until its setter is called.
     */
    public TerminalSetting(Context context) {
    }

    /**
     * True for null or a zero-length string, as TextUtils.isEmpty defines; a string of only spaces
     * counts as present.
     */
    private boolean isNullStr(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Returns true when at least one of merchantId_9F16, terminalId_9F1C, merchantName,
     * terminalType_9F35, exTerminalCap_9F40, countryCode_9F1A or transCurrencyCode_5F2A is null or
     * empty, and false only when all seven hold text. Example: with every field set except
     * countryCode_9F1A, the result is true; once it is set as well, the result is false.
     */
    public boolean checkTerminalSettingIsValid(){
        boolean merchantId = isNullStr(merchantId_9F16);
        boolean terminalId = isNullStr(terminalId_9F1C);
        boolean merchantName1 = isNullStr(merchantName);
        boolean terminalType = isNullStr(terminalType_9F35);
        boolean exTerminalCap = isNullStr(exTerminalCap_9F40);
        boolean countryCode = isNullStr(countryCode_9F1A);
        boolean transCurrencyCode = isNullStr(transCurrencyCode_5F2A);
        boolean transType1 = isNullStr(transType);
        return merchantId || terminalId || merchantName1 || terminalType || exTerminalCap || countryCode || transCurrencyCode;
    }

    @Override
    public String toString() {
        // Each field starts on its own line, a null field prints as the text null, and only the
        // fields from MCC_9F15 through TTQ_9F66 appear.
        return "\nTerminalSetting{" +
                "\nMCC_9F15='" + MCC_9F15 + '\'' +
                "\n, merchantId_9F16='" + merchantId_9F16 + '\'' +
                "\n, terminalId_9F1C='" + terminalId_9F1C + '\'' +
                "\n, merchantName='" + merchantName + '\'' +
                "\n, terminalType_9F35='" + terminalType_9F35 + '\'' +
                "\n, terminalCap_9F33='" + terminalCap_9F33 + '\'' +
                "\n, exTerminalCap_9F40='" + exTerminalCap_9F40 + '\'' +
                "\n, countryCode_9F1A='" + countryCode_9F1A + '\'' +
                "\n, transCurrencyCode_5F2A='" + transCurrencyCode_5F2A + '\'' +
                "\n, transCurrencyExp='" + transCurrencyExp + '\'' +
                "\n, referCurrencyCode_9F3C='" + referCurrencyCode_9F3C + '\'' +
                "\n, referCurrencyExp_9F3D='" + referCurrencyExp_9F3D + '\'' +
                "\n, displayOfflinePINRetryTime='" + displayOfflinePINRetryTime + '\'' +
                "\n, forceOnline='" + forceOnline + '\'' +
                "\n, supportDefaultTDOL='" + supportDefaultTDOL + '\'' +
                "\n, supportDefaultDDOL='" + supportDefaultDDOL + '\'' +
                "\n, TTQ_9F66='" + TTQ_9F66 + '\'' +
                '}';
    }

    /**
     * Getters return the stored reference unchanged, which is null when the matching setter was
     * never called.
     */
    public String getCountryCode_9F1A() {
        return countryCode_9F1A;
    }

    public String getDisableCalcFloorLimitSum() {
        return disableCalcFloorLimitSum;
    }

    public String getDisplayOfflinePINRetryTime() {
        return displayOfflinePINRetryTime;
    }

    public String getEnablePaypassNullAmount() {
        return enablePaypassNullAmount;
    }

    public String getEnablePaypassNullOtherAmount() {
        return enablePaypassNullOtherAmount;
    }

    public String getEnablePaywaveCashAUCCheck() {
        return enablePaywaveCashAUCCheck;
    }

    public String getEnablePaywaveCashBackAUCCheck() {
        return enablePaywaveCashBackAUCCheck;
    }

    public String getEnablePaywaveDRL() {
        return enablePaywaveDRL;
    }

    public String getEnablePaywaveExceptionFileCheck() {
        return enablePaywaveExceptionFileCheck;
    }

    public String getExTerminalCap_9F40() {
        return exTerminalCap_9F40;
    }

    public String getForceOnline() {
        return forceOnline;
    }

    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public String getMerchantId_9F16() {
        return merchantId_9F16;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getPBOC_EC_TSI() {
        return PBOC_EC_TSI;
    }

    public String getReferCurrencyCode_9F3C() {
        return referCurrencyCode_9F3C;
    }

    public String getReferCurrencyExp_9F3D() {
        return referCurrencyExp_9F3D;
    }

    public String getSupportDefaultDDOL() {
        return supportDefaultDDOL;
    }

    public String getSupportDefaultTDOL() {
        return supportDefaultTDOL;
    }

    public String getTTQ_9F66() {
        return TTQ_9F66;
    }

    public String getTag9C() {
        return tag9C;
    }

    public String getTerminalCap_9F33() {
        return terminalCap_9F33;
    }

    public String getTerminalId_9F1C() {
        return terminalId_9F1C;
    }

    public String getTerminalType_9F35() {
        return terminalType_9F35;
    }

    public String getTransCurrencyCode_5F2A() {
        return transCurrencyCode_5F2A;
    }

    public String getTransCurrencyExp() {
        return transCurrencyExp;
    }


    public String getTransType() {
        return transType;
    }

    /**
     * Setters store the value as given with no trimming or format check; an empty string stored
     * here is reported only later, by checkTerminalSettingIsValid, and only for the seven fields
     * it covers.
     */
    public void setCountryCode_9F1A(String countryCode_9F1A) {
        this.countryCode_9F1A = countryCode_9F1A;
    }

    public void setDisableCalcFloorLimitSum(String disableCalcFloorLimitSum) {
        this.disableCalcFloorLimitSum = disableCalcFloorLimitSum;
    }

    public void setDisplayOfflinePINRetryTime(String displayOfflinePINRetryTime) {
        this.displayOfflinePINRetryTime = displayOfflinePINRetryTime;
    }

    public void setEnablePaypassNullAmount(String enablePaypassNullAmount) {
        this.enablePaypassNullAmount = enablePaypassNullAmount;
    }

    public void setEnablePaypassNullOtherAmount(String enablePaypassNullOtherAmount) {
        this.enablePaypassNullOtherAmount = enablePaypassNullOtherAmount;
    }

    public void setEnablePaywaveCashAUCCheck(String enablePaywaveCashAUCCheck) {
        this.enablePaywaveCashAUCCheck = enablePaywaveCashAUCCheck;
    }

    public void setEnablePaywaveCashBackAUCCheck(String enablePaywaveCashBackAUCCheck) {
        this.enablePaywaveCashBackAUCCheck = enablePaywaveCashBackAUCCheck;
    }

    public void setEnablePaywaveDRL(String enablePaywaveDRL) {
        this.enablePaywaveDRL = enablePaywaveDRL;
    }

    public void setEnablePaywaveExceptionFileCheck(String enablePaywaveExceptionFileCheck) {
        this.enablePaywaveExceptionFileCheck = enablePaywaveExceptionFileCheck;
    }

    public void setExTerminalCap_9F40(String exTerminalCap_9F40) {
        this.exTerminalCap_9F40 = exTerminalCap_9F40;
    }

    public void setForceOnline(String forceOnline) {
        this.forceOnline = forceOnline;
    }

    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
    }

    public void setMerchantId_9F16(String merchantId_9F16) {
        this.merchantId_9F16 = merchantId_9F16;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setPBOC_EC_TSI(String PBOC_EC_TSI) {
        this.PBOC_EC_TSI = PBOC_EC_TSI;
    }

    public void setReferCurrencyCode_9F3C(String referCurrencyCode_9F3C) {
        this.referCurrencyCode_9F3C = referCurrencyCode_9F3C;
    }

    public void setReferCurrencyExp_9F3D(String referCurrencyExp_9F3D) {
        this.referCurrencyExp_9F3D = referCurrencyExp_9F3D;
    }

    public void setSupportDefaultDDOL(String supportDefaultDDOL) {
        this.supportDefaultDDOL = supportDefaultDDOL;
    }

    public void setSupportDefaultTDOL(String supportDefaultTDOL) {
        this.supportDefaultTDOL = supportDefaultTDOL;
    }

    public void setTTQ_9F66(String TTQ_9F66) {
        this.TTQ_9F66 = TTQ_9F66;
    }

    public void setTag9C(String tag9C) {
        this.tag9C = tag9C;
    }

    public void setTerminalCap_9F33(String terminalCap_9F33) {
        this.terminalCap_9F33 = terminalCap_9F33;
    }

    public void setTerminalId_9F1C(String terminalId_9F1C) {
        this.terminalId_9F1C = terminalId_9F1C;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        this.terminalType_9F35 = terminalType_9F35;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        this.transCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public void setTransCurrencyExp(String transCurrencyExp) {
        this.transCurrencyExp = transCurrencyExp;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
