/*
 * Drives a serial-attached device through request and reply exchanges for key loading, EMV and RID
 * lists, chunked data and AES or RSA setup. Most methods build a hex payload, wrap it in a
 * LoggerAdapter, write it with port.writeCommand and block on receiveCommandWaitResult. The reply
 * then goes through callback.shouldAcceptCard, and readByte2 is tested only after that; status 0
 * leads to the success branch. The EMV and RID handlers share sendCommand and leave their parsed
 * replies in listData and emvData, which persist between calls. loadMksk makes a second exchange
 * through readKeyCheckValues once its own reply is accepted.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public final class KeyInjectionHandler {
   public final MessageHandler callback;
   /**
    * Hex of the last AttainList reply that carried data, with its first two hex characters holding
    * the entry count; later calls overwrite it.
    */
   public String listData;
   /**
    * Starts empty and is replaced by every getEmv reply, and by every getCustomEmv reply handled
    * through handleEmvCommand.
    */
   public String emvData = "";
   public final Flags tlvBuilder;

   public KeyInjectionHandler(MessageHandler callback) {
      this.callback = callback;
      this.tlvBuilder = new Flags(callback);
   }

   /**
    * Builds the payload as a one-byte hex prefix, followed by data for ordinals 1, 2, 4, 5 and 6;
    * ordinals 5 and 6 share prefix "06". For example, ordinal 1 with data "AB" gives "02AB", and
    * ordinal 0 sends "01" and ignores data. The reply is awaited with a fixed wait of 10, whatever
    * the caller's timeout.
    */
   public static NetworkCache sendCommand(BaseSerialPort port, PosDeviceService.BatchAction action, String data, int variant) {
      String payload;
      // cases follow the declaration order of BatchAction
      switch (action.ordinal()) {
         case 0:
            payload = "01";
            break;
         case 1:
            payload = StringUtils.concat("02", data);
            break;
         case 2:
            payload = StringUtils.concat("03", data);
            break;
         case 3:
            payload = "04";
            break;
         case 4:
            payload = StringUtils.concat("05", data);
            break;
         case 5:
            payload = StringUtils.concat("06", data);
            break;
         case 6:
            payload = StringUtils.concat("06", data);
            break;
         default:
            payload = "";
      }

      LoggerAdapter command = null;
      // Variant 0 (used by handleEmvCommand) selects code 160 and variant 1 (used by
      // handleRidCommand) selects 161.
      if (variant == 0) {
         command = new LoggerAdapter(23, 160, 10, HexUtils.hexToBytes(payload));
      } else if (variant == 1) {
         command = new LoggerAdapter(23, 161, 10, HexUtils.hexToBytes(payload));
      }

      port.writeCommand(command);
      return port.receiveCommandWaitResult(10);
   }

   public final void getTransportKey(BaseSerialPort port, int timeout) {
      // Sends a fixed four-byte body under codes 16 and 255; a reply that
      // callback.shouldAcceptCard refuses ends the method.
      port.writeCommand(new LoggerAdapter(16, 255, timeout, HexUtils.hexToBytes("00000010")));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      MessageHandler callback = this.callback;
      if (!callback.shouldAcceptCard(response)) {
         return;
      }

      Hashtable hashtable = new Hashtable<>();
      if (response.readByte2() == 0) {
         // layout: status, 2-byte key length, key, check value length, check value
         int keyLength = HexUtils.bytesToInt(response.readBytesAt(1, 2));
         String transportKey = HexUtils.bytesToHex(response.readBytesAt(3, keyLength));
         // With keyLength 16, the key occupies bytes 3 to 18, byte 19 gives the check value
         // length, and the check value starts at byte 20. substring(0, 6) keeps only its first
         // three bytes as six hex characters.
         int checkValueOffset = keyLength + 3;
         String checkValue = HexUtils.bytesToHex(response.readBytesAt(checkValueOffset + 1, response.readByteAt(checkValueOffset))).substring(0, 6);
         hashtable.put("transportKey", transportKey);
         hashtable.put("checkValue", checkValue);
         // Both status branches make the same callback, so the caller learns the outcome only
         // through it.
         callback.requestGenerateTransportKey();
      } else {
         callback.requestGenerateTransportKey();
      }
   }

   /**
    * Builds one character per input: mode 2 gives "1" and anything else "0", then firstFlag and
    * secondFlag each give "1" or "0", then type 2 gives "2", type 3 gives "1" and other types "0".
    */
   public final void buildFlagBlock(BaseSerialPort port, boolean firstFlag, int mode, int type, boolean secondFlag, int timeout) {
      String modeBit;
      if (mode == 2) {
         modeBit = "1";
      } else {
         modeBit = "0";
      }

      String flags;
      if (firstFlag) {
         flags = modeBit.concat("1");
      } else {
         flags = modeBit.concat("0");
      }

      String withSecond;
      if (secondFlag) {
         withSecond = flags + "1";
      } else {
         withSecond = flags + "0";
      }

      String withType = type != 2 ? type == 3 ? withSecond + "1" : withSecond + "0" : withSecond + "2";
      // indicatorBits is always "0011", so parseInt("00000011", 2) is 3 and the middle part is
      // always "03". Example: mode 2, firstFlag true, secondFlag false and type 3 give "1101",
      // "03" and "000000".
      String indicator = "0".concat("0") + "1";
      String indicatorBits = indicator + "1";
      String block = MiscUtils.concatStrings(withType, "0" + Integer.toHexString(Integer.parseInt("0000" + indicatorBits, 2)).toUpperCase(), "000000");
      new StringBuilder().append(block);
      throw null;
   }

   public final void updateKeyByTr31(BaseSerialPort port, String keyBlock, int timeout, int keyIndex) {
      // The payload is the key index byte, then the key block length as two big-endian bytes, then
      // the ASCII key block.
      byte[] keyBytes = keyBlock.getBytes(Charset.forName("US-ASCII"));
      byte[] payload = new byte[keyBytes.length + 3];
      payload[0] = (byte)keyIndex;
      // Left-pads the hex length to four digits. For example, an 80-character block gives "50",
      // then "0050", then bytes 00 50 at payload offsets 1 and 2.
      String lengthHex = Integer.toHexString(keyBytes.length);
      int padding = 4 - lengthHex.length();

      for(int i = 0; i < padding; ++i) {
         lengthHex = "0".concat(lengthHex);
      }

      byte[] lengthBytes = HexUtils.hexToBytes(lengthHex);
      System.arraycopy(lengthBytes, 0, payload, 1, lengthBytes.length);
      System.arraycopy(keyBytes, 0, payload, 3, keyBytes.length);
      port.writeCommand(new LoggerAdapter(16, 245, timeout, payload));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      // Both status outcomes log the same name, so the status itself is not passed on from here.
      if (response.readByte2() == 0) {
         this.callback.log("onReturnupdateKeyByTR_31Result");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      } else {
         this.callback.log("onReturnupdateKeyByTR_31Result");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      }
   }

   /**
    * Uses variant 0 (command 160). listData (from a reply that carries data) and emvData are
    * filled from the reply before its status is checked.
    */
   public final void handleEmvCommand(BaseSerialPort port, PosDeviceService.BatchAction action, String data) {
      NetworkCache response = sendCommand(port, action, data, 0);
      PosDeviceService.BatchAction attainList = PosDeviceService.BatchAction.AttainList;
      // A reply without data (an error) leaves listData as it was.
      if (action == attainList && response.readShortAt() > 0) {
         // The reply is stored in listData before its status is checked, and its first byte, as
         // two hex characters, is kept as the count.
         String count = (this.listData = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()))).substring(0, 2);

         // replace removes every copy of the placeholder on the first match, so later passes find
         // none and the count drops by exactly one.
         for(int i = 0; i < this.listData.length(); ++i) {
            // drop the empty placeholder entry and decrement the leading entry count
            if (this.listData.contains("1000000000000000000000000000000000")) {
               int remaining = Integer.parseInt(count, 16) - 1;
               this.listData = this.listData.replace("1000000000000000000000000000000000", "");
               // Keeps the count at two hex digits. For example, 0x10 minus 1 is 15, giving "0F",
               // and 0x21 minus 1 is 32, giving "20".
               if (remaining < 16) {
                  count = "0" + Integer.toHexString(remaining).toUpperCase();
               } else {
                  count = Integer.toHexString(remaining).toUpperCase();
               }
            }
         }

         // Writes the adjusted count over the original first two characters.
         this.listData = StringUtils.newBuilder(count).append(this.listData.substring(2)).toString();
      }

      PosDeviceService.BatchAction getEmv = PosDeviceService.BatchAction.getEmv;
      PosDeviceService.BatchAction getCustomEmv = PosDeviceService.BatchAction.getCustomEmv;
      if (action == getEmv || action == getCustomEmv) {
         this.emvData = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
      }

      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      // On status 0, AttainList and getEmv both call returnEmvList, getCustomEmv extracts merchant
      // fields, and every other action counts as an AID update.
      if (response.readByte2() == 0) {
         if (action == attainList) {
            this.callback.returnEmvList();
         } else if (action == getEmv) {
            this.callback.returnEmvList();
         } else if (action == getCustomEmv) {
            // Parses the stored emvData as TLV and takes the values of tags 9F16, 9F4E and 9F01 as
            // merchantID, merchantName and acquirerID.
            ArrayList tags = TlvParser.parse(this.emvData);
            HashMap map = new HashMap<>();
            String[] tagNames = new String[]{"9F16", "9F4E", "9F01"};
            map.put("merchantID", TlvParser.find("9F16", tags).value);
            map.put("merchantName", TlvParser.find(tagNames[1], tags).value);
            map.put("acquirerID", TlvParser.find(tagNames[2], tags).value);
            this.callback.log("onReturnGetCustomEMVListResult");
            if (this.callback.callback != null) {
               map.toString();
            } else {
               Boolean debug = DebugLog.DEBUG;
            }
         } else {
            this.callback.log("onReturnUpdateEMVResult");
            PosDeviceService.Callback listener = this.callback.callback;
            if (listener != null) {
               ((QposAdapter)listener).onAidUpdated(true);
               return;
            }

            Boolean debug = DebugLog.DEBUG;
         }
      } else {
         // A non-zero status is reported as onAidUpdated(false) for every action, including list
         // and read requests.
         this.callback.log("onReturnUpdateEMVResult");
         PosDeviceService.Callback listener = this.callback.callback;
         if (listener != null) {
            ((QposAdapter)listener).onAidUpdated(false);
            return;
         }

         Boolean debug = DebugLog.DEBUG;
      }
   }

   /**
    * Follows the same flow as handleEmvCommand, but with variant 1 (code 161), data upper-cased
    * before sending, and onCapkUpdated reporting. data may be null only for Clear and AttainList.
    */
   public final void handleRidCommand(BaseSerialPort port, PosDeviceService.BatchAction action, String data) {
      PosDeviceService.BatchAction clear = PosDeviceService.BatchAction.Clear;
      PosDeviceService.BatchAction attainList = PosDeviceService.BatchAction.AttainList;
      String payload;
      if (data == null && (action == clear || action == attainList)) {
         payload = data;
      } else {
         payload = data.toUpperCase();
      }

      NetworkCache response = sendCommand(port, action, payload, 1);
      if (action == attainList && response.readShortAt() > 0) {
         String count = (this.listData = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()))).substring(0, 2);

         for(int i = 0; i < this.listData.length(); ++i) {
            // drop the empty placeholder entry and decrement the leading entry count
            if (this.listData.contains("1000000000000000000000000000000000")) {
               int remaining = Integer.parseInt(count, 16) - 1;
               this.listData = this.listData.replace("1000000000000000000000000000000000", "");
               if (remaining < 16) {
                  count = "0" + Integer.toHexString(remaining).toUpperCase();
               } else {
                  count = Integer.toHexString(remaining).toUpperCase();
               }
            }
         }

         this.listData = StringUtils.newBuilder(count).append(this.listData.substring(2)).toString();
      }

      PosDeviceService.BatchAction getEmv = PosDeviceService.BatchAction.getEmv;
      // Only getEmv stores emvData here, and the stored hex is logged.
      if (action == getEmv) {
         this.emvData = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
         DebugLog.logInfo("aidEmvData" + this.emvData);
      }

      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      if (response.readByte2() == 0) {
         if (action == attainList) {
            this.callback.returnEmvList();
         } else if (action == getEmv) {
            this.callback.returnEmvList();
         } else {
            this.callback.log("onReturnUpdateEMVRIDResult");
            PosDeviceService.Callback listener = this.callback.callback;
            if (listener != null) {
               ((QposAdapter)listener).onCapkUpdated(true);
            } else {
               Boolean debug = DebugLog.DEBUG;
            }
         }
      } else {
         this.callback.log("onReturnUpdateEMVRIDResult");
         PosDeviceService.Callback listener = this.callback.callback;
         if (listener != null) {
            ((QposAdapter)listener).onCapkUpdated(false);
         } else {
            Boolean debug = DebugLog.DEBUG;
         }
      }
   }

   /**
    * Sends data in frames of at most 320 data bytes under codes 17 and 19. Each frame is "0000",
    * then the keyIndex, keyType and last-block flag bytes, then a length from intToPaddedBytes,
    * then the chained value, then the chunk. Each accepted non-final reply supplies the eight
    * bytes chained into the next frame. Empty data goes straight to a final frame with no data
    * bytes and length 0.
    */
   public final void sendChunkedData(BaseSerialPort port, int keyIndex, int keyType, String data, int timeout) {
      byte[] bytes = HexUtils.hexToBytes(data);
      int length = bytes.length;
      String chained = "";
      int offset = 0;
      int remaining;
      MessageHandler callback = this.callback;

      // full 320-byte blocks, each prefixed with the 8-byte result of the previous block
      while (true) {
         remaining = length - offset;
         // Example with 700 bytes: 0+700 > 320, so 320 bytes go out. Then 8+380 > 320, so another
         // 320 go out. Then 8+60 ≤ 320, so the final frame carries 60 data bytes and length 68.
         // Fewer than 320 bytes left always go out in the final frame.
         if (chained.length() / 2 + remaining <= 320 || remaining < 320) {
            break;
         }

         byte[] chunk = new byte[320];
         System.arraycopy(bytes, offset, chunk, 0, 320);
         // The length field counts the chained bytes plus the 320 chunk bytes, so it is 320 for
         // the first frame and 328 for later ones.
         String frame = StringUtils.newBuilder(StringUtils.newBuilder(StringUtils.newBuilder("0000" + HexUtils.bytesToHex(new byte[]{(byte)keyIndex})).append(HexUtils.bytesToHex(new byte[]{(byte)keyType})).toString()).append(HexUtils.bytesToHex(new byte[]{0})).toString()).append(HexUtils.bytesToHex(HexUtils.intToPaddedBytes(chained.length() / 2 + 320))).append(chained).append(HexUtils.bytesToHex(chunk)).toString();
         port.writeCommand(new LoggerAdapter(17, 19, timeout, HexUtils.hexToBytes(frame)));
         NetworkCache response = port.receiveCommandWaitResult(timeout);
         DebugLog.logInfo("---------send:" + frame + "-----------------------------------");
         if (!callback.shouldAcceptCard(response)) {
            return;
         }

         if (response.readByte2() == 0) {
            // The first eight reply bytes become the chained prefix of the next frame.
            chained = HexUtils.bytesToHex(response.readBytesAt(0, 8));
            offset += 320;
            // blockStart is used only in the log line.
            int blockStart = offset - 64;
            DebugLog.logInfo(blockStart + "~" + (blockStart + 63) + "-------------result:====" + chained);
            continue;
         }

         // Status 8 and any other non-zero status both log null and abandon the remaining blocks.
         if (response.readByte2() == 8) {
            callback.log((String)null);
            return;
         }

         callback.log((String)null);
         return;
      }

      // last block, marked with flag 1
      byte[] lastChunk = new byte[remaining];
      System.arraycopy(bytes, offset, lastChunk, 0, remaining);
      String frame = StringUtils.newBuilder(StringUtils.newBuilder(StringUtils.newBuilder("0000" + HexUtils.bytesToHex(new byte[]{(byte)keyIndex})).append(HexUtils.bytesToHex(new byte[]{(byte)keyType})).toString()).append(HexUtils.bytesToHex(new byte[]{1})).toString()).append(HexUtils.bytesToHex(HexUtils.intToPaddedBytes(chained.length() / 2 + remaining))).append(chained).append(HexUtils.bytesToHex(lastChunk)).toString();
      port.writeCommand(new LoggerAdapter(17, 19, timeout, HexUtils.hexToBytes(frame)));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      DebugLog.logInfo("---------send:" + frame + "-----------------------------------");
      if (!callback.shouldAcceptCard(response)) {
         return;
      }

      if (response.readByte2() == 0) {
         // The whole body of the final reply, as hex, is the result passed to callback.log.
         String result = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
         // The second value simplifies to length minus 1, the index of the last byte sent.
         DebugLog.logInfo(offset + "~" + (offset + length - offset - 1) + "------result:====" + result);
         callback.log(result);
      } else if (response.readByte2() == 8) {
         callback.log((String)null);
      } else {
         callback.log((String)null);
      }
   }

   public final void loadMksk(BaseSerialPort port, int timeout, String keyData) {
      // Prefixes keyData with a fixed header and sends it under codes 16 and 255.
      String payload = StringUtils.concat("010000010000", keyData);
      port.writeCommand(new LoggerAdapter(16, 255, timeout, HexUtils.hexToBytes(payload)));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      // A second exchange on the same port, made only after the load reply is accepted. Hashtable
      // rejects null values, so if any of the four names is absent from the table, put throws
      // NullPointerException.
      Hashtable<String, String> checkValues = this.readKeyCheckValues(port);
      Hashtable result = new Hashtable<>();
      String tmkKcv = checkValues.get("MKSK_TMK_KCV");
      String pikKcv = checkValues.get("MKSK_PIK_KCV");
      String tdkKcv = checkValues.get("MKSK_TDK_KCV");
      String mckKcv = checkValues.get("MKSK_MCK_KCV");
      result.put("MKSK_TMK_KCV", tmkKcv);
      result.put("MKSK_PIK_KCV", pikKcv);
      result.put("MKSK_TDK_KCV", tdkKcv);
      result.put("MKSK_MCK_KCV", mckKcv);
      // notifyUpdateWorkKey is called whatever the status.
      if (response.readByte2() == 0) {
         this.callback.notifyUpdateWorkKey();
      } else {
         this.callback.notifyUpdateWorkKey();
      }
   }

   public final void setAesKey(BaseSerialPort port, int timeout) {
      port.writeCommand(new LoggerAdapter(16, 244, timeout, HexUtils.hexToBytes((String)null)));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      // Statuses 0, 2 and 3 each log onReturnSetAESResult; any other status logs nothing.
      if (response.readByte2() == 0) {
         this.callback.log("onReturnSetAESResult");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      } else if (response.readByte2() == 2) {
         this.callback.log("onReturnSetAESResult");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      } else if (response.readByte2() == 3) {
         this.callback.log("onReturnSetAESResult");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      }
   }

   /**
    * Sends a fixed five-byte packet through ApduSender, waits 5 and splits the reply hex into
    * six-character fields. A refused reply returns an empty table.
    */
   public final Hashtable<String, String> readKeyCheckValues(BaseSerialPort port) {
      Hashtable<String, String> table = new Hashtable<>();
      ApduSender.sendPacket(35, 32, 5, new byte[]{0, 0, 0, -1, 3}, port);
      NetworkCache response = port.receiveCommandWaitResult(5);
      if (!this.callback.shouldAcceptCard(response)) {
         return table;
      }

      String hex = HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt()));
      int step = 6;
      int index = 0;
      int next;

      for(int pos = 0; pos < hex.length(); pos = next) {
         // the tenth value is longer; its size depends on what is left
         if (index == 9) {
            if (hex.length() - pos == 60) {
               step = 20;
            } else if (hex.length() - pos == 72) {
               step = 24;
            }
         }

         next = pos + step;
         String value = hex.substring(pos, next);
         // The first nine names get the "_KCV" suffix; names from index 9 onward are used as
         // returned by getKeyName.
         table.put(index < 9 ? ApduSender.getKeyName(index).concat("_KCV") : ApduSender.getKeyName(index), value);
         ++index;
      }

      return table;
   }

   public final void aesTransmissionKey(BaseSerialPort port, int timeout) {
      port.writeCommand(new LoggerAdapter(16, 244, timeout, HexUtils.hexToBytes((String)null)));
      NetworkCache response = port.receiveCommandWaitResult(timeout);
      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      HexUtils.bytesToHex(response.readBytesAt(1, response.readShortAt() - 1));
      // Both status branches log the same name.
      if (response.readByte2() == 0) {
         this.callback.log("onReturnAESTransmissonKeyResult");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      } else {
         this.callback.log("onReturnAESTransmissonKeyResult");
         if (this.callback.listener == null) {
            Boolean debug = DebugLog.DEBUG;
         }
      }
   }

   public final void queryRsaKey(BaseSerialPort port) {
      // Pads a two- or three-digit hex string to four digits; "0" from toHexString(0) matches
      // neither branch and stays one digit.
      String payload = Integer.toHexString(0);
      if (payload.length() == 2) {
         payload = "00".concat(payload);
      } else if (payload.length() == 3) {
         payload = "0".concat(payload);
      }

      // Sends under codes 33 and 160 with 20, but waits 30 for the reply.
      port.writeCommand(new LoggerAdapter(33, 160, 20, HexUtils.hexToBytes(payload)));
      NetworkCache response = port.receiveCommandWaitResult(30);
      if (!this.callback.shouldAcceptCard(response)) {
         return;
      }

      DebugLog.logDebug("rea===" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
      // Both statuses log onReturnRSAResult, after the reply hex has been logged.
      if (response.readByte2() == 0) {
         this.callback.log("onReturnRSAResult");
      } else {
         this.callback.log("onReturnRSAResult");
      }
   }
}
