package com.jaltedex.mdb.transaction;

import com.ixritec.mdb.aidl.transaction.MdbRequestBean;

/**
 * Runs on the thread that called beginSession. It must lead to setTransResultToMDB or
 * cancelSession, or beginSession stays blocked.
 */
public interface TransProcessListener {

    /**
     * 交易回调
     *
     * @param request 交易请求信息
     * @return SdkResult.Jaltedex_DEVICE_EXCEPTION 操作异常 <br/>
     * 返回SdkResult.Jaltedex_CONNECTION_EXCEPTION 未连接 <br/>
     * 返回SdkResult.Jaltedex_SERVICE_UNAVAILABLE 未完成上个阶段，请重试 <br/>
     * 返回SdkResult.Jaltedex_SERVICE_UNNORMAL_LIFECYLE 引擎异常 <br/>
     */
    int transactionCallBack(MdbRequestBean request);
}
