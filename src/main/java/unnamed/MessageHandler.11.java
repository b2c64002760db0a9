package unnamed;
import android.media.ToneGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Hashtable;

public final class MessageHandler extends ErrorCodes {
    public BaseSerialPort connection;
    public String keyValue;
    public String ipekData;
    public String dataKeyLabel;
    public String lastResponse;
    public String responseData;
    public String commandHex;
    public String cashbackAmount;
    public String posId;
    public String authCode;
    public String keyCheckValue;
    public final String firmwareVersion;
    public ToneGenerator toneGenerator;
    public int commandIndex = 5;
    public final boolean debugMode;
    public final int deviceType;
    public final String aid;
    public SoundEntry listener2;
    public final int timeoutMs;
    public boolean connected2;
    public boolean busy2;
    public int retryCount2;
    public KeyInjectionHandler keyHandler;
    public QposCommands emvHandler;
    public NfcCommands cardHelper2;
    public CodeConfig apduCommands;
    public ResponseHandler nfcDevice;
    public long startTime;
    public long endTime;
    public static byte[] sessionKey;

    public final String getDeviceInfo() {
        return authCode;
    }

    public final void readApdu() {
        if (!openDevice()) {
            return;
        }
        CodeConfig commands = this.apduCommands;
        BaseSerialPort port = connection;
        port.send(new ApduCommand(22, 112, 30, HexUtils.hexToBytes(aid)));
        ApduResponse response = port.receive(30);
        ErrorCodes handler = commands.handler;
        if (handler.shouldAcceptCard(response)) {
            int status = HexUtils.bytesToInt(new byte[]{response.getByte(0)});
            if (status == 0) {
                handler.onCommandDone();
            } else if ("03".equals(commands.mode)) {
                HexUtils.bytesToHex(response.getBytes(0, response.getLength()));
                response.getLength();
                handler.onCommandDone();
            } else {
                HexUtils.bytesToInt(new byte[]{response.getByte(1)});
                int dataLength = HexUtils.bytesToInt(new byte[]{response.getByte(2)});
                // Status 17 and 18 carry a length above 255
                HexUtils.bytesToHex(response.getBytes(3, status == 17 || status == 18 ? dataLength + 255 : dataLength));
                handler.onCommandDone();
            }
        }
    }


    public final void handleKsnResult() {
        if (!openDevice()) {
            return;
        }
        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;
        port.send(new ApduCommand(17, 64, 5));
        ApduResponse response = port.receive(5);
        MessageHandler handler = qposCommands.listener;
        if (handler.shouldAcceptCard(response)) {
            DebugLog.logInfo("ksn : " + HexUtils.bytesToHex(response.getBytes(0, response.getLength())));
            byte uidLength = response.getByte(0);
            String uid = HexUtils.bytesToHex(response.getBytes(1, uidLength));
            int offset = uidLength + 1;

            byte trackKsnLength = response.getByte(offset);
            offset++;
            String trackKsn = HexUtils.bytesToHex(response.getBytes(offset, trackKsnLength));
            offset += trackKsnLength;

            byte emvKsnLength = response.getByte(offset);
            offset++;
            String emvKsn = HexUtils.bytesToHex(response.getBytes(offset, emvKsnLength));
            offset += emvKsnLength;

            String pinKsn = HexUtils.bytesToHex(response.getBytes(offset + 1, response.getByte(offset)));
            Hashtable<String, String> hashtable = new Hashtable<>();
            hashtable.put("pinKsn", pinKsn);
            hashtable.put("trackKsn", trackKsn);
            hashtable.put("emvKsn", emvKsn);
            hashtable.put("uid", uid);
            handler.log("onQposKsnResult");
        }
    }


    public final void doSetRsaPublicKey() {
        if (!openDevice()) {
            return;
        }
        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;

        ApduResponse response = QposCommands.sendRsaPublicKey(port, keyValue, ipekData, dataKeyLabel, lastResponse, responseData);
        MessageHandler handler = qposCommands.listener;
        if (handler.shouldAcceptCard(response)) {
            DebugLog.logDebug("rsa:" + HexUtils.bytesToHex(response.getBytes(0, response.getLength())));
            HexUtils.bytesToHex(response.getBytes(0, response.getLength()));
            if (response.getStatus() == 0) {
                handler.log("onDoSetRsaPublicKey");
            } else {
                handler.log("onDoSetRsaPublicKey");
            }
        }
    }


    public final void updateMasterKeys(int i) {
        if (!openDevice()) {
            return;
        }
        KeyInjectionHandler keyInjection = this.keyHandler;
        BaseSerialPort port = connection;
        byte[] keyData = HexUtils.hexToBytes(commandHex);
        port.send(new ApduCommand(16, 240, i, keyData));

        ApduResponse response = port.receive(i);
        MessageHandler callback = keyInjection.callback;
        if (callback.shouldAcceptCard(response)) {
            Hashtable<String, String> kcvs = keyInjection.readKeyCheckValues(port);
            Hashtable hashtable = new Hashtable();
            String tmkKcv = kcvs.get("MKSK_TMK_KCV");
            String pikKcv = kcvs.get("MKSK_PIK_KCV");
            String tdkKcv = kcvs.get("MKSK_TDK_KCV");
            String mckKcv = kcvs.get("MKSK_MCK_KCV");
            hashtable.put("MKSK_TMK_KCV", tmkKcv);
            hashtable.put("MKSK_PIK_KCV", pikKcv);
            hashtable.put("MKSK_TDK_KCV", tdkKcv);
            hashtable.put("MKSK_MCK_KCV", mckKcv);
            if (response.getStatus() == 0) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_SUCCESS");
                callback.notifyUpdateWorkKey();
            } else if (response.getStatus() == 8) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_FAIL");
                callback.notifyUpdateWorkKey();
            } else if (response.getStatus() == 3) {
                DebugLog.logInfo("work++++++++++++++++++++++UPDATE_PACKET_VEFIRY_ERROR");
                callback.notifyUpdateWorkKey();
            }
        }
    }

    public final void sendNfcApdu() {
        if (!openDevice()) {
            return;
        }
        NfcCommands nfc = this.cardHelper2;
        BaseSerialPort port = connection;
        int len = this.commandIndex;

        port.send(new ApduCommand(23, 0x10, len, HexUtils.hexToBytes(aid)));

        ApduResponse response = port.receive(len);
        MessageHandler callback = nfc.callback;

        if (callback.shouldAcceptCard(response)) {
            byte status = response.getByte(0);
            if (status == 0) {
                callback.log("onReturnNFCApduResult");
                if (callback.callback == null) {
                    Boolean bool = DebugLog.DEBUG;
                }
            } else {
                byte[] rawResponse = response.getRawBytes();
                DebugLog.logTrace("Read: " + HexUtils.bytesToHex(rawResponse));

                HexUtils.bytesToInt(new byte[]{response.getByte(1)});
                int dataLength = HexUtils.bytesToInt(new byte[]{response.getByte(2)});
                // Status 17 carries a length above 255
                if (status == 17) {
                    dataLength += 255;
                }
                String apduData = HexUtils.bytesToHex(response.getBytes(3, dataLength));
                callback.log("onReturnNFCApduResult");
            }
        }
    }

    public final void handlePosIdResult(int i) {
        if (!openDevice())
            return;

        DebugLog.logDebug("ddd get posid ===");

        QposCommands qposCommands = this.emvHandler;
        BaseSerialPort port = connection;

        port.send(new ApduCommand(0x10, 0, i));

        ApduResponse response = port.receive(i);

        MessageHandler handler = qposCommands.listener;

        if (handler.shouldAcceptCard(response)) {

            byte[] dataBytes = response.getBytes(0, response.getLength());
            DebugLog.logInfo("pos id : " + HexUtils.bytesToHex(dataBytes));

            int totalLength = response.getLength();
            byte type = 0;

            byte len1 = response.getByte(type);
            String psamId = HexUtils.bytesToHex(response.getBytes(1, len1));
            int offset1 = len1 + 1;

            byte len2 = response.getByte(offset1);
            int offset2 = offset1 + 1;
            String posIdValue = HexUtils.bytesToHex(response.getBytes(offset2, len2));
            offset1 = offset2 + len2;

            byte len3 = response.getByte(offset1);
            offset1++;
            String merchantId = new String(response.getBytes(offset1, len3));
            offset1 += len3;

            byte len4 = response.getByte(offset1);
            offset1++;
            String vendorCode = new String(response.getBytes(offset1, len4));
            offset1 += len4;

            String deviceNumber = "";
            String psamNo = "";
            if (offset1 < totalLength) {
                byte len = response.getByte(offset1);
                offset1++;
                deviceNumber = new String(response.getBytes(offset1, len));
                offset1 += len;

                len = response.getByte(offset1);
                offset1++;
                psamNo = new String(response.getBytes(offset1, len));
                offset1 += len;
            }

            String csn = "";
            if (offset1 < totalLength) {
                byte len = response.getByte(offset1);
                offset1++;
                csn = HexUtils.bytesToHex(response.getBytes(offset1, len));
                offset1 += len;
            }

            String tmk0Status = "";
            String tmk1Status = "";
            String tmk2Status = "";
            String tmk3Status = "";
            String tmk4Status = "";
            if (offset1 < totalLength) {
                byte tmkLen1 = response.getByte(offset1);
                offset1++;
                tmk0Status = HexUtils.bytesToHex(response.getBytes(offset1, tmkLen1));
                offset1 += tmkLen1;

                byte tmkLen2 = response.getByte(offset1);
                offset1++;
                tmk1Status = HexUtils.bytesToHex(response.getBytes(offset1, tmkLen2));
                offset1 += tmkLen2;

                byte tmkLen3 = response.getByte(offset1);
                offset1++;
                tmk2Status = HexUtils.bytesToHex(response.getBytes(offset1, tmkLen3));
                offset1 += tmkLen3;

                byte tmkLen4 = response.getByte(offset1);
                offset1++;
                tmk3Status = HexUtils.bytesToHex(response.getBytes(offset1, tmkLen4));
                offset1 += tmkLen4;

                tmkLen1 = response.getByte(offset1);
                offset1++;
                tmk4Status = HexUtils.bytesToHex(response.getBytes(offset1, tmkLen1));
                offset1 += tmkLen1;
            }

            String isKeyboard = "";
            if (offset1 < totalLength) {
                byte len = response.getByte(offset1);
                offset1++;
                String flag = HexUtils.bytesToHex(response.getBytes(offset1, len));
                if ("00".equals(flag)) {
                    isKeyboard = "false";
                } else {
                    isKeyboard = "true";
                }
                offset1 += len;
            }

            String macAddress = "";
            if (offset1 < totalLength) {
                int dataOffset = offset1 + 1;
                try {
                    byte macLen = response.getByte(offset1);
                    macAddress = HexUtils.bytesToHex(response.getBytes(dataOffset, macLen));
                    offset1 = dataOffset + macLen;

                    // Reverse the hex digit pairs and join them with colons; on failure the plain hex stays
                    try {
                        if (macAddress.length() != 0) {
                            byte[] macBytes = macAddress.getBytes();
                            int pos = macBytes.length;
                            byte[] macDisplay = new byte[pos + 5];
                            int arrPos = 0;
                            int i2 = pos - 1;
                            while (i2 >= 0) {
                                macDisplay[arrPos + 1] = macBytes[i2];
                                i2--;
                                macDisplay[arrPos] = macBytes[i2];
                                arrPos += 2;
                                if (i2 != 0) {
                                    macDisplay[arrPos] = (byte) 58;
                                    arrPos++;
                                }
                                i2--;
                            }
                            macAddress = new String(macDisplay);
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    macAddress = "";
                    offset1 = dataOffset;
                }
            }

            String nfcId = "";
            if (offset1 < totalLength) {
                byte len = response.getByte(offset1);
                offset1++;
                nfcId = HexUtils.bytesToHex(response.getBytes(offset1, len));
            }

            Hashtable<String, String> hashData = new Hashtable<>();
            hashData.put("posId", posIdValue);
            hashData.put("psamId", psamId);
            hashData.put("merchantId", merchantId);
            hashData.put("vendorCode", vendorCode);
            hashData.put("deviceNumber", deviceNumber);
            hashData.put("psamNo", psamNo);
            hashData.put("csn", csn);
            hashData.put("tmk0Status", tmk0Status);
            hashData.put("tmk1Status", tmk1Status);
            hashData.put("tmk2Status", tmk2Status);
            hashData.put("tmk3Status", tmk3Status);
            hashData.put("tmk4Status", tmk4Status);
            hashData.put("isKeyboard", isKeyboard);
            hashData.put("macAddress", macAddress);
            hashData.put("nfcID", nfcId);

            handler.log("onQposIdResult");
            TradeListener tl = handler.callback;
            if (tl != null) {
                ((QposAdapter) tl).onTxnResult(hashData);
            } else {
                Boolean bool = DebugLog.DEBUG;
            }
        }
    }

    public final void requestPinEntry() {
        if (!openDevice()) {
            return;
        }

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Boolean DEBUG = DebugLog.DEBUG;
            e.toString();
        }
        KeyInjectionHandler keyInjection = this.keyHandler;
        BaseSerialPort port = connection;
        String cmd = commandHex;
        int len = commandIndex;

        port.send(new ApduCommand(0x10, 0x71, len, HexUtils.hexToBytes(cmd)));

        ApduResponse response = port.receive(len);
        if (response != null && response.getCommandId() == 0x24) {
            Hashtable<String, String> hashData = new Hashtable<>();

            while (response.getStatus() == 0x31 || response.getStatus() == 0x32) {
                int sublen = HexUtils.bytesToInt(response.getBytes(0, 2));
                String publick = HexUtils.bytesToHex(response.getBytes(2, sublen));
                int offset = 2 + sublen;

                byte flag = response.getByte(offset);
                offset = offset + 1;
                if (flag != 0) {
                    response.getByte(offset);
                    offset = offset + 1;
                }
                DebugLog.logDebug("publick =" + publick);

                sublen = HexUtils.bytesToInt(response.getBytes(offset, 2));
                offset = offset + 2;
                String exponent = HexUtils.bytesToHex(response.getBytes(offset, sublen));

                String randomData = CryptoUtils.generateRandomHex();
                String fullRandomData = StringUtils.concat(randomData, "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                DebugLog.logDebug("randomR1 " + randomData);

                RSAPublicKey rsaPublicKey = HexUtils.getRsaPublicKey(publick, exponent);
                String encryptResult = null;
                try {
                    encryptResult = HexUtils.rsaEncrypt(fullRandomData, rsaPublicKey);
                } catch (Exception e) {
                    encryptResult = null;
                }
                DebugLog.logDebug("encryptResult " + encryptResult);

                response = Flags.sendPinBlock(port, encryptResult);
                if (response == null) {
                    break;
                }
                if (response.getStatus() != 0) {
                    continue;
                }

                byte[] dataBytes = response.getBytes(0, response.getLength());
                String hex133 = HexUtils.bytesToHex(dataBytes);
                DebugLog.logDebug("resut  == " + hex133);

                try {
                    hex133 = CryptoUtils.decrypt(randomData, hex133);
                } catch (Exception e) {
                    response = null;
                    break;
                }
                DebugLog.logInfo("resu == " + hex133);

                Hashtable<String, String> hashResult = new Hashtable<>();

                // Each field is a one-byte hex length followed by that many bytes as hex
                int len1 = Integer.valueOf(hex133.substring(0, 2), 16);
                int pos = 2;
                String data1 = hex133.substring(pos, len1 * 2 + 2);
                int offset2 = pos + (len1 * 2);

                int len2 = Integer.valueOf(hex133.substring(offset2, offset2 + 2), 16);
                offset2 = offset2 + 2;
                String data2 = hex133.substring(offset2, offset2 + len2 * 2);
                offset2 = offset2 + len2 * 2;

                int len3 = Integer.valueOf(hex133.substring(offset2, offset2 + 2), 16);
                offset2 = offset2 + 2;
                String data3 = hex133.substring(offset2, offset2 + len3 * 2);
                offset2 = offset2 + len3 * 2;

                if (offset2 < hex133.length()) {
                    int len4 = Integer.valueOf(hex133.substring(offset2, offset2 + 2), 16);
                    offset2 = offset2 + 2;
                    hex133.substring(offset2, offset2 + len4 * 2);
                }

                String randomData2 = data1;
                String aesKey = data2;
                String encryptedPan = data3;
                String isOnlinePin = "true";
                String resetTimes = "";
                String pinTryLimit = "0";
                DebugLog.logDebug("data =" + randomData2);

                hashResult.put("RandomData", randomData2);
                hashResult.put("AESKey", aesKey);
                hashResult.put("PAN", HexUtils.hexToAscii(encryptedPan));
                hashResult.put("isOnlinePin", isOnlinePin);
                hashResult.put("ResetTimes", resetTimes);
                hashResult.put("pinTryLimit", pinTryLimit);

                keyInjection.tlvBuilder.getClass();
                Flags.cvmPinDone = false;

                String randomDataForPin = (String) hashResult.get("RandomData");

                DebugLog.logInfo("<<<<<<<<<<<<excute start: onRequestSetPin");

                DebugLog.logTrace("doCvmPin =" + Flags.cvmPinDone);

                // Wait until the PIN entry is done or the session closes
                while (!Flags.cvmPinDone && keyInjection.callback.open) {
                    if (!Flags.cvmPinDone) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }

                DebugLog.logInfo("doCvmPin 2222=" + Flags.cvmPinDone);

                response = Flags.pinResult;
                Flags.pinResult = null;

                if (response == null) {
                    break;
                }
            }

            if (response != null) {
                byte[] pinResultBytes = response.getRawBytes();
                String pinResultHex = HexUtils.bytesToHex(pinResultBytes);
                DebugLog.logDebug("de mpoc pin = " + pinResultHex);
            }

            if (response != null && response.getCommandId() == 0x24) {
                if (response.getStatus() == 0) {
                    int siglen = HexUtils.bytesToInt(response.getBytes(2, 2));
                    int pinOffset = 4;
                    byte keyksnlen = response.getByte(pinOffset);
                    pinOffset = pinOffset + 1;
                    byte[] pinksnBytes = response.getBytes(pinOffset, keyksnlen);
                    String pinksn = HexUtils.bytesToHex(pinksnBytes);
                    pinOffset = pinOffset + keyksnlen;

                    byte pinblocklen = response.getByte(pinOffset);
                    pinOffset = pinOffset + 1;
                    byte[] pinblockBytes = response.getBytes(pinOffset, pinblocklen);
                    String pinblock = HexUtils.bytesToHex(pinblockBytes);
                    hashData.put("pinKsn", pinksn);
                    hashData.put("pinBlock", pinblock);
                    keyInjection.callback.hideSetPin();
                } else if (response.getStatus() == 8) {
                    keyInjection.callback.hideSetPin();
                } else {
                    keyInjection.callback.hideSetPin();
                }
            } else if (response == null) {
                keyInjection.callback.hideSetPin();
            } else {
                keyInjection.callback.hideSetPin();
            }
        }
    }


    public static ApduResponse sendQueryCommand(BaseSerialPort port) {
        int length = 34;
        int delay = 30;
        return sendCommandWithResult(port, length, delay);
    }

    public final boolean verifyCardInserted(BaseSerialPort port) {
        int mode = -1;
        return resetPos(port, mode);
    }

    @Override
    public final void release() {
    }

    public final void runAsync(int msgType) {
        TaskExecutor executor = TaskExecutor.getInstance();
        Thread thread = new Thread() {
            @Override
            public final void run() {
                MessageHandler.this.handleMessage(msgType);
            }
        };
        executor.getClass();
        TaskExecutor.execute(thread);
    }

    @Override
    public final boolean isSupported() {
        return debugEnabled;
    }

    public final String getTransactionData() {
        return commandHex;
    }

}
