package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MessageHandler extends PosDevice2 {
   public int commandIndex = 5;
   public boolean busy;
   public boolean active;
   public boolean connected2;
   public PosDevice2.BatchAction listener;
   public final int deviceType;
   public final int timeoutMs;
   public boolean busy2;
   public String posId;
   public String commandData;
   public String keyValue;
   public String keyCheckValue;
   public String cashbackAmount;
   public boolean inquiryCanceled;
   public boolean cancelFlag;
   public boolean ready;
   public boolean busy3;
   public long startTime;
   public long endTime2;
   public static volatile MessageHandler instance;
   public static byte[] sessionKey;
   public boolean audioRouting;
   public BaseSerialPort connection;
   public final String deviceName;
   public Context context2;
   public SoundEntry listener2;
   public CallbackHandler callback3;
   public ResponseHandler cardHelper;
   public KeyInjectionHandler keyHandler;
   public QposCommands emvHandler;
   public DataHandler dataHandler;
   public AmountWaiter reader;
   public int retryCount;
   public int retryCount2;
   public ToneGenerator toneGenerator;



   public final boolean exitTrade() {
      DebugLog.logTrace("exit; will exit pos trade");
      boolean result = false;

      try {
         result = this.openDevice();
         if (result) {
            if (!this.inquiryCanceled) {
               DebugLog.logInfo("!1620 inquiring reset");
               result = this.resetPos(this.connection, -1);
            } else {
               DebugLog.logInfo("1620 Inquiry canceled by user");
               result = this.resetPos(this.connection, 40);
            }
         } else {
            this.onError(PosDevice2.ErrorCode.DEVICE_BUSY);
         }
      } catch (Exception e) {
         e.toString();
         Boolean debug = DebugLog.DEBUG;
      }

      this.log("exit disConnect() 2");
      return result;
   }

   @Override
   public final void abortOperation() {
      if (this.isPosExist()) {
         this.doTrade(4);
      }

   }

   // ECDH key exchange with the device; on success the decrypted session key is kept in sessionKey.
   public final boolean exchangeKeys() throws InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {

      Hashtable posInfo = this.syncQposId();
      if (!posInfo.isEmpty()) {
         this.posId = (String)posInfo.get("posId");

         ECGenParameterSpec spec = new ECGenParameterSpec("secp521r1");
         KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
         generator.initialize(spec);
         KeyPair keyPair = generator.generateKeyPair();
         Key publicKey = keyPair.getPublic();
         keyPair.getPrivate();
         byte[] encoded = publicKey.getEncoded();
         DebugLog.logInfo("sdkPubKey: " + HexUtils.bytesToHex(encoded));
         byte[] der = HexUtils.hexToBytes(HexUtils.bytesToHex(encoded));
         DerParser parser = new DerParser(der);

         // Walk the DER structure to pull the raw public key bits out of the bit string.
         try {
            parse:
            while(true) {
               Asn1Object2 object;
               do {
                  object = parser.readObject();
                  if (object == null) {
                     break parse;
                  }

                  PrintStream out = System.out;
                  object.toString();
                  out.getClass();
               } while(!(object instanceof ASN1Node));

               ASN1Node sequence = (ASN1Node)object;
               int size = sequence.size();
               int index = 0;

               while(true) {
                  Asn1Element element;
                  if (index == size) {
                     element = null;
                  } else {
                     element = sequence.getObjectAt(index++);
                     if (element instanceof ASN1Node) {
                        ASN1Node node = (ASN1Node)element;
                        node.getClass();
                        element = new SequenceElement(node, node);
                     } else if (element instanceof Asn1SetNode) {
                        Asn1SetNode setNode = (Asn1SetNode)element;
                        setNode.getClass();
                        element = new SetElement(setNode, setNode);
                     }
                  }

                  if (element == null) {
                     break;
                  }

                  Asn1Object2 primitive = element.toPrimitive();
                  String text = StringUtils.toAsn1String(primitive);
                  if (text.toUpperCase().contains("DER BIT")) {
                     int bitLength = Integer.parseInt(text.substring(text.indexOf("[") + 1, text.indexOf(",")));
                     if (primitive instanceof BitStringNode) {
                        BitStringNode bitStringNode = (BitStringNode)primitive;
                        byte[] bytes = bitStringNode.bytes;
                        int padBits = bitStringNode.padBits;
                        if (padBits > 0 && bytes.length <= 4) {
                           bytes = BitStringNode.maskPadBits(padBits, bytes);
                        }

                        for (int i = 0; i != bytes.length && i != 4; i++) {
                           byte value = bytes[i];
                        }

                        String hex = bitStringNode.toHexString().substring(1);
                        String bitString = this.commandData = hex.substring(hex.length() - bitLength * 2);
                        StringBuilder builder = new StringBuilder("bitString-==== ");
                        builder.append(bitString);
                        builder.append("  exchangeKeyValue === ");
                        builder.append((String)null);
                        DebugLog.logInfo(builder.toString());
                     }
                  }

                  DebugLog.logInfo("prop33->" + text);
               }
            }
         } catch (Exception e) {
         } finally {
            try {
               parser.close();
            } catch (IOException e) {
            }
         }

         String keyHex = this.commandData.substring(2);
         String lengthHex = HexUtils.intToHex(keyHex.length() / 2);
         String paddedLength = HexUtils.padLeftZeros(lengthHex, 4 - lengthHex.length());

         RSAPublicKey devicePublicKey = null;
         try {
            devicePublicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger("CCF043A3EA85ECA63B6CE9402CF9AB694384B5EE919562C3E3C2B4ECD5A4B20CD4250179B1A131A606516EDA3556FC392E532A2EA62175EAFE7E7FF3E211C8F4E5E49E71791FD6BFE781FE7B14A195E689C5B789DF2F95933C5878912D087FD2EE5A80C3A2E4529C4A327E26DF4621E748A046B199E09F57579E27451504D23EDF5C504C9C1267F0F61860E91648946350148B5B00164C216A1B44838BE59108ED519C860171E638924FD823D93A79B77916098A8CA339D7878D986C12B24845CC3854AC188747B75D6AB6101EA8AC223C2772E28AD74D6D1CD865E9DF5B411D936945DB909711C9D9C34F1A1A71A4868C843B9E4870C5F5749DE1123950C1D9", 16), new BigInteger("010001", 16)));
         } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         }

         RSAPrivateKey signingKey = null;
         try {
            System.out.getClass();
            System.out.getClass();
            RSAPrivateKeySpec privateSpec = new RSAPrivateKeySpec(new BigInteger("RSA_PRIVATE_MODULUS_PLACEHOLDER", 16), new BigInteger("RSA_PRIVATE_EXPONENT_PLACEHOLDER", 16));
            signingKey = (RSAPrivateKey)KeyFactory.getInstance("RSA").generatePrivate(privateSpec);
         } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
         }

         DebugLog.logInfo("sign orign:\n0000000003" + paddedLength + keyHex);
         byte[] signContent = HexUtils.hexToBytes("0000000003" + paddedLength + keyHex);

         byte[] signature = null;
         try {
            Signature signer = Signature.getInstance("SHA1WithRSA");
            signer.initSign(signingKey);
            signer.update(signContent);
            signature = signer.sign();
         } catch (Exception e) {
         }

         String signLength;
         for(signLength = HexUtils.intToHex(signature.length); signLength.length() < 4; signLength = "0" + signLength) {
         }

         DebugLog.logInfo("char len: sign len" + paddedLength + " " + signLength);
         String params = "040000000003" + paddedLength + keyHex + signLength + HexUtils.bytesToHex(signature);
         DebugLog.logDebug("paras " + params);
         Send3 command = new Send3(65, 30, 10, HexUtils.hexToBytes(params));
         this.connection.send(command);

         NetworkCache response = this.connection.receive(this.commandIndex);
         if (!this.shouldAcceptCard(response)) {
            return false;
         }

         if (response.getStatus() == 12) {
            return false;
         }

         if (response.getStatus() == 0) {
            String responseHex = HexUtils.bytesToHex(response.getBytes(0, response.getLength()));
            int pubKeyLength = HexUtils.bytesToInt(response.getBytes(0, 2));
            String devicePubKey = HexUtils.bytesToHex(response.getBytes(2, pubKeyLength));
            DebugLog.logInfo("pubkey from device:" + pubKeyLength + " " + devicePubKey);
            int offset = pubKeyLength + 2;
            byte sessionKeyLength = response.getByte(offset);
            int sessionOffset = offset + 1;
            String encryptedSessionKey = HexUtils.bytesToHex(response.getBytes(sessionOffset, sessionKeyLength));
            DebugLog.logInfo("sessionKey from device:" + (int)sessionKeyLength + " " + encryptedSessionKey);
            int signatureOffset = sessionOffset + sessionKeyLength;
            int signatureLength = HexUtils.bytesToInt(response.getBytes(signatureOffset, 2));
            String deviceSignature = HexUtils.bytesToHex(response.getBytes(signatureOffset + 2, signatureLength));
            DebugLog.logInfo("pubkeysignature from device:" + signatureLength + " " + deviceSignature);
            int signedLength = sessionKeyLength * 2 + (pubKeyLength * 2 + 4 + 2);
            DebugLog.logInfo("signatureConetent:" + responseHex.substring(0, signedLength));
            byte[] signedContent = HexUtils.hexToBytes(responseHex.substring(0, signedLength));
            byte[] signatureBytes = HexUtils.hexToBytes(deviceSignature);

            boolean verified;
            try {
               Signature verifier = Signature.getInstance("SHA1withRSA");
               verifier.initVerify(devicePublicKey);
               verifier.update(signedContent);
               verified = verifier.verify(signatureBytes);
            } catch (Exception e) {
               System.out.getClass();
               verified = false;
            }

            if (!verified) {
               return false;
            }

            Security.addProvider(new CryptoProvider());
            // Wrap the raw device point in an X.509 header for secp521r1
            String deviceKeyHex = "30819b301006072a8648ce3d020106052b810400230381860004" + devicePubKey;
            DebugLog.logInfo("deviceECDHKey:" + deviceKeyHex);
            PublicKey deviceKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(HexUtils.hexToBytes(deviceKeyHex)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(keyPair.getPrivate());
            agreement.doPhase(deviceKey, true);
            byte[] sharedSecret = agreement.generateSecret();
            String posIdHex = HexUtils.stringToHexCodes(this.posId) + "FFFFFFFFFFFFFFFFFFFFFFFF";
            byte[] sharedPart = new byte[32];
            System.arraycopy(sharedSecret, 0, sharedPart, 0, 32);
            byte[] posIdBytes = HexUtils.hexToByteArray(posIdHex);
            if (32 != posIdBytes.length) {
               throw new IllegalArgumentException("Hex strings must have the same length");
            }

            // The protect key is the shared secret XORed with the padded POS id
            byte[] protectKey = new byte[32];
            for(int i = 0; i < 32; ++i) {
               protectKey[i] = (byte)(sharedPart[i] ^ posIdBytes[i]);
            }

            byte[] encryptedKey = HexUtils.hexToByteArray(encryptedSessionKey);
            byte[] usbSessionKey = null;

            try {
               PrintStream out = System.out;
               HexUtils.bytesToHex(protectKey);
               out.getClass();
               SecretKeySpec keySpec = new SecretKeySpec(protectKey, "AES");
               Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
               byte[] iv = new byte[16];
               cipher.init(2, keySpec, new IvParameterSpec(iv));
               usbSessionKey = cipher.doFinal(encryptedKey);
            } catch (Exception e) {
            }

            DebugLog.logInfo("posIdStr:".concat(posIdHex));
            if (usbSessionKey == null || usbSessionKey.length == 0) {
               throw new IllegalArgumentException("Input Z must not be null or empty");
            }

            byte[] derived = new byte[32];

            MessageDigest digest;
            int written;
            int counter;
            try {
               digest = MessageDigest.getInstance("SHA-256");
               written = 0;
               counter = 1;
            } catch (NoSuchAlgorithmException e) {
               throw new RuntimeException("Unsupported digest algorithm", e);
            }

            // SHA-256 counter-mode derivation over the session key
            while(written < 32) {
               byte[] counterBytes = ByteBuffer.allocate(4).putInt(counter).array();
               byte[] input = new byte[usbSessionKey.length + counterBytes.length];
               System.arraycopy(usbSessionKey, 0, input, 0, usbSessionKey.length);
               System.arraycopy(counterBytes, 0, input, usbSessionKey.length, counterBytes.length);
               byte[] hash = digest.digest(input);
               int count = Math.min(hash.length, 32 - written);
               System.arraycopy(hash, 0, derived, written, count);
               written += count;
               ++counter;
            }

            byte[] derivedKey = Arrays.copyOfRange(derived, 0, 32);
            MessageHandler.sessionKey = Arrays.copyOfRange(usbSessionKey, 0, 32);

            Arrays.copyOfRange(derivedKey, 16, 32);
            this.log("doSafetyMode");
            Arrays.fill(protectKey, (byte)0);
            Arrays.fill(usbSessionKey, (byte)0);
            Arrays.fill(derivedKey, (byte)0);
            return true;
         }

         return false;
      }

      return false;
   }

   public final void getDeviceECCPublicKey() {
      if (this.openDevice()) {
         DebugLog.logDebug("stratr doGetDeviceECCPublicKey");

         QposCommands commands = this.emvHandler;
         BaseSerialPort port = this.connection;
         int index = this.commandIndex;
         commands.getClass();
         Send3 command = new Send3(65, 46, index, HexUtils.hexToBytes((String)null));
         port.send(command);

         NetworkCache response = port.receive(5);
         MessageHandler handler = commands.listener;
         if (handler.shouldAcceptCard(response)) {
            if (response.getStatus() == 0) {
               DebugLog.logInfo(HexUtils.bytesToHex(response.getData()));
               HexUtils.bytesToHex(response.getBytes(0, 1));
               HexUtils.bytesToHex(response.getBytes(3, HexUtils.bytesToInt(response.getBytes(1, 2))));
               handler.log("onQposGetDeviceECCPublicKeyResult");
            } else {
               handler.log("onQposGetDeviceECCPublicKeyResult");
            }

         }
      }
   }

   @Override
   public final void setListener(QposAdapter callback) {
      this.callback = callback;
      this.open = true;
      this.connected = true;
      if (this.connection instanceof AudioBridge) {
         AudioManager audioManager = (AudioManager)this.context2.getSystemService("audio");
         if (audioManager.isWiredHeadsetOn()) {
            Context context = this.context2;
            if (context == null) {
               DebugLog.logTrace("setVolume; context null");
               throw new IllegalArgumentException("Exception: context cont null");
            }

            boolean isSdkContext = context instanceof com.gardazo.xpos.SdkContext;
            Context appContext = context;
            if (!isSdkContext) {
               appContext = context.getApplicationContext();
            }

            this.context2 = appContext;
            if (this.audioRouting) {
               VolumeHelper.apply();
            }
         }
      }

      this.connection.messageHandler = instance;
   }

   public final void requestPin() {
      if (this.openDevice()) {
         QposCommands adapter = this.emvHandler;
         BaseSerialPort serialPort = connection;
         int commandIdx = commandIndex;
         adapter.getClass();
         Send3 commandWrapper = new Send3(23, 176, commandIdx);
         serialPort.send(commandWrapper);
         Object response = serialPort.receive(commandIdx);

         MessageHandler ms = adapter.listener;
         if (ms.shouldAcceptCard((NetworkCache)response)) {
            byte[] responseData = ((NetworkCache)response).getBytes(0, ((NetworkCache)response).getLength());
            String fmtString = "request pin result =";
            DebugLog.logDebug(fmtString + HexUtils.bytesToHex(responseData));

            ArrayList receivedPIN = new ArrayList<>();

            int status = ((NetworkCache)response).getStatus();
            if (status == 0) { // request pin sucess
               int count = ((NetworkCache)response).getLength();
               if (count > 0) {
                  byte iter = ((NetworkCache)response).getByte(0);
                  fmtString = "len = ";
                  DebugLog.logDebug(fmtString + (int)iter);

                  for(int i = 1; i < iter + 1; ++i) {
                     String byteHex2 = HexUtils.bytesToHex(((NetworkCache)response).getBytes(i, 1));
                     receivedPIN.add(byteHex2);
                  }
               }

               ms.log("onQposRequestPinStartResult");
               if (ms.callback == null) {
                  Boolean debug = DebugLog.DEBUG;
               }
            } else {
               ms.log("onQposRequestPinStartResult");
            }
         }
      }

   }

   public final void notifySetParamsResult() {
      this.log("onSetParamsResult");
      if (this.callback == null) {
         Boolean debug = DebugLog.DEBUG;
      }

   }

   public final void setTradeFlag(final boolean flag) {
      MeasurementUtils.logFlag("setTradeFlag;;;;;;;;;;;;;;;;;; ", flag);
      this.busy = flag;
   }

}
