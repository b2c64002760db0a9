/*
 * Callback pair for memory-card service results: success details, or an error code.
 */
package com.jaltedex.smartpos.cardreader.mem;

/**
 * @desc I2C/Memory卡服务返回的listener
 */
public interface MemoryCardListener {

    void onSuccess(int cardId, int cardType, String extra);

    void onError(int errorcode);
}
