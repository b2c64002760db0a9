/*
 * Holds EMV terminal parameters as plain strings behind getters and setters. No field is parsed,
 * checked or given a default, so an unset field stays null. toString lists all twelve fields in
 * declaration order for logging.
 */
package com.ixritec.emvprocess.bean;

/**
 * Define property fields of terminal configuration for EMV transaction
 */
public class TermParamData {
    private String kernelId;// Kernel Id
    private String terminalType;// Tag9F35,Terminal type
    /**
     * Kept as a string like every other limit here, so any numeric format is up to the code that
     * fills and reads the bean.
     */
    private String terFloorLimit;// Tag9F1B,Terminal Floor Limit
    private String terCountryCode;// Tag9F1A, Country Code
    private String exTermCapab;// Tag9F40,Additional Terminal Capabilities
    private String terminalCapa;// Tag9F33,Terminal Capabilities
    private String enhCLReaderCapa;// Enhanced contactless reader capabilities
    private String propKernelConfig;// Terminal configuration / configuration characteristics
    private String kernel4ReaderCapa;// contactless reader capabilities,describes the additional terminal capabilities for kernel4
    /**
     * The three DRL defaults are independent strings, and this class does not compare them with
     * one another or with terFloorLimit.
     */
    private String defaultDRLFloorLimit;// Default DRL floor limit
    private String defaultDRLCVMLimit;// Default DRL CVM limit
    private String defaultDRLTransLimit;// Default DRL transaction limit

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null prints as 'null'. The field order
        // matches the declarations above.
        return "TermParamData{" +
                "kernelId='" + kernelId + '\'' +
                ", terminalType='" + terminalType + '\'' +
                ", terFloorLimit='" + terFloorLimit + '\'' +
                ", terCountryCode='" + terCountryCode + '\'' +
                ", exTermCapab='" + exTermCapab + '\'' +
                ", terminalCapa='" + terminalCapa + '\'' +
                ", enhCLReaderCapa='" + enhCLReaderCapa + '\'' +
                ", propKernelConfig='" + propKernelConfig + '\'' +
                ", kernel4ReaderCapa='" + kernel4ReaderCapa + '\'' +
                ", defaultDRLFloorLimit='" + defaultDRLFloorLimit + '\'' +
                ", defaultDRLCVMLimit='" + defaultDRLCVMLimit + '\'' +
                ", defaultDRLTransLimit='" + defaultDRLTransLimit + '\'' +
                '}';
    }

    /**
     * Accessors are listed alphabetically rather than in field order, and each getter returns the
     * stored string unchanged.
     */
    public String getDefaultDRLCVMLimit() {
        return defaultDRLCVMLimit;
    }

    public String getDefaultDRLFloorLimit() {
        return defaultDRLFloorLimit;
    }

    public String getDefaultDRLTransLimit() {
        return defaultDRLTransLimit;
    }

    public String getEnhCLReaderCapa() {
        return enhCLReaderCapa;
    }

    public String getExTermCapab() {
        return exTermCapab;
    }

    public String getKernel4ReaderCapa() {
        return kernel4ReaderCapa;
    }

    public String getKernelId() {
        return kernelId;
    }

    public String getPropKernelConfig() {
        return propKernelConfig;
    }

    public String getTerCountryCode() {
        return terCountryCode;
    }

    public String getTerFloorLimit() {
        return terFloorLimit;
    }

    public String getTerminalCapa() {
        return terminalCapa;
    }

    public String getTerminalType() {
        return terminalType;
    }

    /**
     * Each setter takes the string as given, null included, and overwrites any earlier value
     * without checking it.
     */
    public void setDefaultDRLCVMLimit(String defaultDRLCVMLimit) {
        this.defaultDRLCVMLimit = defaultDRLCVMLimit;
    }

    public void setDefaultDRLFloorLimit(String defaultDRLFloorLimit) {
        this.defaultDRLFloorLimit = defaultDRLFloorLimit;
    }

    public void setDefaultDRLTransLimit(String defaultDRLTransLimit) {
        this.defaultDRLTransLimit = defaultDRLTransLimit;
    }

    public void setEnhCLReaderCapa(String enhCLReaderCapa) {
        this.enhCLReaderCapa = enhCLReaderCapa;
    }

    public void setExTermCapab(String exTermCapab) {
        this.exTermCapab = exTermCapab;
    }

    public void setKernel4ReaderCapa(String kernel4ReaderCapa) {
        this.kernel4ReaderCapa = kernel4ReaderCapa;
    }

    /**
     * PureTermParamData has a field with the same name, but the two beans are separate and nothing
     * in either class copies one into the other.
     */
    public void setKernelId(String kernelId) {
        this.kernelId = kernelId;
    }

    public void setPropKernelConfig(String propKernelConfig) {
        this.propKernelConfig = propKernelConfig;
    }

    public void setTerCountryCode(String terCountryCode) {
        this.terCountryCode = terCountryCode;
    }

    public void setTerFloorLimit(String terFloorLimit) {
        this.terFloorLimit = terFloorLimit;
    }

    public void setTerminalCapa(String terminalCapa) {
        this.terminalCapa = terminalCapa;
    }

    /**
     * The last setter in the class, and like the others it only assigns the field.
     */
    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
