/*
 * Stand-in for the payment host's records (see PaymentHostStub): one merchant with its terminal,
 * acquirers and services, its users and their passwords, PINs and biometric tokens, the open
 * sessions, the OTPs sent, and the transactions stored, all in memory.
 */
package hoststub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostState {

    public static final class User {
        public final String email;
        public String password;
        public String name;
        public String role = "MerchantAdmin";
        /** A new user must change the password given to them before anything else (code 46). */
        public boolean mustChangePassword;
        public int failedLogins;
        public String transactionPin;
        public boolean pinRequired;
        public String accessToken;

        User(String email, String password) {
            this.email = email;
            this.password = password;
            this.name = email.substring(0, email.indexOf('@'));
        }
    }

    public static final class Session {
        public final String id;
        public final User user;
        public long lastUsed;

        Session(String id, User user, long now) {
            this.id = id;
            this.user = user;
            this.lastUsed = now;
        }
    }

    public static final class Otp {
        public final String code;
        public final String msgRefNo;
        public final long expiresAt;
        public int attemptsLeft = 3;
        /** Set once the OTP was verified: the token that allows the password change. */
        public String resetToken;

        Otp(String code, String msgRefNo, long expiresAt) {
            this.code = code;
            this.msgRefNo = msgRefNo;
            this.expiresAt = expiresAt;
        }
    }

    /** A stored transaction; fields as the host sends them. */
    public static final class Txn {
        public final Map<String, String> fields = new LinkedHashMap<>();
        /** APPROVED, DECLINED, VOIDED, REVERSED, REFUNDED, COMPLETED (pre-auth), ... */
        public String status;
        public boolean settled;
        public String batchNo;

        public String get(String key) {
            return fields.get(key);
        }
    }

    public final SecureRandom random = new SecureRandom();

    // The merchant, its terminal and hosts
    public String mid = "000000000012345";
    public String tid = "80000001";
    public String merchantName = "Sample Merchant";
    public String currency = "458";
    /** The card brand the terminal prefers (getSystemConfig): DEFAULT, VSMC or MD. */
    public String cardBrandPref = "DEFAULT";
    /** Whether the merchant issues e-invoices (merchantProfile EInvSubscriber), and its seller id there. */
    public boolean eInvoiceSubscriber = false;
    /** Whether the merchant profile offers VIS instalments (VISEnabled). */
    public boolean visEnabled = false;
    public String sellerId = "SELLER0001";
    /**
     * The merchant's unattended-terminal (ARM) profile, named in the login reply when set; its
     * AutoVoid says whether a payment whose goods were not delivered is voided.
     */
    public String armProfileId = null;
    public String autoVoid = "N";
    public final String[][] acquirers = {{"CC", "Card host", "000000000012345", "80000001"},
            {"QR", "QR host", "000000000067890", "80000002"}};
    /** Service code, valid flag, QR flag, QR type, QR checksum (, merchant PAN of a QR service). */
    public final String[][] services = {{"PS", "1", "0", "", ""}, {"DQ", "1", "1", "D", "A1"},
            {"AQ", "1", "1", "D", "B2"}, {"AP", "1", "1", "D", "C3"}, {"LQ", "1", "1", "S", "D4"},
            {"VQ", "1", "1", "D", "E5", "4111111111111111"}};

    // Versions and timeouts
    public String minAppVersion = "3.0.0";
    public String recommendedAppVersion = "3.4.9";
    public int sessionTimeoutSeconds = 900;
    public int reminderSeconds = 60;
    public int otpMinutes = 5;
    public long clockOffsetMs = 0;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, Otp> otps = new LinkedHashMap<>();
    public final List<Txn> transactions = new ArrayList<>();
    public final List<Map<String, String>> records = new ArrayList<>();
    /** Account holders' names by account number (the fund-transfer recipients the host knows). */
    public final Map<String, String> accountHolders = new LinkedHashMap<>();
    /** Balances of the accounts the host keeps (cards and transfer recipients), in minor units, by account number. */
    public final Map<String, Long> balances = new LinkedHashMap<>();
    /** The terminal's chip-data keys (hex) by the key serial number they were given (a KSN's leading digits). */
    public final Map<String, String> dataKeys = new LinkedHashMap<>();
    /** The recipient account a terminal verified last for a fund transfer, by the terminal's MRN. */
    public final Map<String, String> transferRecipients = new LinkedHashMap<>();
    /** The merchant's product catalogue (productCatalog): id, category, name, unit price, active (Y/N); empty at first. */
    public final List<String[]> catalogue = new ArrayList<>();
    /** The instalment plans offered (visEligibleInstlPlan) by the reference a sale on one of them names. */
    public final Map<String, List<String>> instalmentOffers = new LinkedHashMap<>();
    private int stan = 0;
    private int batch = 1;

    public HostState() {
        addUser("merchant@example.com", "Passw0rd!");
        addUser("newuser@example.com", "Welcome123").mustChangePassword = true;
    }

    public User addUser(String email, String password) {
        User user = new User(email, password);
        users.put(email.toLowerCase(), user);
        return user;
    }

    public User user(String email) {
        return email == null ? null : users.get(email.toLowerCase());
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    public Session openSession(User user) {
        Session session = new Session(digits(32), user, now());
        sessions.put(session.id, session);
        return session;
    }

    /** The live session named by SessID, or null; a session idle past the timeout is closed. */
    public Session session(String sessId) {
        Session session = sessId == null ? null : sessions.get(sessId);
        if (session != null && now() - session.lastUsed > sessionTimeoutSeconds * 1000L) {
            sessions.remove(sessId);
            return null;
        }
        return session;
    }

    public String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append((char) ('0' + random.nextInt(10)));
        }
        return out.toString();
    }

    public synchronized String nextStan() {
        stan = stan % 999999 + 1;
        return String.format("%06d", stan);
    }

    public String batchNo() {
        return String.format("%06d", batch);
    }

    public void closeBatch() {
        batch++;
    }

    public String timestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now()));
    }

    public String date(int daysFromNow) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(now() + daysFromNow * 86400000L));
    }

    /** Compares dotted versions number by number: "3.10.0" is after "3.9.1". */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    public static Map<String, Object> reply(String respCd, String advMsg) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("RespCd", respCd);
        out.put("AdvMsg", advMsg);
        return out;
    }

    public static JsonObject jsonReply(String responseCode, String advMsg) {
        JsonObject out = new JsonObject();
        out.addProperty("responseCode", responseCode);
        out.addProperty("advMsg", advMsg);
        return out;
    }
}
