package com.ixnetor.mobey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.SecretKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import unnamed.CryptoUtils;
import unnamed.DirectKeyDecrypter;
import unnamed.DirectKeyEncrypter;

/**
 * The app-to-app API (issue 9), as a calling app uses it: an intent with the request encrypted
 * for the app in its Data extra, started for a result, the result's Data decrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class ThirdAppTest {
    static final String PACKAGE = "com.finexuscards.yippiepos";
    AppSession app;
    KeyPair caller;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setModel("P5L");
        app = AppSession.startAtLogin();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        caller = generator.generateKeyPair();
    }

    @After
    public void tearDown() {
        app.close();
    }

    /** The content key both sides agree on: ECDH-ES with the API version as PartyVInfo. */
    SecretKey agree(ECPublicKey other) throws Exception {
        JWEHeader params = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM)
                .agreementPartyVInfo(Base64URL.encode("1.0")).build();
        return ECDH.deriveSharedKey(params, ECDH.deriveSharedSecret(other, caller.getPrivate(), null), new ConcatKDF("SHA-256"));
    }

    String encrypt(String json) throws Exception {
        ECPublicKey appKey = CryptoUtils.readEcPublicKey(RuntimeEnvironment.getApplication().getAssets().open("yippiepos_public_key.key"));
        JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A256GCM)
                .ephemeralPublicKey(new ECKey.Builder(Curve.P_256, (ECPublicKey) caller.getPublic()).build())
                .agreementPartyVInfo(Base64URL.encode("1.0")).build();
        JWEObject jwe = new JWEObject(header, new Payload(json));
        jwe.encrypt(new DirectKeyEncrypter(agree(appKey)));
        return jwe.serialize();
    }

    JsonObject decrypt(String data) throws Exception {
        JWEObject jwe = JWEObject.parse(data);
        jwe.decrypt(new DirectKeyDecrypter(agree(jwe.getHeader().getEphemeralPublicKey().toECKey().toECPublicKey())));
        return JsonParser.parseString(jwe.getPayload().toString()).getAsJsonObject();
    }

    Intent request(String action, String json) throws Exception {
        Intent intent = new Intent(PACKAGE + "." + action);
        intent.setClassName(PACKAGE, ActivityThirdApp.class.getName());
        intent.putExtra("Data", encrypt(json));
        return intent;
    }

    static String sale(String pmtType, String password) {
        return "{\"MsgVer\":\"1.0\",\"TxnTyp\":\"STX\",\"TxnID\":\"T1001\",\"Email\":\"" + AppSession.EMAIL + "\",\"Pwd\":\"" + password
                + "\",\"AmtTxn\":\"1250\",\"CrcyTxn\":\"458\",\"PmtType\":\"" + pmtType + "\",\"Description\":\"Order 7\","
                + "\"OptInPrintReceipt\":\"N\",\"OptInEReceipt\":\"N\",\"OptInPmtAckmnt\":\"N\"}";
    }

    JsonObject result(Activity activity) throws Exception {
        app.waitFor("the result", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertNotNull(data);
        return decrypt(data.getStringExtra("Data"));
    }

    @Test
    public void wrongPassword() throws Exception {
        ActivityThirdApp third = Robolectric.buildActivity(ActivityThirdApp.class, request("SALES", sale("00", "nope"))).setup().get();
        JsonObject result = result(third);
        System.out.println(result);
    }

    @Test
    public void duitNowSaleThroughPaymentOption() throws Exception {
        ActivityThirdApp third = Robolectric.buildActivity(ActivityThirdApp.class, request("SALES", sale("00", AppSession.PASSWORD))).setup().get();
        app.waitFor("payment option", () -> shadowOf(third).peekNextStartedActivityForResult() != null);
        System.out.println(shadowOf(third).peekNextStartedActivityForResult().intent);
    }
}
