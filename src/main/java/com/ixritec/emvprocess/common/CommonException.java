package com.ixritec.emvprocess.common;

/** A failure of the EMV module, carrying its numeric result code. */
public class CommonException extends Exception {
    public final int code;

    public CommonException(int code) {
        super("EMV error 0x" + Integer.toHexString(code));
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
