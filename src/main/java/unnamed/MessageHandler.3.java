package unnamed;
import android.media.ToneGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Runs single command exchanges with the card reader over connection. Each command method first
 * calls openDevice and returns without any callback if it fails. Otherwise it sends one
 * CommandPacket, waits for the ResponsePacket, and reports only when the owner's checkResponse
 * accepts the reply.
 */
public final class MessageHandler extends ErrorCodes {
    public static volatile MessageHandler instance4;
    public static byte[] sessionKey;
    /**
     * doTrade polls this value: while it is 2 a trade waits for 3, and 1 aborts the trade.
     */
    public static volatile int connectState;
    public String commandData;
    public String cardNumber;
    public boolean cancelFlag;
    public int amountDigits;
    public int keyIndex;
    public boolean connected2;
    public long startTime;
    public long endTime2;
    public String posId;
    public ToneGenerator toneGenerator;
    public ErrorCodes.BatchAction listener;
    public SoundEntry listener2;
    /**
     * This is the command timeout for updateServerEccKey, requestOnlinePin and requestPinBlock,
     * and it is passed to sendChunkedData. It starts at 5.
     */
    public int commandIndex = 5;
    public final String currencyData;
    public String keyValue;
    public BaseSerialPort connection;
    public boolean busy;
    public String terminalTime;
    public String terminalId;
    public String lastResponse;
    public String amountCode;
    public final String keySet;
    public String commandHex;
    public final String baseTag;
    public int counter;
    public String currencyCode;
    public String responseData;
    public final String amountData;
    public final String dateData;
    public final String appId;
    public final int keyIndexB;
    public int batchCount;
    public EmvTradeFlow callback2;
    public QposCommands emvHandler;
    public ResponseHandler cardHelper;
    public KeyInjectionHandler keyHandler;
    public ResultCallback callback3;

    /**
     * Every accepted reply logs the same event, with or without data.
     */
    public final void selfDestructRecords(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        DebugLog.logInfo("doSelfDestructRecordsCommand");
        port.send(new CommandPacket(82, 112, timeout));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = commands.owner;
        if (owner.checkResponse(response)) {
            if (response.getLength() > 0) {
                HexUtils.bytesToHex(response.getBytes(0, response.getLength()));
                owner.log("onQposReturnSelfDestructRecords");
            } else {
                owner.log("onQposReturnSelfDestructRecords");
            }
        }
    }

    /**
     * Every accepted reply triggers notifyUpdateMasterKeyResult, whatever its result.
     */
    public final void loadMasterKey(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.send(new CommandPacket(22, 226, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = handler.owner;
        if (owner.checkResponse(response)) {
            new Hashtable<String, String>().put("step", "3");
            if (response.getResult() == 0) {
                owner.notifyUpdateMasterKeyResult();
            } else if (response.getResult() == 8) {
                owner.notifyUpdateMasterKeyResult();
            } else {
                owner.notifyUpdateMasterKeyResult();
            }
        }
    }

    public final void notifyUpdateWorkKeyResult() {
        this.log("onRequestUpdateWorkKeyResult");
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    /**
     * The holder is detached and the state set to READY before delivery. A request started from
     * inside deliver therefore finds the adapter free, and the same holder is never delivered to
     * twice.
     */
    public final void completeRequestPin(final String result) {
        if(this.callback != null) {
            final QposAdapter adapter = (QposAdapter)this.callback;
            final ApiResultHolder holder = adapter.callback;
            adapter.callback = null;
            adapter.connectionState.set(PosDevice.ConnectionState.READY);
            if(holder != null) {
                holder.deliver(result);
             }
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    public final void sendTerminalQuery() {
        if(this.openDevice()) {
            this.callback2.requestOnlinePin(this.connection, this.baseTag, "06");
         }

    }

    /**
     * Setting pinDone releases requestOnlinePin, which waits until this flag turns true.
     */
    public final void notifyGetPosResult() {
        this.log("onGetPosComm");
        Flags.pinDone = true;
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    public final void updateServerEccKey() {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandData;
        int timeout = this.commandIndex;
        port.send(new CommandPacket(65, 62, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(5);
        MessageHandler owner = commands.owner;
        if (owner.checkResponse(response)) {
            if (response.getResult() == 0) {
                DebugLog.logInfo(HexUtils.bytesToHex(response.getData()));
                owner.log("onQposUpdateServerECCPublicKeyResult");
            } else {
                owner.log("onQposUpdateServerECCPublicKeyResult");
            }
        }
    }

    /**
     * commandHex must hold at least 8 hex characters, or the substring call throws
     * StringIndexOutOfBoundsException before anything is sent.
     */
    public final void updateMasterKeyStep(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        // the step number sits in the fourth byte of the key data
        int step = HexUtils.bytesToInt(HexUtils.hexToBytes(keyData.substring(6, 8)));
        DebugLog.logInfo("typetypetypetypetypetypetypetypetyeptyep====" + step);
        port.send(new CommandPacket(16, 227, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = handler.owner;
        if (owner.checkResponse(response)) {
            Hashtable<String, String> result = new Hashtable<>();
            result.put("step", "" + step);
            if (response.getResult() == 0) {
                // Only step 1 carries a 16-byte random at the start of the reply. Any other
                // successful step records an empty random.
                if (step == 1) {
                    String random = HexUtils.bytesToHex(response.getBytes(0, 16));
                    DebugLog.logInfo("randomrandomrandomrandomrandom=======" + random);
                    result.put("random", random);
                } else {
                    result.put("random", "");
                }
                DebugLog.logInfo("esc.onUpdateMasterKeyResult(true,resultTable);");
                owner.notifyUpdateMasterKeyResult();
            } else if (response.getResult() == 8) {
                owner.notifyUpdateMasterKeyResult();
            } else {
                owner.notifyUpdateMasterKeyResult();
            }
        }
    }

    /**
     * Starts the trade chosen by mode through runAsync. mode is 1-based into
     * TradeModeMap.ORDINALS. A mode of 0 throws NullPointerException, a value outside the table
     * throws ArrayIndexOutOfBoundsException, and an entry with no matching case starts nothing.
     */
    public final void doTrade(final int mode) {
        DebugLog.logInfo("BusinessMode: " + MiscUtils.getBusinessModeName(mode));
        int attempt;
        // While the link is in state 2, this polls every 10 ms for state 3. State 1 ends the trade
        // with UNKNOWN. After 201 polls, about 2 s, the trade goes ahead whatever the state.
        if(connectState == 2) {
            for(attempt = 0; connectState != 3; ++attempt) {
                if(connectState == 1) {
                    this.onError(ErrorCodes.ErrorCode.UNKNOWN);
                    return;
                }

                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                    ;
                }

                if(attempt == 200) {
                    break;
                }
            }
         }

        // A batchCount of 2 marks a trade that could not start. Every later call reports
        // DEVICE_BUSY until batchCount is reset.
        if(this.batchCount == 2) {
            DebugLog.logInfo("onDoTrade" + MiscUtils.getResetStateName(this.batchCount));
            this.onError(ErrorCodes.ErrorCode.DEVICE_BUSY);
         } else {
            this.batchCount = 1;
            // When busy, nothing is started and batchCount stays at 2, so the next doTrade is
            // refused.
            if(this.busy) {
                this.batchCount = 2;
                this.log("onDoTrade(DDDD)");
            } else {
                this.setTradeFlag(true);
                int[] modeMap = TradeModeMap.ORDINALS;
                if (mode == 0) {
                    throw new NullPointerException();
                }
                switch(modeMap[mode - 1]) {
                case 1:
                    this.runAsync(300132);
                    return;
                case 2:
                    this.runAsync(300133);
                    return;
                case 3:
                    this.runAsync(300136);
                    return;
                case 4:
                    this.runAsync(30004);
                    return;
                case 5:
                    this.runAsync(30001);
                    return;
                case 6:
                    this.runAsync(300087);
                    return;
                case 7:
                    this.runAsync(300090);
                    return;
                case 8:
                    this.runAsync(300088);
                    return;
                case 9:
                    this.runAsync(300089);
                    return;
                case 10:
                    this.runAsync(30005);
                    return;
                case 11:
                    this.runAsync(300083);
                    return;
                case 12:
                    this.runAsync(300126);
                    return;
                case 13:
                    this.runAsync(300127);
                    return;
                case 14:
                    this.runAsync(300086);
                    return;
                case 15:
                    this.runAsync(300084);
                    return;
                case 16:
                    this.runAsync(30066);
                    return;
                case 17:
                    this.runAsync(30072);
                    return;
                case 18:
                    this.runAsync(30073);
                    return;
                case 19:
                    this.runAsync(30074);
                    return;
                case 20:
                    this.runAsync(30067);
                    return;
                case 21:
                    this.runAsync(30071);
                    return;
                case 22:
                    this.runAsync(30068);
                    return;
                case 23:
                    this.runAsync(30006);
                    return;
                case 24:
                    this.runAsync(300115);
                    return;
                case 25:
                    this.runAsync(300113);
                    return;
                case 26:
                    this.runAsync(300111);
                    return;
                case 27:
                    this.runAsync(300097);
                    return;
                case 28:
                    this.runAsync(300095);
                    return;
                case 29:
                    this.runAsync(300096);
                    return;
                case 30:
                    this.runAsync(300100);
                    return;
                case 31:
                    this.runAsync(300077);
                    return;
                case 32:
                    this.runAsync(30069);
                    return;
                case 33:
                    this.runAsync(30070);
                    return;
                case 34:
                    this.runAsync(30009);
                    return;
                case 35:
                    this.runAsync(30060);
                    return;
                case 36:
                    this.runAsync(300104);
                    return;
                case 37:
                    this.runAsync(300106);
                    return;
                case 38:
                    this.runAsync(30012);
                    return;
                case 39:
                    this.runAsync(30013);
                    return;
                case 40:
                    this.runAsync(30014);
                    return;
                case 41:
                    this.runAsync(300085);
                    return;
                case 42:
                    this.runAsync(30063);
                    return;
                case 43:
                    this.runAsync(30015);
                    return;
                case 44:
                    this.runAsync(30007);
                    return;
                case 45:
                    this.runAsync(300093);
                    return;
                case 46:
                    this.runAsync(300094);
                    return;
                case 47:
                    this.runAsync(30002);
                    return;
                case 48:
                    this.runAsync(30008);
                    return;
                case 49:
                    this.runAsync(30016);
                    return;
                case 50:
                    this.runAsync(30017);
                    return;
                case 51:
                    this.runAsync(300129);
                    return;
                case 52:
                    this.runAsync(30018);
                    return;
                case 53:
                    this.runAsync(30061);
                    return;
                case 54:
                    this.runAsync(30040);
                    return;
                case 55:
                    this.runAsync(30019);
                    return;
                case 56:
                    this.runAsync(300099);
                    return;
                case 57:
                    this.runAsync(30021);
                    return;
                case 58:
                    this.runAsync(30022);
                    return;
                case 59:
                    this.runAsync(30024);
                    return;
                case 60:
                    this.runAsync(30025);
                    return;
                case 61:
                    this.runAsync(30023);
                    return;
                case 62:
                    this.runAsync(30026);
                    return;
                case 63:
                    this.runAsync(30034);
                    return;
                case 64:
                    this.runAsync(30035);
                    return;
                case 65:
                    this.runAsync(30036);
                    return;
                case 66:
                    this.runAsync(30037);
                    return;
                case 67:
                    this.runAsync(30038);
                    return;
                case 68:
                    this.runAsync(30042);
                    return;
                case 69:
                    this.runAsync(30039);
                    return;
                case 70:
                    this.runAsync(30027);
                    return;
                case 71:
                    this.runAsync(300135);
                    return;
                case 72:
                    this.runAsync(30028);
                    return;
                case 73:
                    this.runAsync(30030);
                    return;
                case 74:
                    this.runAsync(30031);
                    return;
                case 75:
                    this.runAsync(30032);
                    return;
                case 76:
                    this.runAsync(300123);
                    return;
                case 77:
                    this.runAsync(30043);
                    return;
                case 78:
                    this.runAsync(30044);
                    return;
                case 79:
                    this.runAsync(30050);
                    return;
                case 80:
                    this.runAsync(300098);
                    return;
                case 81:
                    this.runAsync(30045);
                    return;
                case 82:
                    this.runAsync(30046);
                    return;
                case 83:
                    this.runAsync(30047);
                    return;
                case 84:
                    this.runAsync(30048);
                    return;
                case 85:
                    this.runAsync(30049);
                    return;
                case 86:
                    this.runAsync(30051);
                    return;
                case 87:
                    this.runAsync(30052);
                    return;
                case 88:
                    this.runAsync(30053);
                    return;
                case 89:
                    this.runAsync(30054);
                    return;
                case 90:
                    this.runAsync(300101);
                    return;
                case 91:
                    this.runAsync(300102);
                    return;
                case 92:
                    this.runAsync(30055);
                    return;
                case 93:
                    this.runAsync(30056);
                    return;
                case 94:
                    this.runAsync(30057);
                    return;
                case 95:
                    this.runAsync(30058);
                    return;
                case 96:
                    this.runAsync(30059);
                    return;
                case 97:
                    this.runAsync(30075);
                    return;
                case 98:
                    this.runAsync(30076);
                    return;
                case 99:
                    this.runAsync(300078);
                    return;
                case 100:
                    this.runAsync(300079);
                    return;
                case 101:
                    this.runAsync(300080);
                    return;
                case 102:
                    this.runAsync(300082);
                    return;
                case 103:
                    this.runAsync(300091);
                    return;
                case 104:
                    this.runAsync(300092);
                    return;
                case 105:
                    this.runAsync(300103);
                    return;
                case 106:
                    this.runAsync(300105);
                    return;
                case 107:
                    this.runAsync(300109);
                    return;
                case 108:
                    this.runAsync(300107);
                    return;
                case 109:
                    this.runAsync(300110);
                    return;
                case 110:
                    this.runAsync(300112);
                    return;
                case 111:
                    this.runAsync(300114);
                    return;
                case 112:
                    this.runAsync(300116);
                    return;
                case 113:
                    this.runAsync(300119);
                    return;
                case 114:
                    this.runAsync(300117);
                    return;
                case 115:
                    this.runAsync(300118);
                    return;
                case 116:
                    this.runAsync(300120);
                    return;
                case 117:
                    this.runAsync(300121);
                    return;
                case 118:
                    this.runAsync(300122);
                    return;
                case 119:
                    this.runAsync(300124);
                    return;
                case 120:
                    this.runAsync(300125);
                    return;
                case 121:
                    this.runAsync(300128);
                    return;
                case 122:
                    this.runAsync(300131);
                    return;
                case 123:
                    this.runAsync(300130);
                    return;
                default:
                    return;
                }
            }

         }
    }

    /**
     * Once the reply passes checkResponse, the KCV is read with a second exchange on the port,
     * before the result is examined. Only results 0 and 8 are reported; any other result ends
     * without a notification.
     */
    public final void loadKeyKcv(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.send(new CommandPacket(16, 226, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = handler.owner;
        if (owner.checkResponse(response)) {
            Hashtable<String, String> kcv = handler.readKcv(port);
            new Hashtable<String, String>().put("MKSK_TMK_KCV", kcv.get("MKSK_TMK_KCV"));
            if (response.getResult() == 0) {
                owner.notifyTmkKcvResult();
            } else if (response.getResult() == 8) {
                owner.notifyTmkKcvResult();
            }
        }
    }

    /**
     * Online PIN flow. The reply is dispatched by result code: 49 or 50 starts an RSA key
     * exchange, 51 or 52 asks for PIN entry, 0 carries the PIN block, and 8 or any other code
     * gives a null result.
     */
    public final void requestOnlinePin() {
        if (!this.openDevice()) {
            return;
        }
        // An interrupt during this pause is swallowed, and the command is still sent.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            if(DebugLog.DEBUG.booleanValue()) {
                e.toString();
            }
        }

        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        int timeout = this.commandIndex;
        port.send(new CommandPacket(16, 113, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        if (handler.owner.checkResponse(response)) {
            Hashtable<String, String> pinResult = new Hashtable<>();
            // This is a loop because the key exchange ends with a fresh response taken from
            // Flags.pinResponse, which has to be dispatched by result code again.
            while (true) {
                byte result = response.getResult();
                String encrypted = null;
                if (result != 49 && response.getResult() != 50) {
                    do {
                        // Inside this loop only another entry prompt (51 or 52), 0 or 8 is
                        // recognised, and a key-exchange code gets a null result. A reply that
                        // fails checkResponse ends the flow without any notification.
                        if (response.getResult() != 51 && response.getResult() != 52) {
                            if (response.getResult() == 0) {
                                HexUtils.bytesToInt(response.getBytes(2, 2));
                                // Layout of a result-0 reply: byte 4 is the KSN length, the KSN
                                // starts at byte 5, then one length byte and the PIN block follow.
                                // With a 10-byte KSN the block length sits at byte 15 and the
                                // block starts at byte 16. Lengths are signed bytes, so each must
                                // stay below 128.
                                byte ksnLength = response.getByte(4);
                                String pinKsn = HexUtils.bytesToHex(response.getBytes(5, ksnLength));
                                int offset = ksnLength + 5;
                                String pinBlock = HexUtils.bytesToHex(response.getBytes(offset + 1, response.getByte(offset)));
                                pinResult.put("pinKsn", pinKsn);
                                pinResult.put("pinBlock", pinBlock);
                                handler.owner.notifyPinResult(pinResult);
                                return;
                            }
                            if (response.getResult() == 8) {
                                handler.owner.notifyPinResult(null);
                                return;
                            }
                            handler.owner.notifyPinResult(null);
                            return;
                        }
                        // the device asks for PIN entry: collect the key layout and wait for the user
                        int offset;
                        // A nonzero first byte means one extra byte follows, and that byte is
                        // skipped. The key count then sits at byte 2 instead of byte 1.
                        if (response.getByte(0) != 0) {
                            response.getByte(1);
                            offset = 2;
                        } else {
                            offset = 1;
                        }
                        int start = offset + 1;
                        // keyCount is a signed byte, so a count above 127 gives an empty list.
                        byte keyCount = response.getByte(offset);
                        ArrayList<String> keys = new ArrayList<>();
                        for (int index = start; index < keyCount + start; index++) {
                            keys.add(HexUtils.bytesToHex(response.getBytes(index, 1)));
                        }
                        // pinReady is cleared before the request is announced, so a true left over
                        // from an earlier entry cannot end the wait at once. The wait has no
                        // timeout. Whoever sets pinReady must store pinResponse first, because it
                        // is read right after.
                        QposCommands.pinReady = false;
                        QposCommands.pinRequested = true;
                        MessageHandler owner = handler.owner;
                        owner.log("onQposRequestPinResult");
                        while (!QposCommands.pinReady) {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException ignored) {}
                        }
                        response = QposCommands.pinResponse;
                    } while (handler.owner.checkResponse(response));
                    return;
                }
                // the device sends its RSA public key; answer with an encrypted session random
                int modulusLength = HexUtils.bytesToInt(response.getBytes(0, 2));
                String modulus = HexUtils.bytesToHex(response.getBytes(2, modulusLength));
                int offset = modulusLength + 2;
                int next = offset + 1;
                if (response.getByte(offset) != 0) {
                    response.getByte(next);
                    next++;
                }
                DebugLog.logDebug("publick =" + modulus);
                String exponent = HexUtils.bytesToHex(response.getBytes(next + 2, HexUtils.bytesToInt(response.getBytes(next, 2))));
                String sessionRandom = CryptoUtils.generateRandomHex();
                // The plaintext given to rsaEncrypt is the session random followed by a fixed run
                // of zero hex digits. The reply is later decrypted with sessionRandom alone, not
                // with the padded form.
                String padded = StringHelper.append(sessionRandom,
                        "0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
                DebugLog.logDebug("randomR1 generated");
                RSAPublicKey key = HexUtils.buildRsaPublicKey(modulus, exponent);
                try {
                    // Any encryption failure ends the flow with a null PIN result.
                    encrypted = HexUtils.rsaEncrypt(padded, key);
                } catch (Exception e) {
                    handler.owner.notifyPinResult(null);
                    return;
                }
                DebugLog.logDebug("encryptResult " + encrypted);
                response = Flags.exchangeKey(port, encrypted);
                // A reply with a nonzero result skips the parsing, and the outer loop dispatches
                // on it again.
                if (response != null && response.getResult() == 0) {
                    String data = HexUtils.bytesToHex(response.getBytes(0, response.getLength()));
                    DebugLog.logDebug("resut  == " + data);
                    try {
                        // A decryption failure ends the flow with a null PIN result.
                        data = CryptoUtils.decrypt(sessionRandom, data);
                    } catch (Exception e) {
                        handler.owner.notifyPinResult(null);
                        return;
                    }
                    DebugLog.logInfo("resu decrypted");
                    Hashtable<String, String> pinInfo = new Hashtable<>();
                    // length-prefixed fields: random data, AES key, PAN and an optional trailer
                    int randomEnd = Integer.valueOf(data.substring(0, 2), 16).intValue() * 2 + 2;
                    String randomData = data.substring(2, randomEnd);
                    int aesStart = randomEnd + 2;
                    int aesEnd = Integer.valueOf(data.substring(randomEnd, aesStart), 16).intValue() * 2 + aesStart;
                    String aesKey = data.substring(aesStart, aesEnd);
                    int panStart = aesEnd + 2;
                    int panEnd = Integer.valueOf(data.substring(aesEnd, panStart), 16).intValue() * 2 + panStart;
                    String pan = data.substring(panStart, panEnd);
                    if (panEnd < data.length()) {
                        int trailerStart = panEnd + 2;
                        data.substring(trailerStart, Integer.valueOf(data.substring(panEnd, trailerStart), 16).intValue() * 2 + trailerStart);
                    }
                    DebugLog.logDebug("data =" + randomData);
                    pinInfo.put("RandomData", randomData);
                    pinInfo.put("AESKey", aesKey);
                    pinInfo.put("PAN", HexUtils.formatPan(pan));
                    pinInfo.put("isOnlinePin", "true");
                    pinInfo.put("ResetTimes", "");
                    pinInfo.put("pinTryLimit", "0");
                    // pinDone is cleared before requestPinInput, so a true left over from an
                    // earlier request cannot skip the wait.
                    Flags.pinDone = false;
                    pinInfo.get("RandomData");
                    requestPinInput();
                    DebugLog.logVerbose("doCvmPin =" + Flags.pinDone);
                    // The wait ends when notifyGetPosResult sets pinDone or when the owner's trade
                    // stops being active. There is no other timeout.
                    while (!Flags.pinDone && handler.owner.tradeActive && !Flags.pinDone) {
                        DebugLog.logVerbose("doCvmPin =" + Flags.pinDone);
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ignored) {}
                    }
                    DebugLog.logInfo("doCvmPin 2222=" + Flags.pinDone);
                    // The stored reply is taken and then cleared, so it cannot be handled twice.
                    // The outer loop then dispatches on it.
                    response = Flags.pinResponse;
                    Flags.pinResponse = null;
                }
            }
        }
    }

    public final void handleExtraCommand(final int first, final int second) {
        if (this.openDevice()) {
            HexUtils.checkInput(null);
            throw null;
        }
    }

    public final void notifyD20Status() {
        this.log("onD20StatusResult");
        if(this.callback == null) {
            if(DebugLog.DEBUG.booleanValue()) {
            }

        }
    }

    /**
     * The PIN block reply uses the same layout as the result-0 reply in requestOnlinePin: the KSN
     * length at byte 4, the KSN from byte 5, then a length byte and the block.
     */
    public final void requestPinBlock() {
        if (!this.openDevice()) {
            return;
        }
        QposCommands commands = this.emvHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        int timeout = this.commandIndex;
        port.send(new CommandPacket(23, 178, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner;
        // command 0x53 means the device is still waiting for input
        while (true) {
            owner = commands.owner;
            if (response == null || response.getCommand() != 83) {
                break;
            }
            // Each interim reply extends the owner's timeout by 150 and then waits 30 for the next
            // reply, so the loop lasts as long as the device keeps sending them. A null reply ends
            // the loop and is judged by checkResponse.
            owner.extendTimeout(150);
            DebugLog.logDebug("commid = 53");
            // -1 is 0xFF as a signed byte. Only a non-empty reply that does not start with it is
            // acknowledged before the next wait.
            if (response.getLength() > 0 && response.getByte(0) != -1) {
                port.send(new CommandPacket(34, 15));
            }
            response = port.receive(30);
        }
        if (owner.checkResponse(response)) {
            Hashtable<String, String> pinResult = new Hashtable<>();
            if (response.getResult() == 0) {
                HexUtils.bytesToInt(response.getBytes(2, 2));
                byte ksnLength = response.getByte(4);
                String pinKsn = HexUtils.bytesToHex(response.getBytes(5, ksnLength));
                int offset = ksnLength + 5;
                String pinBlock = HexUtils.bytesToHex(response.getBytes(offset + 1, response.getByte(offset)));
                pinResult.put("pinKsn", pinKsn);
                pinResult.put("pinBlock", pinBlock);
                owner.notifyPinResult(pinResult);
            } else if (response.getResult() == 8) {
                owner.notifyPinResult(null);
            } else {
                owner.notifyPinResult(null);
            }
        }
    }

    /**
     * Results 3 and 5 are passed on without being logged. A null data table is replaced by an
     * empty one, so handleQposState never receives null.
     */
    public final void notifyTradeResult(final int result, final Hashtable data) {
        if(result != 3 && result != 5) {
            this.log("onDoTradeResult");
         }

        if(this.callback != null) {
            if(data == null) {
                final Hashtable empty = new Hashtable();
                ((QposAdapter)this.callback).handleQposState(result, empty);
                return;
            }

            ((QposAdapter)this.callback)
            .handleQposState(result, data);
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    public final void sendChunkedData() {
        if(this.openDevice()) {
            this.keyHandler.sendChunkedData(this.connection, this.amountDigits, this.keyIndex, this.commandHex, this.commandIndex);
         }

    }

    public final void downloadRsaPublicKey(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        port.send(new CommandPacket(22, 208, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = handler.owner;
        if (owner.checkResponse(response)) {
            if (response.getResult() == 0) {
                // Success layout: bytes 2-3 give the random key length n, the key starts at byte
                // 4, the byte at 4 + n gives the check-value length, and the check value follows.
                // With n = 16 the key spans bytes 4 to 19, the check-value length is at byte 20
                // and the value starts at byte 21. randomKeyLen keeps the raw hex of bytes 2-3,
                // which is "0010" for n = 16.
                HashMap<String, String> keyInfo = new HashMap<>();
                String keyLength = HexUtils.bytesToHex(response.getBytes(2, 2));
                String randomKey = HexUtils.bytesToHex(response.getBytes(4, HexUtils.bytesToInt(response.getBytes(2, 2))));
                keyInfo.put("randomKeyLen", keyLength);
                keyInfo.put("randomKey", randomKey);
                String checkValueLength = HexUtils.bytesToHex(response.getBytes(HexUtils.bytesToInt(response.getBytes(2, 2)) + 4, 1));
                String checkValue = HexUtils.bytesToHex(response.getBytes(HexUtils.bytesToInt(response.getBytes(2, 2)) + 5,
                        HexUtils.bytesToInt(response.getBytes(HexUtils.bytesToInt(response.getBytes(2, 2)) + 4, 1))));
                keyInfo.put("randomKeyCheckValueLen", checkValueLength);
                keyInfo.put("randomKeyCheckValue", checkValue);
                owner.log("onReturnDownloadRsaPublicKey");
            } else if (response.getResult() == 8) {
                owner.log("onReturnDownloadRsaPublicKey");
            } else {
                owner.log("onReturnDownloadRsaPublicKey");
            }
        }
    }

    public final void notifyTransactionRequest(final int result) {
        this.log("onRequestTransactionResult");
        if(this.callback != null) {
            ((QposAdapter)this.callback).onTransactionResult(result);
         } else if(DebugLog.DEBUG.booleanValue()) {
         }

    }

    /**
     * Once the reply passes checkResponse, the KCV is read with a second exchange on the port,
     * whatever the result. Only results 0 and 8 are reported; any other result ends without a
     * notification.
     */
    public final void updateMasterKeyByTmk(final int timeout) {
        if (!this.openDevice()) {
            return;
        }
        KeyInjectionHandler handler = this.keyHandler;
        BaseSerialPort port = this.connection;
        String keyData = this.commandHex;
        HexUtils.hexToBytes(keyData).toString();
        port.send(new CommandPacket(16, 229, timeout, HexUtils.hexToBytes(keyData)));
        ResponsePacket response = port.receive(timeout);
        MessageHandler owner = handler.owner;
        if (owner.checkResponse(response)) {
            Hashtable<String, String> kcv = handler.readKcv(port);
            new Hashtable<String, String>().put("MKSK_TMK_KCV", kcv.get("MKSK_TMK_KCV"));
            if (response.getResult() == 0) {
                owner.notifyTmkKcvResult();
            } else if (response.getResult() == 8) {
                owner.notifyTmkKcvResult();
            }
        }
    }
}
