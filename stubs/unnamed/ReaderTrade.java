// Stand-in for the card reader SDK's trade steps that did not survive in the project: the trade command
// (QposCommands.doTrade), a chip card's EMV part (EmvTradeProcessor.doEmvApp) and the end of the card
// wait before it (MessageHandler.stopPendingTrade).
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The reader service's side of a trade, in the framed packets of its other commands (the reader's
 * far end is standin.ExternalReaderPeer). The trade (10 20) sends the amount in minor units, the
 * currency code and the terminal time, each a length-prefixed text; the reader answers how the card
 * was read (2 swipe, 3 chip, 8 tap) and the card's data as named values, which go to the listener
 * as the trade's result. A chip card's EMV part (16 20) sends the same; the reader's online request
 * (TLV) goes to the listener, whose answer from the host goes back to the reader (16 21), which
 * answers the transaction result and its batch data (TLV).
 */
public final class ReaderTrade {
    private ReaderTrade() {
    }

    static void doTrade(MessageHandler owner, BaseSerialPort port, String amount, int timeout, String terminalTime,
                        String currencyCode) {
        port.writeCommand(new LoggerAdapter(0x10, 0x20, timeout, terminalData(amount, currencyCode, terminalTime)));
        NetworkCache answer = port.receiveCommandWaitResult(timeout);
        if (!owner.shouldAcceptCard(answer)) {
            return;
        }
        byte[] data = answer.readBytesAt(0, answer.readShortAt());
        Hashtable<String, String> card = new Hashtable<>();
        for (int at = 1; at < data.length; ) {
            String name = new String(data, at + 1, data[at], StandardCharsets.US_ASCII);
            at += 1 + data[at];
            int length = (data[at] & 0xFF) << 8 | data[at + 1] & 0xFF;
            card.put(name, new String(data, at + 2, length, StandardCharsets.US_ASCII));
            at += 2 + length;
        }
        owner.notifyTradeResult(data[0], card);
    }

    static void doEmvApp(MessageHandler owner, EmvTradeProcessor processor, BaseSerialPort port, String amount,
                         String terminalTime, String currencyCode) {
        port.writeCommand(new LoggerAdapter(0x16, 0x20, 60, terminalData(amount, currencyCode, terminalTime)));
        NetworkCache request = port.receiveCommandWaitResult(60);
        if (!owner.shouldAcceptCard(request)) {
            return;
        }
        processor.tradeState = 1;
        ((QposAdapter) owner.callback).sendOnlineRequest(HexUtils.bytesToHex(request.readBytesAt(0, request.readShortAt())));
        for (int waited = 0; processor.tradeState != 2; waited += 30) {
            if (waited > 60000) {
                owner.onError(PosDeviceService.ErrorCode.ICC_ONLINE_TIMEOUT);
                return;
            }
            BaseSerialPort.sleepMs(30);
        }
        port.writeCommand(new LoggerAdapter(0x16, 0x21, 60, HexUtils.hexToBytes(processor.emvOnlineData)));
        NetworkCache result = port.receiveCommandWaitResult(60);
        if (!owner.shouldAcceptCard(result)) {
            return;
        }
        byte[] data = result.readBytesAt(0, result.readShortAt());
        owner.onRequestBatchData(HexUtils.bytesToHex(Arrays.copyOfRange(data, 1, data.length)));
        owner.notifyTransactionRequest(data[0]);
    }

    /** The reader's card wait ended with the card it answered, so the EMV part may start. */
    static void stopPendingTrade(MessageHandler owner) {
        owner.tradeStopped = true;
    }

    private static byte[] terminalData(String amount, String currencyCode, String terminalTime) {
        StringBuilder data = new StringBuilder();
        for (String field : new String[]{amount, currencyCode, terminalTime}) {
            data.append(String.format("%02X", field.length())).append(HexUtils.bytesToHex(field.getBytes(StandardCharsets.US_ASCII)));
        }
        return HexUtils.hexToBytes(data.toString());
    }
}
