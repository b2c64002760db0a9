package com.ixritec.emvprocess.common;

/** Result codes of the EMV kernel calls. */
public class RspEMVCode {
    public static final int EMV_PROCESS_SUCCESS = 0;
}
