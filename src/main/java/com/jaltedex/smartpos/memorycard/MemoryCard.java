package com.jaltedex.smartpos.memorycard;

import com.jaltedex.smartpos.bean.BytesTypeValue;

public interface MemoryCard {

    /**
     *
     * return byteString length & check sum
     */
    public int sleRawCmd(byte[] byteString);

    /**
     *
     * return byteString length & check sum
     */
    public int sleRawCmdWithResp(byte[] byteString, BytesTypeValue response);

  /*
  * 1226sle5542 read
  * address: bit 0-7  page(0-2)
  *          bit 8-15 line(0-3)
  *          bit 16-31 column(0-31)
  *
  * */

    /**
     * jaltedex need software vccon when use 5542 24C64 card
     */
    public int sleRead(int type, int address, BytesTypeValue response);

    /**
     * write sle card(5542 card)
     * 1226sle5542 write
     * type: 4542 5542
     * data: use in wp1226:32bytes
     *    address: bit0-7 page(0-2)
     *             bit8-15 line(0-3)
     *             bit16-31 column (0-31)
     */
    public int sleWrite(int type, byte[] data, int address);

    /**
     * verify Password security code
     *
     */
    public int sleVerifyPSC(byte[] data);

    /**
     * read sle card with protect bits (4442 5542 card)
     * 1226sle5542 read
     * type: 4542 5542
     * wp1226 use protect number from 2-18 / 18-34 / 34-132
     */
    public int sleReadWithProtect(int type, int protect, BytesTypeValue response);

    /**
     * write sle card with protect bits (4442 5542 card)
     * type: 4542 5542
     * wp1226 use protect number from 2-18 / 18-34 / 34-132
     * data: use in wp1226:4bytes
     */
    public int sleWriteWithProtect(int type, byte[] data, int protect);
}
