/*
 * Holds contactless terminal parameters as plain strings, set and read through paired accessors
 * with no conversion, checks or defaults, so an unset field stays null. toString prints all eleven
 * fields for logging.
 */
package com.ixritec.emvprocess.bean;

/**
 * Define property fields of terminal configuration for contactless transaction
 */
public class PureTermParamData {
    private String kernelId; // Kernel Id
    private String terminalType; // Tag9F35,Terminal type
    private String acquierId; // Tag9F01,Acquirer Identifier
    private String terCountryCode; // Tag9F1A,Country Code
    private String terminalVersionNum; // Tag9F09,Version Number
    private String MCC_9F15;// Merchant Category Code
    private String merchName; // Tag9F4E,Merchant Name
    private String terminalCapa; // Tag9F33,Terminal Capabilities
    private String propKernelConfig; // Terminal configuration / configuration characteristics
    /**
     * AuthTrans and ImplOptions begin with a capital letter, unlike most fields here, and their
     * setters rely on that difference in case.
     */
    private String AuthTrans; // Authorization transaction setting
    private String ImplOptions; // Implementation Options

    @Override
    public String toString() {
        // Prints ImplOptions before AuthTrans, the reverse of their declaration order. A null
        // field shows as 'null' inside the quotes.
        return "PureTermParamData{" + "kernelId='" + kernelId + '\'' + ", terminalType='" + terminalType + '\'' + ", acquierId='" + acquierId + '\'' + ", terCountryCode='" + terCountryCode + '\'' + ", terminalVersionNum='" + terminalVersionNum + '\'' + ", MCC_9F15='" + MCC_9F15 + '\'' + ", merchName='" + merchName + '\'' + ", terminalCapa='" + terminalCapa + '\'' + ", propKernelConfig='" + propKernelConfig + '\'' + ", ImplOptions='" + ImplOptions + '\'' + ", AuthTrans='" + AuthTrans + '\'' + '}';
    }

    /**
     * Getters and setters are listed alphabetically, not in field order, and each getter returns
     * the stored string unchanged.
     */
    public String getAcquierId() {
        return acquierId;
    }

    public String getAuthTrans() {
        return AuthTrans;
    }

    public String getImplOptions() {
        return ImplOptions;
    }

    public String getKernelId() {
        return kernelId;
    }

    public String getMCC_9F15() {
        return MCC_9F15;
    }

    public String getMerchName() {
        return merchName;
    }

    public String getPropKernelConfig() {
        return propKernelConfig;
    }

    public String getTerCountryCode() {
        return terCountryCode;
    }

    public String getTerminalCapa() {
        return terminalCapa;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTerminalVersionNum() {
        return terminalVersionNum;
    }

    public void setAcquierId(String acquierId) {
        this.acquierId = acquierId;
    }

    /**
     * The parameter authTrans differs from the field AuthTrans only in case. The plain assignment
     * therefore writes the field without needing this.
     */
    public void setAuthTrans(String authTrans) {
        AuthTrans = authTrans;
    }

    /**
     * Same case difference as in setAuthTrans: implOptions is the parameter and ImplOptions is the
     * field.
     */
    public void setImplOptions(String implOptions) {
        ImplOptions = implOptions;
    }

    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    /**
     * The field and the parameter share the name MCC_9F15, so this. is required here.
     */
    public void setMCC_9F15(String MCC_9F15) {
        this.MCC_9F15 = MCC_9F15;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public void setPropKernelConfig(String propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public void setTerCountryCode(String terCountryCode) {
        this.terCountryCode = terCountryCode;
    }

    public void setTerminalCapa(String terminalCapa) {
        this.terminalCapa = terminalCapa;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setTerminalVersionNum(String terminalVersionNum) {
        this.terminalVersionNum = terminalVersionNum;
    }
}
