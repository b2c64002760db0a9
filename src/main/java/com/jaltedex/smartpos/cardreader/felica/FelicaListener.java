package com.jaltedex.smartpos.cardreader.felica;

/**
 * Receives the result of a Felica detection: slot count with ATR, or an error code.
 */
public interface FelicaListener {
    /**
     * Felica检测成功后回调该函数
     *
     * @param slots Felica卡槽数目
     * @param atr ATR返回内容
     */
    void onSuccess(byte slots, byte[] atr);

    /**
     * Felica检测出错后回调该函数
     *
     * @param errorCode 失败的原因码
     */
    void onError(int errorCode);
}
