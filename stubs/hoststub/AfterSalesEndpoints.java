/*
 * Stand-in for the payment host's after-sale services (see PaymentHostStub): void and refund
 * (paymentAuthorization with PymtTyp VOD, VOC or REF), the transaction history and detail
 * enquiries, settlement enquiry and settle per acquiring host, and the daily sales report. Each
 * reply is computed from the transactions the run stored; sales and everything else
 * paymentAuthorization does go on to SaleEndpoints.
 */
package hoststub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hoststub.HostState.Txn;
import hoststub.PaymentHostStub.Request;

public final class AfterSalesEndpoints {

    /** Request fields a sale keeps for its detail enquiry, void and refund. */
    static final String[] KEPT = {"CrdType", "POSEM", "ChName", "CashierNm", "CustomerId", "OdrDesc", "GPSCoord",
            "IseInvoicePmt", "InvoiceObj", "AID"};

    /** Brands of the settlement and daily sales totals, in the order the host sends them. */
    static final String[] SETTLE_BRANDS = {"VS", "MC", "MD", "AQ", "AP", "DQ"};
    static final String[] DAILY_BRANDS = {"VS", "MC", "MD", "AP", "AQ", "DQ", "CA", "QU", "BT"};

    static void registerAll(PaymentHostStub host) {
        host.register("paymentAuthorization", AfterSalesEndpoints::authorize);
        host.register("transactionEnquiry", AfterSalesEndpoints::enquiry);
        host.register("transactionDetailsEnquiry", AfterSalesEndpoints::details);
        host.register("settlement", AfterSalesEndpoints::settle);
        host.register("dailySalesReport", AfterSalesEndpoints::dailySales);
    }

    /** The two-letter status the app shows: unsettled, settled, voided, refunded in full, reversed. */
    public static String statusCode(Txn txn) {
        switch (txn.status) {
            case "VOIDED":
                return "VT";
            case "REVERSED":
                return "IN";
            case "DECLINED":
                return "DC";
            default:
                if (!"REF".equals(txn.get("PymtTyp")) && refunded(txn) > 0 && refunded(txn) >= SaleEndpoints.amount(txn.get("AmtTxn"))) {
                    return "RF";
                }
                return txn.settled ? "ST" : "UT";
        }
    }

    static long refunded(Txn txn) {
        return SaleEndpoints.amount(txn.fields.getOrDefault("Refunded", "0"));
    }

    /** Card transactions go to the card host "CC", everything else to the QR host. */
    static String hostOf(Txn txn) {
        String service = txn.get("ServCde");
        return "PS".equals(service) || "CC".equals(service) ? "CC" : "QR";
    }

    /** VS, MC or MD for a card (by the card type sent, else by the PAN), else the service code. */
    static String brandOf(Txn txn) {
        if (!"CC".equals(hostOf(txn))) {
            return txn.get("ServCde");
        }
        String type = txn.get("CrdType") == null ? "" : txn.get("CrdType").toUpperCase();
        if ("VI".equals(type) || "VS".equals(type)) {
            return "VS";
        }
        return "MC".equals(type) || "MD".equals(type) ? type : "VS";
    }

    /**
     * The transaction named by MRN, and by STAN too when the request has one: a terminal sends its
     * own key as every MRN, so the STAN tells its transactions apart.
     */
    static Txn find(HostState state, String mrn, String stan) {
        for (int i = state.transactions.size() - 1; i >= 0; i--) {
            Txn txn = state.transactions.get(i);
            if (mrn != null && mrn.equals(txn.get("MRN")) && (stan == null || stan.isEmpty() || stan.equals(txn.get("STAN")))) {
                return txn;
            }
        }
        return null;
    }

    static boolean pinRefused(HostState.Session s, Request r) {
        return s.user.pinRequired && (s.user.transactionPin == null || !s.user.transactionPin.equals(r.get("TransactionPin")));
    }

    static Map<String, Object> authorize(Request r) {
        String type = r.get("PymtTyp") == null ? "" : r.get("PymtTyp").toUpperCase();
        if ("VOD".equals(type) || "VOC".equals(type)) {
            return AccountEndpoints.withSession(r, (s, out) -> voidTxn(r, s, out));
        }
        if ("REF".equals(type)) {
            return AccountEndpoints.withSession(r, (s, out) -> refund(r, s, out));
        }
        int before = r.state().transactions.size();
        Map<String, Object> out = SaleEndpoints.authorize(r);
        if (r.state().transactions.size() > before) {
            Txn sale = r.state().transactions.get(r.state().transactions.size() - 1);
            keep(r, sale);
            out.put("HTR", sale.get("HTR"));
        }
        return out;
    }

    static void keep(Request r, Txn txn) {
        for (String key : KEPT) {
            if (r.get(key) != null) {
                txn.fields.put(key, r.get(key));
            }
        }
        txn.fields.put("HTR", r.state().digits(12));
        // The card's brand, by the card number the sale was sent with (the host keeps only its last digits).
        String pan = SaleEndpoints.cardNumber(r);
        if (txn.get("CrdType") == null && pan != null && "CC".equals(hostOf(txn))) {
            txn.fields.put("CrdType", pan.startsWith("5") || pan.startsWith("2") ? "MC" : "VI");
        }
    }

    /** A void takes back an approved sale of the open batch; a settled one can only be refunded. */
    static void voidTxn(Request r, HostState.Session s, Map<String, Object> out) {
        Txn original = find(r.state(), r.get("MRN"), r.get("STAN"));
        if (pinRefused(s, r)) {
            out.putAll(HostState.reply("38", "Wrong transaction PIN"));
        } else if (original == null || !"APPROVED".equals(original.status) || "REF".equals(original.get("PymtTyp"))) {
            out.putAll(HostState.reply("25", "Transaction not found"));
        } else if (original.settled) {
            out.putAll(HostState.reply("12", "The transaction is already settled"));
        } else if (refunded(original) > 0) {
            out.putAll(HostState.reply("12", "The transaction is partly refunded"));
        } else {
            original.status = "VOIDED";
            SaleEndpoints.putTxn(out, original);
            out.put("HTR", original.get("HTR"));
            out.put("TxnStat", statusCode(original));
            out.put("OrgRespCd", "00");
        }
    }

    /** A refund is a new transaction against an approved original, up to the amount not yet refunded. */
    static void refund(Request r, HostState.Session s, Map<String, Object> out) {
        HostState state = r.state();
        Txn original = find(state, r.get("orgMRN"), r.get("STAN"));
        long value = SaleEndpoints.amount(r.get("AmtTxn"));
        if (pinRefused(s, r)) {
            out.putAll(HostState.reply("38", "Wrong transaction PIN"));
        } else if (original == null || !"APPROVED".equals(original.status) || "REF".equals(original.get("PymtTyp"))) {
            out.putAll(HostState.reply("25", "Transaction not found"));
        } else if (value <= 0) {
            out.putAll(HostState.reply("13", "Invalid amount"));
        } else if (value > SaleEndpoints.amount(original.get("AmtTxn")) - refunded(original)) {
            out.putAll(HostState.reply("13", "The refund exceeds the amount left"));
        } else {
            original.fields.put("Refunded", String.valueOf(refunded(original) + value));
            Txn txn = new Txn();
            txn.status = "APPROVED";
            txn.fields.putAll(original.fields);
            txn.fields.remove("Refunded");
            txn.fields.remove("InvoiceObj");
            txn.fields.put("AuthIDResp", state.digits(6));
            txn.fields.put("RRN", state.digits(12));
            txn.fields.put("TxnDT", r.get("TxnDT") != null ? r.get("TxnDT") : state.timestamp());
            txn.fields.put("AmtTxn", String.format("%012d", value));
            txn.fields.put("MRN", r.get("MRN"));
            txn.fields.put("orgMRN", original.get("MRN"));
            txn.fields.put("STAN", state.nextStan());
            txn.fields.put("TxnSeq", String.valueOf(state.transactions.size() + 1));
            txn.fields.put("PymtTyp", "REF");
            txn.fields.put("BchNo", state.batchNo());
            keep(r, txn);
            state.transactions.add(txn);
            SaleEndpoints.putTxn(out, txn);
            out.put("HTR", txn.get("HTR"));
            out.put("OrgRespCd", "00");
        }
    }

    static final String[] ENQUIRY_ROW = {"ServCde", "TxnStat", "TxnDT", "AmtTxn", "CrcyTxn", "CrdType", "AuthIDResp",
            "MRN", "OrgRespCd", "BchNo", "STAN", "PymtTyp", "TxnSeq"};

    /** History (EnqInd T) and settlement search (S); ServCde AS or none means every service. */
    static Map<String, Object> enquiry(Request r) {
        String ind = r.get("EnqInd") == null ? "T" : r.get("EnqInd");
        if ("C".equals(ind)) {
            return SaleEndpoints.enquiry(r);
        }
        return AccountEndpoints.withSession(r, (s, out) -> {
            Map<String, List<String>> columns = new LinkedHashMap<>();
            for (String key : ENQUIRY_ROW) {
                columns.put(key, new ArrayList<String>());
            }
            String service = r.get("ServCde");
            for (Txn txn : r.state().transactions) {
                // the card service CC lists the card sales (PS)
                if (service != null && !"AS".equals(service) && !service.equals(txn.get("ServCde"))
                        && !("CC".equals(service) && "CC".equals(hostOf(txn)))) {
                    continue;
                }
                if (r.get("AuthIDResp") != null && !r.get("AuthIDResp").equals(txn.get("AuthIDResp"))) {
                    continue;
                }
                if ("S".equals(ind) && !"A".equals(r.get("SetFl")) && "S".equals(r.get("SetFl")) != txn.settled) {
                    continue;
                }
                for (String key : ENQUIRY_ROW) {
                    String value = "TxnStat".equals(key) ? statusCode(txn) : "OrgRespCd".equals(key) ? "00"
                            : "CrdType".equals(key) ? cardType(txn) : txn.get(key);
                    columns.get(key).add(value == null ? "" : value);
                }
            }
            out.put("MID", r.state().mid);
            out.put("TID", r.state().tid);
            out.put("Limit", String.valueOf(columns.get("MRN").size()));
            out.putAll(columns);
        });
    }

    static String cardType(Txn txn) {
        if (!"CC".equals(hostOf(txn))) {
            return "";
        }
        String brand = brandOf(txn);
        return "VS".equals(brand) ? "VI" : brand;
    }

    static Map<String, Object> details(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Txn txn = find(r.state(), r.get("MRN"), r.get("STAN"));
            if (txn == null) {
                out.putAll(HostState.reply("25", "Transaction not found"));
                return;
            }
            SaleEndpoints.putTxn(out, txn);
            out.put("CrcyCd", txn.get("CrcyTxn"));
            out.put("TxnStat", statusCode(txn));
            out.put("OrgRespCd", "00");
            out.put("HTR", txn.get("HTR") == null ? "" : txn.get("HTR"));
            out.put("AcqMID", acquirer(r.state(), hostOf(txn))[2]);
            out.put("AcqTID", acquirer(r.state(), hostOf(txn))[3]);
            out.put("ThirdPartyPmtId", "DQ".equals(txn.get("ServCde")) ? txn.get("RRN") : "");
            out.put("AmtRef", String.format("%012d", refunded(txn)));
            // the amount held by the pre-authorisation (a completion keeps its pre-authorisation's)
            out.put("AmtPre", txn.fields.getOrDefault("AmtPre", txn.get("AmtTxn")));
            out.put("AppLabel", "CC".equals(hostOf(txn)) ? ("MC".equals(brandOf(txn)) ? "MASTERCARD" : "VISA CREDIT") : "");
            out.put("POSEM", txn.fields.getOrDefault("POSEM", ""));
            out.put("CVM", "CC".equals(hostOf(txn)) ? "1F0302" : "");
            out.put("TxnAID", txn.fields.getOrDefault("AID", ""));
            out.put("TxnCert", "");
            for (String key : new String[]{"ChName", "ExpDate", "GPSCoord", "OdrDesc", "CashierNm", "CustomerId"}) {
                out.put(key, txn.fields.getOrDefault(key, ""));
            }
            String invoice = invoiceOf(txn);
            out.put("IsInvoicePmt", invoice == null ? "N" : "Y");
            // the flag as the sale sent it, which the void and refund screens read
            out.put("IseInvoicePmt", invoice == null ? "N" : "Y");
            if (invoice != null) {
                out.put("Invoice", invoice);
            }
        });
    }

    /** The invoice a sale was sent with, as the detail enquiry returns it: Base64 of its JSON, URL-encoded. */
    static String invoiceOf(Txn txn) {
        String sent = txn.get("InvoiceObj");
        if (sent == null || !"Y".equalsIgnoreCase(txn.get("IseInvoicePmt"))) {
            return null;
        }
        try {
            JsonObject envelope = JsonParser.parseString(new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            String json = envelope.has("invoice") ? envelope.get("invoice").toString() : envelope.toString();
            return URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** {host code, description, MID, TID} of the named acquiring host. */
    static String[] acquirer(HostState state, String host) {
        for (String[] acquirer : state.acquirers) {
            if (acquirer[0].equals(host)) {
                return acquirer;
            }
        }
        return state.acquirers[0];
    }

    /**
     * SettInd E reports the host's open batch, S settles it and reports what was settled; both add
     * the host's last settlement under the Last names. Sales count by brand, voids and refunds
     * apart; amounts are in minor units.
     */
    static Map<String, Object> settle(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            String host = r.get("ACQHostCde") == null ? "CC" : r.get("ACQHostCde");
            boolean settling = "S".equals(r.get("SettInd"));
            List<Txn> batch = new ArrayList<>();
            for (Txn txn : state.transactions) {
                if (!txn.settled && host.equals(hostOf(txn)) && !"REVERSED".equals(txn.status) && !"DECLINED".equals(txn.status)
                        && !"S".equals(txn.get("QRMethod"))) {
                    batch.add(txn);
                }
            }
            String batchNo = state.batchNo();
            Map<String, String> totals = totals(batch);
            Map<String, String> last = null;
            for (Map<String, String> record : state.records) {
                if ("settlement".equals(record.get("endpoint")) && host.equals(record.get("ACQHostCde"))) {
                    last = record;
                }
            }
            if (settling) {
                for (Txn txn : batch) {
                    txn.settled = true;
                    txn.batchNo = batchNo;
                }
                state.closeBatch();
                last = new LinkedHashMap<>(totals);
                last.put("endpoint", "settlement");
                last.put("ACQHostCde", host);
                last.put("BatchNo", batchNo);
                last.put("SetDT", state.timestamp());
                state.records.add(last);
            }
            String[] acquirer = acquirer(state, host);
            out.put("MID", state.mid);
            out.put("TID", state.tid);
            out.put("AcqMID", acquirer[2]);
            out.put("AcqTID", acquirer[3]);
            out.put("BatchNo", batchNo);
            out.put("XmtDte", state.date(0));
            out.put("XmtTme", state.timestamp().substring(8));
            out.put("RRN", state.digits(12));
            out.put("AdvMsg", settling ? "Settled" : "Unsettled");
            out.putAll(totals);
            Map<String, String> lastTotals = last == null ? totals(new ArrayList<Txn>()) : last;
            for (Map.Entry<String, String> total : lastTotals.entrySet()) {
                if (!"endpoint".equals(total.getKey()) && !"ACQHostCde".equals(total.getKey()) && !"BatchNo".equals(total.getKey())
                        && !"SetDT".equals(total.getKey())) {
                    out.put(lastName(total.getKey()), total.getValue());
                }
            }
            out.put("LastBatchNo", last == null ? "" : last.get("BatchNo"));
            out.put("LastSetDT", last == null ? "" : last.get("SetDT"));
        });
    }

    /** The name of a total in the last settlement: LastSetAmt, LastVSSetAmt, LastVSVoidSaleCnt, LastVSRefAmt, ... */
    static String lastName(String key) {
        return "Last" + key;
    }

    static Map<String, String> totals(List<Txn> batch) {
        Map<String, long[]> sums = new LinkedHashMap<>();
        for (String kind : new String[]{"Set", "VoidSale", "Ref", "VoidRef", "Rel", "VoidRel", "Cwl", "VoidCwl", "Ftf", "VoidFtf"}) {
            sums.put(kind, new long[2]);
            for (String brand : SETTLE_BRANDS) {
                sums.put(brand + kind, new long[2]);
            }
        }
        for (Txn txn : batch) {
            boolean refund = "REF".equals(txn.get("PymtTyp"));
            boolean voided = "VOIDED".equals(txn.status);
            String kind = (voided ? "Void" : "") + (refund ? "Ref" : voided ? "Sale" : "Set");
            long value = SaleEndpoints.amount(txn.get("AmtTxn"));
            add(sums.get(brandOf(txn) + kind), value);
            if (!voided) {
                add(sums.get(kind), value);
            }
        }
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> sum : sums.entrySet()) {
            String key = sum.getKey();
            out.put(key + "Amt", String.format("%012d", sum.getValue()[0]));
            out.put(key + "Cnt", String.valueOf(sum.getValue()[1]));
        }
        return out;
    }

    static void add(long[] sum, long value) {
        if (sum != null) {
            sum[0] += value;
            sum[1]++;
        }
    }

    /** One day's approved sales (voided ones and refunds left out), by brand, in minor units. */
    static Map<String, Object> dailySales(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            String day = r.get("SelDte") == null ? r.state().date(0) : r.get("SelDte");
            Map<String, long[]> sums = new LinkedHashMap<>();
            for (String brand : DAILY_BRANDS) {
                sums.put(brand, new long[2]);
            }
            long[] total = new long[2];
            for (Txn txn : r.state().transactions) {
                if ("APPROVED".equals(txn.status) && !"REF".equals(txn.get("PymtTyp")) && txn.get("TxnDT") != null
                        && txn.get("TxnDT").startsWith(day)) {
                    long value = SaleEndpoints.amount(txn.get("AmtTxn"));
                    add(sums.get(brandOf(txn)), value);
                    add(total, value);
                }
            }
            out.put("SelDte", day);
            out.put("totalAmt", String.format("%012d", total[0]));
            out.put("totalCnt", String.valueOf(total[1]));
            for (Map.Entry<String, long[]> sum : sums.entrySet()) {
                out.put(sum.getKey() + "Amt", String.format("%012d", sum.getValue()[0]));
                out.put(sum.getKey() + "Cnt", String.valueOf(sum.getValue()[1]));
            }
        });
    }
}
