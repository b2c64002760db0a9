package com.jaltedex.mdb.device;

/**
 * Has a single abstract method, so callers can pass a lambda.
 */
public interface ConnectionListener {

    /**
     * MDB aidl连接状态的回调
     *
     * @param connState ConnState.SUCCESS = 0;ConnState.FAILED = 1;
     * @param errCode   JalteDexException 的错误码
     */
    void onStatusChanged(int connState, int errCode);
}
