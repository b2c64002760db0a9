package unnamed;
import android.os.Looper;

/**
 * Runs one device command per integer message code. A command's inputs are read from the public
 * fields when its code is dispatched, so those fields must hold the intended values before
 * handleMessage runs. The only field this class assigns in handleMessage is tradeState.
 */
public final class MessageHandler extends PosDevice2 {
    /**
     * Static, so every instance shares these. Volatile makes writes visible across threads, but it
     * does not make a read-modify-write on sessionCounter atomic.
     */
    public static volatile boolean sessionBusy;
    public static volatile int sessionCounter;
    public String resultText;
    public String statusText;
    public String cardNumber;
    public boolean deviceOpened;
    public long startTime;
    public long endTime;
    public PosDevice2.Listener listener;
    /**
     * Passed unchanged as the index argument to many commands below. handleMessage never changes
     * it, so every such command gets 5 unless something else assigns it first.
     */
    public int commandIndex = 5;
    public final String encryptKey;
    public String keyValue;
    public String cashbackAmount;
    public boolean cancelled;
    public final int maxRetries;
    public PosConnection connection;
    public String merchantId;
    public String terminalId;
    public String amount;
    public String cashbackText;
    public String currencyCode;
    public final String tradeData;
    public String transactionType;
    public int keyIndex;
    public String customDisplayText;
    public final String macData;
    public final String apduData;
    public final String nfcApduData;
    public int dataOffset;
    public final String userData;
    public String cvmPinData;
    public int retryCount;
    public final String encryptPayload;
    public boolean pinBypass;
    public boolean onlinePin;
    public final String cipherText;
    public final String merchantNo;
    public final String logData;
    public PosDevice2.TradeMode tradeMode;
    public String keyCheckValue;
    public String ipekData;
    public String dataKeyLabel;
    public String lastResponse;
    public String responseData;
    public final String currencyDataFinal;
    public final String amountData;
    public final String dateData;
    public final int updateKeyIndex;
    public final int updateKeyType;
    public final boolean updateEncryptFlag;
    public final boolean updateCheckFlag;
    /**
     * Set to 3 by the exit-trade message whether or not the exit succeeded.
     */
    public int tradeState;
    public final int timeoutMs;
    public final Object lock;
    public int sleepTime;
    public PosConfig posConfig;
    public CardHandler cardHandler;
    public NfcHandler nfcHandler;
    public EmvHandler emvHandler;
    public MifareHandler mifareHandler;
    public KeyHandler keyHandler;
    public TransactionHandler transactionHandler;
    public ApduHandler apduHandler;
    public CardReader cardReader;
    public CertificateHandler certificateHandler;

    /**
     * Dispatches one message code. Only Exception is caught, so an Error thrown by a command still
     * leaves this method. A code that matches no case returns without any callback. Almost every
     * command's failure is reported by onCommandFailed with a label, followed by onError.
     */
    public final void handleMessage(int i) {
        // Never reassigned, so every onError raised from this method carries UNKNOWN. The label
        // passed to onCommandFailed is the only detail that tells failures apart.
        ErrorCode errorCode = ErrorCode.UNKNOWN;
        // These three codes are tested before the switch chain. They match no case label below, so
        // moving them into a switch would not change which code runs.
        if (i == 300135) {
            try {
                updateMasterKeyBaseKlk(commandIndex);
            } catch (Exception e) {
                e.toString();
                Boolean debugEnabled = DebugLog.enabled;
                // Failure is reported in this order: first the label, then the error code.
                onCommandFailed("MSG_UPDATE_MASTER_KEY_BASEKLK");
                onError(errorCode);
            }
            return;
        }
        if (i == 300136) {
            try {
                this.keyHandler.updateDataWithKey(connection, updateEncryptFlag, updateKeyIndex, updateKeyType,
                        updateCheckFlag, retryCount);
                // the NullPointerException is caught below and reported as a failure
                throw null;
            } catch (Exception e) {
                onCommandFailed("MSG_UPDATE_DATA_WITH_KEY");
                onError(errorCode);
            }
            return;
        }
        if (i == 300142) {
            try {
                // Unlike most commands here, this one takes no commandIndex.
                getMpocPin1071();
            } catch (Exception e) {
                e.toString();
                Boolean debugEnabled = DebugLog.enabled;
                onCommandFailed("GET_MPOC_PIN1071");
                onError(errorCode);
            }
            return;
        }
        // The nested switches form one lookup. Each default hands the code to the next switch, and
        // the innermost default drops it. Every code is distinct, so the level a case sits in does
        // not affect which code runs. A new code can go in any level as long as it does not
        // duplicate an existing label.
        switch (i) {
            case 30001:
                // Logged before the try, so the entry is recorded even when doTrade throws.
                DebugLog.logInfo("TradeMsg.MSG_DO_TRADE");
                try {
                    doTrade();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_DO_TRADE");
                    onError(errorCode);
                    return;
                }
            case 30002:
                try {
                    doTradeQf();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_DO_TRADE_QF");
                    onError(errorCode);
                    return;
                }
            case 30003:
                try {
                    doEmvApp();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_DO_EMV_APP");
                    onError(errorCode);
                    return;
                }
            case 30004:
                try {
                    // Commands that take commandIndex receive the field's current value, which is
                    // 5 by default.
                    isCardExist(commandIndex);
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_IS_CARD_EXIST");
                    onError(errorCode);
                    return;
                }
            case 30005:
                try {
                    getPosId(commandIndex);
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_GET_POS_ID");
                    onError(errorCode);
                    return;
                }
            case 30006:
                try {
                    getPosInfo();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_GET_POS_INFO");
                    onError(errorCode);
                    return;
                }
            case 30007:
                try {
                    updateFirmware();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_UPDATE_FIRMWARE");
                    onError(errorCode);
                    return;
                }
            case 30008:
                try {
                    doSignature();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_SIGNATURE");
                    onError(errorCode);
                    return;
                }
            case 30009:
                try {
                    getPin();
                    return;
                } catch (Exception e) {
                    e.toString();
                    Boolean debugEnabled = DebugLog.enabled;
                    onCommandFailed("MSG_GET_PIN");
                    onError(errorCode);
                    return;
                }
            // Codes with no case at any level end up at the innermost default and are dropped
            // without a callback. Examples are 30010, 30033, 30041, 30062 to 30065, 300081 and
            // 300108.
            default:
                switch (i) {
                    case 30011:
                        // Not wrapped in try. An exception from processDefaultCommand is neither
                        // reported nor caught here and reaches the caller of handleMessage.
                        processDefaultCommand();
                        return;
                    case 30012:
                        try {
                            powerOnIcc();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_POWER_ON_ICC");
                            onError(errorCode);
                            return;
                        }
                    case 30013:
                        try {
                            powerOffIcc();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_POWER_OFF_ICC");
                            onError(errorCode);
                            return;
                        }
                    case 30014:
                        try {
                            sendApdu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_SEND_APDU");
                            onError(errorCode);
                            return;
                        }
                    case 30015:
                        try {
                            setSleepTime();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_SET_SLEEP_TIME");
                            onError(errorCode);
                            return;
                        }
                    case 30016:
                        try {
                            getCardNo();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_GET_CARDNO");
                            onError(errorCode);
                            return;
                        }
                    case 30017:
                        try {
                            lcdShowCustomDisplay();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_LCD_SHOW_CUSTOM_DISPLAY");
                            onError(errorCode);
                            return;
                        }
                    case 30018:
                        try {
                            updateFirmwareTmk(commandIndex);
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_UPDATE_FIRMWARE_TMK_ZZ");
                            onError(errorCode);
                            return;
                        }
                    case 30019:
                        try {
                            calculateMac();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_CALCULATE_MAC");
                            onError(errorCode);
                            return;
                        }
                    case 30020:
                        try {
                            exitTrade();
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_EXIT_TRADE222");
                            onError(errorCode);
                        }
                        // Placed after the try/catch, so state 3 is set on both paths. A failed
                        // exit still reports its label and UNKNOWN first, then sets the state.
                        tradeState = 3;
                        return;
                    case 30021:
                        try {
                            updateEmvAppConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_UPDATE_EMV_APP_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30022:
                        try {
                            updateEmvCapkConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_UPDATE_EMV_CAPK_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30023:
                        try {
                            updateEmvConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_UPDATE_EMV_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30024:
                        try {
                            readEmvAppConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_READ_EMV_APP_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30025:
                        try {
                            readEmvCapkConfig();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_READ_EMV_CAPK_CONFIG");
                            onError(errorCode);
                            return;
                        }
                    case 30026:
                        try {
                            getIccEmvData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_GET_ICC_EMV_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30027:
                        try {
                            setMasterKey(commandIndex);
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_SET_MASTER_KEY");
                            onError(errorCode);
                            return;
                        }
                    case 30028:
                        try {
                            batchSendApdu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_VIPOS_BATCH_SEND_APDU");
                            onError(errorCode);
                            return;
                        }
                    case 30029:
                        // Not wrapped in try. Looper.myLooper() returns null on a thread without a
                        // Looper, and the resulting NullPointerException would leave this method.
                        // quit() ends the loop of the current thread's Looper, and any messages
                        // still queued on it are not delivered.
                        Looper.myLooper().quit();
                        return;
                    case 30030:
                        try {
                            saveUserData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_SAVE_USER_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30031:
                        try {
                            readUserData();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_READ_USER_DATA");
                            onError(errorCode);
                            return;
                        }
                    case 30032:
                        try {
                            upgradeCpu();
                            return;
                        } catch (Exception e) {
                            e.toString();
                            Boolean debugEnabled = DebugLog.enabled;
                            onCommandFailed("MSG_UPGRADE_CPU");
                            onError(errorCode);
                            return;
                        }
                    // Second level of the lookup. Reached only when the code matched no case in
                    // the level above.
                    default:
                        switch (i) {
                            case 30034:
                                try {
                                    downloadRsaPublicKey(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DOWNLOAD_RSA_PUBLICKEY");
                                    onError(errorCode);
                                    return;
                                }
                            case 30035:
                                try {
                                    doIntoMenu(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DO_INTO_MENU");
                                    onError(errorCode);
                                    return;
                                }
                            case 30036:
                                try {
                                    updateMasterKey(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DO_UPDATE_MASTER_KEY");
                                    onError(errorCode);
                                    return;
                                }
                            case 30037:
                                try {
                                    updateMasterKey2(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DO_UPDATE_MASTER_KEY_2");
                                    onError(errorCode);
                                    return;
                                }
                            case 30038:
                                try {
                                    updateMasterKey3(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DO_UPDATE_MASTER_KEY_3");
                                    onError(errorCode);
                                    return;
                                }
                            case 30039:
                                try {
                                    pinKeyTdes(commandIndex);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_DO_PINKEY_TDES");
                                    onError(errorCode);
                                    return;
                                }
                            case 30040:
                                try {
                                    // dateData is passed as the second argument to
                                    // updateFirmwareTsk. It is final and is not assigned anywhere
                                    // in handleMessage.
                                    String data = dateData;
                                    updateFirmwareTsk(commandIndex, data);
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    Boolean debugEnabled = DebugLog.enabled;
                                    onCommandFailed("MSG_UPDATE_FIRMWARE_TSK_ZZ");
                                    onError(errorCode);
                                    return;
                                }
                            default:
                                switch (i) {
                                    case 30042:
                                        try {
                                            updateMasterKeyByRandom(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_DO_UPDATE_MASTER_BY_RANDOM");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30043:
                                        try {
                                            setMerchantId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_SET_MerchantID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30044:
                                        try {
                                            setTerminalId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_SET_TerminalID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30045:
                                        try {
                                            getInputAmount(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_Get_Input_Amount");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30046:
                                        try {
                                            setSystemDateTime(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_SET_SystemDateTime");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30047:
                                        try {
                                            powerOnNfc();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_POWER_ON_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30048:
                                        try {
                                            sendNfcApdu();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_SEND_APDU_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30049:
                                        try {
                                            powerOffNfc();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_POWER_OFF_NFC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30050:
                                        try {
                                            setTerminalMerchantId(commandIndex);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_SET_TerminalMerchantID");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30051:
                                        try {
                                            getMagneticTrackPlaintext();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_getMagneticTrackPlaintext");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30052:
                                        try {
                                            sendCommand4011();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_4011");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30053:
                                        try {
                                            cbcMac();
                                            onCommandFailed("MSG_CBC_MAC 22");
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_CBC_MAC");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30054:
                                        try {
                                            readBusinessCard();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_READ_BUSINESS_CARD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30055:
                                        try {
                                            writeBusinessCard();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_WRITE_BUSINESS_CARD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30056:
                                        try {
                                            confirmAmount();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_Confirm_Amount");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30057:
                                        try {
                                            getPin1071();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_GET_PIN1071");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30058:
                                        try {
                                            customInputDisplay();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_CUSTOM_INPUT_DISPLAY");
                                            onError(errorCode);
                                            return;
                                        }
                                    // Runs the same doTrade() as 30001. The only difference is the
                                    // label reported on failure. Unlike 30001, nothing is logged
                                    // on entry.
                                    case 30059:
                                        try {
                                            doTrade();
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_DO_TRADE_BY_GOOD");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30060:
                                        try {
                                            String key = this.encryptKey;
                                            String payload = this.encryptPayload;
                                            encryptData(commandIndex, key, payload);
                                            onCommandFailed("MSG_DO_ENCRYPT_DATA");
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_DO_ENCRYPT_DATA");
                                            onError(errorCode);
                                            return;
                                        }
                                    case 30061:
                                        try {
                                            // Argument order is currencyDataFinal, then
                                            // amountData. Swapping them would hand each value to
                                            // the other parameter, and both are Strings, so the
                                            // compiler would not object.
                                            updateWorkKey(commandIndex, currencyDataFinal, amountData);
                                            return;
                                        } catch (Exception e) {
                                            e.toString();
                                            Boolean debugEnabled = DebugLog.enabled;
                                            onCommandFailed("MSG_UPDATE_WORKKEY");
                                            onError(errorCode);
                                            return;
                                        }
                                    // Fourth level of the lookup. Several cases from here on call
                                    // a handler object directly with the shared connection instead
                                    // of a method of this class.
                                    default:
                                        switch (i) {
                                            case 30066:
                                                try {
                                                    // No openDevice() check precedes this call. The
                                                    // handler gets connection as it currently stands,
                                                    // which is null if it was never assigned.
                                                    mifareHandler.doMifare(connection, commandIndex);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30067:
                                                try {
                                                    // keyValue goes to the handler together with the
                                                    // listener. A field that was never assigned is
                                                    // passed as null.
                                                    this.keyHandler.handleRidCommand(connection, listener, keyValue);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30068:
                                                try {
                                                    // cashbackAmount is passed as the last argument. It
                                                    // is the same kind of String field as cashbackText,
                                                    // so the two are easy to confuse when editing.
                                                    this.keyHandler.handleEmvCommand(connection, listener, cashbackAmount);
                                                    return;
                                                } catch (Exception e) {
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    return;
                                                }
                                            case 30069:
                                                try {
                                                    // the padded length is computed but not used
                                                    String hexString = Integer.toHexString(lastResponse.length() / 2);
                                                    if (hexString.length() == 1) {
                                                        "000".concat(hexString);
                                                    } else if (hexString.length() == 2) {
                                                        "00".concat(hexString);
                                                    } else if (hexString.length() == 3) {
                                                        "0".concat(hexString);
                                                    }
                                                    updateRsa();
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_UPDATE_RSA");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30070:
                                                try {
                                                    // Five String fields are passed by position:
                                                    // keyCheckValue, ipekData, dataKeyLabel,
                                                    // lastResponse, responseData. Any of them that was
                                                    // never assigned arrives as null. lastResponse and
                                                    // responseData are also used by 300131, so one
                                                    // message can see values left behind by another.
                                                    generateSessionKeys(keyCheckValue, ipekData, dataKeyLabel, lastResponse,
                                                            responseData);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_GENERATE_SESSIOIN_KEYS");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30071:
                                                try {
                                                    this.keyHandler.queryRsaKey(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_GET_PUBLIC_RSA");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30072:
                                                try {
                                                    // Like the other buzzer cases, this one runs without
                                                    // an openDevice() check.
                                                    emvHandler.setBuzzerTime(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30073:
                                                try {
                                                    emvHandler.setBuzzerStatus(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30074:
                                                try {
                                                    emvHandler.queryBuzzerStatus(connection);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_DO_MAFIRE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30075:
                                                try {
                                                    if (openDevice()) {
                                                        emvHandler.unsupportedCommand(connection, retryCount, commandIndex, maxRetries);
                                                        throw null;
                                                    }
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_GET_CHECKVALUE_KEYTYPE");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            case 30076:
                                                try {
                                                    // If openDevice() returns false, the message ends
                                                    // here, and this method raises neither
                                                    // onCommandFailed nor onError. An exception thrown
                                                    // by openDevice() itself is caught and reported
                                                    // under this case's label.
                                                    if (!openDevice()) {
                                                        return;
                                                    }
                                                    // Reached only after openDevice() has returned true.
                                                    emvHandler.getDevicePubKey(connection, commandIndex);
                                                    return;
                                                } catch (Exception e) {
                                                    e.toString();
                                                    Boolean debugEnabled = DebugLog.enabled;
                                                    onCommandFailed("MSG_GET_DEVICE_PUBKEY");
                                                    onError(errorCode);
                                                    return;
                                                }
                                            // Fifth level of the lookup. From here the codes have
                                            // six digits, starting at 300077.
                                            default:
                                                switch (i) {
                                                    case 300077:
                                                        try {
                                                            if (openDevice()) {
                                                                emvHandler.setBluetoothConfig(connection, commandIndex);
                                                                throw null;
                                                            }
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.enabled;
                                                            onCommandFailed("MSG_SET_POS_BLU_CONFIG");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300078:
                                                        try {
                                                            if (!openDevice()) {
                                                                return;
                                                            }
                                                            this.keyHandler.setAesKey(connection, commandIndex);
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.enabled;
                                                            onCommandFailed("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300079:
                                                        try {
                                                            if (!openDevice()) {
                                                                return;
                                                            }
                                                            this.keyHandler.aesTransmissionKey(connection, commandIndex);
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.enabled;
                                                            onCommandFailed("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    case 300080:
                                                        try {
                                                            if (openDevice()) {
                                                                emvHandler.notImplementedCommand(connection);
                                                                throw null;
                                                            }
                                                            return;
                                                        } catch (Exception e) {
                                                            e.toString();
                                                            Boolean debugEnabled = DebugLog.enabled;
                                                            onCommandFailed("MSG_SET_AES_KEY");
                                                            onError(errorCode);
                                                            return;
                                                        }
                                                    // Sixth level of the lookup.
                                                    default:
                                                        switch (i) {
                                                            case 300082:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // getEncryptedBlockFormat() is evaluated only after
                                                                    // openDevice() has succeeded. If it throws, the
                                                                    // failure is reported under the same label as the
                                                                    // conversion itself.
                                                                    emvHandler.convertEncryptedBlock(connection, retryCount,
                                                                            getEncryptedBlockFormat());
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_CONVER_ENCRYPTED_BLOCK_FORMAT");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300083:
                                                                try {
                                                                    // No openDevice() check here. testPosFunction is a
                                                                    // method of this class, and any device handling it
                                                                    // needs is its own business.
                                                                    testPosFunction();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_TEST_POS_FUNCTION");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300084:
                                                                try {
                                                                    testPosSelf();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_TEST_POS_SELF");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300085:
                                                                try {
                                                                    sendRawApdu();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_SEND_APDU");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300086:
                                                                try {
                                                                    initPki();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_INIT_PKI");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300087:
                                                                // Logged before the try, so the request is recorded
                                                                // even if requestPin throws.
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_REQUEST_PIN_START");
                                                                try {
                                                                    requestPin();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_REQUEST_PIN_START");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300088:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_PIN_MAP_SYNC");
                                                                // This failure is reported through onCommandFailed
                                                                // only. No onError is raised for this code.
                                                                try {
                                                                    pinMapSync();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_PIN_MAP_SYNC");
                                                                    return;
                                                                }
                                                            case 300089:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_GET_PIN_INPUT");
                                                                try {
                                                                    getPinInput();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_PIN_INPUT");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300090:
                                                                DebugLog.logInfo(
                                                                        "TradeMsg.MSG_CVM_REQUEST_PIN");
                                                                try {
                                                                    // cvmPinData is read at dispatch time. If it was
                                                                    // never assigned, null is passed.
                                                                    cardHandler.requestCvmPin(connection, cvmPinData);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    // This is the only catch in this method that puts
                                                                    // the exception text into a log call.
                                                                    DebugLog.logTrace(
                                                                            "Request pin error" + e.toString());
                                                                    onCommandFailed("MSG_CVM_REQUEST_PIN");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300091:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // Runs only after openDevice() has returned true.
                                                                    // The getter case below follows the same rule.
                                                                    emvHandler.setShutDownTime(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_SET_SHUTDOWN_TIME_ON_CONNECTED");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300092:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    emvHandler.getShutDownTime(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_SHUTDOWN_TIME_ON_CONNECTED");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300093:
                                                                try {
                                                                    getPosToken();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_POS_TOKEN");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300094:
                                                                try {
                                                                    // Not guarded by openDevice() in this method, unlike
                                                                    // the key loads at 300103 and 300107.
                                                                    sendTr31Key();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_SEND_TR_31_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300095:
                                                                try {
                                                                    setD20SleepTime();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_SET_D20_SLEEPTIME");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300096:
                                                                try {
                                                                    getD20SleepTime();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_D20_SLEEPTIME");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300097:
                                                                try {
                                                                    getPosCertificateInfo();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_POS_CERTIFICATE_INFO");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300098:
                                                                try {
                                                                    setVendorId();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_SET_VENDORID");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300099:
                                                                try {
                                                                    calculateMacSha(commandIndex);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_CALCULATE_MAC_SHA");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300100:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    emvHandler.getD20Status(connection);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_D20_STATUS");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300101:
                                                                try {
                                                                    readGasCard();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_READ_GAS_CARD");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300102:
                                                                try {
                                                                    writeGasCard();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_WRITE_GAS_CARD");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300103:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // getTransactionData() is evaluated after
                                                                    // openDevice() has succeeded. retryCount is passed
                                                                    // last, after commandIndex.
                                                                    this.keyHandler.updateKeyByTr31(connection,
                                                                            getTransactionData(), commandIndex, retryCount);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_UPDATE_KEY_TR_31");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300104:
                                                                try {
                                                                    getMpuCardInfo();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GET_MPU_CARD_INFO");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300105:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // Reached only when openDevice() returned true. This
                                                                    // command takes commandIndex but no data string.
                                                                    this.keyHandler.onTransportKey(connection, commandIndex);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GENERATE_TRANSPORT_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300106:
                                                                try {
                                                                    doFelicaOp();
                                                                    return;
                                                                } catch (Exception e) {
                                                                    onCommandFailed("MSG_DO_FELICA_OP");
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            case 300107:
                                                                try {
                                                                    if (!openDevice()) {
                                                                        return;
                                                                    }
                                                                    // The values are copied into locals before the call.
                                                                    // The argument order is connection, commandIndex,
                                                                    // then the transaction data, and
                                                                    // getTransactionData() runs only after openDevice()
                                                                    // has succeeded.
                                                                    KeyHandler handler = this.keyHandler;
                                                                    PosConnection posConnection = connection;
                                                                    String data = getTransactionData();
                                                                    handler.loadMksk(posConnection, commandIndex, data);
                                                                    return;
                                                                } catch (Exception e) {
                                                                    e.toString();
                                                                    Boolean debugEnabled = DebugLog.enabled;
                                                                    onCommandFailed("MSG_GENERATE_TRANSPORT_KEY");
                                                                    onError(errorCode);
                                                                    return;
                                                                }
                                                            // Innermost level of the lookup. Its default is
                                                            // where every unmatched code ends.
                                                            default:
                                                                switch (i) {
                                                                    case 300109:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only after openDevice() has returned true.
                                                                            emvHandler.analyseDigitalEnvelope(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_ANALYSE_DIG_ENVELOP");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300110:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // cipherText and merchantNo are final fields passed
                                                                            // by position, before commandIndex.
                                                                            emvHandler.displayQrCode(connection, cipherText, merchantNo,
                                                                                    commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_ANALYSE_DIG_ENVELOP");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300111:
                                                                        try {
                                                                            getPosKsn();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            // This failure is reported through onCommandFailed
                                                                            // only. No onError is raised for this code.
                                                                            onCommandFailed("MSG_GET_POS_KSN");
                                                                            return;
                                                                        }
                                                                    case 300112:
                                                                        try {
                                                                            checkDeviceTestResult();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_CHECK_DEVICE_TEST_RESULT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300113:
                                                                        try {
                                                                            getSmartSpLog();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_GET_SMART_SP_LOG");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300114:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.requestCsr(connection, commandIndex);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_REQUEST_CSR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300115:
                                                                        try {
                                                                            // timeoutMs is final, so every version sync issued
                                                                            // by this instance uses the same timeout.
                                                                            syncVersionInfo(this.timeoutMs, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_SYNC_VERSION_INFO");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300116:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.storeCertificates(connection);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_STORE_CERTIFICATES");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300117:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only when openDevice() returned true.
                                                                            // 300118 and 300120 follow the same rule.
                                                                            certificateHandler.getDataSignature(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_GET_DATA_SIGNATURE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300118:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            certificateHandler.getDeviceSigningCert(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_GET_DEVICE_SIGNING_CERT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300119:
                                                                        try {
                                                                            if (openDevice()) {
                                                                                certificateHandler.storeServerCertificates(connection);
                                                                                throw null;
                                                                            }
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_STORE_SERVER_CERTIFICATES");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300120:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            certificateHandler.getServerCert(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_GET_SERVER_CERT");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300121:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            emvHandler.operateLedByType(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_OPERATE_LED_BY_TYPE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300122:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // The parameters shown in this log line are part of
                                                                            // a fixed string. They are not read from any field,
                                                                            // so they do not reflect the request.
                                                                            DebugLog.logInfo("MSG_PLAY_BUZZER_BY_TYPE\ntype:null ontime:0 offTime:0 times:0");
                                                                            emvHandler.playBuzzerByType(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_PLAY_BUZZER_BY_TYPE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300123:
                                                                        try {
                                                                            upgradeCpuMp();
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_UPGRADE_CPU_MP");
                                                                            onError(errorCode);
                                                                        }
                                                                        // falls through into the LED colour request
                                                                    case 300124:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            emvHandler.setLedColor(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_SET_DEVICE_LED_COLOR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300125:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // Reached only when openDevice() returned true. Like
                                                                            // the set case above, this command takes
                                                                            // commandIndex.
                                                                            emvHandler.getLedColor(connection, commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_GET_DEVICE_LED_COLOR");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300126:
                                                                        try {
                                                                            // The two self-destruct queries report the failure
                                                                            // label and error code before their debug trace, the
                                                                            // reverse of the usual order. The callbacks are the
                                                                            // same.
                                                                            getRealTimeSelfDestructStatus(commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_GET_REAL_TIME_SELF_DESTRUCT_STATUS");
                                                                            onError(errorCode);
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            return;
                                                                        }
                                                                    case 300127:
                                                                        try {
                                                                            getSelfDestructRecords(commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_GET_SELF_DESTRUCT_RECORDS");
                                                                            onError(errorCode);
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            return;
                                                                        }
                                                                    case 300128:
                                                                        try {
                                                                            // Runs without an openDevice() check in this method.
                                                                            operateAllCardsWithPowerOnOff();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            e.toString();
                                                                            Boolean debugEnabled = DebugLog.enabled;
                                                                            onCommandFailed("MSG_OPERATE_ALL_CARDS_WITH_POWER_ON_OFF");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300129:
                                                                        try {
                                                                            setLogoCustomDisplay();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            // From here to the end, the catch blocks report
                                                                            // straight away without the debug trace. The
                                                                            // callbacks are the same as elsewhere: label first,
                                                                            // then UNKNOWN.
                                                                            onCommandFailed("MSG_SET_LOGO_CUSTOM_DISPLAY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300130:
                                                                        try {
                                                                            // Called without an openDevice() check, unlike the
                                                                            // other certificate reads at 300117 and 300118.
                                                                            certificateHandler.getDeviceCertAndSignature(connection);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_GET_DEVICE_CERT_AND_SIGNATURE");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300131:
                                                                        try {
                                                                            if (!openDevice()) {
                                                                                return;
                                                                            }
                                                                            // lastResponse and responseData are the same fields
                                                                            // used for session key generation at 30070. Whatever
                                                                            // that message left in them is what this command
                                                                            // receives.
                                                                            emvHandler.loadTransportKey(connection, lastResponse, responseData,
                                                                                    commandIndex);
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_GENERATE_TRANSPORT_KEY_BY_RSA");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300132:
                                                                        try {
                                                                            // The ECC key pair of commands does no openDevice()
                                                                            // check in this method. Failures are reported with
                                                                            // label and UNKNOWN and nothing is logged.
                                                                            getDeviceEccPublicKey();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_GET_DEVICE_ECC_PUBLIC_KEY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    case 300133:
                                                                        try {
                                                                            updateServerEccPublicKey();
                                                                            return;
                                                                        } catch (Exception e) {
                                                                            onCommandFailed("MSG_UPDATE_SERVER_ECC_PUBLIC_KEY");
                                                                            onError(errorCode);
                                                                            return;
                                                                        }
                                                                    // Final fallthrough for every code that no switch
                                                                    // level matched. The message is ignored and no
                                                                    // callback is raised.
                                                                    default:
                                                                        return;
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
    }
}
