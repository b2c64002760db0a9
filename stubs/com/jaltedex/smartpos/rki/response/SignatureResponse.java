// Stand-in for a reply of the SDK's remote key injection.
package com.jaltedex.smartpos.rki.response;

/** Stand-in for a reply of the SDK's remote key injection. */
public class SignatureResponse {
    public int errorCode;
    public String signatureData;
}
