package com.jaltedex.smartpos.mifareUltralight;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.bean.BytesTypeValue;

/**
 * Page addresses are limited to 0..255. readPages expects blkData to supply a 64-byte buffer,
 * larger than a single 16-byte READ reply.
 */
public interface MifareUltralight {

    /**
     * Read
     *
     * @param blkAddr  (0..255)
     * @param blkData  must be len 64 buf
     * @throws JalteDexException
     */
    public int readPages(int blkAddr, BytesTypeValue blkData) throws JalteDexException;

    /**
     * Write
     *
     * @param blkAddr (0..255)
     * @param blkData
     * @throws JalteDexException
     */
    public int writePage(int blkAddr, byte[] blkData) throws JalteDexException;

    /**
     * Communication transceive
     *
     */
    public int transceive(byte[] sendData, BytesTypeValue recvBuffer) throws JalteDexException;
}
