package com.ixritec.emvprocess.bean;

/**
 * Contactless kernel data of one AID. Each kernel type checks that its data fits the AID it is
 * attached to.
 */
public abstract class CLAIDData {
    /** Whether this contactless data belongs to the given AID (9F06). */
    public abstract boolean VerifyValidity(String aid);
}
