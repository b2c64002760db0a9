/*
 * Receives the EMV kernel's callbacks and steers the transaction. It answers PIN and
 * application-selection requests, reopens the card reader, and on each return code sends data
 * online, builds decode data, or maps the result for the UI. All state lives on the owning
 * EmvTransactionHandler. Most UI updates go through its handler, but sendTransaction and some
 * onDeviceResponse calls run directly on this thread. A PIN change spans onObtainData,
 * NewPinCallback, PinEnteredCallback and the online request here, with pinAttempt counting old,
 * new and confirmation PINs.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnetor.vdec.util.TLV1;
import com.jaltedex.smartpos.JalteDexException;
import com.jaltedex.smartpos.cardreader.MagCardResponse;
import com.jaltedex.smartpos.transaction.TransProcessListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class TransListener implements TransProcessListener {
    public final EmvTransactionHandler owner;

    public TransListener(EmvTransactionHandler emvTransactionHandler) {
        owner = emvTransactionHandler;
    }

    /**
     * Shows the application list to the user and waits for the selection.
     */
    public final void requestAppSelection() {
        // Blocks the calling thread until AppSelectCallbackImpl counts the latch down. Message 4
        // is handled on the main thread, so a call from the main thread would never return.
        CountDownLatch latch = new CountDownLatch(1);
        AppSelectCallbackImpl callback = new AppSelectCallbackImpl(this, latch);
        owner.appSelectCallback = callback;
        owner.handler.sendEmptyMessage(4);
        try {
            latch.await();
        } catch (Exception e) {
            owner.logger.error("error countdownLatch");
        }
    }

    /**
     * Continues the transaction with the given application index.
     *
     * @param applicationIndex index of the application
     */
    public final void selectApplication(int applicationIndex) {
        // Builds the same one-byte DF818309 TLV as AppSelectCallbackImpl, for choices made without
        // asking the user.
        TLV1 makeDf818309Object = TLV1.fromData("DF818309", new byte[]{(byte) applicationIndex});
        owner.logger.info("{} getMDIndex: {}", "P5lAdapter", makeDf818309Object);
        try {
            EmvTransactionHandler.transProcess.continueTransaction(HexUtil.bytesToHex(makeDf818309Object.getRawData()), owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMsg = jalteDexException.getMessage();
            owner.logger.error("error select app [{}]", exMsg);
            EmvTransactionHandler.finishWith(owner, TransactionResult.DEVICE_ERROR);
        }
    }

    /**
     * @see TransProcessListener#onInputPin(int)
     */
    @Override
    public final void onInputPin(int pinMode) {
        owner.logger.info("==onInputPin===");
        // Mode 16 is treated as online PIN (type 1); any other mode as offline PIN (type 2).
        if (pinMode == 16) {
            owner.pinType = 1;
        } else {
            owner.pinType = 2;
        }
        int pinType = owner.pinType;
        Bundle bundle = new Bundle();
        bundle.putInt("PinType", pinType);
        bundle.putLong("amt", owner.amount);
        bundle.putString("currencyCode", owner.currencyCode);
        if (pinMode == 16) {
            bundle.putString("PwdHint", "Please input online pin");
        } else {
            bundle.putString("PwdHint", "Please input offline pin");
        }
        // Resets the PIN change counter, so a PIN request from the kernel always starts at attempt
        // 1.
        owner.pinAttempt = 1;
        owner.activity.runOnUiThread(new PinPadRunnable(owner, bundle));
    }

    /**
     * @see TransProcessListener#onMultiAppSelection(List, boolean)
     */
    @Override
    public final void onMultiAppSelection(List<String> apps, boolean flag) {
        owner.logger.info("==onMultiAppSelection===");
        // The two arrays are parallel: position i of aids and labels describes apps[i]. An entry
        // without tag 84 gets "" as its AID.
        String[] aids = new String[apps.size()];
        String[] labels = new String[apps.size()];
        int index = 0;
        for (String appData : apps) {
            String aid = "";
            owner.logger.info("list App data: [{}]", appData);
            TLV1 tlv = TlvParser.parse(TLV1.fromRawData(HexUtil.hexToBytes(appData), 0).getBytesValue()).find("84");
            if (tlv != null) {
                aid = HexUtil.bytesToHex(tlv.getBytesValue());
            }
            aids[index] = aid;
            labels[index] = EmvTransactionHandler.getAppLabel(owner, appData);
            index++;
        }
        int mdIndex = -1;
        boolean hasMdApp = false;
        for (int i = 0; i < apps.size(); i++) {
            if (aids[i].equalsIgnoreCase("A0000006150001")) {
                mdIndex = i;
                hasMdApp = true;
            }
        }
        if (hasMdApp) {
            // On P5 models, when appSelectMode is "MD", "DEFAULT" or empty, that AID is selected
            // directly. With any other mode, and on every other model, it is removed and the
            // choice comes from the remaining apps.
            if (Build.MODEL.contains("P5")) {
                if (!owner.appSelectMode.equalsIgnoreCase("MD") && !owner.appSelectMode.equalsIgnoreCase("DEFAULT")
                        && !owner.appSelectMode.equalsIgnoreCase("")) {
                    ArrayList<String> aidList = new ArrayList<>(Arrays.asList(aids));
                    int mdPosition = aidList.indexOf("A0000006150001");
                    aidList.remove("A0000006150001");
                    ArrayList<String> labelList = new ArrayList<>(Arrays.asList(labels));
                    // remove(int) removes by position, which keeps labels aligned with aidList
                    // after the AID was removed by value.
                    labelList.remove(mdPosition);
                    if (aidList.size() < 2) {
                        // With one other app left, its original index is sent. For
                        // [A0000006150001, X], mdPosition is 0, so 1 is chosen; for [X,
                        // A0000006150001] the index is 0. If the AID was the only app, 0 selects
                        // it.
                        selectApplication(mdPosition == 0 && !aidList.isEmpty() ? 1 : 0);
                    } else {
                        // The list shown lacks the removed app's label, and the index the user
                        // picks is passed on as it is.
                        owner.appList = labelList;
                        requestAppSelection();
                    }
                } else {
                    selectApplication(mdIndex);
                }
            } else {
                ArrayList<String> aidList = new ArrayList<>(Arrays.asList(aids));
                int mdPosition = aidList.indexOf("A0000006150001");
                aidList.remove("A0000006150001");
                ArrayList<String> labelList = new ArrayList<>(Arrays.asList(labels));
                labelList.remove(mdPosition);
                if (aidList.size() < 2) {
                    selectApplication(mdPosition == 0 && !aidList.isEmpty() ? 1 : 0);
                } else {
                    owner.appList = labelList;
                    requestAppSelection();
                }
            }
        } else {
            // Without that AID every label is shown. The labels are read again, giving the same
            // values as the labels array.
            String[] appLabels = new String[apps.size()];
            int labelIndex = 0;
            for (String appData : apps) {
                owner.logger.info("list App data: [{}]", appData);
                appLabels[labelIndex] = EmvTransactionHandler.getAppLabel(owner, appData);
                labelIndex++;
            }
            owner.appList = new ArrayList<>(Arrays.asList(appLabels));
            requestAppSelection();
        }
    }

    /**
     * @see TransProcessListener#onNfcCardReadingCompleted(int)
     */
    @Override
    public final void onNfcCardReadingCompleted(int result) {
        // Marks the read as contactless for onTransReturn before the kernel resumes.
        owner.readMode = 2;
        EmvTransactionHandler.ledOff();
        EmvTransactionHandler.device.beep(0, 200);
        try {
            EmvTransactionHandler.transProcess.continueTransaction(null, owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMsg = jalteDexException.getMessage();
            owner.logger.error("Error NFCCardReading: [{}]", exMsg);
        }
    }

    /**
     * @see TransProcessListener#onObtainData(int, byte[], byte[])
     */
    @Override
    public final void onObtainData(int tag, byte[] data1, byte[] data2) {
        owner.logger.info("==onObtainData===");
        // In a PIN change this callback comes after the old PIN; any other transaction simply
        // resumes the kernel.
        if (TransactionType.PIN_CHANGE.equals(owner.transType)) {
            String tlv91F2x = owner.getEmvTransInfo();
            if (!owner.pinReady || !owner.pinEntered) {
                EmvTransactionHandler.finishWith(owner, TransactionResult.CANCEL);
                return;
            }
            // transData is replaced with the parsed EMV tags, and then the old PIN block and KSN
            // are added.
            owner.transData = TlvUtil.parseTlvMap(tlv91F2x);
            owner.transData.put("oldPinBlk", owner.pinBlock);
            owner.transData.put("oldPinKsn", owner.pinKsn);
            // Attempt 2 gives the new-PIN prompt. The flags are cleared so NewPinCallback can tell
            // whether a new PIN was entered.
            owner.pinAttempt = owner.pinAttempt + 1;
            owner.pinReady = false;
            owner.pinEntered = false;
            EmvTransactionHandler.requestPin(owner, new NewPinCallback(this, tlv91F2x));
            return;
        }
        try {
            EmvTransactionHandler.transProcess.continueTransaction(null, owner.transListener);
        } catch (JalteDexException jalteDexException) {
            String exMsg = jalteDexException.getMessage();
            owner.logger.error("Error Pin continue transaction: [{}]", exMsg);
        }
    }

    /**
     * @see TransProcessListener#onPresentCardAgain()
     */
    @Override
    public final void onPresentCardAgain() {
        EmvTransactionHandler.device.beep(0, 100);
        EmvTransactionHandler.device.controlLed(false, false, false, true);
        try {
            // Reopens the reader with mode 2, where onWaitCard uses 7, keeping the same timeout
            // and listener.
            EmvTransactionHandler.cardReader.openEmvCard(2, owner.timeoutMs, owner.cardListener);
        } catch (JalteDexException jalteDexException) {
            owner.logger.error("Error openEmvCard retry: [{}]", jalteDexException.getMessage());
        }
    }

    /**
     * @see TransProcessListener#onWaitCard()
     */
    @Override
    public final void onWaitCard() {
        // Message 1 tells the UI the reader is ready before the reader is opened.
        owner.handler.sendEmptyMessage(1);
        EmvTransactionHandler.device.beep(0, 100);
        EmvTransactionHandler.device.controlLed(false, false, false, true);
        try {
            EmvTransactionHandler.cardReader.openEmvCard(7, owner.timeoutMs, owner.cardListener);
        } catch (JalteDexException jalteDexException) {
            String exMsg = jalteDexException.getMessage();
            owner.logger.error("Error openEMVCard: [{}]", exMsg);
        }
    }

    /**
     * @see TransProcessListener#onTransReturn(int, int, int)
     */
    @Override
    public final void onTransReturn(int transReturnType, int errorCode, int interactionPoint) {
        // 0x86 is the error code on which a failed contactless read falls back to the magnetic
        // stripe.
        int errorCodeMagRf = 0x86;
        int successLedSleep = 1000;
        owner.logger.info("[{}] onTransReturn. returnType: [{}], error [{}], interactionPoints [{}]", "P5lAdapter", transReturnType, errorCode, interactionPoint);
        owner.returnCode = transReturnType;
        String POSEM = "POSEM";

        // With error 0 the return type alone decides, and every branch returns before the
        // one-second LED delay at the end.
        if (errorCode == 0) {
            if (transReturnType == 3) {
                owner.logger.info("[{}] Return type: {} - TransReturnType.RETURN_ONLINE_REQUEST", "P5lAdapter", transReturnType);
                StringBuilder transData = new StringBuilder();
                // Contact online request: collect the tags, add PIN data, encrypt, send to the
                // host through uiCallback, and feed the answer back to the kernel.
                if (owner.readMode == 1) {
                    owner.onlineStarted = true;
                    owner.status = CardEventType.PROCESSING;
                    owner.handler.sendEmptyMessage(2);
                    String dataToSend = owner.getEmvTransInfo();
                    String pinBlockR = "";
                    // Without an entered PIN, pinBlockR stays "" and no PIN blocks are added.
                    if (!owner.pinReady || !owner.pinEntered) {
                        // no PIN data to add
                    } else if (TransactionType.PIN_CHANGE.equals(owner.transType)) {
                        String pinBlockEncryptType = owner.transData.get("NewPINBlk");
                        // pinBlock now holds the confirmation PIN. A mismatch with the new PIN
                        // marks the new PIN invalid and ends the kernel transaction; the error is
                        // raised below, after transData is built.
                        if (!owner.pinBlock.equalsIgnoreCase(pinBlockEncryptType)) {
                            owner.newPinValid = false;
                            try {
                                EmvTransactionHandler.transProcess.endTransaction();
                            } catch (JalteDexException exception) {
                                String exMessage = exception.getMessage();
                                owner.logger.error("error endTransaction: [{}]", exMessage);
                            }
                        }
                        pinBlockR = "";
                    } else {
                        String top = "C7";
                        // Each block carries a one-byte length, so a 16-digit PIN block gives
                        // "C708" followed by the block. The same blocks go both into the plain tlv
                        // prefix and into the data encrypted below.
                        String pinBlk = String.format("%02X", owner.pinBlock.length() / 2) + owner.pinBlock;
                        String topPlain = top + pinBlk;

                        top = "C1";
                        String pinKsnData = String.format("%02X", owner.pinKsn.length() / 2) + owner.pinKsn;
                        String pinKsnPlain = top + pinKsnData;

                        pinBlockR = topPlain + pinKsnPlain;
                        dataToSend = dataToSend + topPlain + pinKsnPlain;
                    }

                    String top = "C0";
                    String pinBlk = String.format("%02X", owner.ccdKsn.length() / 2) + owner.ccdKsn;
                    // tlv is laid out as the optional C7 and C1 PIN blocks, then C0 with the data
                    // KSN, then, when encryption worked, C282 with a two-byte length and the
                    // encrypted EMV data.
                    String tlv9f26 = pinBlockR + top + pinBlk;

                    String encryptedTlv91F2x = EmvTransactionHandler.encryptEmvData(dataToSend);
                    if (encryptedTlv91F2x != null) {
                        tlv9f26 = tlv9f26 + "C282" + EmvTransactionHandler.lengthHex(encryptedTlv91F2x) + encryptedTlv91F2x;
                    }
                    // Host fields come from the plain tags. The later put turns 9f26 into ARQC and
                    // sets POSEM 051 for contact.
                    Map<String, String> tlvData = TlvUtil.parseTlvMap(dataToSend);

                    // A PIN change sends the old PIN as PINBlk and PINKsn and the new PIN under
                    // its own keys.
                    if (TransactionType.PIN_CHANGE.equals(owner.transType)) {
                        tlvData.put("PymtTyp", "PCH");
                        tlvData.put("tlv", tlv9f26);
                        tlvData.put("NewPINKsn", owner.transData.get("NewPINKsn"));
                        tlvData.put("NewPINBlk", owner.transData.get("NewPINBlk"));
                        tlvData.put("PINBlk", owner.transData.get("oldPinBlk"));
                        tlvData.put("PINKsn", owner.transData.get("oldPinKsn"));
                    }
                    tlvData.put("tlv", tlv9f26);
                    tlvData.put(POSEM, "051");
                    tlvData.put("ARQC", tlvData.get("9f26"));
                    owner.transData = tlvData;
                    // An invalid new PIN sends nothing to the host, so the kernel then receives
                    // the empty transData string below.
                    if (!owner.newPinValid) {
                        EmvTransactionHandler.ledError();
                        owner.errorType = TerminalErrorCode.NEW_PIN_INVALID;
                        owner.handler.sendEmptyMessage(99);
                        EmvTransactionHandler.ledOff();
                    } else {
                        // sendTransaction returns the host answer directly, so this thread waits
                        // until the host responds.
                        CreditCardResult arpcData = owner.uiCallback.sendTransaction(tlvData);
                        owner.response = arpcData;
                        owner.logger.info("transaction status [{}] ", arpcData.status);
                        owner.logger.info("DE39 [{}] ", owner.response.orgRespCode);
                        owner.logger.info("DE38 [{}] ", owner.response.authId);
                        // The response code is sent as the hex of its characters: "00" gives
                        // "3030" and the entry "8A023030". authId and tags 71, 72 and 91 are used
                        // as hex already, with a byte length of half their character count.
                        String dataCode = EmvTransactionHandler.toString(owner.response.orgRespCode);
                        transData.append("DF8187010100");
                        transData.append("8A" + String.format("%02X", dataCode.length() / 2) + dataCode);
                        transData.append("89" + String.format("%02X", owner.response.authId.length() / 2) + owner.response.authId);
                        if (owner.response.tag71 != null) {
                            owner.logger.info("Tag71 [{}] ", owner.response.tag71);
                            transData.append("71" + String.format("%02X", owner.response.tag71.length() / 2) + owner.response.tag71);
                        }
                        if (owner.response.tag72 != null) {
                            owner.logger.info("Tag72 [{}] ", owner.response.tag72);
                            transData.append("72" + String.format("%02X", owner.response.tag72.length() / 2) + owner.response.tag72);
                        }
                        if (owner.response.tag91 != null) {
                            owner.logger.info("Tag91 [{}] ", owner.response.tag91);
                            transData.append("91" + String.format("%02X", owner.response.tag91.length() / 2) + owner.response.tag91);
                        }
                        owner.logger.info("transdata [{}] ", transData);
                    }
                    try {
                        // Runs for both a valid and an invalid PIN; a kernel failure here ends the
                        // transaction as DEVICE_ERROR.
                        EmvTransactionHandler.transProcess.continueTransaction(transData.toString(), owner.transListener);
                    } catch (JalteDexException jalteDexException) {
                        String exMsg = jalteDexException.getMessage();
                        owner.logger.error("Continue Transaction Contact: [{}]", exMsg);
                        EmvTransactionHandler.finishWith(owner, TransactionResult.DEVICE_ERROR);
                    }
                }
                // Contactless online request: the decode data goes to the UI through message 10
                // instead of the host call above.
                if (owner.readMode == 2) {
                    owner.logger.info("[{}] Process online RF", "P5lAdapter");
                    owner.cardMode = ReaderType.NFC_ONLINE;
                    try {
                        Hashtable<String, String> transactionInfo = EmvTransactionHandler.buildDecodeData(owner);
                        // A null result means buildDecodeData already sent DECLINED through
                        // message 3.
                        if (transactionInfo == null) {
                            // declined already: no track key
                            return;
                        }
                        owner.logger.info("decodeData keys: " + transactionInfo.keySet());
                        // POSEM is 071 when tag 9f27 came back and 081 otherwise.
                        if (transactionInfo.containsKey("9f27") && !transactionInfo.get("9f27").isEmpty()) {
                            transactionInfo.put(POSEM, "071");
                        } else {
                            transactionInfo.put(POSEM, "081");
                        }
                        if (transactionInfo.containsKey("9f26") && !transactionInfo.get("9f26").isEmpty()) {
                            transactionInfo.put("ARQC", transactionInfo.get("9f26"));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("decodeData", transactionInfo);
                        Message msg = new Message();
                        msg.setData(bundle);
                        msg.what = 10;
                        owner.handler.sendMessage(msg);

                    } catch (JalteDexException jalteDexException) {
                        String exMsg = jalteDexException.getMessage();
                        owner.logger.error("Error process contactless: [{}]", exMsg);
                        EmvTransactionHandler.finishWith(owner, TransactionResult.DEVICE_ERROR);
                    }
                }
            } else if (transReturnType == 7) {
                owner.logger.info("[{}] Return type: {} - TransReturnType.RETURN_INTERACTION_POINT", "P5lAdapter", transReturnType);
                // For contact reads, interaction point 1 resumes the kernel and point 3 sends the
                // decode data straight from this thread. Other points do nothing.
                if (owner.readMode == 1) {
                    if (interactionPoint == 1) {
                        try {
                            EmvTransactionHandler.transProcess.continueTransaction(null, owner.transListener);
                        } catch (JalteDexException jalteDexException) {
                            String exMsg = jalteDexException.getMessage();
                            owner.logger.error("Continue Transaction Interaction Point 2: [{}]", exMsg);
                        }
                    } else if (interactionPoint == 3) {
                        try {
                            Hashtable<String, String> decodeData = EmvTransactionHandler.buildDecodeData(owner);
                            if (decodeData != null) {
                                owner.uiCallback.onDeviceResponse(owner.cardMode, decodeData);
                            }
                            EmvTransactionHandler.ledOff();
                        } catch (JalteDexException jalteDexException) {
                            String exMsg = jalteDexException.getMessage();
                            owner.logger.error("exception After Reading Record: [{}]", exMsg);
                        }
                    }
                } else {
                    // Contactless reads resume at every interaction point.
                    try {
                        EmvTransactionHandler.transProcess.continueTransaction(null, owner.transListener);
                    } catch (JalteDexException jalteDexException) {
                        String exMsg = jalteDexException.getMessage();
                        owner.logger.error("Continue Transaction Interaction Point for contactless: [{}]", exMsg);
                    }
                }
            } else {
                // The remaining return types are checked with separate ifs, so the LED calls
                // before and after them run for every type here.
                if (transReturnType == 10) {
                    owner.logger.info("MSR success");
                    EmvTransactionHandler.handleMagTransaction(owner);
                }
                EmvTransactionHandler.device.controlLed(false, true, true, true);
                // Types 6 and 9 decline with a double beep.
                if (transReturnType == 6 || transReturnType == 9) {
                    owner.logger.info("Transaction Result: Decline");
                    EmvTransactionHandler.device.beep(0, 100);
                    EmvTransactionHandler.device.beep(0, 100);
                    EmvTransactionHandler.ledOff();
                    owner.result = TransactionResult.DECLINED;
                    owner.handler.sendEmptyMessage(3);
                }
                // Types 8 and 5 approve; only a contact read builds decode data here.
                if (transReturnType == 8 || transReturnType == 5) {
                    owner.logger.info("===Return transaction approved===");
                    if (owner.readMode == 1) {
                        owner.logger.info("===Return online approve IC===");
                        try {
                            Hashtable<String, String> decodeData = EmvTransactionHandler.buildDecodeData(owner);
                            if (decodeData != null) {
                                owner.uiCallback.onDeviceResponse(owner.cardMode, decodeData);
                            }
                            EmvTransactionHandler.ledOff();
                        } catch (JalteDexException jalteDexException) {
                            String exMsg = jalteDexException.getMessage();
                            owner.logger.error("Error return contact approve: [{}]", exMsg);
                            EmvTransactionHandler.finishWith(owner, TransactionResult.DEVICE_ERROR);
                        }
                    }
                }
                if (transReturnType == 11) {
                    owner.logger.info("===Return Decline===");
                    EmvTransactionHandler.device.beep(0, 100);
                    EmvTransactionHandler.ledOff();
                    if (owner.readMode == 1) {
                        // Message 11 is sent first, then message 3 with ICC_REFUSED_TRANSACTION;
                        // contactless reads only beep.
                        owner.handler.sendEmptyMessage(11);
                        owner.result = TransactionResult.ICC_REFUSED_TRANSACTION;
                        owner.handler.sendEmptyMessage(3);
                    }
                }
                EmvTransactionHandler.device.controlLed(false, false, false, false);
            }
            return;
        }

        // contactless read failed: fall back to a magnetic stripe read
        if (errorCode == errorCodeMagRf) {
            MagCardResponse magCardResponse = new MagCardResponse();
            // A result of 0 means the stripe was read, so the online PIN pad is shown and the
            // method returns, skipping the delay. Otherwise the return type is handled below.
            if (EmvTransactionHandler.cardReader.readMagCardAfterRfFail(magCardResponse) == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("PinType", 1);
                bundle.putLong("amt", owner.amount);
                bundle.putString("currencyCode", owner.currencyCode);
                bundle.putInt("PinType", 1);
                bundle.putString("PwdHint", "Please input online pin");
                new Handler(Looper.getMainLooper()).post(new PinPadRunnable(owner, bundle));
                EmvTransactionHandler.device.controlLed(false, false, false, false);
                return;
            }
        }
        // Type 4 means the kernel ended the transaction. Each error code maps either to a result
        // sent with message 3 or to an error sent with message 99.
        if (transReturnType == 4) {
            owner.logger.info("[{}] Return type: {} - TransReturnType.RETURN_TRANS_TERMINATED", "P5lAdapter", transReturnType);
            EmvTransactionHandler.device.beep(0, 100);
            EmvTransactionHandler.ledOff();
            switch (errorCode) {
                case 1003:
                    owner.logger.info("Error please Use Contact Transaction");
                    owner.result = TransactionResult.NEED_CONTACT_TRANSACTION;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1040:
                    owner.logger.info("===error see phone===");
                    owner.result = TransactionResult.PLEASE_SEE_PHONE;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1001:
                    owner.logger.info("===Ic card error===");
                    owner.result = TransactionResult.ICC_REFUSED_TRANSACTION;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1002:
                    owner.logger.info("===mag card error===");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1010:
                    owner.logger.info("===Torn Contactless Transaction==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1017:
                    owner.logger.info("===Service Not Accepted==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1018:
                    owner.logger.info("===Card Request Advice==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1019:
                    owner.logger.info("===CDA Failed==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1020:
                    owner.logger.info("===Online Authorization is Required==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1021:
                    owner.logger.info("===Online Authorization is Required B==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1029:
                    owner.logger.info("===Transaction Decline==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1031:
                    owner.logger.info("===Torn contactless transaction==");
                    owner.result = TransactionResult.CARD_NOT_SUPPORTED;
                    owner.handler.sendEmptyMessage(3);
                    break;
                // Code 14 is a cancel. If onError already reported a timeout, message 3 is skipped
                // so the UI gets only one outcome.
                case 14:
                    owner.logger.info("[{}] Error: {} - Canceled by user", "P5lAdapter", errorCode);
                    owner.result = TransactionResult.CANCEL;
                    if (owner.errorType != TerminalErrorCode.TIMEOUT) {
                        owner.handler.sendEmptyMessage(3);
                    } else {
                        owner.logger.info("send nothing handle by onError");
                    }
                    break;
                case 1004:
                case 2105:
                    owner.logger.info("===Please use other card==");
                    owner.result = TransactionResult.TRY_ANOTHER_CARD;
                    owner.handler.sendEmptyMessage(3);
                    break;
                case 1043:
                    owner.logger.error("[{}] Error: {} - ERR_GO_ONLINE_B", "P5lAdapter", errorCode);
                    owner.errorType = TerminalErrorCode.UNKNOWN;
                    owner.handler.sendEmptyMessage(99);
                    break;
                // Codes not listed above go to the UI as an UNKNOWN error.
                default:
                    owner.logger.error("===Unknown==");
                    owner.errorType = TerminalErrorCode.UNKNOWN;
                    owner.handler.sendEmptyMessage(99);
                    break;
            }
        }
        // Reached for every non-zero error code not handled by an earlier return. It blocks this
        // callback thread for one second before the LED goes off.
        try {
            Thread.sleep(successLedSleep);
        } catch (InterruptedException e) {
            owner.logger.error("Error Thread sleep: [{}]", e.getMessage());
        }
        EmvTransactionHandler.device.controlLed(false, false, false, false);
    }
}
