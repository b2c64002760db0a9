/*
 * Talks to a card reader over a serial port in request-reply steps: each request goes out through
 * ApduSender, the reply comes from receiveCommand(10), and the handler's shouldAcceptCard decides
 * whether the step may go on. readSegment fetches a numbered segment chunk by chunk, while
 * readCustomParam and writeCustomParam move parameter data in chunks, with readHeader before the
 * data and sendFinish after it. The fields accumulated and configSize are shared between these
 * calls and overwritten by each read, so their contents belong to the latest call. The handle
 * methods chain reads and always finish by logging a result name through the handler.
 */
package unnamed;

public final class ReaderStateMachine {
    public final MessageHandler handler;
    /**
     * Byte count from the last accepted readHeader reply; readCustomParam zeroes it first and uses
     * it as the transfer size for parameter types 3 and 4.
     */
    public int configSize = 0;
    /**
     * Hex text of received data, reset at the start of readSegment, readCustomParam and
     * rejectInput, then appended chunk by chunk.
     */
    public String accumulated = "";

    public ReaderStateMachine(MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    public final void handleFirstStep(BaseSerialPort baseSerialPort) {
        // rejectInput always returns FALSE, so this step reports INPUT_INVALID and then
        // reports the custom config result.
        if (!rejectInput(baseSerialPort).booleanValue()) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        if (!readSegment(baseSerialPort, 1)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        this.accumulated.substring(4);
        if (!readSegment(baseSerialPort, 4)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        this.accumulated.substring(4);
        this.handler.log("onReturnCustomConfigResult");
    }

    /**
     * Reads segment 1, then segment 4. Every path, whether success or failure, ends with exactly
     * one custom config result.
     */
    public final void handleSecondStep(BaseSerialPort baseSerialPort) {
        if (!readSegment(baseSerialPort, 1)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        String firstSegment = this.accumulated;
        // The length check keeps substring(4) from throwing on a segment shorter than four hex
        // characters; such a segment ends the step with the result log.
        if (firstSegment.length() < 4) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        firstSegment.substring(4);
        if (!readSegment(baseSerialPort, 4)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        String secondSegment = this.accumulated;
        if (secondSegment.length() < 4) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        secondSegment.substring(4);
        this.handler.log("onReturnCustomConfigResult");
    }

    public final boolean readSegment(BaseSerialPort baseSerialPort, int segment) {
        // Cleared first so that data left by an earlier read never mixes into this segment.
        this.accumulated = "";
        Boolean hasMore = Boolean.TRUE;
        int offset = 0;
        // request data chunk by chunk until the device reports the last one
        while (hasMore.booleanValue()) {
            // The request carries the segment code, then the offset's high byte, then its low
            // byte; offset 300 gives high byte 1 and low byte 44. Any segment value other than 1
            // to 3 is sent as code 04.
            int lowByte = offset & 255;
            ApduSender.sendPacket(17, 162, 10, HexUtils.hexToBytes(StringUtils.newBuilder(StringUtils.appendByte((offset >> 8) & 255, StringUtils.newBuilder(segment == 1 ? "01" : segment == 2 ? "02" : segment == 3 ? "03" : "04"))).append(HexUtils.bytesToHex(HexUtils.intToBytes(lowByte))).toString()), baseSerialPort);
            NetworkCache response = baseSerialPort.receiveCommand(10);
            if (!this.handler.shouldAcceptCard(response)) {
                return false;
            }
            // A status of 0 marks the last chunk, whose data is still appended before the loop
            // ends; 1 aborts with false; any other value asks for more.
            if (response.readByte2() == 0) {
                hasMore = Boolean.FALSE;
            } else if (response.readByte2() == 1) {
                return false;
            }
            this.accumulated += HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            // The next request starts where this chunk ended, using the length the reply reported.
            offset += response.readShortAt();
        }
        return true;
    }

    public final boolean readCustomParam(BaseSerialPort baseSerialPort, int paramType, int offset) {
        boolean success = false;
        this.configSize = 0;
        boolean headerRead = readHeader(baseSerialPort, 1, paramType, 0);
        if (!headerRead) {
            return headerRead;
        }
        int remaining;
        // Only types 3 and 4 transfer data; for any other type the loop finds nothing remaining
        // and goes straight to sendFinish.
        if (paramType == 4 || paramType == 3) {
            remaining = this.configSize;
        } else {
            remaining = 0;
        }
        DebugLog.logInfo("start read custom param");
        DebugLog.logInfo("offset: " + offset + ", size: " + remaining);
        this.accumulated = "";
        while (true) {
            if (remaining > 0) {
                // The offset is written with its highest byte first, down to offset & 255.
                String offsetHex = StringUtils.appendByte(offset & 255, StringUtils.newBuilder(StringUtils.appendByte((offset >> 8) & 255, StringUtils.newBuilder(StringUtils.appendByte((offset >> 16) & 255, StringUtils.newBuilder(HexUtils.bytesToHex(HexUtils.intToBytes(offset >> 24))))))));
                // Reads go in chunks of at most 128 bytes: 300 remaining bytes from offset 0 are
                // requested as 128 at 0, 128 at 128 and 44 at 256.
                int chunkSize = 128;
                if (remaining <= 128) {
                    chunkSize = remaining;
                }
                int lowByte = chunkSize & 255;
                ApduSender.sendPacket(22, 161, 10, HexUtils.hexToBytes(StringUtils.newBuilder(StringUtils.appendByte((chunkSize >> 8) & 255, StringUtils.newBuilder(offsetHex))).append(HexUtils.bytesToHex(HexUtils.intToBytes(lowByte))).toString()), baseSerialPort);
                NetworkCache response = baseSerialPort.receiveCommand(10);
                if (!this.handler.shouldAcceptCard(response)) {
                    // A rejected reply leaves success false, so neither sendFinish nor the result
                    // notification runs.
                    break;
                }
                // Progress counts the requested chunk size, not the length the reply carries.
                remaining -= chunkSize;
                offset += chunkSize;
                this.accumulated += HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
            } else {
                success = true;
                break;
            }
        }
        if (!success) {
            return success;
        }
        boolean finished = sendFinish(baseSerialPort, 1, paramType);
        if (!finished) {
            return finished;
        }
        // Reached only after the finish packet is accepted, passing the collected hex and true.
        this.handler.notifyCustomConfigResult(this.accumulated, finished);
        return finished;
    }

    public final boolean readHeader(BaseSerialPort baseSerialPort, int direction, int paramType, int dataLength) {
        String header;
        // direction 1 reads, any other value writes
        if (direction == 1) {
            header = "00";
        } else {
            header = "01";
        }
        // Parameter types map to codes 3 to 00, 4 to 01, 1 to 02 and 2 to 03; any other type adds
        // no code byte, which makes the packet shorter.
        if (paramType == 3) {
            header = header.concat("00");
        } else if (paramType == 4) {
            header = header.concat("01");
        } else if (paramType == 1) {
            header = header.concat("02");
        } else if (paramType == 2) {
            header = header.concat("03");
        }
        // The payload is the two code bytes, then the data length with its highest byte first,
        // then a trailing 10; a length of 300 gives bytes 0, 0, 1, 44.
        ApduSender.sendPacket(22, 144, 10, HexUtils.hexToBytes(StringUtils.appendByte(dataLength & 255, StringUtils.newBuilder(StringUtils.appendByte((dataLength >> 8) & 255, StringUtils.newBuilder(StringUtils.appendByte((dataLength >> 16) & 255, StringUtils.newBuilder(StringUtils.appendByte(dataLength >> 24, StringUtils.newBuilder(header)))))))) + "10"), baseSerialPort);
        NetworkCache response = baseSerialPort.receiveCommand(10);
        if (!this.handler.shouldAcceptCard(response)) {
            return false;
        }
        byte[] bytesAt = response.readBytesAt(0, response.readShortAt());
        DebugLog.logInfo("save custom param: " + HexUtils.bytesToHex(bytesAt));
        // Set on every accepted header, the write path included, so a write also replaces
        // configSize.
        this.configSize = HexUtils.bytesToInt(bytesAt);
        DebugLog.logInfo("config size: " + this.configSize);
        return true;
    }

    public final boolean writeCustomParam(BaseSerialPort baseSerialPort, int paramType, int offset, String hexData) {
        // Length is counted in bytes as hex characters over two, e.g. 600 hex characters announce
        // 300 bytes.
        if (!readHeader(baseSerialPort, 2, paramType, hexData.length() / 2)) {
            return false;
        }
        int length = hexData.length() / 2;
        DebugLog.logInfo("offset: " + offset + ", size: " + length);
        byte[] bytes = HexUtils.hexToBytes(hexData);
        int position = 0;
        int status = 1;
        while (true) {
            if (length <= 0) {
                break;
            }
            String offsetHex = StringUtils.appendByte(offset & 255, StringUtils.newBuilder(StringUtils.appendByte((offset >> 8) & 255, StringUtils.newBuilder(StringUtils.appendByte((offset >> 16) & 255, StringUtils.newBuilder(HexUtils.bytesToHex(HexUtils.intToBytes(offset >> 24))))))));
            // Writes use chunks of up to 256 bytes, twice the read size; 600 bytes go out as 256,
            // 256 and 88, with offset and position advancing together.
            int chunkSize = 256;
            if (length <= 256) {
                chunkSize = length;
            }
            String header = StringUtils.appendByte(chunkSize & 255, StringUtils.newBuilder(StringUtils.appendByte((chunkSize >> 8) & 255, StringUtils.newBuilder(offsetHex))));
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(bytes, position, chunk, 0, chunkSize);
            ApduSender.sendPacket(22, 160, 10, HexUtils.hexToBytes(header + HexUtils.bytesToHex(chunk)), baseSerialPort);
            // A rejected reply stops the transfer and skips sendFinish, so the device gets no
            // finish packet.
            if (!this.handler.shouldAcceptCard(baseSerialPort.receiveCommand(10))) {
                status = 0;
                break;
            }
            length -= chunkSize;
            offset += chunkSize;
            position += chunkSize;
        }
        if (status == 0) {
            return false;
        }
        if (!sendFinish(baseSerialPort, 2, paramType)) {
            return false;
        }
        return true;
    }

    /**
     * Closes a transfer with the same direction and type codes that readHeader sent, using 145
     * where readHeader uses 144 and sending no length.
     */
    public final boolean sendFinish(BaseSerialPort baseSerialPort, int direction, int paramType) {
        String payload;
        if (direction == 1) {
            payload = "00";
        } else {
            payload = "01";
        }
        if (paramType == 3) {
            payload = payload.concat("00");
        } else if (paramType == 4) {
            payload = payload.concat("01");
        } else if (paramType == 1) {
            payload = payload.concat("02");
        } else if (paramType == 2) {
            payload = payload.concat("03");
        }
        ApduSender.sendPacket(22, 145, 10, HexUtils.hexToBytes(payload), baseSerialPort);
        if (!this.handler.shouldAcceptCard(baseSerialPort.receiveCommand(10))) {
            return false;
        }
        return true;
    }

    public final Boolean rejectInput(BaseSerialPort baseSerialPort) {
        // Clearing accumulated here means callers see no data left over after the rejection.
        this.accumulated = "";
        this.handler.onError(PosDeviceService.ErrorCode.INPUT_INVALID);
        return Boolean.FALSE;
    }

    public final void handleThirdStep(BaseSerialPort baseSerialPort) {
        // Same flow as handleSecondStep, but over segments 2 and 3.
        if (!readSegment(baseSerialPort, 2)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        String firstSegment = this.accumulated;
        if (firstSegment.length() < 4) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        firstSegment.substring(4);
        if (!readSegment(baseSerialPort, 3)) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        String secondSegment = this.accumulated;
        if (secondSegment.length() < 4) {
            this.handler.log("onReturnCustomConfigResult");
            return;
        }
        secondSegment.substring(4);
        this.handler.log("onReturnCustomConfigResult");
    }

    public final void handleReturnDeviceCert(BaseSerialPort baseSerialPort) {
        if (!readSegment(baseSerialPort, 1)) {
            this.handler.log("onReturnDeviceCertAndSignatureResult");
            return;
        }
        String segmentData = this.accumulated;
        if (segmentData.length() < 4) {
            this.handler.log("onReturnDeviceCertAndSignatureResult");
            return;
        }
        segmentData.substring(4);
        // Once segment 1 passes, this call reports INPUT_INVALID and the step ends here with the
        // result log.
        if (!rejectInput(baseSerialPort).booleanValue()) {
            this.handler.log("onReturnDeviceCertAndSignatureResult");
            return;
        }
        this.handler.log("onReturnDeviceCertAndSignatureResult");
    }

    public final void onInitStep(BaseSerialPort baseSerialPort) {
        throw null;
    }

    public final void onErrorStep(BaseSerialPort baseSerialPort, int step) {
        HexUtils.stringToHexCodes(null);
        throw null;
    }

    public final void onFinishStep(BaseSerialPort baseSerialPort) {
        throw null;
    }
}
