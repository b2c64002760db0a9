/*
 * Holds PayPass terminal settings as strings, most of them in pairs of an enable field and a value
 * field, and copies them into the SDK's PayPassTermConfig in one pass. Callers fill the bean
 * through its setters in any order, and nothing is checked or converted on the way in.
 * toSDKPayPassTermConfig reads every field through its getter and hands it to the matching SDK
 * setter. A value whose enable field is off is still passed along unchanged. toString prints every
 * field for logging.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;

import com.ixritec.emvprocess.SDKInstance;

import sdk4.jalrarix.libemvbinder.PayPassTermConfig;

/**
 * Define property fields for PayPass terminal configuration
 */
public class PaypassTerminalConfig {
    /**
     * Every field starts as null and stays null until its setter is called, and a null field
     * reaches its SDK setter as null.
     */
    private String enableMaxLifeTimeTorn;// Whether the max lifetime of torn transaction log is configured
    private String maxLifeTimeTorn_DF811C;// Used if enableMaxLifeTimeTorn is set
    private String enableMaxNumberTorn;// Whether the max number of torn transaction log records is configured
    private String maxNumberTorn;// Used if enableMaxNumberTorn is set
    private String enableBalanceReadBeforeGAC;// Balance read before GAC
    private String balanceReadBeforeGAC_DF8104;// Used if enableBalanceReadBeforeGAC is set
    private String enableBalanceReadAfterGAC;// Balance read after GAC
    private String balanceReadAfterGAC_DF8105;// Used if enableBalanceReadAfterGAC is set
    private String enableMobileSupportIndicator;// Effect of mobile support indicator
    private String mobileSupportIndicator_9F7E;// Used if enableMobileSupportIndicator is set
    private String enableHoldTimeValue;// Effect of hold time value
    private String holdTimeValue_DF8130;// Used if enableHoldTimeValue is set
    private String enableInterfaceDeviceSN;// Interface device (IFD) serial number
    private String interfaceDeviceSN_9F1E;// Serial number of the terminal
    private String enableKernelID;//Kernel ID
    private String kernelID_DF810C;// Used if enableKernelID is set
    private String enableMessageHoldTime;// Message hold time
    private String messageHoldTime_DF812D;// Used if enableMessageHoldTime is set
    /**
     * The six relay resistance values from here to RRTTMT_DF8137 have their six enable fields
     * declared after them. toSDKPayPassTermConfig keeps that layout and sets all six values before
     * any of their flags.
     */
    private String minimumRRGP_DF8132;// Minimum Relay Resistance Grace Period
    private String maximumRRGP_DF8133;// Maximum Relay Resistance Grace Period
    private String terminalETTFRRCAPDU_DF8134;// Terminal Expected Transmission Time for Relay Resistance C-APDU
    private String terminalETTFRRRAPDU_DF8135; // Terminal Expected Transmission Time for Relay Resistance R-APDU
    private String RRAT_DF8136;// Relay Resistance Accuracy Threshold
    private String RRTTMT_DF8137; // Relay Resistance Transmission Time Mismatch Threshold
    private String enableMinimumRRGP; // Effect of minimum Relay Resistance Grace Period
    private String enableMaximumRRGP;// Effect of maximum Relay Resistance Grace Period
    private String enableTerminalETTFRRCAPDU; // Effect of terminal Expected Transmission Time for Relay Resistance C-APDU
    private String enableTerminalETTFRRRAPDU; // Effect of terminal Expected Transmission Time for Relay Resistance R-APDU
    private String enableRRAT; // Effect of Relay Resistance Accuracy Threshold
    private String enableRRTTMT; // Effect of Relay Resistance Transmission Time Mismatch Threshold

    @Override
    public String toString() {
        // Lists all thirty fields in declaration order, each wrapped in single quotes, so a null
        // field prints as 'null' and cannot be told apart from the string "null".
        return "PaypassTerminalConfig{" + "enableMaxLifeTimeTorn='" + enableMaxLifeTimeTorn + '\'' + ", maxLifeTimeTorn_DF811C='" + maxLifeTimeTorn_DF811C + '\'' + ", enableMaxNumberTorn='" + enableMaxNumberTorn + '\'' + ", maxNumberTorn='" + maxNumberTorn + '\'' + ", enableBalanceReadBeforeGAC='" + enableBalanceReadBeforeGAC + '\'' + ", balanceReadBeforeGAC_DF8104='" + balanceReadBeforeGAC_DF8104 + '\'' + ", enableBalanceReadAfterGAC='" + enableBalanceReadAfterGAC + '\'' + ", balanceReadAfterGAC_DF8105='" + balanceReadAfterGAC_DF8105 + '\'' + ", enableMobileSupportIndicator='" + enableMobileSupportIndicator + '\'' + ", mobileSupportIndicator_9F7E='" + mobileSupportIndicator_9F7E + '\'' + ", enableHoldTimeValue='" + enableHoldTimeValue + '\'' + ", holdTimeValue_DF8130='" + holdTimeValue_DF8130 + '\'' + ", enableInterfaceDeviceSN='" + enableInterfaceDeviceSN + '\'' + ", interfaceDeviceSN_9F1E='" + interfaceDeviceSN_9F1E + '\'' + ", enableKernelID='" + enableKernelID + '\'' + ", kernelID_DF810C='" + kernelID_DF810C + '\'' + ", enableMessageHoldTime='" + enableMessageHoldTime + '\'' + ", messageHoldTime_DF812D='" + messageHoldTime_DF812D + '\'' + ", minimumRRGP_DF8132='" + minimumRRGP_DF8132 + '\'' + ", maximumRRGP_DF8133='" + maximumRRGP_DF8133 + '\'' + ", terminalETTFRRCAPDU_DF8134='" + terminalETTFRRCAPDU_DF8134 + '\'' + ", terminalETTFRRRAPDU_DF8135='" + terminalETTFRRRAPDU_DF8135 + '\'' + ", RRAT_DF8136='" + RRAT_DF8136 + '\'' + ", RRTTMT_DF8137='" + RRTTMT_DF8137 + '\'' + ", enableMinimumRRGP='" + enableMinimumRRGP + '\'' + ", enableMaximumRRGP='" + enableMaximumRRGP + '\'' + ", enableTerminalETTFRRCAPDU='" + enableTerminalETTFRRCAPDU + '\'' + ", enableTerminalETTFRRRAPDU='" + enableTerminalETTFRRRAPDU + '\'' + ", enableRRAT='" + enableRRAT + '\'' + ", enableRRTTMT='" + enableRRTTMT + '\'' + '}';
    }

    /**
     * Builds a fresh SDK PayPassTermConfig from this bean on every call; nothing is cached or
     * reused. Each setter can throw RemoteException. The first one that does skips every setter
     * after it, and null is returned instead of the partly filled object.
     */
    public PayPassTermConfig toSDKPayPassTermConfig() {
        // Whatever SDKInstance.mContext holds at the moment of this call is handed to the SDK
        // object's constructor.
        PayPassTermConfig payPassTermConfig = new PayPassTermConfig(SDKInstance.mContext);
        try {
            // The first eighteen calls go pair by pair, with the enable flag set before its value,
            // for example setUcMaxLifeTimeTornFlg then setAucMaxLifeTimeTorn. Strings are passed
            // as stored, with no parsing in this class.
            payPassTermConfig.setUcMaxLifeTimeTornFlg(getEnableMaxLifeTimeTorn());
            payPassTermConfig.setAucMaxLifeTimeTorn(getMaxLifeTimeTorn_DF811C());
            payPassTermConfig.setUcMaxNumberTornFlg(getEnableMaxNumberTorn());
            // maxNumberTorn has no tag suffix in its name, unlike its neighbours, but it is wired
            // the same way, to setUcMaxNumberTorn.
            payPassTermConfig.setUcMaxNumberTorn(getMaxNumberTorn());
            payPassTermConfig.setUcBalanceBeforeGACFlg(getEnableBalanceReadBeforeGAC());
            payPassTermConfig.setAucBalanceBeforeGAC(getBalanceReadBeforeGAC_DF8104());
            payPassTermConfig.setUcBalanceAfterGACFlg(getEnableBalanceReadAfterGAC());
            payPassTermConfig.setAucBalanceAfterGAC(getBalanceReadAfterGAC_DF8105());
            // The mobile support pair maps to the shorter SDK names setUcMobileSupFlg and
            // setUcMobileSup, which helps when searching for where the indicator is used.
            payPassTermConfig.setUcMobileSupFlg(getEnableMobileSupportIndicator());
            payPassTermConfig.setUcMobileSup(getMobileSupportIndicator_9F7E());
            payPassTermConfig.setUcHoldTimeValueFlg(getEnableHoldTimeValue());
            payPassTermConfig.setUcHoldTimeValue(getHoldTimeValue_DF8130());
            payPassTermConfig.setUcInterDevSerNumFlg(getEnableInterfaceDeviceSN());
            // The interface device serial number goes to setAucInterDevSerNum.
            payPassTermConfig.setAucInterDevSerNum(getInterfaceDeviceSN_9F1E());
            payPassTermConfig.setUcKernelIDFlg(getEnableKernelID());
            payPassTermConfig.setUcKernelID(getKernelID_DF810C());
            payPassTermConfig.setUcMsgHoldTimeFlg(getEnableMessageHoldTime());
            payPassTermConfig.setAucMsgHoldTime(getMessageHoldTime_DF812D());
            // From here on, the six relay resistance values are set first and their flags after.
            // Several SDK names differ from the bean names: maximumRRGP goes to
            // setMaximumRelayRGP, RRAT to setRelayRAT and RRTTMT to setRelayRTTMT.
            payPassTermConfig.setMinimumRRGP(getMinimumRRGP_DF8132());
            payPassTermConfig.setMaximumRelayRGP(getMaximumRRGP_DF8133());
            payPassTermConfig.setTerminalETTFRRCAPDU(getTerminalETTFRRCAPDU_DF8134());
            payPassTermConfig.setTerminalETTFRRRAPDU(getTerminalETTFRRRAPDU_DF8135());
            payPassTermConfig.setRelayRAT(getRRAT_DF8136());
            payPassTermConfig.setRelayRTTMT(getRRTTMT_DF8137());
            // The flags follow in the same order as the values above, so the nth flag line belongs
            // to the nth value line. For example, the second flag pairs with setMaximumRelayRGP.
            payPassTermConfig.setMinimumRRGPFlg(getEnableMinimumRRGP());
            payPassTermConfig.setMaximumRelayRGPFlg(getEnableMaximumRRGP());
            payPassTermConfig.setTerminalETTFRRCAPDUFlg(getEnableTerminalETTFRRCAPDU());
            payPassTermConfig.setTerminalETTFRRRAPDUFlg(getEnableTerminalETTFRRRAPDU());
            payPassTermConfig.setRelayRATFlg(getEnableRRAT());
            payPassTermConfig.setRelayRTTMTFlg(getEnableRRTTMT());
        } catch (RemoteException e) {
            // The exception is printed and null is returned, so the caller only gets an object
            // back when every setter ran.
            e.printStackTrace();
            return null;
        }
        // This line is reached only when all thirty setters returned without throwing.
        return payPassTermConfig;
    }

    /**
     * Each getter returns the stored string unchanged. toSDKPayPassTermConfig calls each getter at
     * most once per build, and calls none of the later ones once a setter has thrown.
     */
    public String getBalanceReadAfterGAC_DF8105() {
        return balanceReadAfterGAC_DF8105;
    }

    public String getBalanceReadBeforeGAC_DF8104() {
        return balanceReadBeforeGAC_DF8104;
    }

    public String getEnableBalanceReadAfterGAC() {
        return enableBalanceReadAfterGAC;
    }

    public String getEnableBalanceReadBeforeGAC() {
        return enableBalanceReadBeforeGAC;
    }

    public String getEnableHoldTimeValue() {
        return enableHoldTimeValue;
    }

    public String getEnableInterfaceDeviceSN() {
        return enableInterfaceDeviceSN;
    }

    public String getEnableKernelID() {
        return enableKernelID;
    }

    public String getEnableMaxLifeTimeTorn() {
        return enableMaxLifeTimeTorn;
    }

    public String getEnableMaxNumberTorn() {
        return enableMaxNumberTorn;
    }

    /**
     * Paired with getMaximumRRGP_DF8133, but sent through setMaximumRelayRGPFlg.
     */
    public String getEnableMaximumRRGP() {
        return enableMaximumRRGP;
    }

    public String getEnableMessageHoldTime() {
        return enableMessageHoldTime;
    }

    public String getEnableMinimumRRGP() {
        return enableMinimumRRGP;
    }

    public String getEnableMobileSupportIndicator() {
        return enableMobileSupportIndicator;
    }

    /**
     * Feeds setRelayRATFlg. The value it governs comes from getRRAT_DF8136.
     */
    public String getEnableRRAT() {
        return enableRRAT;
    }

    public String getEnableRRTTMT() {
        return enableRRTTMT;
    }

    public String getEnableTerminalETTFRRCAPDU() {
        return enableTerminalETTFRRCAPDU;
    }

    public String getEnableTerminalETTFRRRAPDU() {
        return enableTerminalETTFRRRAPDU;
    }

    public String getHoldTimeValue_DF8130() {
        return holdTimeValue_DF8130;
    }

    public String getInterfaceDeviceSN_9F1E() {
        return interfaceDeviceSN_9F1E;
    }

    public String getKernelID_DF810C() {
        return kernelID_DF810C;
    }

    public String getMaxLifeTimeTorn_DF811C() {
        return maxLifeTimeTorn_DF811C;
    }

    /**
     * Feeds setUcMaxNumberTorn, and its flag comes from getEnableMaxNumberTorn.
     */
    public String getMaxNumberTorn() {
        return maxNumberTorn;
    }

    public String getMaximumRRGP_DF8133() {
        return maximumRRGP_DF8133;
    }

    public String getMessageHoldTime_DF812D() {
        return messageHoldTime_DF812D;
    }

    public String getMinimumRRGP_DF8132() {
        return minimumRRGP_DF8132;
    }

    public String getMobileSupportIndicator_9F7E() {
        return mobileSupportIndicator_9F7E;
    }

    /**
     * Feeds setRelayRAT.
     */
    public String getRRAT_DF8136() {
        return RRAT_DF8136;
    }

    /**
     * Feeds setRelayRTTMT.
     */
    public String getRRTTMT_DF8137() {
        return RRTTMT_DF8137;
    }

    public String getTerminalETTFRRCAPDU_DF8134() {
        return terminalETTFRRCAPDU_DF8134;
    }

    public String getTerminalETTFRRRAPDU_DF8135() {
        return terminalETTFRRRAPDU_DF8135;
    }

    /**
     * Each setter stores the argument as given, null included, and overwrites any earlier value.
     * No check is made here, so a bad string only shows up once it reaches the SDK setter.
     */
    public void setBalanceReadAfterGAC_DF8105(String balanceReadAfterGAC_DF8105) {
        this.balanceReadAfterGAC_DF8105 = balanceReadAfterGAC_DF8105;
    }

    public void setBalanceReadBeforeGAC_DF8104(String balanceReadBeforeGAC_DF8104) {
        this.balanceReadBeforeGAC_DF8104 = balanceReadBeforeGAC_DF8104;
    }

    /**
     * Setting an enable field does not touch its value field. The two are only brought together
     * when toSDKPayPassTermConfig passes both of them.
     */
    public void setEnableBalanceReadAfterGAC(String enableBalanceReadAfterGAC) {
        this.enableBalanceReadAfterGAC = enableBalanceReadAfterGAC;
    }

    public void setEnableBalanceReadBeforeGAC(String enableBalanceReadBeforeGAC) {
        this.enableBalanceReadBeforeGAC = enableBalanceReadBeforeGAC;
    }

    public void setEnableHoldTimeValue(String enableHoldTimeValue) {
        this.enableHoldTimeValue = enableHoldTimeValue;
    }

    public void setEnableInterfaceDeviceSN(String enableInterfaceDeviceSN) {
        this.enableInterfaceDeviceSN = enableInterfaceDeviceSN;
    }

    public void setEnableKernelID(String enableKernelID) {
        this.enableKernelID = enableKernelID;
    }

    public void setEnableMaxLifeTimeTorn(String enableMaxLifeTimeTorn) {
        this.enableMaxLifeTimeTorn = enableMaxLifeTimeTorn;
    }

    public void setEnableMaxNumberTorn(String enableMaxNumberTorn) {
        this.enableMaxNumberTorn = enableMaxNumberTorn;
    }

    public void setEnableMaximumRRGP(String enableMaximumRRGP) {
        this.enableMaximumRRGP = enableMaximumRRGP;
    }

    public void setEnableMessageHoldTime(String enableMessageHoldTime) {
        this.enableMessageHoldTime = enableMessageHoldTime;
    }

    public void setEnableMinimumRRGP(String enableMinimumRRGP) {
        this.enableMinimumRRGP = enableMinimumRRGP;
    }

    public void setEnableMobileSupportIndicator(String enableMobileSupportIndicator) {
        this.enableMobileSupportIndicator = enableMobileSupportIndicator;
    }

    public void setEnableRRAT(String enableRRAT) {
        this.enableRRAT = enableRRAT;
    }

    public void setEnableRRTTMT(String enableRRTTMT) {
        this.enableRRTTMT = enableRRTTMT;
    }

    public void setEnableTerminalETTFRRCAPDU(String enableTerminalETTFRRCAPDU) {
        this.enableTerminalETTFRRCAPDU = enableTerminalETTFRRCAPDU;
    }

    public void setEnableTerminalETTFRRRAPDU(String enableTerminalETTFRRRAPDU) {
        this.enableTerminalETTFRRRAPDU = enableTerminalETTFRRRAPDU;
    }

    public void setHoldTimeValue_DF8130(String holdTimeValue_DF8130) {
        this.holdTimeValue_DF8130 = holdTimeValue_DF8130;
    }

    public void setInterfaceDeviceSN_9F1E(String interfaceDeviceSN_9F1E) {
        this.interfaceDeviceSN_9F1E = interfaceDeviceSN_9F1E;
    }

    public void setKernelID_DF810C(String kernelID_DF810C) {
        this.kernelID_DF810C = kernelID_DF810C;
    }

    public void setMaxLifeTimeTorn_DF811C(String maxLifeTimeTorn_DF811C) {
        this.maxLifeTimeTorn_DF811C = maxLifeTimeTorn_DF811C;
    }

    public void setMaxNumberTorn(String maxNumberTorn) {
        this.maxNumberTorn = maxNumberTorn;
    }

    public void setMaximumRRGP_DF8133(String maximumRRGP_DF8133) {
        this.maximumRRGP_DF8133 = maximumRRGP_DF8133;
    }

    public void setMessageHoldTime_DF812D(String messageHoldTime_DF812D) {
        this.messageHoldTime_DF812D = messageHoldTime_DF812D;
    }

    public void setMinimumRRGP_DF8132(String minimumRRGP_DF8132) {
        this.minimumRRGP_DF8132 = minimumRRGP_DF8132;
    }

    public void setMobileSupportIndicator_9F7E(String mobileSupportIndicator_9F7E) {
        this.mobileSupportIndicator_9F7E = mobileSupportIndicator_9F7E;
    }

    /**
     * The parameter name is the same as the field name, so the this. prefix is what makes the
     * assignment write the field rather than the parameter.
     */
    public void setRRAT_DF8136(String RRAT_DF8136) {
        this.RRAT_DF8136 = RRAT_DF8136;
    }

    /**
     * As above, this. is needed because the parameter has the field's name.
     */
    public void setRRTTMT_DF8137(String RRTTMT_DF8137) {
        this.RRTTMT_DF8137 = RRTTMT_DF8137;
    }

    public void setTerminalETTFRRCAPDU_DF8134(String terminalETTFRRCAPDU_DF8134) {
        this.terminalETTFRRCAPDU_DF8134 = terminalETTFRRCAPDU_DF8134;
    }

    /**
     * A change to the bean affects only PayPassTermConfig objects built after it, because
     * toSDKPayPassTermConfig reads the fields only while it builds a new object.
     */
    public void setTerminalETTFRRRAPDU_DF8135(String terminalETTFRRRAPDU_DF8135) {
        this.terminalETTFRRRAPDU_DF8135 = terminalETTFRRRAPDU_DF8135;
    }
}
