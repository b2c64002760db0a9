// Stand-in for the terminal SDK's exception: carries the SDK's numeric error code.
package com.jaltedex.smartpos;

/** Stand-in for the terminal SDK's exception: carries the SDK's numeric error code. */
public class JalteDexException extends Exception {
    private final int errorCode;

    public JalteDexException(int code) {
        super("JalteDexException{" + code + "}");
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
