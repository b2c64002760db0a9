/*
 * Stand-in for the payment host's account services (see PaymentHostStub): login and logout,
 * system config, merchant and ARM profile, OTP and password reset, password change, transaction
 * PIN, biometric registration and account check.
 */
package hoststub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import hoststub.HostState.Otp;
import hoststub.HostState.Session;
import hoststub.HostState.User;
import hoststub.PaymentHostStub.Request;

public final class AccountEndpoints {

    static void registerAll(PaymentHostStub host) {
        host.register("login", AccountEndpoints::login);
        host.register("logout", r -> withSession(r, (s, out) -> r.state().sessions.remove(s.id)));
        host.register("getSystemConfig", r -> withSession(r, (s, out) -> out.put("cardBrandPref", r.state().cardBrandPref)));
        host.register("merchantProfile", AccountEndpoints::merchantProfile);
        host.register("getARMProfile", AccountEndpoints::armProfile);
        host.register("otpRequest", AccountEndpoints::otpRequest);
        host.register("otpVerification", AccountEndpoints::otpVerification);
        host.register("changePassword", AccountEndpoints::changePassword);
        host.register("setupTransactionPin", AccountEndpoints::setupPin);
        host.register("enableTransactionPin", AccountEndpoints::enablePin);
        host.register("registerBiometric", AccountEndpoints::registerBiometric);
        host.register("verifyAccount", r -> withSession(r, (s, out) -> {
            if (!s.user.password.equals(r.get("Pwd"))) {
                out.putAll(HostState.reply("07", "Invalid password"));
            }
        }));
    }

    interface SessionAction {
        void run(Session session, Map<String, Object> out);
    }

    /**
     * Runs action for the request's session: an unknown SessID is 17, one that timed out 18. The
     * reply starts as 00 and the action may replace the code.
     */
    static Map<String, Object> withSession(Request r, SessionAction action) {
        String sessId = r.get("SessID");
        HostState state = r.state();
        boolean known = sessId != null && state.sessions.containsKey(sessId);
        Session session = state.session(sessId);
        if (session == null) {
            return known ? HostState.reply("18", "Session expired") : HostState.reply("17", "Invalid session");
        }
        session.lastUsed = state.now();
        Map<String, Object> out = HostState.reply("00", "");
        out.put("Email", session.user.email);
        out.put("SessID", session.id);
        action.run(session, out);
        return out;
    }

    static boolean validPassword(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16;
    }

    static Map<String, Object> login(Request r) {
        HostState state = r.state();
        String version = r.get("AppVer");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            return HostState.reply("62", "This app version or OS is not supported");
        }
        if (HostState.compareVersions(version, state.minAppVersion) < 0) {
            return HostState.reply("61", "Please update the app");
        }
        if ("Y".equalsIgnoreCase(r.get("RootStatus"))) {
            return HostState.reply("80", "Rooted device");
        }
        User user = state.user(r.get("Email"));
        if (user == null) {
            return HostState.reply("14", "User not found");
        }
        if (user.failedLogins >= 3) {
            return HostState.reply("15", "User is locked");
        }
        if ("BIO".equals(r.get("LoginType"))) {
            if (user.accessToken == null || !user.accessToken.equals(r.get("AccessToken"))) {
                return HostState.reply("65", "Biometric login is not enabled");
            }
        } else if (!user.password.equals(r.get("Pwd"))) {
            user.failedLogins++;
            return user.failedLogins >= 3 ? HostState.reply("15", "User is locked")
                    : HostState.reply("07", "Invalid user ID or password");
        }
        user.failedLogins = 0;
        Session session = state.openSession(user);
        String code = user.mustChangePassword ? "46"
                : HostState.compareVersions(version, state.recommendedAppVersion) < 0 ? "73" : "00";
        Map<String, Object> out = HostState.reply(code, user.mustChangePassword ? "Please change your password" : "");
        out.put("Email", user.email);
        out.put("SessID", session.id);
        out.put("UsrName", user.name);
        out.put("MID", state.mid);
        out.put("TID", state.tid);
        out.put("MerName", state.merchantName);
        out.put("CrcyCd", state.currency);
        // rates as the app reads them: fraction digits first, then the number ("20.06" is 0.06,
        // the fraction the sale screen multiplies the amount by: 6% GST)
        out.put("GSTRate", "20.06");
        out.put("SvcRate", "20.00");
        out.put("LangLocl", "en");
        out.put("ThCol", "bl");
        out.put("LstLogin", state.timestamp());
        out.put("PwdExpDte", state.date(180));
        out.put("TmeOut", String.format("%05d", state.sessionTimeoutSeconds));
        out.put("PreTmeOut", String.valueOf(state.reminderSeconds));
        out.put("ApprTmeOut", "45");
        out.put("ProdChks", "0");
        if (state.armProfileId != null) {
            // the checksum changes with the profile (and with each host run), so the app fetches it again
            out.put("ARMProfId", state.armProfileId);
            out.put("ARMChks", Integer.toHexString(java.util.Objects.hash(System.identityHashCode(state), state.armProfileId, state.autoVoid)));
        }
        out.put("Functionalities", "1111111111111111");
        out.put("Role", user.role);
        out.put("IsRequiredTransactionPin", user.pinRequired ? "Y" : "N");
        out.put("HasSetupTransactionPin", user.transactionPin != null ? "Y" : "N");
        out.put("RecommendedAppVer", state.recommendedAppVersion);
        if (user.accessToken != null) {
            out.put("AccessToken", user.accessToken);
        }
        List<String> codes = new ArrayList<>(), descs = new ArrayList<>(), mids = new ArrayList<>(), tids = new ArrayList<>();
        for (String[] acquirer : state.acquirers) {
            codes.add(acquirer[0]);
            descs.add(acquirer[1]);
            mids.add(acquirer[2]);
            tids.add(acquirer[3]);
        }
        out.put("ACQHostCde", codes);
        out.put("ACQHostDesc", descs);
        out.put("ACQMID", mids);
        out.put("ACQTID", tids);
        List<String> serv = new ArrayList<>(), valid = new ArrayList<>(), qr = new ArrayList<>(), pan = new ArrayList<>(),
                mcc = new ArrayList<>(), qrType = new ArrayList<>(), checks = new ArrayList<>();
        for (String[] service : state.services) {
            serv.add(service[0]);
            valid.add(service[1]);
            qr.add(service[2]);
            pan.add(service.length > 5 ? service[5] : "1".equals(service[2]) ? "0000" + state.mid : "");
            mcc.add("5999");
            qrType.add(service[3]);
            if ("1".equals(service[2])) {
                checks.add(service[4]);
            }
        }
        out.put("MerServCde", serv);
        out.put("MerServVal", valid);
        out.put("ServQRInd", qr);
        out.put("MerPAN", pan);
        out.put("MCC", mcc);
        out.put("QRType", qrType);
        out.put("QRChks", checks);
        return out;
    }

    static Map<String, Object> merchantProfile(Request r) {
        return withSession(r, (s, out) -> {
            HostState state = r.state();
            out.put("MID", state.mid);
            out.put("MerHP", "60123456789");
            out.put("MerEmail", "shop@example.com");
            out.put("MerStrHrs", "090000");
            out.put("MerEndHrs", "220000");
            out.put("MerAddr", "1 Example Street");
            out.put("MerCity", "Kuala Lumpur");
            out.put("MerSte", "WP");
            out.put("MerZipCd", "50000");
            out.put("MerCntyCd", "MY");
            out.put("MerSts", "01");
            out.put("MerRcptFooter", "Thank you");
            out.put("MerRcptFooterInd", "1");
            out.put("MerCatCde", "5999");
            out.put("CardBrand", "VS");
            out.put("CLCVMLimit", "000000025000");
            out.put("CardBrandPref", state.cardBrandPref);
            out.put("VISEnabled", state.visEnabled ? "Y" : "N");
            out.put("VISMinAmount", "0");
            out.put("isAppIntgEnabled", "N");
            out.put("EInvSubscriber", state.eInvoiceSubscriber ? "Y" : "N");
            if (state.eInvoiceSubscriber) {
                out.put("SellerId", state.sellerId);
            }
        });
    }

    static Map<String, Object> armProfile(Request r) {
        return withSession(r, (s, out) -> {
            out.put("IntegrationMethod", "MPOS");
            out.put("MPOSConnectionMode", "BLUETOOTH");
            out.put("MiniMenu", "N");
            out.put("AutoVoid", r.state().autoVoid);
            out.put("PositionX", "0");
            out.put("PositionY", "0");
            out.put("MDBState", "0");
            out.put("ScreenOrientation", "P");
        });
    }

    static Map<String, Object> otpRequest(Request r) {
        HostState state = r.state();
        User user = state.user(r.get("Email"));
        if (user == null) {
            return HostState.reply("14", "User not found");
        }
        Otp otp = new Otp(state.digits(6), state.digits(12), state.now() + state.otpMinutes * 60000L);
        state.otps.put(user.email, otp);
        Map<String, Object> out = HostState.reply("00", "");
        out.put("Email", user.email);
        out.put("MsgRefNo", otp.msgRefNo);
        out.put("OTPExp", String.valueOf(state.otpMinutes));
        return out;
    }

    /** The OTP last sent to email, as the user would read it from the message they got. */
    public static String lastOtp(PaymentHostStub host, String email) {
        User user = host.state.user(email);
        Otp otp = user == null ? null : host.state.otps.get(user.email);
        return otp == null ? null : otp.code;
    }

    static Map<String, Object> otpVerification(Request r) {
        HostState state = r.state();
        User user = state.user(r.get("Email"));
        Otp otp = user == null ? null : state.otps.get(user.email);
        if (otp == null || !otp.msgRefNo.equals(r.get("MsgRefNo"))) {
            return HostState.reply("12", "No OTP was requested");
        }
        if (state.now() > otp.expiresAt || otp.attemptsLeft <= 0) {
            state.otps.remove(user.email);
            return HostState.reply("41", "The OTP has expired");
        }
        if (!otp.code.equals(r.get("OTP"))) {
            otp.attemptsLeft--;
            Map<String, Object> out = HostState.reply("40", otp.attemptsLeft + " attempts left");
            out.put("Email", user.email);
            out.put("Remaining", String.valueOf(otp.attemptsLeft));
            return out;
        }
        otp.resetToken = state.digits(32);
        Map<String, Object> out = HostState.reply("00", "");
        out.put("Email", user.email);
        out.put("Token", otp.resetToken);
        out.put("Remaining", String.valueOf(otp.attemptsLeft));
        return out;
    }

    static Map<String, Object> changePassword(Request r) {
        HostState state = r.state();
        if (r.get("SessID") == null) {
            // reset after an OTP: the token from otpVerification stands for the old password
            User user = state.user(r.get("Email"));
            Otp otp = user == null ? null : state.otps.get(user.email);
            if (otp == null || otp.resetToken == null || !otp.resetToken.equals(r.get("Token"))) {
                return HostState.reply("12", "Invalid token");
            }
            if (!validPassword(r.get("NPwd"))) {
                return HostState.reply("13", "The password must have 8 to 16 characters");
            }
            user.password = r.get("NPwd");
            user.failedLogins = 0;
            user.mustChangePassword = false;
            state.otps.remove(user.email);
            Map<String, Object> out = HostState.reply("00", "");
            out.put("Email", user.email);
            return out;
        }
        return withSession(r, (s, out) -> {
            if (!s.user.password.equals(r.get("OPwd"))) {
                out.putAll(HostState.reply("07", "The current password is wrong"));
            } else if (!validPassword(r.get("NPwd"))) {
                out.putAll(HostState.reply("13", "The password must have 8 to 16 characters"));
            } else if (r.get("NPwd").equals(s.user.password)) {
                out.putAll(HostState.reply("13", "The new password must differ from the current one"));
            } else {
                s.user.password = r.get("NPwd");
                s.user.mustChangePassword = false;
            }
        });
    }

    static Map<String, Object> setupPin(Request r) {
        return withSession(r, (s, out) -> {
            String pin = r.get("TransactionPin");
            if (pin == null || !pin.matches("\\d{6}")) {
                out.putAll(HostState.reply("13", "The PIN must have 6 digits"));
            } else {
                s.user.transactionPin = pin;
            }
        });
    }

    static Map<String, Object> enablePin(Request r) {
        return withSession(r, (s, out) -> {
            boolean enable = "Y".equalsIgnoreCase(r.get("EnableTransactionPin"));
            if (enable && s.user.transactionPin == null) {
                out.putAll(HostState.reply("05", "Set up a transaction PIN first"));
            } else {
                s.user.pinRequired = enable;
            }
        });
    }

    static Map<String, Object> registerBiometric(Request r) {
        return withSession(r, (s, out) -> {
            if (!s.user.password.equals(r.get("Pwd"))) {
                out.putAll(HostState.reply("07", "Invalid password"));
            } else if ("Y".equalsIgnoreCase(r.get("Enable")) || "1".equals(r.get("Enable")) || "true".equalsIgnoreCase(r.get("Enable"))) {
                s.user.accessToken = r.state().digits(40);
                out.put("AccessToken", s.user.accessToken);
            } else {
                s.user.accessToken = null;
            }
        });
    }
}
