package unnamed;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.media.ToneGenerator;
import java.util.Hashtable;
import java.util.Iterator;

public final class MessageHandler extends PosDevice2 {
   public static int ALARM_LIMIT = 15;
   /**
    * Static and volatile: shared by all instances and read across threads by checkCmdId and
    * requestTradePin's callers.
    */
   public static volatile boolean cancelTrade;
   /**
    * 2 while log(String) resets the session and 3 once done. prepareTrade waits on it and fails on
    * 1.
    */
   public static volatile int connectState;
   public boolean cardInserted;
   public boolean btConnected;
   public boolean inquiryCanceled;
   public boolean ready;
   public TransactionType transactionType;
   public String amountCode;
   public boolean cancelFlag;
   public int keyIndex;
   public boolean amountSet;
   public long startTime;
   public long endTime;
   public ToneGenerator toneGenerator;
   public boolean deviceReady;
   public boolean amountConfirmed;
   public Context context;
   public ResponseHandler responseHandler;
   public boolean connected;
   public boolean active;
   /**
    * Used as the timeout by setD20SleepTime and requestTradePin.
    */
   public int timeout = 5;
   public String amountText;
   public boolean cardDetected;
   public boolean uartGood;
   public final int defaultTimeout;
   public BaseSerialPort connection;
   public boolean busy;
   public String terminalTime;
   public String amountIcon;
   public String keyValue;
   public String terminalId;
   public String commandHex;
   public String extraData;
   public final String customDisplayText;
   public final String cardholderNameLabel;
   public final String aidLabel;
   public final String validateEndLabel;
   public int commandCode;
   public int retryCount;
   public boolean automaticDisconnectFlag;
   public boolean amountRequested;
   public int counter;
   public final String dateLabel;
   public CardInputMode cardInputMode;
   public final String cardTradeModeLabel;
   public final String readModeLabel;
   public int resetState;
   public final int pinTimeout;
   public boolean keyLoaded;
   public int tradeState;
   public EmvTradeProcessor emvConfig;
   public QposCommands emvHandler;
   public EncoderImpl encoder;
   public AmountWaiter reader;
   public KeyInjectionHandler keyHandler;
   public CardCommands cardCommands;

   /**
    * Picks and stores the connection for the mode, creating its singleton on first use. Returns
    * false, leaving connection unchanged, for the case mapped to 7 and for unmapped values. mode
    * must be from 1 to the map's length: 0 throws NullPointerException and other values outside
    * that range throw ArrayIndexOutOfBoundsException.
    */
   public final boolean setPosMode(int mode) {
      DebugLog.logInfo("[QPOSService]->setPosMode");
      // ALARM_LIMIT is static, so this value is shared by all instances.
      ALARM_LIMIT = mode;
      String version = SdkInfo.version;
      this.uartGood = false;
      DebugLog.logInfo("setPosMode; mode".concat(StringUtils.modeName(mode)));
      // Maps the mode value onto the case numbers below.
      int[] modeMap = ModeSwitchMap.values;
      if (mode == 0) {
         throw null;
      }
      StringBuilder sb;
      switch(modeMap[mode - 1]) {
         case 1:
         case 2:
            DebugLog.logInfo("[QPOSService] initServiceUart:            ");
            Context context = this.context;
            if (ServiceUart.instance == null) {
               // Double-checked creation, so two threads entering at once share one instance.
               synchronized(ServiceUart.class) {
                  if (ServiceUart.instance == null) {
                     ServiceUart.instance = new ServiceUart();
                  }
               }
            }

            // The context is replaced on every call, so the shared instance keeps the last
            // caller's context.
            ServiceUart.instance.context = context;
            boolean is = false;
            Iterator it = context.getPackageManager().getInstalledPackages(0).iterator();

            // Looks for the system daemon app that is neither updated nor stopped.
            while(true) {
               if (it.hasNext()) {
                  PackageInfo info = (PackageInfo)it.next();
                  // Matches only a package with the system flag (1) set, not an updated system app
                  // (0x80), not stopped (0x200000), and with exactly this name. Any other package
                  // is skipped.
                  if ((info.applicationInfo.flags & 1) != 1 || (info.applicationInfo.flags & 0x80) != 0 || (info.applicationInfo.flags & 2097152) != 0 || !info.packageName.equals("com.gardazo.spdaemon")) {
                     continue;
                  }

                  is = true;
                  break;
               }

               is = false;
               break;
            }

            // Connects when no service is bound yet, and also whenever the daemon package was not
            // found, even if a service exists.
            if (ServiceUart.instance.service == null || is == false) {
               ServiceUart.instance.connect();
            }

            this.connection = ServiceUart.instance;
            sb = new StringBuilder("[QPOSService] initServiceUart:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            // Each mode clears posExistFlag. connectBluetooth sets it again only after the device
            // opens, and checkCmdId reports timeouts only while it is set.
            this.posExistFlag = false;
            break;
         case 3:
            if (UartChannel.instance == null) {
               UartChannel.instance = new UartChannel();
            }

            this.connection = UartChannel.instance;
            this.posExistFlag = false;
            break;
         case 4:
            DebugLog.logInfo("[QPOSService] initUartGood:            ");
            this.uartGood = true;
            if (UartGoodPort.instance == null) {
               UartGoodPort.instance = new UartGoodPort();
            }

            this.connection = UartGoodPort.instance;
            sb = new StringBuilder("[QPOSService] initUartGood:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            this.posExistFlag = false;
            break;
         case 5:
            DebugLog.logInfo("[QPOSService] initUart:            ");
            if (VPosUart.instance == null) {
               VPosUart.instance = new VPosUart();
            }

            this.connection = VPosUart.instance;
            sb = new StringBuilder("[QPOSService] initUart:            ");
            sb.append(this.connection);
            DebugLog.logInfo(sb.toString());
            this.posExistFlag = false;
            break;
         case 6:
            DebugLog.logInfo("initAudio;");
            if (AudioBridge.instance == null) {
               AudioBridge.instance = new AudioBridge();
            }

            this.connection = AudioBridge.instance;
            this.posExistFlag = false;
            break;
         case 7:
            return false;
         case 8:
            DebugLog.logInfo("initBluetooth2Mode;");
            // With a connection already in place and Bluetooth on, the singleton is reselected but
            // posExistFlag is kept, so a live device stays marked present.
            if (this.connection != null && this.isBluetoothOn()) {
               this.connection = null;
               if (BluetoothChannel.sInstance == null) {
                  BluetoothChannel.sInstance = new BluetoothChannel();
               }

               this.connection = BluetoothChannel.sInstance;
               // getClass throws NullPointerException here if the connection is null.
               this.connection.getClass();
            } else {
               if (BluetoothChannel.sInstance == null) {
                  BluetoothChannel.sInstance = new BluetoothChannel();
               }

               this.connection = BluetoothChannel.sInstance;
               this.posExistFlag = false;
               this.connection.getClass();
            }
            break;
         case 9:
            DebugLog.logInfo("initBluetooth4Mode;");
            if (BluetoothPrinter2.instance == null) {
               BluetoothPrinter2.instance = new BluetoothPrinter2();
            }

            this.connection = BluetoothPrinter2.instance;
            this.posExistFlag = false;
            break;
         case 10:
            DebugLog.logInfo("initBluetooth;");
            if (this.connection != null && this.isBluetoothOn()) {
               this.connection = null;
               this.connection = BluetoothConnection.getInstance();
               sb = new StringBuilder("initBluetooth1:");
               sb.append(this.connection);
               DebugLog.logDebug(sb.toString());
               // Throws NullPointerException if getInstance returned null.
               this.connection.getClass();
            } else {
               this.connection = BluetoothConnection.getInstance();
               sb = new StringBuilder("initBluetooth2:");
               sb.append(this.connection);
               DebugLog.logDebug(sb.toString());
               this.posExistFlag = false;
               this.connection.getClass();
            }
            break;
         case 11:
            // Bluetooth state is not checked here, so any existing connection keeps posExistFlag.
            if (this.connection != null) {
               this.connection = null;
               if (BleChannel.instance == null) {
                  BleChannel.instance = new BleChannel();
               }

               this.connection = BleChannel.instance;
               DebugLog.logDebug("initbluetoothble 1");
               this.connection.getClass();
            } else {
               if (BleChannel.instance == null) {
                  BleChannel.instance = new BleChannel();
               }

               this.connection = BleChannel.instance;
               DebugLog.logDebug("initbluetoothble 2");
               this.posExistFlag = false;
               this.connection.getClass();
            }
            break;
         case 12:
            DebugLog.logInfo("initUsb;");
            if (UartDevice.instance == null) {
               UartDevice.instance = new UartDevice();
            }

            this.connection = UartDevice.instance;
            this.posExistFlag = false;
            break;
         case 13:
         case 14:
            DebugLog.logInfo("initUSBOTGCDCACM;");
            if (UsbOtgPort.instance == null) {
               UsbOtgPort.instance = new UsbOtgPort();
            }

            UsbOtgPort port = UsbOtgPort.instance;
            this.connection = port;
            if (port != null) {
               // Each call installs a new listener bound to this handler, replacing the previous
               // one on the shared port.
               port.listener = new DelegatingCallback(this);
            }

            this.posExistFlag = false;
            break;
         default:
            StringUtils.modeLabel(mode);
            return false;
      }

      return true;
   }

   /**
    * log here runs the full session reset in log(String), not just a trace.
    */
   public final void requestGenerateTransportKey() {
      this.log("onRequestGenerateTransportKey");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   /**
    * Runs in order: a status query, a setup command only when the device is not active, a fixed
    * key payload, then a write and a read-back. Each step uses the same value as its send and
    * receive timeout. onKeyExchangeDone follows whatever result code a step returns, but not a
    * frame that checkCmdId rejects.
    */
   public final void exchangeRsaKeys() {
      if (!this.openDevice()) {
         return;
      }

      LoggerAdapter request = new LoggerAdapter(32, 7, 15, HexUtils.hexToBytes("01"));
      this.connection.send(request);
      NetworkCache response = this.connection.receive(5);
      if (this.checkCmdId(response)) {
         // The first byte is a length. The first returned byte, as two hex digits, is the status,
         // and "01" means active.
         String result = HexUtils.bytesToHex(response.readBytesAt(1, response.readByteAt(0))).substring(0, 2);
         DebugLog.logDebug("result====" + result);
         // active keeps its previous value when the result code is not 0 or the frame is rejected.
         if (response.getResultCode() == 0) {
            if ("01".equals(result)) {
               this.active = true;
            } else {
               this.active = false;
            }
         }
      }

      if (!this.active) {
         LoggerAdapter resetRequest = new LoggerAdapter(32, 7, 15, HexUtils.hexToBytes("020401000000"));
         this.connection.send(resetRequest);
         // This result is read but not acted on; the exchange goes ahead either way.
         NetworkCache resetResponse = this.connection.receive(15);
         if (this.checkCmdId(resetResponse)) {
            resetResponse.getResultCode();
         }
      }

      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      port.send(new LoggerAdapter(32, 128, 10,
            HexUtils.hexToBytes("0080E8A1BC1083375CE8233E115055A19C0D11E9B8FC8DE3F96F243EA3A041DDECFCA0C2DE6E462443750516C8FBD1AC61F35D855A28CE535A3FFF27D2452E19E11A063D1AF5BB0CCBEDCC593B842AA94D942E0198BD2503C6D15F1EF45A4D2D3B18B09B1421CEC7907CCBC9C42ED7309F52600F89A5204C0BD01D23F692D10D592B0003010001")));
      NetworkCache keyResponse = port.receive(10);
      MessageHandler service = commands.service;
      if (service.checkCmdId(keyResponse)) {
         DebugLog.logDebug("result =" + HexUtils.bytesToHex(keyResponse.readBytesAt(0, keyResponse.readShortAt())));
         if (keyResponse.getResultCode() == 0) {
            port.send(new LoggerAdapter(51, 32, 20, HexUtils.hexToBytes(" 2003AA998871")));
            NetworkCache writeResponse = port.receive(20);
            if (service.checkCmdId(writeResponse)) {
               DebugLog.logDebug("result =" + HexUtils.bytesToHex(writeResponse.readBytesAt(0, writeResponse.readShortAt())));
               if (writeResponse.getResultCode() == 0) {
                  port.send(new LoggerAdapter(51, 33, 20, HexUtils.hexToBytes("2003")));
                  NetworkCache readResponse = port.receive(20);
                  if (service.checkCmdId(readResponse)) {
                     DebugLog.logDebug("result =" + HexUtils.bytesToHex(readResponse.readBytesAt(0, readResponse.readShortAt())));
                     if (readResponse.getResultCode() == 0) {
                        service.onKeyExchangeDone();
                     } else {
                        service.onKeyExchangeDone();
                     }
                  }
               } else {
                  service.onKeyExchangeDone();
               }
            }
         } else {
            service.onKeyExchangeDone();
         }
      }
   }

   public final void setD20SleepTime() {
      if (!this.openDevice()) {
         return;
      }

      // Sends timeout as a four-byte value after the prefix "2000". Example: 5 gives "00000005"
      // and 300 gives "0000012c".
      int timeout = this.timeout;
      byte[] digits = HexUtils.hexDigitValues;
      String hex = Integer.toHexString(timeout);
      // Pads the value to eight hex digits.
      switch(hex.length()) {
         case 1:
            hex = "0000000".concat(hex);
            break;
         case 2:
            hex = "000000".concat(hex);
            break;
         case 3:
            hex = "00000".concat(hex);
            break;
         case 4:
            hex = "0000".concat(hex);
            break;
         case 5:
            hex = "000".concat(hex);
            break;
         case 6:
            hex = "00".concat(hex);
            break;
         case 7:
            hex = "0".concat(hex);
            break;
         // Eight digits need no padding. A negative timeout already has eight, for example -1
         // gives "ffffffff".
         default:
            break;
      }

      String hexValue = HexUtils.bytesToHex(HexUtils.hexToBytes(hex));
      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      String data = "2000" + hexValue;
      port.send(new LoggerAdapter(51, 32, 20, HexUtils.hexToBytes(data)));
      NetworkCache response = port.receive(20);
      MessageHandler service = commands.service;
      if (service.checkCmdId(response)) {
         DebugLog.logDebug("result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
         // The same notice follows success and failure, and through log it also resets the
         // session.
         if (response.getResultCode() == 0) {
            service.log("onReturnD20SleepTimeResult");
         } else {
            service.log("onReturnD20SleepTimeResult");
         }
      }
   }

   /**
    * The trade flag is cleared whether or not the device opens. Any exception becomes an UNKNOWN
    * error.
    */
   public final void connectBluetooth() {
      try {
         boolean opened = this.openDevice();
         DebugLog.logInfo("connect bluetooth end");
         this.setTradeFlag(false);
         if (opened) {
            this.posExistFlag = true;
            this.onDeviceConnected();
         }
      } catch (Exception e) {
         this.onError(ErrorCode.UNKNOWN);
      }
   }

   /**
    * Despite its name, this resets the session rather than only logging. The argument goes to the
    * trace, then keys, ids, retry count, trade flag, pending amount and card input mode are
    * cleared. Every log(...) call in this class, including the on...Result notices, therefore ends
    * the current session state. connectState is 2 while this runs and 3 once done, and
    * prepareTrade waits on that pair.
    */
   @Override
   public final void log(String error) {
      DebugLog.logTrace("<<<<<<<<<<<<disConnect start: " + error);
      connectState = 2;
      DebugLog.logDebug("automaticDisconnectFlag: false");
      this.automaticDisconnectFlag = false;
      this.keyValue = "";
      this.terminalId = "";
      this.terminalTime = "";
      this.retryCount = 0;
      this.setTradeFlag(false);
      AmountWaiter reader = this.reader;
      DebugLog.logInfo("cancelWaitSetAmount");
      reader.amountResult = "CANCEL_AMOUNT";
      this.cardDetected = true;
      this.emvConfig.callback = 1;
      this.cardInputMode = CardInputMode.SWIPE_TAP_INSERT_CARD;
      this.counter = 0;
      DebugLog.logInfo("disConnect end>>>>>>>>>>>");
      connectState = 3;
   }

   /**
    * Returns true and sets the trade flag only when no reset is pending and the device is not
    * busy. Finding it busy sets resetState to 2 and runs the session reset. From then on, calls
    * fail with DEVICE_BUSY until resetState changes.
    */
   public final boolean prepareTrade() {
      // Waits up to about two seconds for a running disconnect to finish.
      if (connectState == 2) {
         // Sleeps 10 ms per pass and stops after 201 sleeps, about 2 s, then carries on as if the
         // disconnect had ended. connectState 1 ends the wait with UNKNOWN. An interrupt is
         // swallowed and the loop continues.
         int retryCount = 0;

         while(connectState != 3) {
            if (connectState == 1) {
               this.onError(ErrorCode.UNKNOWN);
               return false;
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }

            int next = retryCount + 1;
            if (retryCount == 200) {
               break;
            }

            retryCount = next;
         }
      }

      if (this.resetState == 2) {
         this.onError(ErrorCode.DEVICE_BUSY);
         return false;
      }

      this.resetState = 1;
      if (this.busy) {
         this.resetState = 2;
         this.log("onDoTrade(DDDD)");
         return false;
      }

      this.setTradeFlag(true);
      return true;
   }

   /**
    * Sends commandHex as the payload, with timeout for both send and receive. Every result code,
    * including 8, leads to onCommandResult; a rejected frame leads to nothing.
    */
   public final void sendKeyData(int timeout) {
      if (!this.openDevice()) {
         return;
      }

      KeyInjectionHandler handler = this.keyHandler;
      BaseSerialPort port = this.connection;
      String data = this.commandHex;
      port.send(new LoggerAdapter(34, 0, timeout, HexUtils.hexToBytes(data)));
      NetworkCache response = port.receive(timeout);
      MessageHandler service = handler.service;
      if (service.checkCmdId(response)) {
         new Hashtable<>();
         if (response.getResultCode() == 0) {
            service.onCommandResult();
         } else if (response.getResultCode() == 8) {
            service.onCommandResult();
         } else {
            service.onCommandResult();
         }
      }
   }

   /**
    * Returns true only for a frame the caller may go on parsing, and the trade flag is set to the
    * same result at the end. A null frame is reported as TIMEOUT only when resetState is not 2,
    * the device is marked present, the trade is busy and no cancel is running. In every null case
    * the session is reset and false is returned. cancelFlag starts false and is set only by ids 40
    * and 32.
    */
   @Override
   public final boolean checkCmdId(NetworkCache data) {
      DebugLog.logDebug("checkCmdId;");
      this.cancelFlag = false;
      boolean r = true;
      if (data == null) {
         r = false;
         DebugLog.logTrace("QPOSService checkCmdId disConnect() uc == null");
         if (this.resetState != 2 && this.posExistFlag) {
            if (!cancelTrade && this.busy) {
               DebugLog.logInfo("checkCmdId; onError(Error.TIMEOUT);");
               this.onError(ErrorCode.TIMEOUT);
            } else {
               String stateName = MiscUtils.getSimpleStateName(this.resetState);
               DebugLog.logTrace("checkCmdId; resetState=" + stateName + ", posExistFlag is true, trade interrupted!");
            }
         }

         this.log("checkCmdId disConnect() uc == null");
      } else {
         DebugLog.logInfo("============== checkCmdID: " + (int) data.getCommandId());
         DebugLog.logInfo("============== cmd uc resut: " + HexUtils.bytesToHex(data.getData()));
         // Ids 36 and 136 are plain successes. The ids handled up to 113 only update the display
         // or pass silently, and they still return true.
         if (data.getCommandId() != 36 && data.getCommandId() != 136) {
            if (data.getCommandId() == 65) {
               int length = data.readShortAt();
               if (length > 0) {
                  if (data.readByteAt(0) == 0) {
                     this.showDisplay(DisplayMessage.INPUT_PIN_ING);
                  } else if (data.readByteAt(0) == 1) {
                     this.showDisplay(DisplayMessage.INPUT_LAST_OFFLINE_PIN);
                  } else {
                     this.showDisplay(DisplayMessage.INPUT_OFFLINE_PIN_ONLY);
                  }
               } else {
                  this.showDisplay(DisplayMessage.INPUT_PIN_ING);
               }
            } else if (data.getCommandId() == 66) {
               this.showDisplay(DisplayMessage.MAG_TO_ICC_TRADE);
            } else if (data.getCommandId() == 67
               || data.getCommandId() == 83
               || data.getCommandId() == 73
               || data.getCommandId() == 137) {
            } else if (data.getCommandId() == 82) {
               this.showDisplay(DisplayMessage.MSR_DATA_READY);
            } else if (data.getCommandId() != 102) {
               if (data.getCommandId() == 112) {
                  this.showDisplay(DisplayMessage.NFC_CLOSRD);
               } else if (data.getCommandId() == 105 || data.getCommandId() == 113) {
               } else {
                  // Every id not handled above first runs the session reset in log and only then
                  // is mapped. So ids that still return true here, 101 and 107, also leave the
                  // session cleared.
                  DebugLog.logTrace("QPOSService checkCmdId disConnect() 22");
                  this.log("checkCmdId disConnect()222");
                  if (data.getCommandId() == 38) {
                     this.notifyTransactionRequest(8);
                     r = false;
                  } else if ((data.getCommandId() & 255) == 240) {
                     this.onError(ErrorCode.RECEIVE_PLAINT_IN_ENCRYPTION_MODE);
                     r = false;
                  } else if ((data.getCommandId() & 255) == 241) {
                     this.onError(ErrorCode.RECEIVE_CIPHER_IN_NONENCRYPTION_MODE);
                     r = false;
                  } else if ((data.getCommandId() & 255) == 242) {
                     this.onError(ErrorCode.DECRYPT_FAIL_IN_ENCRYPTION_MODE);
                     r = false;
                  } else if (data.getCommandId() == 37) {
                     this.onError(ErrorCode.CMD_TIMEOUT);
                     r = false;
                  } else if (data.getCommandId() == 58) {
                     this.onError(ErrorCode.ICC_EXISTS_ERROR);
                     r = false;
                  } else if (data.getCommandId() == 104) {
                     this.notifyTransactionRequest(22);
                     r = false;
                  } else if (data.getCommandId() == 106) {
                     this.showDisplay(DisplayMessage.NOT_ALLOWED_LOW_TRADE);
                     r = false;
                  } else if (data.getCommandId() == 81) {
                     DebugLog.logDebug("card_removed");
                     this.notifyTransactionRequest(15);
                     r = false;
                  } else if (data.getCommandId() == 40) {
                     // pinFinished is set even when no amount was confirmed.
                     // TRANSACTION_TERMINATED and notice 4 are sent only for a confirmed amount.
                     QposCommands.pinFinished = true;
                     if (this.amountConfirmed) {
                        this.showDisplay(DisplayMessage.TRANSACTION_TERMINATED);
                        this.notifyTransactionRequest(4);
                        if (cancelTrade) {
                           this.initCancelTrade();
                        }
                     }

                     this.amountConfirmed = false;
                     this.cancelFlag = true;
                     r = false;
                  } else if (data.getCommandId() == 97) {
                     this.notifyTransactionRequest(18);
                     r = false;
                  } else if (data.getCommandId() == 98) {
                     this.notifyTransactionRequest(20);
                     r = false;
                  } else if (data.getCommandId() == 99) {
                     this.notifyTransactionRequest(21);
                     r = false;
                  } else if (data.getCommandId() != 41 && data.getCommandId() != 103) {
                     if (data.getCommandId() == 52) {
                        HexUtils.bytesToHex(data.readBytesAt(0, data.readShortAt()));
                        this.log("onEmvICCExceptionData");
                        this.notifyTransactionRequest(3);
                        r = false;
                     } else if (data.getCommandId() == 51) {
                        this.showDisplay(DisplayMessage.TRANSACTION_TERMINATED);
                        HexUtils.bytesToHex(data.readBytesAt(0, data.readShortAt()));
                        this.log("onEmvICCExceptionData");
                        this.notifyTransactionRequest(2);
                        r = false;
                     } else if (data.getCommandId() == 72) {
                        this.notifyTransactionRequest(14);
                        r = false;
                     } else if (data.getCommandId() == 87) {
                        this.notifyTransactionRequest(17);
                        r = false;
                     } else if (data.getCommandId() == 53) {
                        this.onError(ErrorCode.CMD_NOT_AVAILABLE);
                        r = false;
                     } else if (data.getCommandId() == 0) {
                        this.onError(ErrorCode.CMD_NOT_AVAILABLE);
                        r = false;
                     } else if (data.getCommandId() == 58) {
                        this.onError(ErrorCode.ICC_EXISTS_ERROR);
                        r = false;
                     } else if (data.getCommandId() == 32) {
                        this.cancelFlag = true;
                        DebugLog.logDebug("getCancelTrade " + cancelTrade);
                        // With a confirmed amount, a reset during cancellation is silent; without
                        // a cancel it reports DEVICE_RESET. amountConfirmed is cleared either way.
                        if (this.amountConfirmed && cancelTrade) {
                           this.amountConfirmed = false;
                        } else if (this.amountConfirmed) {
                           this.amountConfirmed = false;
                           this.onError(ErrorCode.DEVICE_RESET);
                        }

                        if (cancelTrade) {
                           this.initCancelTrade();
                        }

                        r = false;
                     } else if (data.getCommandId() == 49) {
                        this.notifyTradeResult(4, null);
                        r = false;
                     } else if (data.getCommandId() == 57) {
                        this.onError(ErrorCode.WR_DATA_ERROR);
                        r = false;
                     } else if (data.getCommandId() == 55) {
                        this.onError(ErrorCode.EMV_APP_CFG_ERROR);
                        r = false;
                     } else if (data.getCommandId() == 56) {
                        this.onError(ErrorCode.EMV_CAPK_CFG_ERROR);
                        r = false;
                     } else if (data.getCommandId() == 64) {
                        this.notifyTradeResult(7, null);
                        r = false;
                     } else if (data.getCommandId() == 68) {
                        this.notifyTransactionRequest(11);
                        r = false;
                     } else if (data.getCommandId() == 69) {
                        this.notifyTransactionRequest(7);
                        r = false;
                     } else if (data.getCommandId() == 70) {
                        this.notifyTransactionRequest(5);
                        r = false;
                     } else if (data.getCommandId() == 71) {
                        this.notifyTransactionRequest(13);
                        r = false;
                     } else if (data.getCommandId() == 96) {
                        this.notifyTransactionRequest(19);
                        r = false;
                     } else if (data.getCommandId() == 86) {
                        this.notifyTradeResult(11, null);
                        r = false;
                     } else if (data.getCommandId() == 100) {
                        this.notifyTradeResult(12, null);
                        r = false;
                     } else if (data.getCommandId() == 101) {
                        this.notifyTradeResult(13, null);
                     } else if (data.getCommandId() == 107) {
                        this.showDisplay(DisplayMessage.PlEASE_TAP_CARD_AGAIN);
                     } else if (data.getCommandId() == 42) {
                        this.onError(ErrorCode.DEVICE_IN_BOOT_STATE);
                        r = false;
                     } else {
                        if (data.getCommandId() != 48 && data.getCommandId() != 50) {
                           data.getCommandId();
                        }

                        r = false;
                        this.onError(ErrorCode.UNKNOWN);
                     }
                  } else {
                     r = false;
                     this.onError(ErrorCode.MAC_ERROR);
                  }
               }
            }
         }
      }

      DebugLog.logInfo("checkCmdId rf = " + r);
      this.setTradeFlag(r);
      return r;
   }

   /**
    * commandCode serves as the send and receive timeout and as the hold time in seconds. After
    * acceptance the thread sleeps 1 ms commandCode × 1000 times, so 3 holds at least 3 s. An
    * interrupt ends the wait and skips the notice. customDisplayText must be a hex string.
    */
   public final void showCustomDisplay() {
      if (!this.openDevice()) {
         return;
      }

      BaseSerialPort port = this.connection;
      byte[] displayData = HexUtils.hexToBytes(this.customDisplayText);
      port.send(new LoggerAdapter(65, 16, this.commandCode, displayData));
      if (this.checkCmdId(port.receive(this.commandCode))) {
         int time = 0;
         try {
            for(; time < this.commandCode * 1000; ++time) {
               Thread.sleep(1L);
            }

            this.log("onLcdShowCustomDisplay");
            if (this.callback == null) {
               Boolean debug = DebugLog.DEBUG;
            }
         } catch (InterruptedException e) {
         }
      }

   }

   public final void notifyCardNoResult() {
      this.log("onGetCardNoResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   @Override
   public final void onPowerOnIccResult() {
      this.log("onReturnPowerOnIccResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }
   }

   public final void requestTradePin() {
      if (!this.openDevice()) {
         return;
      }

      QposCommands commands = this.emvHandler;
      BaseSerialPort port = this.connection;
      int timeout = this.timeout;
      // Cleared first, so a caller never sees the result of an earlier request.
      QposCommands.tradePinResult = null;
      if (QposCommands.tradePinMode) {
         MiscUtils.sendCommand(23, 177, timeout, HexUtils.hexToBytes(null), port);
         NetworkCache response = port.receive(timeout);
         if (commands.service.checkCmdId(response)) {
            // Answers every key press report until the device sends another command.
            for(; response != null && response.getCommandId() == 83; response = port.receive(30)) {
               // Only reports carrying data are beeped and acknowledged. Later reports are awaited
               // with 30 rather than timeout.
               if (response.readShortAt() > 0) {
                  commands.service.beep(150);
                  DebugLog.logDebug("len = " + (int) response.readByteAt(0));
                  Callback listener = commands.service.callback;
                  port.send(new LoggerAdapter(34, 15));
               }
            }

            // These are set only when the first reply passed checkCmdId. tradePinMode is cleared
            // here, so the next request takes the other branch unless it is set again.
            QposCommands.pinFinished = true;
            QposCommands.tradePinResult = response;
            if (QposCommands.tradePinMode) {
               QposCommands.tradePinMode = false;
            }

            DebugLog.logDebug("request trade pin result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
         }
      } else {
         MiscUtils.sendCommand(23, 177, timeout, HexUtils.hexToBytes(null), port);
         NetworkCache response = port.receive(timeout);
         if (commands.service.checkCmdId(response)) {
            // In this branch every report beeps. The acknowledgement is skipped when byte 1, the
            // reported PIN length, is -1.
            for(; response != null && response.getCommandId() == 83; response = port.receive(timeout)) {
               DebugLog.logDebug("commid = 53");
               commands.service.beep(150);
               if (response.readShortAt() > 0) {
                  byte pinLength = response.readByteAt(1);
                  DebugLog.logDebug("commid get pin len = " + (int) pinLength);
                  Callback listener = commands.service.callback;
                  if (pinLength != -1) {
                     port.send(new LoggerAdapter(34, 15));
                  }
               }
            }

            // The frame that ended the loop goes through checkCmdId again, so a null or error
            // frame gets the usual handling.
            if (commands.service.checkCmdId(response)) {
               DebugLog.logDebug("request pin result =" + HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())));
               if (response.getResultCode() == 0) {
                  if (HexUtils.bytesToHex(response.readBytesAt(0, response.readShortAt())).equals("0E")) {
                     commands.service.log("onQposPinMapSyncResult");
                  } else {
                     commands.service.log("onQposPinMapSyncResult");
                  }
               } else {
                  commands.service.log("onQposPinMapSyncResult");
               }
            }
         }
      }
   }
}
