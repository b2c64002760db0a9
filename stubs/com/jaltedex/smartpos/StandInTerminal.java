// Stand-in for the smart POS terminal behind the terminal SDK: kernel, card reader, PIN pad, keys, device, printer.
package com.jaltedex.smartpos;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.jaltedex.smartpos.cardreader.CardReader;
import com.jaltedex.smartpos.cardreader.EmvCardListener;
import com.jaltedex.smartpos.cardreader.MagCardResponse;
import com.jaltedex.smartpos.cardreader.RfCardResponse;
import com.jaltedex.smartpos.device.Device;
import com.jaltedex.smartpos.device.UpdateFirmwareListener;
import com.jaltedex.smartpos.keymanager.CipherKeyInfo;
import com.jaltedex.smartpos.keymanager.KeyInfoResponse;
import com.jaltedex.smartpos.keymanager.KeyManager;
import com.jaltedex.smartpos.keymanager.PlainKeyInfo;
import com.jaltedex.smartpos.pinpad.PinInputListener;
import com.jaltedex.smartpos.pinpad.PinOption;
import com.jaltedex.smartpos.pinpad.Pinpad;
import com.jaltedex.smartpos.pinpad.PinpadRegion;
import com.jaltedex.smartpos.printer.Printer;
import com.jaltedex.smartpos.printer.PrinterListener;
import com.jaltedex.smartpos.printer.TextInfo;
import com.jaltedex.smartpos.transaction.TransOption;
import com.jaltedex.smartpos.transaction.TransProcess;
import com.jaltedex.smartpos.transaction.TransProcessListener;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.DeviceStandIn;
import standin.EmvCard;
import standin.Ped;
import standin.Tlv;

/**
 * Stand-in for the smart POS terminal behind the SDK: EMV kernel, card reader, PIN pad, key
 * manager, device and printer, all in process. The card and PIN come from DeviceStandIn, printed
 * lines go to it. Kernel events run one at a time on a single worker thread.
 */
final class StandInTerminal {
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    final Map<Integer, List<String>> parameters = DeviceStandIn.kernelParameters;
    final Map<String, String> references = new HashMap<>();
    final Kernel kernel = new Kernel();
    final Reader cardReader = new Reader();
    final Keys keyManager = new Keys();
    final Pad pinpad = new Pad();
    final Dev device = new Dev();
    final Print printer = new Print();

    enum State { IDLE, WAIT_CARD, CARD, SELECTED, READ, PIN, ONLINE, RF_READ, DONE }

    final class Kernel implements TransProcess {
        volatile State state = State.IDLE;
        final Map<String, String> tags = new LinkedHashMap<>();
        final List<Integer> interactionPoints = new ArrayList<>();
        DeviceStandIn.Card card;
        String paramSet;

        @Override
        public void setInteractionPoints(byte[] points, int count) {
            interactionPoints.clear();
            for (int i = 0; i < count; i++) {
                interactionPoints.add((int) points[i]);
            }
        }

        @Override
        public void setParamSetIdentifier(String identifier) {
            paramSet = identifier;
        }

        @Override
        public int deleteAllParameters(int type) {
            synchronized (parameters) {
                parameters.remove(type);
            }
            return 0;
        }

        @Override
        public int addParameters(int type, List<String> tlvList) {
            if (DeviceStandIn.kernelFault() != 0) {
                return DeviceStandIn.kernelFault();
            }
            for (String tlv : tlvList) {
                if (tlv == null || Tlv.parse(tlv).isEmpty()) {
                    return 7101;
                }
            }
            synchronized (parameters) {
                List<String> list = parameters.get(type);
                if (list == null) {
                    list = new ArrayList<>();
                    parameters.put(type, list);
                }
                list.addAll(tlvList);
            }
            return 0;
        }

        List<String> params(int type) {
            synchronized (parameters) {
                List<String> list = parameters.get(type);
                return list == null ? new ArrayList<>() : new ArrayList<>(list);
            }
        }

        @Override
        public void startTransaction(TransOption option, String tlvList, TransProcessListener listener) throws JalteDexException {
            if (params(2).isEmpty()) {
                throw new JalteDexException(2105);
            }
            synchronized (tags) {
                tags.clear();
                for (String p : params(1)) {
                    tags.putAll(Tlv.parse(p));
                }
                tags.putAll(Tlv.parse(tlvList));
                byte[] un = new byte[4];
                new SecureRandom().nextBytes(un);
                tags.put("9F37", Tlv.hex(un));
                tags.put("95", "0000000000");
                tags.put("9B", "0000");
            }
            card = null;
            state = State.WAIT_CARD;
            worker.execute(listener::onWaitCard);
        }

        @Override
        public void continueTransaction(String tlvData, TransProcessListener listener) throws JalteDexException {
            if (state == State.IDLE) {
                throw new JalteDexException(2101);
            }
            worker.execute(() -> step(tlvData, listener));
        }

        /** One kernel step from the current state; see the SDK's transaction flow. */
        void step(String data, TransProcessListener l) {
            switch (state) {
                case CARD:
                    if (card.entry == DeviceStandIn.Entry.MAGSTRIPE) {
                        putCard();
                        state = State.DONE;
                        l.onTransReturn(10, 0, 0);
                    } else if (!select(l)) {
                        state = State.DONE;
                        l.onTransReturn(4, 1004, 0);
                    }
                    break;
                case SELECTED:
                    if (data != null && data.toUpperCase().startsWith("DF8183")) {
                        // Application chosen by the terminal after a multiple-application prompt.
                        if (!selectIndex(Integer.parseInt(data.substring(data.length() - 2), 16), l)) {
                            state = State.DONE;
                            l.onTransReturn(4, 1004, 0);
                        }
                        break;
                    }
                    putCard();
                    if (card.entry == DeviceStandIn.Entry.CONTACTLESS) {
                        state = State.RF_READ;
                        l.onNfcCardReadingCompleted(0);
                    } else if (interactionPoints.contains(3)) {
                        state = State.READ;
                        l.onTransReturn(7, 0, 3);
                    } else {
                        cardholderVerification(l);
                    }
                    break;
                case READ:
                    cardholderVerification(l);
                    break;
                case PIN:
                    requestOnline("420300", l);
                    break;
                case RF_READ:
                    requestOnline(EmvCard.cvmResult(card), l);
                    break;
                case ONLINE:
                    complete(data, l);
                    break;
                default:
                    break;
            }
        }

        boolean select(TransProcessListener l) {
            List<String> candidates = new ArrayList<>();
            for (String aid : params(2)) {
                String terminalAid = Tlv.parse(aid).get("9F06");
                if (terminalAid != null && card.aid.toUpperCase().startsWith(terminalAid)) {
                    candidates.add(Tlv.build("61", Tlv.build("84", card.aid) + Tlv.build("50", Tlv.ascii(card.appLabel))));
                }
            }
            if (candidates.isEmpty()) {
                return false;
            }
            // One card application: it is selected without a prompt.
            return selectIndex(0, l);
        }

        boolean selectIndex(int index, TransProcessListener l) {
            state = State.SELECTED;
            synchronized (tags) {
                tags.put("9F06", card.aid);
                for (String aid : params(2)) {
                    Map<String, String> p = Tlv.parse(aid);
                    if (card.aid.toUpperCase().startsWith(String.valueOf(p.get("9F06")))) {
                        for (Map.Entry<String, String> e : p.entrySet()) {
                            if (!e.getKey().equals("9F06")) {
                                tags.put(e.getKey(), e.getValue());
                            }
                        }
                    }
                }
            }
            if (interactionPoints.contains(1) && card.entry == DeviceStandIn.Entry.CHIP) {
                l.onTransReturn(7, 0, 1);
            } else {
                step(null, l);
            }
            return true;
        }

        void putCard() {
            synchronized (tags) {
                tags.putAll(EmvCard.cardTags(card));
                tags.put("9F39", card.entry == DeviceStandIn.Entry.CHIP ? "05" : card.entry == DeviceStandIn.Entry.CONTACTLESS ? "07" : "90");
            }
        }

        void cardholderVerification(TransProcessListener l) {
            if (card.pinRequired) {
                state = State.PIN;
                l.onInputPin(16);
            } else {
                requestOnline(EmvCard.cvmResult(card), l);
            }
        }

        void requestOnline(String cvmResult, TransProcessListener l) {
            synchronized (tags) {
                tags.put("9F34", cvmResult);
                tags.putAll(EmvCard.generateAc(card, tags, "80"));
            }
            state = State.ONLINE;
            l.onTransReturn(3, 0, 0);
        }

        /** Second GENERATE AC: approved (TC) when the host answered with response code 00. */
        void complete(String hostData, TransProcessListener l) {
            Map<String, String> host = Tlv.parse(hostData);
            String arc = host.get("8A");
            boolean approved = arc != null && new String(Tlv.bytes(arc), StandardCharsets.US_ASCII).equals("00");
            synchronized (tags) {
                if (arc != null) {
                    tags.put("8A", arc);
                }
                tags.putAll(EmvCard.generateAc(card, tags, approved ? "40" : "00"));
                tags.put("9B", "E800");
            }
            state = State.DONE;
            l.onTransReturn(approved ? 8 : 11, 0, 0);
        }

        @Override
        public void endTransaction() {
            state = State.IDLE;
            cardReader.cancelled = true;
        }

        @Override
        public String getTlv(String tagList) {
            StringBuilder sb = new StringBuilder();
            synchronized (tags) {
                for (String tag : Tlv.tags(tagList)) {
                    String v = tags.get(tag);
                    if (v != null) {
                        sb.append(Tlv.build(tag, v));
                    }
                }
            }
            return sb.toString();
        }
    }

    final class Reader implements CardReader {
        volatile boolean cancelled;

        @Override
        public void openEmvCard(int slots, int timeoutMs, EmvCardListener listener) {
            cancelled = false;
            Thread t = new Thread(() -> {
                DeviceStandIn.Card card = DeviceStandIn.takeCard(timeoutMs);
                if (cancelled) {
                    return;
                }
                if (card == null) {
                    listener.onError(13);
                    return;
                }
                kernel.card = card;
                kernel.state = State.CARD;
                switch (card.entry) {
                    case CHIP:
                        listener.onIcDetected("3B6800000073C84013009000");
                        break;
                    case CONTACTLESS:
                        RfCardResponse rf = new RfCardResponse();
                        rf.setCardType(1);
                        listener.onRfCardDetected(rf);
                        break;
                    default:
                        listener.onMagCardDetected(magResponse(card));
                        break;
                }
            }, "standin-card-reader");
            t.setDaemon(true);
            t.start();
        }

        MagCardResponse magResponse(DeviceStandIn.Card card) {
            MagCardResponse r = new MagCardResponse();
            r.setTrack1Data(card.track1().getBytes(StandardCharsets.US_ASCII));
            r.setTrack2Data(card.track2().getBytes(StandardCharsets.US_ASCII));
            r.setTrack3Data(new byte[0]);
            r.setTrack1Status(0);
            r.setTrack2Status(0);
            r.setTrack3Status(1);
            return r;
        }

        @Override
        public int readMagCardAfterRfFail(MagCardResponse response) {
            DeviceStandIn.Card card = kernel.card;
            if (card == null || card.entry != DeviceStandIn.Entry.MAGSTRIPE) {
                return -1;
            }
            MagCardResponse r = magResponse(card);
            response.setTrack1Data(r.getTrack1Data());
            response.setTrack2Data(r.getTrack2Data());
            response.setTrack1Status(0);
            response.setTrack2Status(0);
            response.setTrack3Status(1);
            return 0;
        }

        @Override
        public int cancelOperation() {
            cancelled = true;
            return 0;
        }
    }

    final class Keys implements KeyManager {
        String keySet = "";

        @Override
        public int injectPlainKey(PlainKeyInfo info) {
            if (info.keyValue != null) {
                Ped.putKey(info.keyIndex, Tlv.bytes(info.keyValue));
            }
            if (info.iksn != null) {
                Ped.putKsn(info.keyIndex, info.iksn);
            }
            return 0;
        }

        @Override
        public int injectCipherKey(CipherKeyInfo info) {
            byte[] protection = Ped.key(info.getIndexProtectionKey());
            if (protection == null || info.getCipherKeyValue() == null) {
                return 7031;
            }
            byte[] cipher = Tlv.bytes(info.getCipherKeyValue());
            byte[] plain = new byte[cipher.length];
            for (int i = 0; i < cipher.length; i++) {
                plain[i] = (byte) (cipher[i] ^ protection[i % protection.length]);
            }
            Ped.putKey(info.getKeyIndex(), plain);
            if (info.getIksn() != null) {
                Ped.putKsn(info.getKeyIndex(), info.getIksn());
            }
            return 0;
        }

        @Override
        public int getKeyInfo(int keyUsage, int keyAlgorithm, int keyIndex, KeyInfoResponse response) {
            byte[] k = Ped.key(keyIndex);
            response.setExist(k != null);
            if (k != null) {
                response.setKeyLen(k.length);
                response.setAlgType(keyAlgorithm);
            }
            return k == null ? 7030 : 0;
        }

        @Override
        public int deleteKey(int keyUsage, int keyAlgorithm) {
            Ped.deleteKey(keyAlgorithm);
            return 0;
        }

        @Override
        public int deleteAllSymKey() {
            Ped.clear();
            return 0;
        }

        @Override
        public int checkKeyExist(int keyUsage, int keyIndex) {
            return Ped.hasKey(keyIndex) ? 0 : 7030;
        }

        @Override
        public int checkKeyExist(String packageName, int keyUsage, int keyIndex) {
            return checkKeyExist(keyUsage, keyIndex);
        }

        @Override
        public int setReferenceNo(String referenceNo) {
            references.put(keySet, referenceNo);
            return 0;
        }

        @Override
        public void setKeySetIdentifier(String keySetIdentifier) {
            keySet = keySetIdentifier;
        }

        @Override
        public String getReferenceNo(String mode) {
            return references.get(mode);
        }

        @Override
        public int setReferenceNoWithIdentifier(String referenceNo, String mode) {
            references.put(mode, referenceNo);
            return 0;
        }

        @Override
        public int importKsn(int keyIndex, byte[] ksn, int ksnLen) {
            Ped.putKsn(keyIndex, ksn);
            return 0;
        }

        byte[] encrypt(int keyIndex, byte[] data, int len) throws JalteDexException {
            byte[] in = new byte[Math.min(len, data.length)];
            System.arraycopy(data, 0, in, 0, in.length);
            byte[] out = Ped.encrypt(keyIndex, in);
            if (out == null) {
                throw new JalteDexException(7030);
            }
            return out;
        }

        @Override
        public byte[] encryptData(int keyIndex, int keyType, int keyAlgType, byte[] inputData, int dataLen, byte[] ivBuf, int outputDataLen, int padMode) throws JalteDexException {
            return encrypt(keyIndex, inputData, dataLen);
        }

        @Override
        public byte[] decryptData(int keyIndex, int keyType, int keyAlgType, byte[] inputData, int dataLen, byte[] ivBuf, int outputDataLen, int padMode) throws JalteDexException {
            throw new JalteDexException(7101);
        }

        @Override
        public byte[] dukptEncryptData_X9_24_2017(int keyIndex, int isPedKey, int mode, int keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, int padMode) throws JalteDexException {
            byte[] current = Ped.ksn(keyIndex);
            if (current != null && ksn != null) {
                System.arraycopy(current, 0, ksn, 0, Math.min(current.length, ksn.length));
            }
            return encrypt(keyIndex, data, dataLen);
        }

        @Override
        public byte[] dukptDecryptData_X9_24_2017(int keyIndex, int isPedKey, int mode, int keyType, byte[] data, int dataLen, byte[] ksn, int ksnLen, int padMode) throws JalteDexException {
            throw new JalteDexException(7101);
        }

        @Override
        public byte[] dukptGenMac(int keyIndex, int macType, byte[] data, int dataLen, byte[] keyBuf, int keyBufLen, int iv) throws JalteDexException {
            byte[] out = encrypt(keyIndex, data, dataLen);
            byte[] mac = new byte[8];
            System.arraycopy(out, out.length - 16, mac, 0, 8);
            return mac;
        }

        @Override
        public byte[] dukptGenMac_X9_24_2017(int keyIndex, int isPedKey, int macType, byte[] data, int dataLen, byte[] keyBuf, int keyBufLen, int iv) throws JalteDexException {
            return dukptGenMac(keyIndex, macType, data, dataLen, keyBuf, keyBufLen, iv);
        }

        @Override
        public String dukptGetKsn(int keyIndex) throws JalteDexException {
            byte[] ksn = Ped.ksn(keyIndex);
            if (ksn == null) {
                throw new JalteDexException(7030);
            }
            return Tlv.hex(ksn);
        }

        @Override
        public int dukptIncreaseKsn(int keyIndex) {
            return Ped.increaseKsn(keyIndex);
        }

        @Override
        public byte[] genMac(int keyType, int keyIndex, byte[] data, int dataLen, byte[] macType, int macLen, int mode) throws JalteDexException {
            return dukptGenMac(keyIndex, 0, data, dataLen, null, 0, 0);
        }

        @Override
        public int loadTr31KeyByIndex(int keyAlgorithm, int keyUsage, int index, byte[] x509Buffer, int x509Len, byte[] wrappedPED, int wrappedPEDLen, int prefixMode, byte[] kidFirstEncryptedData, int kidLen) {
            return 7101;
        }
    }

    final class Pad implements Pinpad {
        String lastPin;

        @Override
        public void startPinInput(int pinAlgType, PinOption pinOption, PinpadRegion pinRegion, PinInputListener listener) {
            worker.execute(() -> {
                listener.onStartPinInput("1234567890");
                String pin = DeviceStandIn.pin();
                if (pin == null) {
                    listener.onPinResult(7063, 0);
                    return;
                }
                for (int i = 1; i <= pin.length(); i++) {
                    listener.onKeyEvent(i, 0);
                }
                lastPin = pin;
                listener.onPinResult(0, pin.length());
            });
        }

        @Override
        public int getPinBlock(int keySystem, int keyIndex, int cardLen, int mode, String pan, byte[] cardNo, int format, byte[] pinBlock, int[] pinBlockLen) {
            if (lastPin == null || pan == null) {
                return 7063;
            }
            byte[] encrypted = Ped.encrypt(keySystem, Ped.pinBlock(lastPin, pan));
            if (encrypted == null) {
                return 7030;
            }
            int n = Math.min(pinBlock.length, 8);
            System.arraycopy(encrypted, 0, pinBlock, 0, n);
            pinBlockLen[0] = n;
            return 0;
        }
    }

    final class Dev implements Device {
        final List<boolean[]> leds = new ArrayList<>();
        String dateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        @Override
        public String getDateTime() {
            return dateTime;
        }

        @Override
        public int setDateTime(String time) {
            dateTime = time;
            return 0;
        }

        @Override
        public String getDeviceSn() {
            return DeviceStandIn.serialNumber;
        }

        @Override
        public Map<String, String> getVersionInfo() {
            Map<String, String> m = new HashMap<>();
            m.put("sdk", "standin");
            return m;
        }

        @Override
        public Map<String, String> getKernelVersion() {
            return getVersionInfo();
        }

        @Override
        public Map<String, Integer> getTamperStatus() {
            Map<String, Integer> m = new HashMap<>();
            m.put("tamper", 0);
            return m;
        }

        @Override
        public int genRandom(int len, byte[] randomNum) {
            byte[] r = new byte[len];
            new SecureRandom().nextBytes(r);
            System.arraycopy(r, 0, randomNum, 0, Math.min(len, randomNum.length));
            return 0;
        }

        @Override
        public int controlLed(boolean led1, boolean led2, boolean led3, boolean notLight) {
            leds.add(new boolean[]{led1, led2, led3, notLight});
            return 0;
        }

        /**
         * beep returns 0 but makes no sound and ignores the tone frequency and duration, where the
         * terminal's beep plays the requested tone.
         */
        @Override
        public int beep(int toneFreq, int duration) {
            return 0;
        }

        /**
         * getBatteryVoltage returns 0 without writing anything into volt, so the caller's buffer
         * keeps whatever it held before the call.
         */
        @Override
        public int getBatteryVoltage(byte[] volt) {
            return 0;
        }

        @Override
        public int updateFirmware(byte[] updateData, int dataLen, UpdateFirmwareListener listener) {
            return 7101;
        }
    }

    final class Print implements Printer {
        final List<Object> job = new ArrayList<>();
        long mileage;

        @Override
        public void addBarCode(int type, int width, int height, String data) {
            job.add("[barcode " + data + "]");
        }

        @Override
        public void addMultiText(List<TextInfo> info) {
            StringBuilder line = new StringBuilder();
            for (TextInfo t : info) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(t.getText());
            }
            job.add(line.toString());
        }

        @Override
        public void addPicture(int align, Bitmap picture) {
            job.add(picture);
        }

        @Override
        public void addQrCode(int align, int moduleSize, String data) {
            job.add("[qr " + data + "]");
        }

        @Override
        public void addSingleText(TextInfo info) {
            job.add(info.getText());
        }

        @Override
        public void clearPrinterMileage() {
            mileage = 0;
        }

        /**
         * feedPaper ignores feedLine and does nothing, so no blank lines are queued in the job or
         * passed to DeviceStandIn.print, where the terminal advances the paper by that many lines.
         */
        @Override
        public void feedPaper(int feedLine) {
        }

        @Override
        public long getPrinterMileage() {
            return mileage;
        }

        @Override
        public Map<String, Object> getPrinterStatus() {
            Map<String, Object> m = new HashMap<>();
            m.put("status", DeviceStandIn.isPaperOut() ? 111 : 0);
            // what P5Printer reads: paper 0 = present, and the head's temperature in degrees
            m.put("paper", DeviceStandIn.isPaperOut() ? 1 : 0);
            m.put("temperature", 30);
            return m;
        }

        @Override
        public int initPrinter() {
            job.clear();
            return 0;
        }

        @Override
        public int setGrayLevel(int level) {
            return 0;
        }

        @Override
        public void setLineSpacing(int lineSpacing) {
        }

        @Override
        public void setPrintFont(Bundle attrs) {
        }

        @Override
        public void startPrinting(Bundle attrs, PrinterListener listener) {
            List<Object> lines = new ArrayList<>(job);
            job.clear();
            worker.execute(() -> {
                if (DeviceStandIn.isPaperOut()) {
                    listener.onError(111);
                    return;
                }
                for (Object o : lines) {
                    DeviceStandIn.print(o);
                    mileage++;
                }
                listener.onFinish();
            });
        }
    }
}
