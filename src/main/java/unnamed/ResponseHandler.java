/*
 * Runs one command/response exchange over a serial port, chosen by type. Type 0 sends
 * LoggerAdapter(65, 64, 300) and waits with 300. Any other type sends LoggerAdapter(16, 64, 30)
 * and waits with 30. Only when callback.shouldAcceptCard accepts the response does type 0 log
 * "onRequestSignatureResult", while other types log the payload as hex and call
 * notifyCardNoResult.
 */
package unnamed;

public final class ResponseHandler {
    public final int type;
    public final MessageHandler callback;

    public ResponseHandler(MessageHandler callback, int type) {
        this.type = type;
        this.callback = callback;
    }



    public void process(BaseSerialPort serialPort) {
        switch (type) {
            case 0 -> {
                serialPort.writeCommand(new LoggerAdapter(65,
                        64,
                        300));
                var response = serialPort.receiveCommandWaitResult(300);
                if (this.callback.shouldAcceptCard(response)) {
                    response.readBytesAt(0, response.readShortAt());
                    this.callback.log("onRequestSignatureResult");
                    if (callback.callback == null) {
                        Boolean debug = DebugLog.DEBUG;
                    }
                }
            }
            default -> {
                serialPort.writeCommand(new LoggerAdapter(16, 64, 30));
                var response = serialPort.receiveCommandWaitResult(30);
                if (this.callback.shouldAcceptCard(response)) {
                    // The payload is the first readShortAt() bytes of the response, read from
                    // offset 0.
                    DebugLog.logInfo("cardNoStr : " + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
                    new String(response.readBytesAt(0, response.readShortAt()));
                    this.callback.notifyCardNoResult();
                }
            }
        }
    }
}
