/*
 * Declares native entry points into the SmartPosJni library and adds a few plain Java methods that
 * move bytes over USB and Bluetooth. The static block loads the library when the class
 * initialises, before any native call can run. The private constructor means the one instance
 * comes only from initInstance, and getJni passes that instance to DriverManager.setJni through
 * reflection. The USB send path hex-encodes a request, clears the shared UsbState response and
 * zero-pads the request to UsbState.blockSize. The USB receive path decodes that shared response
 * from hex, so the two share state through UsbState.
 */
package com.fentavel.base;

import com.fentavel.sdk.DriverManager;

import java.lang.reflect.Method;

import unnamed.BluetoothClient;
import unnamed.HexUtil;
import unnamed.UsbState;

public class SmartPosJni {
    static {
        // Runs once, during class initialisation. If the library cannot be loaded, initialisation
        // fails with UnsatisfiedLinkError, so no member of this class is reachable. That is an
        // Error, not an Exception, so the catch in getJni does not handle it.
        System.loadLibrary("SmartPosJni");
    }
    /**
     * These natives are instance methods, so callers reach them through the shared instance. Most
     * return an int; arrays are passed by reference, so native code can write into
     * caller-allocated buffers.
     */
    public native int sdkSysDonwLoadSn(byte[] Out_Sn);

    public native int sdkSysSetCustomerSn(byte[] In_Sn);

    public native int sdkSysPowerOn();

    public native int sdkSysPowerOff();

    public native int sdkUpdateClock(byte[] In_CurrTime);

    public native int sdkDownLoadKey(int In_nKeyIndex, byte[] In_pKeyData);

    public native int sdkDownLoadPubKey(int In_nKeyIndex, byte[] In_pKeyData);

    public native int sdkCardType(byte[] Out_CardType);

    public native int sdkGetCardNo(byte In_SlotNo, byte[] Out_CardNo, byte[] Out_CardNoLen);

    public native int sdkIccPowerDown(byte In_SlotNo);

    public native int sdkIccGetStatus(byte Out_SlotNo);

    /**
     * A one-element int[] is how a native call can hand back a number such as a length, because
     * Java passes a plain int by value.
     */
    public native int sdkIccReset(byte In_SlotNo, byte[] Out_Atr, int[] Out_AtrLen);

    public native int sdkIccExchangeAPDU(byte In_SlotNo, byte[] In_pApduSend, int In_nLenSend, byte[] Out_pApduRecv, int[] Out_nLenRecv);

    public native int sdkRequestUnLock(byte[] Out_CardNO);

    public native int sdkUnLock(int In_Block, byte[] In_Pwd);

    public native int sdkUpdataDevKey(byte In_Block, byte[] In_Pwd);

    public native int sdkUpdataSdkKey(byte In_Block, byte[] In_Pwd);

    public native int sdkRfSearchCard(byte In_mode, byte[] Out_CardNo, byte[] Out_CardNoLen, byte[] Out_Atc, byte[] Out_Sak, byte[] Out_CardTypr);

    public native int sdkRfPowerOn();

    public native int sdkRfPowerDown();

    public native int sdkRfExchangeAPDU(byte[] In_pApduSend, int In_nLenSend, byte[] Out_pApduRecv, int[] Out_nLenRecv);

    public native int sdkRfMoveCard();

    public native int sdkRfCpuReset(int[] Out_nvdLen, byte[] Out_sRevBuffer);

    public native int sdkSetDeviceBaudRate(byte rate);

    public native int sdkSetDeviceInfo(byte[] In_data, int In_nLenSend);

    public native int sdkSetExternalPort(byte In_PortType, int In_nLenSend, byte[] In_data);

    public native int sdkSetUartName(byte[] In_name);

    public native int sdkSetUartSpeed(int In_speed);

    public native int sdkSetTags(byte In_Algorithm, byte[] In_pPrf);

    public native int sdkGetTagValue(byte[] In_TagName, byte[] Out_Value, byte[] Out_Len);

    public native int sdkGetSpStatus(byte[] Out_CurrTime);

    public native int sdkSysBeep(int In_nFreq, int In_nDurationMs);

    public native int sdkMifSetFelicaTime(int time);

    public native int sdkGetDeviceInfo(byte[] Out_disInfo, byte[] Out_disLen);

    public native int sdkPadUpMastKey(int In_nKeyIndex, byte[] In_pKeyData, byte In_IdTmk);

    public native int sdkPadUpWorkKey(int In_nKeyIndex, byte[] In_pKeyData, byte In_IdTmk, byte[] In_CheckPinKeyData,
                                      byte In_CheckPinModeData, byte[] In_CheckMacKeyData, byte In_CheckMacModeData);

    public native int sdkPadRandom(byte[] In_pRandom);

    public native int sdkPadInputPin(byte In_nAaskMode, byte In_nFistBlock, int In_nTimeOutS, byte In_nMaxPinLen);

    public native int sdkPadInputCancel();

    public native int sdkPadSetPINIndex(byte[] In_pArray, byte In_nMaxlen);

    public native int sdkPadClose();

    public native int sdkPadMac(int In_nKeyIndex, byte In_nModeIndex, byte[] In_pDataIn, int In_nDataInLen, byte[] Out_pMac);

    public native int sdkPadKeyValueRead(byte[] Out_MacKey);

    public native int sdkPadEncryptData(int In_KeyIndex, byte nMode, int In_DataLen, byte[] In_pData, byte[] Out_pEncryptData);

    public native int sdkPadSetAlgorithmMode(byte In_nModeIndex);

    public native int sdkPadSM4Encrypt(byte In_nMode, byte[] In_pDataIn, byte[] Out_pDataOut);

    public native int sdkPadUpEncryptKey(int In_nKeyIndex, byte[] In_pDataIn, byte In_nDataLen, byte In_nkeyType);

    public native int sdkPadEncryptTrackData(int In_nKeyIndex, byte In_nModeIndex, byte[] In_pTrackData, byte In_nTrackDataLen, byte[] Out_pEncryptData);

    public native int sdkPadShowPINRandNum(byte[] In_pImage);

    public native int sdkFingerOpen();

    public native int sdkFingerClose();

    public native int sdkPrnSetAlign(byte nMode);

    public native int sdkPrnSetFontSize(int nsize);

    public native int sdkPrnSetRowGap(int nPixels);

    public native int sdkPrnStr(byte[] s);

    public native int sdkIDCardPowerOn();

    public native int sdkIDCardPowerOff();

    public native int sdkIDCardReset(byte[] resetData);

    public native int sdkIDCardReadData(byte[] data);

    public native int sdkIDCardHalt();

    public native int sdkCancelSearch();

    public native int sdkMagOpen();

    /**
     * One of the natives declared void, so it reports no status code.
     */
    public native void sdkMagClose();

    public native int sdkLCDQRCodeShow(int In_nLocaLeftPix, int In_nLocaTopPix, byte[] In_InputData);

    public native int sdkEmvPro(byte key, int In_InputDataLen, byte[] In_pInputData, byte outBuffer);

    public native int UsbConnect(int iProductID);

    public native int UsbDisConnect();

    public native int sdkMifWriteBlock(byte block, byte[] data);

    public native int sdkMifReadBlock(byte block, byte[] rx);

    public native int sdkMifchangeKey(byte block, byte keyMode, byte[] sector);

    public native int sdkMifVerifyKey(byte sector, byte keyMode, byte[] password, byte keyIdx);

    public native int sdkPrnStatus();

    public native int sdkFingerOpenNew(String usb_path);

    public native int sdkFingerRecv(byte[] data_recv, int len, int timeout);

    public native int sdkFingerSend(byte[] data_send, int len);

    public native int sdkExternalPortSend(int In_nLenSend, byte[] In_data);

    public native int sdkExternalPortRcv(int[] len, byte[] Out_rcvData);

    public native int sdkSysInitialize(byte Out_timeout);

    public native int sdkPedInputPin(byte In_type, byte[] In_PinPanData, byte In_PinPanDataLen, int In_nTimeOutS, byte[] Out_PinBlock);

    public native int sdkGetTrack(byte Out_track, byte[] Out_Data, byte[] Out_DataLen);

    public native int sdkIccGetStatusT(byte In_SlotNo);

    public native int sdkIccPowerDownT(byte In_SlotNo);

    public native int sdkIccResetT(byte In_SlotNo, byte[] Out_Atr, int[] Out_AtrLen);

    public native int sdkIccExchangeAPDUT(byte In_SlotNo, byte[] In_pApduSend, int In_nLenSend, byte[] Out_pApduRecv, int[] Out_nLenRecv);

    public native int sdkCheckDataT();

    public native int DeviceShakeHandT();

    public native int sdkJumpBootT();

    public native int sdkLoadTypeT();

    public native int sdkLoadSizeT(int In_LoadSize);

    public native int sdkLoadDataT(int In_DownLoadDataLen, byte[] In_PDownLoadData);

    public native int sdkCheckData();

    public native int DeviceShakeHand();

    public native int sdkJumpBoot();

    public native int sdkLoadType();

    public native int sdkLoadSize(int In_LoadSize);

    public native int sdkLoadData(int In_DownLoadDataLen, byte[] In_PDownLoadData);

    public native int sdkGetPubEncData(byte[] Out_PubEnc);

    public native int sdkSetIccApduTimeOut(int In_Icc_timeOut);

    public native int sdkForwardFeed(int nForwardRow);

    public native int sdkBackFeed(int nBackRow);

    public native int sdkLocationkFeed();

    public native int sdkSysDelayMs(int In_ms);

    public native int sdkLCDMainScreen();

    public native int sdkLCDAmount(int In_Amount);

    public native int blePayTransmitData(int log_len, byte[] log_address);

    public native int blePayGetCardInfo(byte[] pData, byte[] pData_len);

    public native int blePayControl(byte[] pData_req, int data_req_len, byte[] pData, int[] pData_len);

    public native int sdkBlePayCancel();

    public native int sdkBlePayClose();

    public native int sdkBlePayDFU();

    public native int sdkBlePayOpen();

    public native int sdkBlePayRequest();

    public native int sdkBlePayReset();

    public native int sdkBluePri(int In_nMode, byte[] In_pData);

    public native int sdkDebugHexMsg(byte[] In_pTitle, byte[] In_pData, int In_nDataLen);

    public native int sdkDownLoadDukptKey(int In_nKeyIndex, byte In_nKeyType, byte[] In_pKeyData, byte[] In_pKsn);

    public native int sdkDukptMac(int In_nKeyIndex, byte In_nModeIndex, byte[] In_pDataIn, int In_nDataInLen, byte[] Out_pMac, byte[] Out_pKsn);

    public native int sdkGet55Filed(byte In_nMode, int[] Out_nLen, byte[] Out_pData);

    public native int sdkGetDevName(byte[] Out_DevName);

    public native int sdkIDCardUid(byte[] Out_Uid);

    public native int sdkIccResetExt(byte In_SlotNo, byte In_nMode, int In_nTimeOut, byte[] Out_Atr, int[] Out_AtrLen);

    public native int sdkIccResetExtT(byte In_SlotNo, byte In_nMode, int In_nTimeOut, byte[] Out_Atr, int[] Out_AtrLen);

    public native int sdkLCDBitmapShow(byte In_nLeftPix, byte In_nTopPix, int In_nDataLen, byte[] In_pBitmap);

    public native int sdkMagClearData();

    public native int sdkMagIfBrush();

    public native int sdkMagParseData(byte[] In_pData, byte[] Out_Track1, byte[] Out_Track2, byte[] Out_Track3, byte[] Out_TrackLen);

    public native int sdkMagReadData(byte[] Out_Track1, byte[] Out_Track2, byte[] Out_Track3, byte[] Out_Track1Len,
                                     byte[] Out_Track2Len, byte[] Out_Track3Len);

    public native int sdkMagReadEncryptData(byte[] Out_Track1, byte[] Out_Track2, byte[] Out_Track3, byte[] Out_Track1Len,
                                            byte[] Out_Track2Len, byte[] Out_Track3Len, byte In_nKeyIndex, byte In_nMode);

    public native int sdkMfPlusCommitPerso();

    public native int sdkMfPlusFirstAuthen(byte[] In_pKeyAddr, byte[] In_pKey);

    public native int sdkMfPlusL3Read(byte[] In_pBlockAddr, byte In_nBlockNum, byte[] Out_pData);

    public native int sdkMfPlusL3Write(byte[] In_pBlockAddr, byte In_nBlockNum, byte[] In_pData);

    public native int sdkMfPlusSwitchLevel(byte In_nLevel, byte[] In_pKey);

    public native int sdkMfPlusWritePerso(byte[] In_pData);

    public native int sdkNtagChangeKey(byte[] In_pKey);

    public native int sdkNtagFastRead(byte In_nStartPage, byte In_nEndPage, byte[] Out_pData);

    public native int sdkNtagFastWrite(byte In_nPage, byte[] In_pData);

    public native int sdkNtagKeyProtect(byte In_nPage, byte In_nMode);

    public native int sdkNtagReadCnt(byte[] Out_pCnt);

    public native int sdkNtagVerifyKey(byte[] In_pKey);

    public native int sdkNtagVersion(byte[] Out_pVersion);

    public native int sdkPadEncrypedDukptKey(int In_nKeyIndex, byte In_nModeIndex, byte[] In_pDataIn, int In_nDataInLen,
                                             byte[] Out_pEncryptData, byte[] Out_pKsn);

    public native int sdkPadUpEncrypedMastKey(int In_nKeyIndex, byte[] In_pKeyData, byte In_nDataLen, byte In_IdTmk);

    public native int sdkPedDukptGetOnlinePin(byte In_nKeyIndex, byte In_nMode, byte In_nMaxPinLen, byte[] In_PinPanData,
                                              byte In_nTimeOutS, byte[] Out_PinBlock, byte[] Out_pKsn);

    public native int sdkPedOfflineCiperPin(byte In_type, byte[] In_pPubKey, byte[] In_pRandom, int In_nTimeOutS, byte[] Out_pResult);

    public native int sdkPedOfflinePlaintextPin(byte In_type, byte[] Out_pResult);

    public native int sdkPrnBitmap(byte[] In_pBitmap, int In_nLen);

    public native int sdkPrnBitmap2(byte nMode, byte[] In_pBitmap, int In_nLen, int In_nWidth, int In_nHeight);

    public native int sdkPrnPaperForward(int nPixels);

    public native int sdkPrnSetSpeed(byte nSpeed);

    public native int sdkReadPubKey(int[] Out_nLen, byte[] Out_pKeyData);

    public native int sdkSearchCard(byte In_nCardType, byte In_nTimeOutS, byte In_nMode, byte[] Out_pCardInfo);

    /**
     * Also declared void; nothing comes back to check.
     */
    public native void sdkShowLog(int In_nLevel);

    public native int sdkSle4428ChangeKey(byte In_SlotNo, byte[] In_pKey);

    public native int sdkSle4428Init(byte In_SlotNo);

    public native int sdkSle4428ReadData(byte In_SlotNo, int In_nAddr, int In_nLen, byte[] Out_pData);

    public native int sdkSle4428ReadErrCounterAndKey(byte In_SlotNo, byte[] Out_pData);

    public native int sdkSle4428ReadPerso(byte In_SlotNo, int In_nAddr, int In_nLen, byte[] Out_pData);

    public native int sdkSle4428VerifyKey(byte In_SlotNo, byte[] In_pKey);

    public native int sdkSle4428WriteData(byte In_SlotNo, int In_nAddr, int In_nLen, byte[] In_pData);

    public native int sdkSle4428WriteDataWithPerso(byte In_SlotNo, int In_nAddr, int In_nLen, byte[] In_pData);

    public native int sdkSle4442ChangeKey(byte In_SlotNo, byte[] In_pKey);

    public native int sdkSle4442Init(byte In_SlotNo);

    public native int sdkSle4442ReadData(byte In_SlotNo, byte In_nAddr, byte In_nLen, byte[] Out_pData);

    public native int sdkSle4442ReadErrCounterAndKey(byte In_SlotNo, byte[] Out_pData);

    public native int sdkSle4442ReadPerso(byte In_SlotNo, byte[] Out_pData);

    public native int sdkSle4442VerifyKey(byte In_SlotNo, byte[] In_pKey);

    public native int sdkSle4442WriteData(byte In_SlotNo, byte In_nAddr, byte In_nLen, byte[] In_pData);

    public native int sdkSle4442WritePerso(byte In_SlotNo, byte In_nAddr, byte In_nLen, byte[] In_pData);

    public native int sdkSysFirmwareVer(byte[] Out_Ver);

    public native int sdkSysGetCustomerSn(byte[] Out_Sn);

    public native int sdkSysGetSn(byte[] Out_Sn);

    public native int sdkSysGetTimer();

    public native int sdkSysGetTimerEnd(int In_nStart, int In_nTimeOutMs);

    public native int sdkSysInit();

    public native int sdkSysRandom(byte[] Out_pRandom, byte In_nLen);

    public native int sdkSysReadBaseSDKVer(byte[] Out_Ver);

    public native int sdkSysSetLed(byte In_nLed, byte In_nMode);


    /**
     * Private, so outside code cannot create instances and must go through getJni.
     */
    private SmartPosJni(){

    }

    /**
     * Stays null until initInstance runs; after that it holds the single object handed to
     * DriverManager.
     */
    private static SmartPosJni instance = null;

    /**
     * Returns nothing: the instance reaches DriverManager only through the reflective setJni call.
     * Each call builds a new DriverManager but reuses the same SmartPosJni.
     */
    public static void getJni(){
        // Must run first, or setJni would receive null.
        initInstance();
        try {
            int status = DriverManager.DEFAULT_STATUS;
            // Class.newInstance needs an accessible no-argument constructor; its checked
            // exceptions end up in the catch below.
            DriverManager drivermanager = DriverManager.class.newInstance();
            // Looks up a public setJni taking exactly SmartPosJni; if there is none,
            // NoSuchMethodException goes to the catch.
            Method setMethod = DriverManager.class.getMethod("setJni", SmartPosJni.class);
            setMethod.invoke(drivermanager, instance);
        }catch (Exception e){
            // The failure is printed and swallowed, so the caller gets no sign that the hand-off
            // did not happen.
            e.printStackTrace();
        }
    }
    /**
     * Double-checked locking. The outer test skips the lock once the instance exists. The inner
     * test stops two threads that both passed the outer test from creating two instances.
     */
    private static void initInstance(){
        if (instance == null){
            synchronized (SmartPosJni.class){
                if (instance == null){
                    instance = new SmartPosJni();
                }
            }

        }
    }

    /**
     * Returns the shared response decoded to bytes. It returns null when the status is zero or
     * above, when no response is stored, or when decoding throws.
     */
    public byte[] sdkOnUsbRecv(int maxLen) {

        try {
            byte[] responseBytes = null;

            // The same UsbState object that sdkOnUsbSend writes, so the two methods communicate
            // through it.
            UsbState usbState = UsbState.getInstance();
            String reponseHex = null;
            // a response is only taken while the status is negative
            if (usbState.status < 0) {
                reponseHex = usbState.response;
            }

            // Null here means either the status gate failed or nothing has been stored since
            // sdkOnUsbSend cleared it.
            if (reponseHex != null) {
                responseBytes = HexUtil.hexToBytes(reponseHex);
            }
            return responseBytes;

        }catch (Exception e){
            // A decoding failure is printed and becomes null, the same result as having no
            // response.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 only when inbuf is empty. Any non-empty request, a zero block size (the modulo
     * throws) or a null inbuf ends at -1.
     */
    public int sdkOnUsbSend(byte[] inbuf) {

         try {
            String requestHex = HexUtil.bytesToHex(inbuf);

            UsbState usbState = UsbState.getInstance();
            // Clearing the shared response means sdkOnUsbRecv yields null until something stores a
            // new one, so a reply from an earlier exchange is not returned again.
            usbState.response = null;

            StringBuffer requestHexBuffer = new StringBuffer(requestHex);
            // Counts hex characters, which is twice the byte count.
            int dataLength = requestHexBuffer.length();
            int blockSize = usbState.blockSize;

            // two hex characters per byte
            int blockLength = blockSize * 2;
            // Padding is needed only when the hex length is not already a whole number of blocks.
            if (dataLength % blockLength != 0) {
                // Example with blockSize 64: 10 bytes give 20 hex characters and a block length of
                // 128. The remainder is 20, so paddingLen is 108.
                int paddingLen = blockLength - requestHexBuffer.length() % blockLength;

                // paddingLen counts hex characters, so half of it is the number of zero bytes. It
                // is always even because both lengths are even; in the example, 54 "00" pairs take
                // the length to 128 characters, or 64 bytes.
                for (int i = 0; i < paddingLen / 2; i++) {
                    requestHexBuffer.append("00");
                }
            }
            requestHex = requestHexBuffer.toString();


            // After padding, the byte length is an exact multiple of blockSize.
            byte[] requestBytes = HexUtil.hexToBytes(requestHex);
            byte[] blockSendByte = new byte[blockSize];
            // After padding, this holds for any non-empty request; only an empty request skips it.
            if (requestBytes.length / blockSize > 0) {
                // Copies the first block, at offset 0, into the one-block buffer.
                System.arraycopy(requestBytes, 0 * blockSize, blockSendByte, 0, blockSize);
                // sending a block always fails here and ends in the catch block
                throw null;
            }
            // Reached only when the request was empty.
            return 0;
        }
        catch (Exception e){
            e.printStackTrace();
         }
        // Returned whenever an exception was caught.
        return -1;
    }

    /**
     * Returns null on every path, from the try body and from the catch alike.
     */
    public byte[] sdkOnBluetoothRecv(int maxLen){

        try {
            // Reads the shared static state; the value does not affect the result.
            int state = BluetoothClient.state;
            // there is no client to read from, so this always ends in the catch block
            BluetoothClient.Holder holder = null;
            holder.client.getClass();

            return null;
        }catch (Exception e){
            // The exception is printed and control falls through to the final null.
            e.printStackTrace();
        }

        return null;
    }

    //实现sdkOnBluetoothSend
    public int sdkOnBluetoothSend(byte[] inbuf) {
        // Both paths end at -1, so a caller cannot tell a send from a failure by the return value.
        try {
            byte[] bs = inbuf;

            // Hex-encodes the request. A null inbuf, or a failure inside HexUtil, goes straight to
            // the catch.
            String str = HexUtil.bytesToHex(bs);

            // Reads the shared static state, which does not change the return value.
            int state = BluetoothClient.state;
            // there is no client to write to, so this always ends in the catch block
            BluetoothClient.Holder holder = null;
            holder.client.getClass();
            return -1;
        }catch (Exception e){
            // The caught exception is only printed; the method then returns the same -1 as the try
            // path.
            e.printStackTrace();
        }

        return -1;
    }

}
