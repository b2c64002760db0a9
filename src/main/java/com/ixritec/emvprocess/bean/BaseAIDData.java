/*
 * Holds the per-application terminal settings used for EMV card processing as one flat bean:
 * identifiers and limits keyed by the EMV tag in each field name, terminal and merchant data, and
 * switches for optional checks. Every value, whether a number, a flag, a code or a run of bytes,
 * is kept as a String, and the class never parses, validates or defaults it, so each field stays
 * null until its setter runs. Callers fill an instance through the setters in any order and read
 * it back through the matching getters, and no setter touches another field. toString renders
 * every field for logging.
 */
package com.ixritec.emvprocess.bean;

/**
 * A mutable bean with only the default constructor, no synchronization and no equals or hashCode
 * override, so instances compare by identity and threads sharing one need their own locking. Flags
 * such as enablePSESel are Strings rather than booleans, so the code reading them decides what
 * text counts as on; this class gives no constant or default for it.
 */
public class BaseAIDData {
    //Application name
    private String AppName;
    //AID
    private String AID_9F06;
    //it is a full match or not
    private String isFullMatch;
    //应用版本 TAG (9F09)
    private String version_9F09;
    //FloorLimit value
    private String floorLimit_9F1B;
    /**
     * Pairs with floorLimit_9F1B above, but the two are stored independently: a limit can be set
     * while this flag reads as off and the other way round, and nothing here ties them together or
     * makes one imply the other.
     */
    private String enableFloorLimitCheck;
    //随机交易选择, 相关TargetPercentage,MaxTargetPercentage,Thresholdvalue值
    private String enableRandomTransSel;
    // Threshold value
    private String threshold;
    //Target percentage
    private String targetPercent;
    //Max target percentage
    private String maxTargetPercent;

    //启用交易频度检查
    private String enableVelocityCheck;
    //TAC默认、拒绝和联机码
    private String TACDenial;
    /**
     * Each terminal action code is a String with no length or format check; EMV defines a TAC as a
     * 5-byte bit mask laid over the TVR, so held as hex it is 10 characters, but a shorter or
     * longer string is accepted as given.
     */
    private String TACOnline;
    /**
     * In EMV terminal action analysis the denial mask is checked first, the online mask when the
     * terminal can go online, and this default mask when it cannot, so all three are needed and
     * each must be set through its own setter.
     */
    private String TACDefault;
    //Default DDOL
    private String defaultDDOL;
    //Default TDOL
    private String defaultTDOL;
    //风险管理数据, Tag 9f1d
    private String riskManagementData_9F1D;
    // 	收单Id, Tag 9f01, 为6个字节
    private String acquierId_9F01;
    // 是否启用下载商户信息
    private String enableTerminalInfo;
    //商户号, Tag 9f16
    private String merchantId_9F16;
    //终端号, Tag 9f1c
    private String terminalId_9F1C;
    //商户名
    private String merchantName;
    // 	商户类别码, Tag 9f15
    private String MCC_9F15;
    // 	交易币种代码, Tag 5F2A
    private String transCurrencyCode_5F2A;
    // 交易币种指数, Tag 5F36, 可能为空
    private String transCurrencyExp;
    // 参考币种代码, Tag 9F3C, 可能为空
    private String referCurrencyCode_9F3C;
    // 参考币种指数, Tag 9F3D, 可能为空
    private String referCurrencyExp_9F3D;
    //终端类型, Tag 9f35
    private String terminalType_9F35;
    //终端性能, Tag 9f33, 3个字节
    private String terminalCap_9F33;
    //扩展终端性能, Tag 9f40, 为5个字节
    private String exTerminalCap_9F40;
    //国家代码, Tag 9f1a
    private String countryCode_9F1A;
    //商家名称和位置
    private String vendorName;
    //开启默认TDOL,优先使用默认TDOL值
    private String enableDefaultTDOL;
    //开启默认DDOL,优先使用默认DDOL值
    private String enableDefaultDDOL;
    //启用PSE选择
    private String enablePSESel;
    //禁用最低限额累计计算
    private String disableCalcFloorLimitSum;
    //设置TVR 5bit,0b为1,直接联机
    private String bitSetTVRMerchantForceOnline;
    //脱机PIN错误次数
    private String checkingOfflinePINRetryTime;
    //Cash 交易启用 AUC 检查
    private String enablePaywaveCashAUCCheck;
    //Cash back 交易启用 AUC 检查
    private String enablePaywaveCashBackAUCCheck;
    //Contactless 交易启用异常文件检查
    private String enablePaywaveExceptionFileCheck;

    /**
     * Like every getter in this class, returns the stored reference as is: null if nothing was
     * set, and an empty or malformed string if one was stored, with no fallback or computed value.
     */
    public String getAID_9F06() {
        return AID_9F06;
    }

    public String getAcquierId_9F01() {
        return acquierId_9F01;
    }

    public String getAppName() {
        return AppName;
    }

    public String getBitSetTVRMerchantForceOnline() {
        return bitSetTVRMerchantForceOnline;
    }

    public String getCheckingOfflinePINRetryTime() {
        return checkingOfflinePINRetryTime;
    }

    public String getCountryCode_9F1A() {
        return countryCode_9F1A;
    }

    public String getDefaultDDOL() {
        return defaultDDOL;
    }

    public String getDefaultTDOL() {
        return defaultTDOL;
    }

    /**
     * The name reads as a disable switch, the inverse sense of the enable flags around it, so a
     * caller treating all flags alike must invert this one.
     */
    public String getDisableCalcFloorLimitSum() {
        return disableCalcFloorLimitSum;
    }

    public String getEnableDefaultDDOL() {
        return enableDefaultDDOL;
    }

    public String getEnableDefaultTDOL() {
        return enableDefaultTDOL;
    }

    public String getEnableFloorLimitCheck() {
        return enableFloorLimitCheck;
    }

    public String getEnablePSESel() {
        return enablePSESel;
    }

    public String getEnablePaywaveCashAUCCheck() {
        return enablePaywaveCashAUCCheck;
    }

    public String getEnablePaywaveCashBackAUCCheck() {
        return enablePaywaveCashBackAUCCheck;
    }

    public String getEnablePaywaveExceptionFileCheck() {
        return enablePaywaveExceptionFileCheck;
    }

    public String getEnableRandomTransSel() {
        return enableRandomTransSel;
    }

    public String getEnableTerminalInfo() {
        return enableTerminalInfo;
    }

    public String getEnableVelocityCheck() {
        return enableVelocityCheck;
    }

    public String getExTerminalCap_9F40() {
        return exTerminalCap_9F40;
    }

    /**
     * The floor limit comes back as text; any comparison against an amount has to parse it at the
     * caller and decide what to do with null or non-numeric content, since this class keeps
     * whatever was set.
     */
    public String getFloorLimit_9F1B() {
        return floorLimit_9F1B;
    }

    /**
     * Despite the is prefix this returns a String, not a boolean, so a caller must compare its
     * text; null here means the value was never set or was set to null, not that it is false.
     */
    public String getIsFullMatch() {
        return isFullMatch;
    }

    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public String getMaxTargetPercent() {
        return maxTargetPercent;
    }

    public String getMerchantId_9F16() {
        return merchantId_9F16;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getReferCurrencyCode_9F3C() {
        return referCurrencyCode_9F3C;
    }

    public String getReferCurrencyExp_9F3D() {
        return referCurrencyExp_9F3D;
    }

    public String getRiskManagementData_9F1D() {
        return riskManagementData_9F1D;
    }

    public String getTACDefault() {
        return TACDefault;
    }

    public String getTACDenial() {
        return TACDenial;
    }

    public String getTACOnline() {
        return TACOnline;
    }

    /**
     * Threshold, target percent and max target percent feed EMV random transaction selection,
     * where the target must not exceed the maximum; the three are separate Strings here and no
     * check keeps that order.
     */
    public String getTargetPercent() {
        return targetPercent;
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

    public String getThreshold() {
        return threshold;
    }

    public String getTransCurrencyCode_5F2A() {
        return transCurrencyCode_5F2A;
    }

    public String getTransCurrencyExp() {
        return transCurrencyExp;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVersion_9F09() {
        return version_9F09;
    }

    /**
     * Each setter stores the given reference directly and overwrites any earlier value, accepting
     * null, empty or any text; none checks the tag length or character set implied by the field
     * name.
     */
    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public void setAcquierId_9F01(String acquierId_9F01) {
        this.acquierId_9F01 = acquierId_9F01;
    }

    /**
     * The field is assigned without a this prefix because its name AppName differs from the
     * parameter appName only in case, so the two do not clash.
     */
    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setBitSetTVRMerchantForceOnline(String bitSetTVRMerchantForceOnline) {
        this.bitSetTVRMerchantForceOnline = bitSetTVRMerchantForceOnline;
    }

    public void setCheckingOfflinePINRetryTime(String checkingOfflinePINRetryTime) {
        this.checkingOfflinePINRetryTime = checkingOfflinePINRetryTime;
    }

    public void setCountryCode_9F1A(String countryCode_9F1A) {
        this.countryCode_9F1A = countryCode_9F1A;
    }

    public void setDefaultDDOL(String defaultDDOL) {
        this.defaultDDOL = defaultDDOL;
    }

    public void setDefaultTDOL(String defaultTDOL) {
        this.defaultTDOL = defaultTDOL;
    }

    public void setDisableCalcFloorLimitSum(String disableCalcFloorLimitSum) {
        this.disableCalcFloorLimitSum = disableCalcFloorLimitSum;
    }

    public void setEnableDefaultDDOL(String enableDefaultDDOL) {
        this.enableDefaultDDOL = enableDefaultDDOL;
    }

    public void setEnableDefaultTDOL(String enableDefaultTDOL) {
        this.enableDefaultTDOL = enableDefaultTDOL;
    }

    public void setEnableFloorLimitCheck(String enableFloorLimitCheck) {
        this.enableFloorLimitCheck = enableFloorLimitCheck;
    }

    public void setEnablePSESel(String enablePSESel) {
        this.enablePSESel = enablePSESel;
    }

    public void setEnablePaywaveCashAUCCheck(String enablePaywaveCashAUCCheck) {
        this.enablePaywaveCashAUCCheck = enablePaywaveCashAUCCheck;
    }

    public void setEnablePaywaveCashBackAUCCheck(String enablePaywaveCashBackAUCCheck) {
        this.enablePaywaveCashBackAUCCheck = enablePaywaveCashBackAUCCheck;
    }

    public void setEnablePaywaveExceptionFileCheck(String enablePaywaveExceptionFileCheck) {
        this.enablePaywaveExceptionFileCheck = enablePaywaveExceptionFileCheck;
    }

    public void setEnableRandomTransSel(String enableRandomTransSel) {
        this.enableRandomTransSel = enableRandomTransSel;
    }

    public void setEnableTerminalInfo(String enableTerminalInfo) {
        this.enableTerminalInfo = enableTerminalInfo;
    }

    public void setEnableVelocityCheck(String enableVelocityCheck) {
        this.enableVelocityCheck = enableVelocityCheck;
    }

    public void setExTerminalCap_9F40(String exTerminalCap_9F40) {
        this.exTerminalCap_9F40 = exTerminalCap_9F40;
    }

    /**
     * No relation to enableFloorLimitCheck or disableCalcFloorLimitSum is enforced when this
     * changes; callers that depend on them together must set each one.
     */
    public void setFloorLimit_9F1B(String floorLimit_9F1B) {
        this.floorLimit_9F1B = floorLimit_9F1B;
    }

    public void setIsFullMatch(String isFullMatch) {
        this.isFullMatch = isFullMatch;
    }

    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
    }

    public void setMaxTargetPercent(String maxTargetPercent) {
        this.maxTargetPercent = maxTargetPercent;
    }

    public void setMerchantId_9F16(String merchantId_9F16) {
        this.merchantId_9F16 = merchantId_9F16;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setReferCurrencyCode_9F3C(String referCurrencyCode_9F3C) {
        this.referCurrencyCode_9F3C = referCurrencyCode_9F3C;
    }

    public void setReferCurrencyExp_9F3D(String referCurrencyExp_9F3D) {
        this.referCurrencyExp_9F3D = referCurrencyExp_9F3D;
    }

    public void setRiskManagementData_9F1D(String riskManagementData_9F1D) {
        this.riskManagementData_9F1D = riskManagementData_9F1D;
    }

    public void setTACDefault(String TACDefault) {
        this.TACDefault = TACDefault;
    }

    public void setTACDenial(String TACDenial) {
        this.TACDenial = TACDenial;
    }

    public void setTACOnline(String TACOnline) {
        this.TACOnline = TACOnline;
    }

    public void setTargetPercent(String targetPercent) {
        this.targetPercent = targetPercent;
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

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        this.transCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    /**
     * Per the field comment the exponent may be empty; an empty string stored here stays empty,
     * distinct from the null left when the setter is never called.
     */
    public void setTransCurrencyExp(String transCurrencyExp) {
        this.transCurrencyExp = transCurrencyExp;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVersion_9F09(String version_9F09) {
        this.version_9F09 = version_9F09;
    }

    //region toString
    @Override
    public String toString() {
        // Concatenates every field as name='value' in a fixed order that mostly follows
        // declaration, except that enableFloorLimitCheck is printed before floorLimit_9F1B. A null
        // field prints as the text null inside the quotes, so an unset value and a stored "null"
        // string look the same in logs.
        return "BaseAIDData{" +
                "AppName='" + AppName + '\'' +
                ", AID_9F06='" + AID_9F06 + '\'' +
                ", isFullMatch='" + isFullMatch + '\'' +
                ", version_9F09='" + version_9F09 + '\'' +
                ", enableFloorLimitCheck='" + enableFloorLimitCheck + '\'' +
                ", floorLimit_9F1B='" + floorLimit_9F1B + '\'' +
                ", enableRandomTransSel='" + enableRandomTransSel + '\'' +
                ", threshold='" + threshold + '\'' +
                ", targetPercent='" + targetPercent + '\'' +
                ", maxTargetPercent='" + maxTargetPercent + '\'' +
                ", enableVelocityCheck='" + enableVelocityCheck + '\'' +
                ", TACDenial='" + TACDenial + '\'' +
                ", TACOnline='" + TACOnline + '\'' +
                ", TACDefault='" + TACDefault + '\'' +
                ", defaultDDOL='" + defaultDDOL + '\'' +
                ", defaultTDOL='" + defaultTDOL + '\'' +
                ", riskManagementData_9F1D='" + riskManagementData_9F1D + '\'' +
                ", acquierId_9F01='" + acquierId_9F01 + '\'' +
                ", enableTerminalInfo='" + enableTerminalInfo + '\'' +
                ", merchantId_9F16='" + merchantId_9F16 + '\'' +
                ", terminalId_9F1C='" + terminalId_9F1C + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", MCC_9F15='" + MCC_9F15 + '\'' +
                ", transCurrencyCode_5F2A='" + transCurrencyCode_5F2A + '\'' +
                ", transCurrencyExp='" + transCurrencyExp + '\'' +
                ", referCurrencyCode_9F3C='" + referCurrencyCode_9F3C + '\'' +
                ", referCurrencyExp_9F3D='" + referCurrencyExp_9F3D + '\'' +
                ", terminalType_9F35='" + terminalType_9F35 + '\'' +
                ", terminalCap_9F33='" + terminalCap_9F33 + '\'' +
                ", exTerminalCap_9F40='" + exTerminalCap_9F40 + '\'' +
                ", countryCode_9F1A='" + countryCode_9F1A + '\'' +
                ", vendorName='" + vendorName + '\'' +
                ", enableDefaultTDOL='" + enableDefaultTDOL + '\'' +
                ", enableDefaultDDOL='" + enableDefaultDDOL + '\'' +
                ", enablePSESel='" + enablePSESel + '\'' +
                ", disableCalcFloorLimitSum='" + disableCalcFloorLimitSum + '\'' +
                ", bitSetTVRMerchantForceOnline='" + bitSetTVRMerchantForceOnline + '\'' +
                ", checkingOfflinePINRetryTime='" + checkingOfflinePINRetryTime + '\'' +
                ", enablePaywaveCashAUCCheck='" + enablePaywaveCashAUCCheck + '\'' +
                ", enablePaywaveCashBackAUCCheck='" + enablePaywaveCashBackAUCCheck + '\'' +
                ", enablePaywaveExceptionFileCheck='" + enablePaywaveExceptionFileCheck + '\'' +
                '}';
    }
    // endregion
}
