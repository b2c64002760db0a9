package com.jaltedex.mdb.transaction;

import com.ixritec.mdb.aidl.transaction.MdbResponseBean;

/**
 * MDB 事务接口
 *
 */
public interface MdbTransProcess {
    /**
     *
     * @param listener 数据交互回调，需要入参 {@link TransProcessListener} ，处理完成后会触发 {@link TransProcessListener#transactionCallBack(com.ixritec.mdb.aidl.transaction.MdbRequestBean)}
     *                 <p>该方法会阻塞当前接口调用线程，处理方法运行在接口调用者提供的线程中</p>
     *                 <p>如果处理方法中不调用完成方法 {@link MdbTransProcess#setTransResultToMDB(MdbResponseBean)} 或  {@link MdbTransProcess#cancelSession()}  ,会导致接口调用线程阻塞。
     *                 建议处理方法在调用完成方法后立即返回。</p>
     * @return 进行下一步 setTransResultToMDB 方法时，回复指令需要的所属期交易类型 <br/>
     * 如：收到PAYMENT_REQUEST指令，返回 MDB_PAYMENT <br/>
     * 如：收到READER_CONTROL指令，返回 MDB_ENABLE <br/>
     * 返回SdkResult.Jaltedex_DEVICE_EXCEPTION 操作异常 <br/>
     * 返回SdkResult.Jaltedex_CONNECTION_EXCEPTION 未连接 <br/>
     * 返回SdkResult.Jaltedex_SERVICE_UNAVAILABLE 未完成上个阶段，请重试 <br/>
     * 返回SdkResult.Jaltedex_SERVICE_UNNORMAL_LIFECYLE 引擎异常 <br/>
     */
    int beginSession(TransProcessListener listener);

    /**
     * 取消交易
     * 会终止{@link MdbTransProcess#beginSession(TransProcessListener)}方法的阻塞
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int cancelSession();


    /**
     *
     * @param response 交易结果
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int setTransResultToMDB(MdbResponseBean response);
}
