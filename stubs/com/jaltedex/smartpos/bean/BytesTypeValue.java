// Stand-in for the SDK's byte array out-parameter.
package com.jaltedex.smartpos.bean;

/** Stand-in for the SDK's byte array out-parameter. */
public class BytesTypeValue {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
