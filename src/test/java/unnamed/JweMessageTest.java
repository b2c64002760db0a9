/*
 * Plain JUnit tests of the app-to-app JWE: a payload is encrypted with a key agreed by ECDH
 * between the sender's private key and the receiver's public key, with the sender's public key
 * carried as an EC JSON key in an ECDH-ES header. Reading parses the message, rebuilds that key
 * from the header and agrees the same key from the receiver's side, while a receiver holding
 * another key pair gets a JOSEException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.nimbusds.jose.JOSEException;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/**
 * The JWE of the app-to-app API: a message built the way the app answers a caller (ECDH-ES header
 * carrying the sender's public key, content encrypted directly with the agreed key) is read back the
 * way the app reads a request.
 */
public class JweMessageTest {

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    /**
     * The raw ECDH secret becomes the AES key as is; for P-256 it is 32 bytes, an AES-256 key, and
     * both sides get the same bytes from their own private key and the other's public key.
     */
    private static SecretKeySpec agree(PrivateKey privateKey, ECPublicKey publicKey) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(publicKey, true);
        return new SecretKeySpec(agreement.generateSecret(), "AES");
    }

    private static String encrypt(KeyPair sender, ECPublicKey receiver, String payload) throws Exception {
        ECPublicKey publicKey = (ECPublicKey) sender.getPublic();
        // The field size, 256 bits for these keys, goes to encodeCoordinate with each affine
        // coordinate.
        int fieldSize = publicKey.getParams().getCurve().getField().getFieldSize();
        EcJsonKey senderKey = new EcJsonKey(CurveSpec.DEFAULT_CURVE,
                EcJsonKey.encodeCoordinate(fieldSize, publicKey.getW().getAffineX()),
                EcJsonKey.encodeCoordinate(fieldSize, publicKey.getW().getAffineY()),
                null, null, null, UUID.randomUUID().toString(), null, null, null, null);
        // The JSON key is written to text and parsed back into the form the header takes.
        EncryptionHeader header = new EncryptionHeader(KeyAgreementAlgorithm.ECDH_ES, ContentEncryption.DEFAULT, null, null,
                null, null, null, null, null, null, null, "TXN1", EcJsonKey.parse(com.nimbusds.jose.util.JSONObjectUtils.parse(senderKey.toJsonString())),
                null, null, null, null, 0, null, null, null, null);
        EncryptedMessage message = new EncryptedMessage(header, new TextOrBytes(payload));
        // The content is encrypted directly with the agreed key, so the receiver must agree the
        // same key to read it.
        message.encrypt(new DirectKeyEncrypter(agree(sender.getPrivate(), receiver)));
        return message.serialize();
    }

    @Test
    public void requestEncryptedForTheAppDecryptsWithTheKeyAgreedFromItsHeader() throws Exception {
        KeyPair caller = newKeyPair();
        KeyPair app = newKeyPair();
        String payload = "{\"TxnTyp\":\"STX\",\"Amt\":\"1000\"}";

        String data = encrypt(caller, (ECPublicKey) app.getPublic(), payload);

        EncryptedMessage message = EncryptedMessage.parse(data);
        ECPublicKey senderPublicKey = ((EcJsonKey) message.header.ephemeralKey).toEcPublicKey();
        // The key read from the header must equal the caller's public key, showing the coordinate
        // encoding survives the round trip.
        assertEquals(caller.getPublic(), senderPublicKey);
        message.decrypt(new DirectKeyDecrypter(agree(app.getPrivate(), senderPublicKey)));
        assertEquals(payload, message.payload.toString());
    }

    @Test
    public void messageForAnotherKeyDoesNotDecrypt() throws Exception {
        KeyPair caller = newKeyPair();
        // The intended receiver's key pair is discarded at once, and below a third pair's private
        // key is agreed with the header key, giving a different secret.
        String data = encrypt(caller, (ECPublicKey) newKeyPair().getPublic(), "{}");

        EncryptedMessage message = EncryptedMessage.parse(data);
        ECPublicKey senderPublicKey = ((EcJsonKey) message.header.ephemeralKey).toEcPublicKey();
        SecretKeySpec wrongKey = agree(newKeyPair().getPrivate(), senderPublicKey);
        assertThrows(JOSEException.class, () -> message.decrypt(new DirectKeyDecrypter(wrongKey)));
    }
}
