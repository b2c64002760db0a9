package com.jaltedex.smartpos.pinpad;

import com.jaltedex.smartpos.JalteDexException;

/**
 * startPinInput returns nothing, and its result arrives through PinInputListener. For getPinBlock,
 * algType must match keyType: 0 goes with RSA (keyType 1), 1 to 5 with AES (2), and 6 to 8 with
 * DES/TDES (3). The plain-key index 20 lies just past the 0..19 range of PlainKeyInfo.keyIndex.
 */
public interface Pinpad {

   /**
     *     this method will start to get the encrypt pin block.
     *     The result will be treturned in onPinResult() method in PinInputListener
     *     And the encrypted pin block will be notify through the return value of onPinResult().
     *     The information of key's index and algorithm type can get in PinpadOption
     *     If using the offline encrypterd pin , the  pinpadOption need to containe the information of
     *     the key for encrypting the pin.
     */
    public void startPinInput(int pinAlgType, PinOption pinOption, PinpadRegion pinRegion,
                              PinInputListener inputListener) throws JalteDexException;


    /**
     *     * key Type = 1 is RSA
     *     * key Type = 2 is AES
     *     * key Type = 3 is TDES
     *     *
     *     * algType =  0 (rsa 1.5)
     *     *
     *     * algType =  1 (aes ecb)
     *     * algType =  2 (aes cbc)
     *     * algType =  3 (aes cts1,X9.52 CBC ciphertext stealing 1 mode - CS1)
     *     * algType =  4 (aes cts3,X9.52 CBC ciphertext stealing 3 mode - CS3)
     *     * algType =  5 (aes cfb)
     *     *
     *     * algType =  6 (des|TDES ecb)
     *     * algType =  7 (des|TDES cbc)
     *     * algType =  8 (des|TDES cfb)
     *
     *     * 注意： nC 表示输入的缓冲区长度，接口返回时会重新填充为输出的长度，
     *     *        下次调用是需要对此参数进行初始化
     *     */

    /**
     * this method will get pin block with an plain text key
     * The index of this plain text key is 20
     * @param tPinpadBuf
     * @param tPinpadBufLen
     * @param algType
     * @param pinBlockBuf
     * @param nC
     */
    public int getPinBlock(int keyType, int algType, int tPinpadBuf, int tPinpadBufLen, String pin,
                           byte[] pinBlockBuf, int workingKeyIndex, byte[] cardNoBuf, int[] nC);
}
