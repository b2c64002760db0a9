/*
 * Declares block access to a MIFARE Classic card: sector authentication with key A or B, block
 * read and write, and value-block operations, each returning an int status; only readBlock also
 * declares JalteDexException.
 */
package com.jaltedex.smartpos.mifareClassic;

import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.bean.BytesTypeValue;

public interface MifareClassic {


    public int readBlock(int blkAddr, BytesTypeValue blkData) throws JalteDexException;

    public int writeBlock(int blkAddr, byte[] blkData) ;

    public int authenticateSectorWithKeyA(int blkAddr, byte[] pKeyA);

    public int authenticateSectorWithKeyB(int blkAddr, byte[] pKeyB) ;

    public int increment(int blkAddr, int delta);

    public int decrement(int blkAddr, int delta);

    public int transfer(int blkAddr) ;

    public int restore(int blkAddr);
}
