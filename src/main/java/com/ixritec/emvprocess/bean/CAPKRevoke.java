/*
 * Identifies a revoked certification authority certificate by RID, CA public key index and
 * certificate serial number, each an unchecked String with plain accessors and a toString for
 * logs.
 */
package com.ixritec.emvprocess.bean;

/**
 * No equals or hashCode override, so two entries with the same three values are still distinct
 * objects in a set or map.
 */
public class CAPKRevoke {
    //Registered Application Provider Identifier (RID)
    private String RID;
    //Certification Authority Public Key Index
    private String index;
    //Certificate Serial Number
    private String certificateSN;

    //region toString
    @Override
    public String toString() {
        return "CAPKRevoke{" +
                "RID='" + RID + '\'' +
                ", index='" + index + '\'' +
                ", certificateSN='" + certificateSN + '\'' +
                '}';
    }
    //endregion

    public String getCertificateSN() {
        return certificateSN;
    }

    public String getIndex() {
        return index;
    }

    public String getRID() {
        return RID;
    }

    public void setCertificateSN(String certificateSN) {
        this.certificateSN = certificateSN;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

}
