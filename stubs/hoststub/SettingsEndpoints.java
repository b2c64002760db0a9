/*
 * Stand-in for the payment host's log upload service (see PaymentHostStub): the app sends each log
 * file zipped and Base64-encoded with its CRC32, encrypted under a fresh AES key that travels
 * RSA-encrypted with the host's public key (the app's asset mqpos_app_publickey.pem). The stand-in
 * holds the matching private key, checks and opens each upload, and keeps the log text.
 */
package hoststub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import hoststub.HostState.User;
import hoststub.PaymentHostStub.Request;

public final class SettingsEndpoints {

    /** The host's private key for the upload keys (PKCS#8); its public half is the app's asset. */
    static final String UPLOAD_PRIVATE_KEY = ""
            + "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQCsOBksEw3F80fnv8TaWGrXeAGIFa9siWuuafGg"
            + "WDhDzI2rq4k3x1GWqcu87YTaxg+XiYoJMwTLG+AIVzWl1LmG5sjFbwngVNpJ5oAF9IGxY339du0PJd8uzVjNt+bK"
            + "f2u1UyerxTZBw7zcift2CSGuLbgvfgi7EfdmIii/hUEdCIJa6FsK2HFwQxWyXHIS/9N5uM5jjR0Hd2NLTI5e4P9z"
            + "0Rn6OahMqBRWfDdBc34T02g0+/6Vkhjb1hMuWmokM1RdqfbEfsmWLv/CEciY/TEivwuKth8AvdWJI72puq0gjLx6"
            + "iA0hlKBDeoMozg5/+px2zXGZrAEm8wdgqECMqfMfAgMBAAECggEAAoa1d9Ffu65HORMLDtjf2FaeTyIM916crGue"
            + "wRIKNpRi5PMYiYTsTCAkKO/4VEKLgAGN0My6yUVDaAaUzDXunW1NN02Fq5C9vaUamPvD20JGWtgfv2p4IkueKIZb"
            + "ZaUGLhwQ0j2LqjNLgJYAO58EAMtoOZTJCVVzd5VmBkksx1bjvq7z+a1WUQyui+PE7B/tIw8vo5JYZ1h+oAv02BMQ"
            + "tFBLJagUz6SHEpjKts4XO8O8H9MayQGw5YMbfCcPFtQp4yVv7tEkB/pOfGK/N6FU1ZZcsAnMnMEB461SO5LW1oaw"
            + "iq8sm7LVCAA3O3msjLLr5Mok9C1zuukskHlk6nJ1gQKBgQDsO6E+nf1NZOqGniXijL+6hZcoup7lQ7AxYJoW7uYD"
            + "bKEq0IKV8JF3pc2lbiDSbz5qZWWrIO8bW3ic2Y/KyupxJ9b8u7laVHTe/t0WUd1DU0blbDZvf6G+Fdb0LyDXwQNO"
            + "+T4Z4TI6AhDtNKtehCC0qwIGzCaTTHCzOy6VGsGEjwKBgQC6oTjpIODSz0CFsfRNgtQtdlpy3Jing6CtsH1TNnwF"
            + "Ee2uYJmnjzdDzXphpPNTcsr9krjIPdSMF/nHe4anAzQabb+xiKmxACDLimwxHLnm/0L+bE4onF+PR3uAc+yhhoq9"
            + "vQPWFNxYuAa6QJZuYB6hNzDbGCdctsMW/eWX9XKQcQKBgQCwTpC5OxChgn/GmKGNw54Uhz+Zli6gzTPipkZad1IT"
            + "nC9s1NGhNjpbIdOpc9frNjtPDP4kCiBqOop6BaXbpDX03dcGKNTdJctT4sL+tXp9lNmEwI6gCJGeXI5hEAti+xqN"
            + "Blfi2L+zq3cWkgiUMeh27mpEyHjB1nsGSVUq0x064QKBgQCqO5MQuye3wsoE6VyBMzvcuB8qtGMeMWdn5xt5wrH/"
            + "YeoebAjcGTt8wjnGRVKaJJRaFfIs3JE6tEfnGJqrTrXBAaigBJtcU1SWtI2Zgq1jsiTms93bFz/nDnntolAOyg1V"
            + "osqUBPU0i6+/RlixF0X5IcGTp4WIAUEUgMVjBcTZUQKBgQCAXZHaRqGDYxYpeZUmsRrHb0/Gu1VxLdzx28GbjJR4"
            + "FS9gyNCw6mIuZOrn3IRXUwVmNSZDgydW9CLevbY5Yr5KTFO4rhYjuIPf2gLLScOs9Qx/sRM368y9q8NEemAtLkjE"
            + "H085qX+i8nX6PgtPu1MqIPlzeb5xiZDmLGXvQVjFjQ==";

    static void registerAll(PaymentHostStub host) {
        host.register("uploadFile", SettingsEndpoints::uploadFile);
    }

    /**
     * Uploads come from the device (also when a push asks for them), so they name the merchant and
     * user rather than a session. Each accepted file is kept in the records with its text
     * ("LogText"); a damaged one (CRC, key or cipher) gets 30 and is kept out.
     */
    static Map<String, Object> uploadFile(Request r) {
        HostState state = r.state();
        User user = state.user(r.get("Email"));
        if (user == null || !state.mid.equals(r.get("MID"))) {
            return HostState.reply("05", "Unknown merchant or user");
        }
        try {
            byte[] zipped = Base64.getDecoder().decode(r.get("FileContent").trim());
            CRC32 crc = new CRC32();
            crc.update(zipped, 0, zipped.length);
            if (!String.valueOf(crc.getValue()).equals(r.get("FileChks"))) {
                return HostState.reply("30", "Checksum mismatch");
            }
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey());
            String aesKey = new String(rsa.doFinal(Base64.getDecoder().decode(r.get("EncryptKey"))), StandardCharsets.UTF_8);
            byte[] encrypted;
            String entryName;
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped))) {
                entryName = zip.getNextEntry().getName();
                encrypted = readAll(zip);
            }
            // The file is its 12-byte IV followed by the AES/GCM cipher text of a gzip stream.
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aesKey), "AES"),
                    new GCMParameterSpec(128, Arrays.copyOfRange(encrypted, 0, 12)));
            byte[] gzip = aes.doFinal(encrypted, 12, encrypted.length - 12);
            String text;
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gzip))) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("endpoint", r.name);
            entry.put("Email", r.get("Email"));
            entry.put("FileID", r.get("FileID"));
            entry.put("FileDt", r.get("FileDt"));
            entry.put("FileName", entryName);
            entry.put("LogText", text);
            synchronized (state.records) {
                state.records.add(entry);
            }
            return HostState.reply("00", "");
        } catch (Exception e) {
            return HostState.reply("30", "Unreadable upload: " + e);
        }
    }

    static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(UPLOAD_PRIVATE_KEY)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
