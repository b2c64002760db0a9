/*
 * Carries one certification authority public key for EMV offline data authentication, converts it
 * into the SDK's CAPK object, and can derive the key's SHA-1 check value from its own fields.
 * getCheckValue computes that value lazily and caches it in the instance. Both setCheckValue and
 * toSDKCAPK go through that getter, so either call can trigger the computation. Key fields are
 * plain Strings set through setters before conversion.
 */
package com.ixritec.emvprocess.bean;

import android.os.RemoteException;
import android.text.TextUtils;

import com.ixritec.emvprocess.Logger;
import com.ixritec.emvprocess.SDKInstance;
import com.ixritec.emvprocess.utils.AeSimpleSHA1;
import com.ixritec.emvprocess.utils.ByteUtil;

import java.security.NoSuchAlgorithmException;

import sdk4.jalrarix.libemvbinder.CAPK;

public class CAPKData {
    //Registered Application Provider Identifier (RID)
    private String RID;
    //Certification Authority Public Key Index
    private String publicKeyIndex;
    //Public key Algorithm
    private String PublicKeyAlgorithm;
    //Hash Algorithm Indicator
    private String publicKeyHashAlgorithm;
    //CA public key modulus
    private String publicKeyModulus;
    //CA public key Exponent
    private String publicKeyExponent;
    //CA public key Expire date
    private String publicKeyExpiredDate;
    //CAPK校验Hash, 该变量依据RID+CA Public Key Index+CA Public Key Modulus (Hex)+CA Public Key Exponent (Hex)数据组成
    private String checkValue;

    // Computes the SHA-1 check value from the key fields when none has been set
    public String getCheckValue() {
        if(!TextUtils.isEmpty(checkValue)){
            return checkValue;
        }
        // The hash is computed only when all four inputs are non-empty; if any is missing the
        // method falls through and returns the current value, which is null or empty. The hash
        // algorithm indicator is not part of the input, and the order RID, index, modulus,
        // exponent matters: swapping any two yields a different digest.
        if(!TextUtils.isEmpty(RID)&&!TextUtils.isEmpty(publicKeyIndex)&&!TextUtils.isEmpty(publicKeyModulus)&&!TextUtils.isEmpty(publicKeyExponent)){
            byte[] original_Data = ByteUtil.ascii2Bcd(RID + publicKeyIndex + publicKeyModulus + publicKeyExponent);
            Logger.log("CAPK->original_Data = "+RID + publicKeyIndex + publicKeyModulus + publicKeyExponent);
            try {
                // A successful result is cached in the field, so later calls return it even if
                // RID, index, modulus or exponent change afterwards; if the digest fails, the
                // field keeps its earlier value.
                checkValue = AeSimpleSHA1.SHA1(original_Data);
            }  catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            Logger.log("CAPK->checkSum_Data = "+checkValue);
        }
        return checkValue;
    }
    /**
     * A non-empty argument is stored without comparing it to the computed hash. An empty or null
     * argument falls back to getCheckValue, which returns any value already held, so this setter
     * cannot clear a stored check value; with none held, it computes one when all four key fields
     * are present.
     */
    public void setCheckValue(String checkValue) {
        if(!TextUtils.isEmpty(checkValue)){
            this.checkValue = checkValue;
        }else {
            this.checkValue = getCheckValue();
        }
    }

    public CAPK toSDKCAPK() {
        CAPK capk = new CAPK(SDKInstance.mContext);
        // A RemoteException from any setter skips the rest, and null is returned instead of the
        // partly filled CAPK.
        try {
            // Maps the fields one to one onto the SDK setters, passing Strings unchanged; the
            // algorithm field goes to setArithInd and the hash indicator to setHashInd. The last
            // call reads the check value through the getter, so converting can compute and cache
            // it.
            capk.setRID(getRID());
            capk.setKeyID(getPublicKeyIndex());
            capk.setHashInd(getPublicKeyHashAlgorithm());
            capk.setArithInd(getPublicKeyAlgorithm());
            capk.setModul(getPublicKeyModulus());
            capk.setExponent(getPublicKeyExponent());
            capk.setExpDate(getPublicKeyExpiredDate());
            capk.setCheckSum(getCheckValue());
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
        return capk;
    }

    //region toString
    @Override
    public String toString() {
        // Reads checkValue directly instead of through the getter, so it shows null until a value
        // is set or computed.
        return "CAPKData{" +
                "RID='" + RID + '\'' +
                ", publicKeyIndex='" + publicKeyIndex + '\'' +
                ", PublicKeyAlgorithm='" + PublicKeyAlgorithm + '\'' +
                ", publicKeyHashAlgorithm='" + publicKeyHashAlgorithm + '\'' +
                ", publicKeyModulus='" + publicKeyModulus + '\'' +
                ", publicKeyExponent='" + publicKeyExponent + '\'' +
                ", publicKeyExpiredDate='" + publicKeyExpiredDate + '\'' +
                ", checkValue='" + checkValue + '\'' +
                '}';
    }
    //endregion

    public String getPublicKeyAlgorithm() {
        return PublicKeyAlgorithm;
    }

    public String getPublicKeyExpiredDate() {
        return publicKeyExpiredDate;
    }

    public String getPublicKeyExponent() {
        return publicKeyExponent;
    }

    public String getPublicKeyHashAlgorithm() {
        return publicKeyHashAlgorithm;
    }

    public String getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public String getPublicKeyModulus() {
        return publicKeyModulus;
    }

    public String getRID() {
        return RID;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {
        PublicKeyAlgorithm = publicKeyAlgorithm;
    }

    public void setPublicKeyExpiredDate(String publicKeyExpiredDate) {
        this.publicKeyExpiredDate = publicKeyExpiredDate;
    }

    public void setPublicKeyExponent(String publicKeyExponent) {
        this.publicKeyExponent = publicKeyExponent;
    }

    public void setPublicKeyHashAlgorithm(String publicKeyHashAlgorithm) {
        this.publicKeyHashAlgorithm = publicKeyHashAlgorithm;
    }

    public void setPublicKeyIndex(String publicKeyIndex) {
        this.publicKeyIndex = publicKeyIndex;
    }

    public void setPublicKeyModulus(String publicKeyModulus) {
        this.publicKeyModulus = publicKeyModulus;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }
}
