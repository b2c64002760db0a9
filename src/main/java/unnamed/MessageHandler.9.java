package unnamed;
import android.media.ToneGenerator;
import android.text.format.Time;

import com.gardazo.xpos.A01Kernel;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public final class MessageHandler extends PosDevice2{

	public static byte[] sessionKey;
	public static boolean debugMode2;
	public boolean amountConfirmed;
	public String amountCode;
	public boolean ready;
	public long startTime;
	public long endTime2;
	public String posId;
	public ToneGenerator toneGenerator;
	public boolean connected2;
	public CodeConfig apduCommands;
	public boolean connected4;
	public boolean busy3;
	public int commandIndex = 5;
	public String cashbackAmount;
	public String keyValue;
	public final String baseTag;
	public boolean cardDetected;
	public boolean busy2;
	public final String cardSeq;
	public BaseSerialPort connection;
	public boolean busy;
	public String amount;
	public String cardNumber;
	public String terminalTime;
	public String terminalId;
	public String randomString;
	public String amountText;
	public int emvAppIndex;
	public String amountIcon;
	public final String transTime;
	public final String cardholderName;
	public int commandCode;
	public int retryCount;
	public final String cipherText;
	public final String cardTradeMode;
	public CardInputMode callback4;
	public boolean active;
	public boolean customConfigFlag;
	public final String defaultPinKsn;
	public final String extraTag;
	public final int timeoutMs;
	public boolean pending;
	public final Object lock;
	public int retryCount2;
	public EmvTradeProcessor emvConfig;
	public WaitForTransInfoCallback callback2;
	public TransactionCallback callback3;
	public AmountWaiter reader;
	public SoundEntry listener2;
	public ReaderStateMachine trackHandler;
	public TimeTracker ipekHelper;

	public final void startTransaction(){
		if (!openDevice()) {
			return;
		}
		if(debugMode2) {
			DebugLog.logInfo("iskeyboard==" + debugMode2);
			boolean set = reader.requestAmount();
			LogHelper.logFlag("set amount f = ", set);
			if (set) {
				DebugLog.logInfo("set amount ");
				boolean check = checkAmount(amount);
				DebugLog.logDebug("check==========");
				if (check) {
					cardDetected = false;
					awaitCardDetect();
					while (!cardDetected) {
						try {
							Thread.sleep(30L);
						} catch (InterruptedException e) {
						}
					}
					DebugLog.logDebug("this is subtime =" + terminalTime);
					if(amountCode.equals("04")){
						check = checkAmountFormat(cardNumber);
					}
					if (check) {
						if (busy2) {
							DebugLog.logInfo("pos:" + connection.toString() + "\ntradeAmount:"
									+ amount + "\ndo_trade_timeout:" + commandCode
									+ "\namountIcon:" + amountIcon + "\nterminalTime:"
									+ terminalTime + "\nrandomString:" + randomString
									+ "\nrandomString:" + randomString + "\nextraString:"
									+ amountText + "\nkeyIndex:" + retryCount + "\ncardTradeMode:"
									+ callback4 + "\ntradeType:" + amountCode
									+ "\ncurrencyCode:" + terminalId + "\ncustomDisplayString:" + cipherText);
							ipekHelper.timeoutSeconds = commandCode;
							ipekHelper.connection = new FrameScanner();
							if(SerialManager.instance==null)SerialManager.instance = new SerialManager();
							FileOutputStream output = SerialManager.instance.output;
							ipekHelper.state =
									new TimedSerialChannel(ipekHelper.connection, output);
							if(ipekHelper.listener==null)ipekHelper.listener =  ipekHelper.new DataListener();
							if(SerialManager.instance==null)SerialManager.instance = new SerialManager();
							SerialManager.instance.listener = ipekHelper.listener;
							int delay = ipekHelper.timeoutSeconds;
							ipekHelper.connection.getClass();
							TimedSerialChannel state = ipekHelper.state;
							int[] checkCommand = FrameCommands.CHECK_INSERT;
							int cardType = state.exchange(checkCommand)[0];
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
							}
							int[] swipeData = new int[0];
							// 51 means a card sits in the chip slot
							boolean inserted = ipekHelper.state.exchange(checkCommand)[0] == 51;

							MessageHandler context = ipekHelper.context;
							if (inserted) {
								context.notifyTradeResult(3, null);
								return;
							} else {
								Time time = ipekHelper.time;
								time.setToNow();
								ipekHelper.count = time.second;
								context.prepareReader();
								boolean cardInserted;
								swipe:
								{
									if (ipekHelper.state.exchange(checkCommand)[0] != 51) {
										TimedSerialChannel channel = ipekHelper.state;
										channel.retries = channel.sequence;
										int started = channel.exchange(FrameCommands.START_SWIPE)[0];
										while (true) {
											if (context.busy) {
												if (ipekHelper.state.exchange(checkCommand)[0] == 51) {
													DebugLog.logTrace("test:CardIsInsert ");
													break;
												}

												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
												}

												TimedSerialChannel channel2 = ipekHelper.state;
												swipeData = new int[0];
												int retries = channel2.retries;
												FrameScanner conn = channel2.reader;
												if (conn.findFrame(retries, 82) > 0) {
													swipeData = conn.extractFrame();
													if (swipeData.length < 1) {
														SdkConfig.DEBUG.booleanValue();
													}
												}

												if (swipeData.length != 0) {
													DebugLog.logTrace("test:MSR_CheckIsSwaped :" + swipeData.length);
												} else {
													time.setToNow();
													int increased = time.second;
													int startSecond = ipekHelper.count;
													// the minute rolled over since the start
													if (increased < startSecond) {
														increased += 60;
													}

													if (increased - startSecond <= delay) {
														continue;
													}
													DebugLog.logTrace("test:CardI msr over time ");
													context.onError(ErrorCode.CMD_TIMEOUT);
												}
											}
											cardInserted = false;
											break swipe;
										}
									}
									cardInserted = true;
								}

								ipekHelper.state.exchange(FrameCommands.STOP_SWIPE);
								boolean isBusy = context.busy;
								if (!isBusy) {
									ipekHelper.connection.getClass();
								} else if (cardInserted) {
									context.notifyTradeResult(3, null);
								} else {
									if (!cardInserted && isBusy) {
										ipekHelper.sizes = new int[0];
										ipekHelper.offsets = new int[0];
										ipekHelper.widths = new int[0];
										if (swipeData.length > 4) {
											int sum = swipeData.length;
											int track1Length = swipeData[1];
											if (track1Length >= 0 && swipeData[2] >= 0 && swipeData[3] >= 0
													&& sum == swipeData[2] + track1Length + swipeData[3] + 4) {
												int[] track1 = ipekHelper.sizes = new int[track1Length];
												if (track1Length != 0) {
													System.arraycopy(swipeData, 4, track1, 0, track1Length);
												}

												int track2Length = swipeData[2];
												int[] track2 = ipekHelper.offsets = new int[track2Length];
												if (track2Length != 0) {
													System.arraycopy(swipeData, ipekHelper.sizes.length + 4,
															track2, 0, track2Length);
												}

												int track3Length = swipeData[3];
												int[] track3 = ipekHelper.widths = new int[track3Length];
												if (track3Length != 0) {
													System.arraycopy(swipeData, ipekHelper.sizes.length + 4 + ipekHelper.offsets.length,
															track3, 0, track3Length);
												}
											}
										}

										StringBuilder builder = new StringBuilder("track1.length: ");
										builder.append(ipekHelper.sizes.length);
										builder.append(" ,track1.length: ");
										builder.append(ipekHelper.offsets.length);
										builder.append(" ,track1.length: ");
										builder.append(ipekHelper.widths.length);
										DebugLog.logTrace(builder.toString());
										byte[] MsrData1 = HexUtils.intsToBytes(ipekHelper.sizes);
										byte[] MsrData2 = HexUtils.intsToBytes(ipekHelper.offsets);
										byte[] MsrData3 = HexUtils.intsToBytes(ipekHelper.widths);
										String MsrData1Str = "MsrData1: ";
										DebugLog.logTrace(MsrData1Str += HexUtils.bytesToHex(MsrData1));
										MsrData1Str =  "MsrData2: ";
										DebugLog.logTrace(MsrData1Str += new String(MsrData2));
										MsrData1Str =  "MsrData3: ";
										DebugLog.logTrace(MsrData1Str += new String(MsrData3));
										Hashtable<String, String> decodeData = new Hashtable<String, String>();
										if (MsrData2.length != 0 && hasTrack2Fields(MsrData2)) {
											String track1_enc_length = "" + MsrData1.length;
											String track2_enc_length = "" + MsrData2.length;
											String track3_enc_length = "" + MsrData3.length;
											String track1_enc = HexUtils.bytesToHex(MsrData1).toUpperCase();
											String track2_enc = new String(MsrData2).toUpperCase().replaceAll("=", "D");
											String track3_enc = new String(MsrData3).toUpperCase().replaceAll("=", "D");
											int track1Size = MsrData1.length;
											byte[] buf = new byte[256];
											// 94 is '^', the field separator of track 1
											int index;
											for (index = 0; index < track1Size && MsrData1[index] != 94; index++) {
											}
											index++;
											int length2 = 0;
											for (; index < track1Size && length2 < buf.length; index++) {
												byte value = MsrData1[index];
												if (value == 94) {
													break;
												}
												buf[length2] = value;
												length2++;
											}
											byte[] name = new byte[length2];//get name of card, from track1
											System.arraycopy(buf, 0, name, 0, length2);
											String name2 = new String(name);
											//get maskpan, from track2
											String cardNum = track2_enc.substring(0, track2_enc.indexOf("D"));
											//get exp date
											byte[] expiry = new byte[4];
											System.arraycopy(MsrData2, cardNum.length() + 1, expiry,
													0, 4);
											String expiryDate = new String(expiry);
											//get service code
											byte[] service = new byte[3];
											System.arraycopy(MsrData2, cardNum.length() + 1 + 4, service,
													0, 3);
											String serviceCode = new String(service);
											decodeData.put("formatID", "38");//store tags data
											decodeData.put("maskedPAN", cardNum);
											decodeData.put("expiryDate", expiryDate);
											decodeData.put("cardholderName", name2);
											decodeData.put("ksn", "");
											decodeData.put("serviceCode", serviceCode);
											decodeData.put("track1Length", track1_enc_length);
											decodeData.put("track2Length", track2_enc_length);
											decodeData.put("track3Length", track3_enc_length);
											decodeData.put("encTracks", "");
											decodeData.put("encTrack1", track1_enc);
											decodeData.put("encTrack2", track2_enc);
											decodeData.put("encTrack3", track3_enc);
											decodeData.put("partialTrack", "");
											decodeData.put("pinBlock", "");
											decodeData.put("pinKsn", "");
											decodeData.put("trackksn", "");
											decodeData.put("trackRandomNumber", "");
											decodeData.put("pinRandomNumber", "");
											decodeData.put("psamNo", "");
											decodeData.put("encPAN", "");

											context.notifyTradeResult(2, decodeData);
										} else {
											context.notifyTradeResult(1, decodeData);
										}
									}

									ipekHelper.connection.getClass();
								}
							}
							return;
						}
						DebugLog.logInfo("pos:" + connection.toString() + "\ntradeAmount:"
								+ amount + "\ndo_trade_timeout:" + commandCode
								+ "\namountIcon:" + amountIcon + "\nterminalTime:"
								+ terminalTime + "\nrandomString:" + randomString
								+ "\nextraString:" + amountText + "\nkeyIndex:" + retryCount
								+ "\ncardTradeMode:" + callback4 + "\ntradeType:" + amountCode
								+ "\ncurrencyCode:" + terminalId + "\ncustomDisplayString:" + cipherText
								+ "\nother amount" + cardNumber);
						callback2.doTrade(connection, amount, commandCode,
								amountIcon, terminalTime, randomString, amountText, retryCount, callback4, amountCode, terminalId, cipherText, cardNumber);
					}
				}
			} else {
				notifyTransactionRequest(4);
			}
		}else {
			cardDetected = false;
			awaitCardDetect();
			while (!cardDetected) {
				try {
					Thread.sleep(30L);
				} catch (InterruptedException e) {
				}
			}
			amountIcon = "";
			callback2.doTrade(connection, amount, commandCode,
					"", terminalTime, randomString, amountText, retryCount, callback4, amountCode, terminalId, cipherText, null);
		}
	}


	public final void runEmvTransaction() {
		if (!openDevice()) {
			return;
		}
		EmvTradeProcessor processor = this.emvConfig;
		BaseSerialPort port = connection;
		String random = randomString;
		MessageHandler owner = processor.owner;
		owner.prepareReader();
		String timeHex = PacketUtil.append(new StringBuilder(), transTime, "FF");
		String lengthHex = HexUtils.bytesToHex(HexUtils.intToBytes(timeHex.length() / 2));
		byte[] bytes = random.getBytes();
		CardInputMode mode = owner.callback4;
		PacketUtil.send(22, 176, 30, HexUtils.hexToBytes(PacketUtil.newBuilder("null05", lengthHex, timeHex)
						.append(HexUtils.bytesToHex(bytes)).append(HexUtils.bytesToHex(new byte[]{mode.code})).toString()),
				port);
		ResponsePacket response = port.receive(30);
		if (owner.isValidResponse(response)) {
			byte status = response.getStatus();
			DisplayMessage waitMessage = DisplayMessage.PLEASE_WAIT;
			if (status != 73 && !owner.busy2) {
				if (response.getLength() == 0) {
					owner.showDisplay(waitMessage);
					port.send(new CommandPacket(34, 30));
					response = port.receive(30);
					if (!owner.isValidResponse(response)) {
						return;
					}
				}
				if (response.getStatus() == 65) {
					port.send(new CommandPacket(34, 30));
					response = port.receive(30);
					if (!owner.isValidResponse(response)) {
						return;
					}
				}
				while (response.getType() == 2) {
					DebugLog.logInfo("select emv app");
					ArrayList<String> list = new ArrayList<>();
					DebugLog.logInfo("alllen = " + response.getLength());
					byte appCount = response.getByte(0);
					DebugLog.logInfo("appCount = " + (int) appCount);
					// each entry: two bytes, a length byte, then the application name
					int offset = 1;
					for (int index = 0; index < appCount; index++) {
						int lengthOffset = offset + 1 + 1;
						int nameOffset = lengthOffset + 1;
						if (lengthOffset >= response.getLength()) {
							break;
						}
						byte nameLength = response.getByte(lengthOffset);
						if (nameLength < 0 || nameOffset + nameLength > response.getLength()) {
							break;
						}
						String appName = new String(response.getBytes(nameOffset, nameLength));
						offset = nameLength + nameOffset;
						list.add(index, appName);
					}
					processor.tradeState = 3;
					owner.requestSelectEmvApp(list);
					int tradeState;
					while (true) {
						tradeState = processor.tradeState;
						if (tradeState != 3) {
							break;
						}
						try {
							Thread.sleep(30);
						} catch (InterruptedException e) {
						}
					}
					DebugLog.logInfo("select emv app getEmvTradeState()= ".concat(TradeStates.describe(tradeState)));
					processor.tradeState = 3;
					if (!owner.busy) {
						return;
					}
					int appIndex = owner.emvAppIndex;
					port.send(new CommandPacket(22, 49, 60, new byte[]{(byte) appIndex}));
					response = port.receive(60);
					if (!owner.isValidResponse(response)) {
						return;
					}
				}
				if (response.getStatus() == 65) {
					port.send(new CommandPacket(34, 30));
					if (!owner.isValidResponse(port.receive(30))) {
						return;
					}
				}
				throw null;
			}
			owner.showDisplay(waitMessage);
			A01Kernel kernel = A01Kernel.a();
			if (kernel.java_initializeEMVFile() >= 0 && kernel.java_initializeEMVOper() >= 0) {
				kernel.java_initEMVSession();
				byte[] timeBytes = HexUtils.hexToBytes(timeHex);
				kernel.java_set_trans_datatime(timeBytes, timeBytes.length);
				processor.running = true;
				new Thread(processor.new Worker()).start();
				kernel.java_a01kernel_init();
				kernel.java_get_icc_card_no(5, HexUtils.hexToBytes(null)[0]);
				processor.processTransaction();
				kernel.java_a01kernel_release();
				processor.running = false;
				throw null;
			}
		}
	}

	@Override
	public final void onError(ErrorCode errorState) {
		if (errorState != ErrorCode.DEVICE_BUSY) {
			log("onError" + errorState.toString());
		}
		PosListener listener = this.callback;
		if(listener != null) {
			((PosListenerImpl) listener).onQposError(errorState);
		} else {
			Boolean enabled = DebugLog.ENABLED;
		}
	}

	private static boolean hasTrack2Fields(byte[] track2) {
		int separator = new String(track2).toUpperCase().replaceAll("=", "D").indexOf("D");
		return separator >= 0 && track2.length >= separator + 1 + 4 + 3;
	}

	public final void sendKeyRequest() {
		if (!openDevice()) {
			return;
		}
		notifyResult("", trackHandler.requestKey(connection, 1, 0, cardholderName));
	}

	public final boolean isBluetoothOn() {
		DebugLog.logInfo("QPOSService getBluetoothState");
		boolean isBluetoothOn = false;
		if (connection != null) {
			isBluetoothOn = connection.getBluetoothState();
			LogHelper.logFlag("getBluetoothState ======== ", isBluetoothOn);
			return isBluetoothOn;
		} else {
			return false;
		}
	}
}
