package com.jaltedex.mdb.device;

/**
 * Receives frames on the raw channel opened by MdbDevice.initForRawData. Failures come through
 * onError, not as data.
 */
public interface MdbRowDataListener {

    /**
     * 接收的MDB 数据
     *
     * @param data 接收的数据
     */
    void onRawDataReceived(byte[] data);

    /**
     * 返回的错误
     *
     * @param errCode JalteDexException 的错误码
     */
    void onError(int errCode);
}
