/*
 * Stand-in for the payment host's QR services (see PaymentHostStub): dynamic merchant-presented
 * QR codes that a wallet pays, consumer-presented payments, the status enquiry the QR screens poll,
 * static QR payments and their approval history, and the push the host sends when a QR is paid.
 */
package hoststub;

import hoststub.HostState.Txn;
import hoststub.PaymentHostStub.Endpoint;
import hoststub.PaymentHostStub.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QrEndpoints {

    /** Seconds a dynamic QR code can be paid when the request names no QrTimeout. */
    public static int defaultQrTimeoutSeconds = 180;

    static final String[] DETAIL_REPLY = {"AmtTxn", "AuthIDResp", "MRN", "TxnDT", "STAN", "ServCde", "RRN", "PymtTyp", "TxnTyp"};

    private QrEndpoints() {
    }

    /**
     * Takes over the QR requests of paymentAuthorization and transactionDetailsEnquiry (the other
     * requests go on to the endpoints registered before) and serves the static QR approval history.
     */
    static void registerAll(PaymentHostStub host) {
        final Endpoint authorize = host.endpoint("paymentAuthorization");
        final Endpoint details = host.endpoint("transactionDetailsEnquiry");
        host.register("paymentAuthorization", r -> isQrSale(r) ? qrSale(r) : authorize.handle(r));
        host.register("transactionDetailsEnquiry", r -> {
            Txn txn = SaleEndpoints.find(r.state(), "MRN", r.get("MRN"));
            return txn != null && txn.get("QRMethod") != null ? qrDetails(r, txn) : details.handle(r);
        });
        host.register("transactionEnquiryStaticQRApproval", QrEndpoints::staticQrApprovals);
    }

    static boolean isQrSale(Request r) {
        String type = r.get("TxnTyp");
        return "MQR".equals(type) || "CQR".equals(type) || "CBA".equals(type);
    }

    static Txn newTxn(HostState state, Request r) {
        Txn txn = new Txn();
        txn.fields.put("MID", state.mid);
        txn.fields.put("TID", state.tid);
        txn.fields.put("MRN", r.get("MRN"));
        txn.fields.put("TxnDT", r.get("TxnDT") != null ? r.get("TxnDT") : state.timestamp());
        txn.fields.put("AmtTxn", String.format("%012d", SaleEndpoints.amount(r.get("AmtTxn"))));
        txn.fields.put("CrcyTxn", r.get("CrcyTxn") != null ? r.get("CrcyTxn") : state.currency);
        txn.fields.put("STAN", state.nextStan());
        txn.fields.put("RRN", state.digits(12));
        txn.fields.put("ServCde", r.get("ServCde"));
        txn.fields.put("PymtTyp", r.get("PymtTyp") == null ? "STX" : r.get("PymtTyp"));
        txn.fields.put("TxnTyp", r.get("TxnTyp"));
        txn.fields.put("BchNo", state.batchNo());
        txn.fields.put("TxnSeq", String.valueOf(state.transactions.size() + 1));
        return txn;
    }

    /**
     * MQR makes a dynamic QR code that stays payable (TxnStat IN) until a wallet pays it or its
     * timeout passes. CQR/CBA charges the customer's code (PymtCde or CustomerId) at once.
     */
    static Map<String, Object> qrSale(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            long value = SaleEndpoints.amount(r.get("AmtTxn"));
            if (value <= 0) {
                out.putAll(HostState.reply("13", "Invalid amount"));
                return;
            }
            Txn txn = newTxn(state, r);
            if ("MQR".equals(r.get("TxnTyp"))) {
                int timeout = r.get("QrTimeout") != null ? Integer.parseInt(r.get("QrTimeout")) : defaultQrTimeoutSeconds;
                txn.status = "PENDING";
                txn.fields.put("QRMethod", "D");
                // a new code each time, also when a code is asked for again under the same MRN
                txn.fields.put("QRCode", r.get("ServCde") + "|" + state.mid + "|" + txn.get("MRN") + "|" + txn.get("AmtTxn") + "|" + txn.get("STAN"));
                txn.fields.put("ExpiresAt", String.valueOf(state.now() + timeout * 1000L));
                state.transactions.add(txn);
                out.put("MRN", txn.get("MRN"));
                out.put("TxnDT", txn.get("TxnDT"));
                out.put("STAN", txn.get("STAN"));
                out.put("RRN", txn.get("RRN"));
                out.put("QRCode", txn.get("QRCode"));
                out.put("OrgRespCd", "00");
                return;
            }
            String customer = r.get("PymtCde") != null ? r.get("PymtCde") : r.get("CustomerId");
            if (customer == null || customer.isEmpty()) {
                out.putAll(HostState.reply("14", "Invalid customer code"));
                return;
            }
            txn.fields.put("QRMethod", "C");
            txn.fields.put("CustomerCode", customer);
            approve(state, txn);
            state.transactions.add(txn);
            for (String key : DETAIL_REPLY) {
                out.put(key, txn.get(key));
            }
            out.put("CrcyTxn", txn.get("CrcyTxn"));
            out.put("AcqMID", txn.get("MID"));
            out.put("AcqTID", txn.get("TID"));
            out.put("BatchNo", txn.get("BchNo"));
        });
    }

    static void approve(HostState state, Txn txn) {
        txn.status = "APPROVED";
        txn.fields.put("AuthIDResp", state.digits(6));
        txn.fields.put("HTR", state.digits(10));
    }

    /**
     * TxnStat IN while the code is payable, UT once paid, DC with OrgRespCd 17 once it has expired
     * (or with the decline code a wallet gave).
     */
    static Map<String, Object> qrDetails(Request r, Txn txn) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            expireIfDue(state, txn);
            for (String key : DETAIL_REPLY) {
                if (txn.get(key) != null) {
                    out.put(key, txn.get(key));
                }
            }
            out.put("CrcyCd", txn.get("CrcyTxn"));
            out.put("BchNo", txn.get("BchNo"));
            out.put("HTR", txn.get("HTR") == null ? "" : txn.get("HTR"));
            out.put("AcqMID", txn.get("MID"));
            out.put("AcqTID", txn.get("TID"));
            if ("PENDING".equals(txn.status)) {
                out.put("TxnStat", "IN");
                out.put("OrgRespCd", "98");
            } else if ("APPROVED".equals(txn.status)) {
                out.put("TxnStat", "UT");
                out.put("OrgRespCd", "00");
            } else {
                out.put("TxnStat", "DC");
                out.put("OrgRespCd", txn.get("OrgRespCd"));
            }
        });
    }

    static void expireIfDue(HostState state, Txn txn) {
        if ("PENDING".equals(txn.status) && state.now() > Long.parseLong(txn.get("ExpiresAt"))) {
            txn.status = "EXPIRED";
            txn.fields.put("OrgRespCd", "17");
        }
    }

    /**
     * A wallet pays the dynamic QR code it scanned. Returns the push the host sends the merchant's
     * device (empty when the code was not payable: unknown, paid or expired).
     */
    public static Map<String, String> walletPays(PaymentHostStub host, String qrCode) {
        synchronized (host.state) {
            Txn txn = SaleEndpoints.find(host.state, "QRCode", qrCode);
            if (txn == null) {
                return new LinkedHashMap<>();
            }
            expireIfDue(host.state, txn);
            if (!"PENDING".equals(txn.status)) {
                return new LinkedHashMap<>();
            }
            approve(host.state, txn);
            return push(host.state, txn);
        }
    }

    /** A wallet refuses to pay the dynamic QR code (its decline code, e.g. "51"). */
    public static void walletDeclines(PaymentHostStub host, String qrCode, String orgRespCd) {
        synchronized (host.state) {
            Txn txn = SaleEndpoints.find(host.state, "QRCode", qrCode);
            if (txn != null && "PENDING".equals(txn.status)) {
                txn.status = "DECLINED";
                txn.fields.put("OrgRespCd", orgRespCd);
            }
        }
    }

    /**
     * A customer pays the merchant's static QR code of a service (LQ, AQ, AP, DQ) with a wallet:
     * an approved static QR payment. Returns the push the host sends the merchant's device.
     */
    public static Map<String, String> staticQrPaid(PaymentHostStub host, String serviceCode, long minorUnits) {
        synchronized (host.state) {
            HostState state = host.state;
            Txn txn = new Txn();
            txn.fields.put("MID", state.mid);
            txn.fields.put("TID", state.tid);
            txn.fields.put("MRN", "S" + state.digits(11));
            txn.fields.put("TxnDT", state.timestamp());
            txn.fields.put("AmtTxn", String.format("%012d", minorUnits));
            txn.fields.put("CrcyTxn", state.currency);
            txn.fields.put("STAN", state.nextStan());
            txn.fields.put("RRN", state.digits(12));
            txn.fields.put("ServCde", serviceCode);
            txn.fields.put("PymtTyp", "SAL");
            txn.fields.put("TxnTyp", "SQR");
            txn.fields.put("BchNo", state.batchNo());
            txn.fields.put("TxnSeq", String.valueOf(state.transactions.size() + 1));
            txn.fields.put("QRMethod", "S");
            approve(state, txn);
            state.transactions.add(txn);
            return push(state, txn);
        }
    }

    /** The data of the "payment received" push (no content indicator): TxnStat 0 is approved. */
    static Map<String, String> push(HostState state, Txn txn) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("AmtTxn", txn.get("AmtTxn"));
        data.put("CrcyTxn", txn.get("CrcyTxn"));
        data.put("ServCde", txn.get("ServCde"));
        data.put("MRN", txn.get("MRN"));
        data.put("TxnStat", "0");
        data.put("AuthIDResp", txn.get("AuthIDResp"));
        data.put("RRN", txn.get("RRN"));
        data.put("STAN", txn.get("STAN"));
        data.put("TransactionDate", txn.get("TxnDT"));
        data.put("PymtTyp", "D".equals(txn.get("QRMethod")) ? txn.get("PymtTyp") : "SAL");
        data.put("TxnTyp", txn.get("TxnTyp"));
        data.put("AcqMID", txn.get("MID"));
        data.put("AcqTID", txn.get("TID"));
        data.put("HTR", txn.get("HTR"));
        return data;
    }

    static final String[][] BRANDS = {{"LQ", "LP", "LONGPAY"}, {"AQ", "AP", "ALIPAY"}, {"AP", "AP", "ALIPAY+"}, {"DQ", "PN", "DUITNOW (QR)"}};

    /**
     * The static QR payments of the chosen acquirer MID from StrtDte/StrtTm to EndDte/EndTm (or
     * the one with the RRN asked for), one list per field.
     */
    static Map<String, Object> staticQrApprovals(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            String from = r.get("StrtDte") + (r.get("StrtTm") == null ? "0000" : r.get("StrtTm").replace(":", "")) + "00";
            String to = r.get("EndDte") + (r.get("EndTm") == null ? "2359" : r.get("EndTm").replace(":", "")) + "59";
            String[] keys = {"ACQMID", "ACQTID", "STAN", "RRN", "StatusCode", "ApprovalStatus", "TxnDT", "CrcyTxn", "AmtTxn",
                    "AmtTip", "OrgRespCd", "AuthIDResp", "CardBrandCode", "CardBrand", "MRN", "TxnTyp", "HTR"};
            Map<String, List<String>> columns = new LinkedHashMap<>();
            for (String key : keys) {
                columns.put(key, new ArrayList<String>());
            }
            long total = 0;
            for (Txn txn : r.state().transactions) {
                String time = txn.get("TxnDT");
                boolean inRange = r.get("RRN") != null ? r.get("RRN").equals(txn.get("RRN"))
                        : r.get("StrtDte") != null && time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
                if (!"S".equals(txn.get("QRMethod")) || !inRange) {
                    continue;
                }
                String[] brand = {"", "", ""};
                for (String[] b : BRANDS) {
                    if (b[0].equals(txn.get("ServCde"))) {
                        brand = b;
                    }
                }
                String approval = "APPROVED".equals(txn.status) ? "A" : "VOIDED".equals(txn.status) ? "V" : "D";
                String[] values = {r.get("ACQMID") == null ? txn.get("MID") : r.get("ACQMID"), txn.get("TID"), txn.get("STAN"),
                        txn.get("RRN"), "00", approval, time, txn.get("CrcyTxn"), txn.get("AmtTxn"), "000000000000", "00",
                        txn.get("AuthIDResp"), brand[1], brand[2], txn.get("MRN"), txn.get("TxnTyp"), txn.get("HTR")};
                for (int i = 0; i < keys.length; i++) {
                    columns.get(keys[i]).add(values[i]);
                }
                total += SaleEndpoints.amount(txn.get("AmtTxn"));
            }
            out.put("MID", r.state().mid);
            out.put("TID", r.state().tid);
            out.put("NoOfRecords", String.valueOf(columns.get("MRN").size()));
            out.put("TotalAmount", String.format("%012d", total));
            out.putAll(columns);
        });
    }
}
