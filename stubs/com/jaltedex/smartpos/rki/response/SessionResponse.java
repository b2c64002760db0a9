// Stand-in for a reply of the SDK's remote key injection.
package com.jaltedex.smartpos.rki.response;

/** Stand-in for a reply of the SDK's remote key injection. */
public class SessionResponse {
    public int errorCode;
    public String tr34String;
}
