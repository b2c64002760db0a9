/*
 * Stand-in for the payment host's sale-side services (see PaymentHostStub): authorization (sale,
 * pre-auth, void, refund, reversal), sale completion, enquiries, settlement, reports, receipts,
 * QR images, products, problem reports, file upload, installment plans and key exchange. Each
 * reply is computed from the request and the stored transactions.
 */
package hoststub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import hoststub.HostState.Txn;
import hoststub.PaymentHostStub.Request;
import standin.Tlv;

public final class SaleEndpoints {

    /** Largest amount one transaction may have, in minor units (10,000.00). */
    public static long transactionLimit = 1000000L;

    static final String[] TXN_REPLY = {"MID", "TID", "AuthIDResp", "RRN", "TxnDT", "AmtTxn", "AmtAdd", "AmtCbk",
            "CrcyTxn", "PAN", "MRN", "STAN", "TxnSeq", "ServCde", "PymtTyp", "TxnTyp", "BchNo"};

    static void registerAll(PaymentHostStub host) {
        host.register("paymentAuthorization", SaleEndpoints::authorize);
        host.register("salesCompletion", SaleEndpoints::complete);
        host.register("transactionEnquiry", SaleEndpoints::enquiry);
        host.register("transactionDetailsEnquiry", SaleEndpoints::details);
        host.register("transactionEnquiryStaticQRApproval", SaleEndpoints::staticQrApprovals);
        host.register("staticQRSummary", SaleEndpoints::staticQrSummary);
        host.register("settlement", SaleEndpoints::settle);
        host.register("dailySalesReport", SaleEndpoints::dailySales);
        host.register("productCatalog", SaleEndpoints::productCatalog);
        host.register("productSalesReport", SaleEndpoints::productSales);
        host.register("updateProductSale", r -> record(r));
        host.register("qrImage", SaleEndpoints::qrImage);
        host.register("shareStaticQR", r -> record(r));
        host.register("eReceipt", SaleEndpoints::signature);
        host.register("sendEReceipt", SaleEndpoints::sendReceipt);
        host.register("reportProblem", r -> record(r));
        host.register("uploadFile", r -> record(r));
        host.register("visEligibleInstlPlan", SaleEndpoints::installmentPlans);
        host.register("exchangeKey", SaleEndpoints::exchangeKey);
    }

    static Map<String, Object> record(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Map<String, String> entry = new LinkedHashMap<>(r.fields);
            entry.put("endpoint", r.name);
            r.state().records.add(entry);
        });
    }

    static long amount(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Txn find(HostState state, String key, String value) {
        for (int i = state.transactions.size() - 1; i >= 0; i--) {
            Txn txn = state.transactions.get(i);
            if (value != null && value.equals(txn.get(key))) {
                return txn;
            }
        }
        return null;
    }

    static void putTxn(Map<String, Object> out, Txn txn) {
        for (String key : TXN_REPLY) {
            if (txn.get(key) != null) {
                out.put(key, txn.get(key));
            }
        }
    }

    static String maskedPan(Request r) {
        String pan = cardNumber(r);
        return pan == null || pan.length() < 4 ? "" : pan.substring(pan.length() - 4);
    }

    /**
     * The card number sent (PAN), else the one in the chip data (ICCDat), else the one in the track
     * 2 data, which the terminal encrypts under its track key for TrckKsn: a swipe's track as text
     * (PAN '=' ...), a chip or tapped card's as hex (PAN 'D' ...). Null when the host doesn't know
     * the key.
     */
    static String cardNumber(Request r) {
        String pan = r.get("PAN") != null ? r.get("PAN")
                : r.get("ICCDat") == null ? null : CardAccountEndpoints.cardNumber(r.state(), r.get("ICCDat"));
        if (pan != null) {
            return pan;
        }
        byte[] track = CardAccountEndpoints.decrypt(r.state(), r.get("TrckKsn"), r.get("Trck2Dat"));
        if (track == null) {
            return null;
        }
        String text = new String(track, StandardCharsets.ISO_8859_1);
        return text.matches("(?s)\\d+=.*") ? text.split("=")[0] : Tlv.hex(track).split("D")[0];
    }

    static Map<String, Object> authorize(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            String type = r.get("PymtTyp") == null ? "" : r.get("PymtTyp").toUpperCase();
            if (s.user.pinRequired && !"REV".equals(type) && !s.user.transactionPin.equals(r.get("TransactionPin"))
                    && ("VOD".equals(type) || "REF".equals(type))) {
                out.putAll(HostState.reply("55", "Wrong transaction PIN"));
                return;
            }
            if ("REV".equals(type)) {
                Txn original = find(state, "MRN", r.get("MRN"));
                if (original != null && "APPROVED".equals(original.status)) {
                    original.status = "REVERSED";
                }
                out.put("MRN", r.get("MRN"));
                return;
            }
            if ("TCU".equals(type)) {
                // A chip card's final data for a transaction the host already answered: kept with
                // the transaction, which stays as it is.
                Txn original = find(state, "MRN", r.get("MRN"));
                if (original == null) {
                    out.putAll(HostState.reply("25", "Transaction not found"));
                } else {
                    original.fields.put("BatchICCDat", r.get("ICCDat"));
                    putTxn(out, original);
                }
                return;
            }
            if ("VOD".equals(type)) {
                Txn original = find(state, "MRN", r.get("MRN"));
                if (original == null || !"APPROVED".equals(original.status)) {
                    out.putAll(HostState.reply("25", "Transaction not found"));
                } else if (original.settled) {
                    out.putAll(HostState.reply("12", "The transaction is already settled"));
                } else {
                    original.status = "VOIDED";
                    putTxn(out, original);
                }
                return;
            }
            if ("CVF".equals(type) && "010".equals(r.get("POSEM"))) {
                // A keyed account number verified before a fund transfer: its holder's name.
                String holder = state.accountHolders.get(r.get("PAN"));
                if (holder == null) {
                    out.putAll(HostState.reply("14", "Invalid account number"));
                    return;
                }
                out.put("CustomerName", holder);
                out.put("STAN", state.nextStan());
                out.put("TxnDT", r.get("TxnDT") != null ? r.get("TxnDT") : state.timestamp());
                out.put("MRN", r.get("MRN"));
                return;
            }
            List<String> plans = state.instalmentOffers.get(r.get("visTrxReferenceNo"));
            if ("VIS".equals(type) && (plans == null || !plans.contains(r.get("vPlanID")))) {
                out.putAll(HostState.reply("12", "Instalment plan not offered"));
                return;
            }
            long value = amount(r.get("AmtTxn"));
            if (value <= 0) {
                out.putAll(HostState.reply("13", "Invalid amount"));
                return;
            }
            if ("REF".equals(type)) {
                Txn original = find(state, "MRN", r.get("orgMRN"));
                long refunded = original == null ? 0 : amount(original.fields.getOrDefault("Refunded", "0"));
                if (original == null || !"APPROVED".equals(original.status)) {
                    out.putAll(HostState.reply("25", "Transaction not found"));
                    return;
                }
                if (value > amount(original.get("AmtTxn")) - refunded) {
                    out.putAll(HostState.reply("13", "The refund exceeds the amount left"));
                    return;
                }
                original.fields.put("Refunded", String.valueOf(refunded + value));
            } else if (value > transactionLimit) {
                out.putAll(HostState.reply("61", "Exceeds the transaction limit"));
                return;
            }
            Txn txn = new Txn();
            txn.status = "APPROVED";
            txn.fields.put("MID", state.mid);
            txn.fields.put("TID", state.tid);
            txn.fields.put("AuthIDResp", state.digits(6));
            txn.fields.put("RRN", state.digits(12));
            txn.fields.put("TxnDT", r.get("TxnDT") != null ? r.get("TxnDT") : state.timestamp());
            txn.fields.put("AmtTxn", String.format("%012d", value));
            txn.fields.put("AmtAdd", String.format("%012d", Math.max(0, amount(r.get("AmtAdd")))));
            txn.fields.put("AmtCbk", String.format("%012d", Math.max(0, amount(r.get("AmtCbk")))));
            txn.fields.put("CrcyTxn", r.get("CrcyTxn") != null ? r.get("CrcyTxn") : state.currency);
            txn.fields.put("PAN", maskedPan(r));
            txn.fields.put("MRN", r.get("MRN"));
            txn.fields.put("STAN", state.nextStan());
            txn.fields.put("TxnSeq", String.valueOf(state.transactions.size() + 1));
            txn.fields.put("ServCde", r.get("ServCde") == null ? "CC" : r.get("ServCde"));
            txn.fields.put("PymtTyp", type.isEmpty() ? "SAL" : type);
            txn.fields.put("TxnTyp", r.get("TxnTyp") == null ? "" : r.get("TxnTyp"));
            txn.fields.put("BchNo", state.batchNo());
            if ("VIS".equals(type)) {
                txn.fields.put("vPlanID", r.get("vPlanID"));
                txn.fields.put("numOfInstl", r.get("numOfInstl"));
            }
            state.transactions.add(txn);
            putTxn(out, txn);
            // the acquirer's approval (the card screens need RespCd and OrgRespCd both "00")
            out.put("OrgRespCd", "00");
        });
    }

    static Map<String, Object> complete(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            Txn preAuth = find(state, "AuthIDResp", r.get("AuthIDResp"));
            if (preAuth == null || !"APPROVED".equals(preAuth.status) || "COMPLETED".equals(preAuth.fields.get("Completion"))) {
                out.putAll(HostState.reply("25", "Pre-authorization not found"));
                return;
            }
            long value = amount(r.get("AmtTxn"));
            if (value <= 0 || value > amount(preAuth.get("AmtTxn"))) {
                out.putAll(HostState.reply("13", "Invalid amount"));
                return;
            }
            preAuth.fields.put("Completion", "COMPLETED");
            Txn txn = new Txn();
            txn.status = "APPROVED";
            txn.fields.putAll(preAuth.fields);
            txn.fields.remove("Completion");
            txn.fields.put("AmtPre", preAuth.get("AmtTxn"));
            txn.fields.put("AmtTxn", String.format("%012d", value));
            txn.fields.put("MRN", r.get("MRN"));
            txn.fields.put("STAN", state.nextStan());
            txn.fields.put("RRN", state.digits(12));
            txn.fields.put("PymtTyp", "CMP");
            txn.fields.put("TxnSeq", String.valueOf(state.transactions.size() + 1));
            state.transactions.add(txn);
            putTxn(out, txn);
            // the acquirer's approval, which the card-presented completion reads too
            out.put("OrgRespCd", "00");
        });
    }

    static final String[] ENQUIRY_ROW = {"ServCde", "TxnStat", "TxnDT", "AmtTxn", "CrcyTxn", "CrdType", "AuthIDResp",
            "MRN", "OrgRespCd", "BchNo", "STAN", "PymtTyp", "TxnSeq"};

    static boolean matches(Request r, Txn txn) {
        String ind = r.get("EnqInd") == null ? "T" : r.get("EnqInd");
        if (r.get("ServCde") != null && !"C".equals(ind) && !r.get("ServCde").equals(txn.get("ServCde"))) {
            return false;
        }
        if (r.get("AuthIDResp") != null && !r.get("AuthIDResp").equals(txn.get("AuthIDResp"))) {
            return false;
        }
        if ("S".equals(ind)) {
            String flag = r.get("SetFl");
            return "A".equals(flag) || ("S".equals(flag) == txn.settled);
        }
        if ("C".equals(ind)) {
            boolean preAuth = "PRE".equals(txn.get("PymtTyp"))
                    || txn.get("TxnTyp") != null && txn.get("TxnTyp").toUpperCase().contains("PRE");
            boolean completion = "CMP".equals(txn.get("PymtTyp"));
            String flag = r.get("CompFl");
            return "P".equals(flag) ? preAuth : "C".equals(flag) ? completion : preAuth || completion;
        }
        return true;
    }

    static Map<String, Object> enquiry(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Map<String, List<String>> columns = new LinkedHashMap<>();
            for (String key : ENQUIRY_ROW) {
                columns.put(key, new ArrayList<String>());
            }
            for (Txn txn : r.state().transactions) {
                if (!matches(r, txn)) {
                    continue;
                }
                for (String key : ENQUIRY_ROW) {
                    String value = "TxnStat".equals(key) ? txn.status : "OrgRespCd".equals(key) ? "00"
                            : "CrdType".equals(key) ? txn.fields.getOrDefault("CrdType", "VS") : txn.get(key);
                    columns.get(key).add(value == null ? "" : value);
                }
            }
            out.put("MID", r.state().mid);
            out.put("TID", r.state().tid);
            out.put("Limit", String.valueOf(columns.get("MRN").size()));
            out.putAll(columns);
        });
    }

    static Map<String, Object> details(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Txn txn = find(r.state(), "MRN", r.get("MRN"));
            if (txn == null) {
                out.putAll(HostState.reply("25", "Transaction not found"));
                return;
            }
            putTxn(out, txn);
            out.put("CrcyCd", txn.get("CrcyTxn"));
            out.put("TxnStat", txn.status);
            out.put("OrgRespCd", "00");
        });
    }

    static boolean staticQr(Txn txn) {
        return "S".equals(txn.get("QRMethod"));
    }

    static Map<String, Object> staticQrApprovals(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            List<String> mrn = new ArrayList<>(), rrn = new ArrayList<>(), amt = new ArrayList<>(), dt = new ArrayList<>(),
                    serv = new ArrayList<>();
            for (Txn txn : r.state().transactions) {
                if (staticQr(txn) && (r.get("RRN") == null || r.get("RRN").equals(txn.get("RRN")))) {
                    mrn.add(txn.get("MRN"));
                    rrn.add(txn.get("RRN"));
                    amt.add(txn.get("AmtTxn"));
                    dt.add(txn.get("TxnDT"));
                    serv.add(txn.get("ServCde"));
                }
            }
            out.put("MRN", mrn);
            out.put("RRN", rrn);
            out.put("AmtTxn", amt);
            out.put("TxnDT", dt);
            out.put("ServCde", serv);
        });
    }

    static Map<String, Object> staticQrSummary(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            long ap = 0, dq = 0;
            int apCount = 0, dqCount = 0;
            for (Txn txn : r.state().transactions) {
                if (staticQr(txn) && "APPROVED".equals(txn.status)
                        && (r.get("BatchNo") == null || r.get("BatchNo").equals(txn.get("BchNo")))) {
                    if ("AP".equals(txn.get("ServCde"))) {
                        ap += amount(txn.get("AmtTxn"));
                        apCount++;
                    } else if ("DQ".equals(txn.get("ServCde"))) {
                        dq += amount(txn.get("AmtTxn"));
                        dqCount++;
                    }
                }
            }
            out.put("MID", r.state().mid);
            out.put("TID", r.state().tid);
            out.put("APTotAmt", String.format("%012d", ap));
            out.put("APTotCnt", String.valueOf(apCount));
            out.put("DQTotAmt", String.format("%012d", dq));
            out.put("DQTotCnt", String.valueOf(dqCount));
        });
    }

    static String hostOf(Txn txn) {
        return "CC".equals(txn.get("ServCde")) ? "CC" : "QR";
    }

    static Map<String, Object> settle(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            HostState state = r.state();
            long total = 0;
            int count = 0;
            String batch = state.batchNo();
            for (Txn txn : state.transactions) {
                boolean host = r.get("ACQHostCde") == null || r.get("ACQHostCde").equals(hostOf(txn));
                if (host && !txn.settled && "APPROVED".equals(txn.status)) {
                    long value = amount(txn.get("AmtTxn"));
                    total += "REF".equals(txn.get("PymtTyp")) ? -value : value;
                    count++;
                    txn.settled = true;
                    txn.batchNo = batch;
                }
            }
            state.closeBatch();
            out.put("MID", state.mid);
            out.put("TID", state.tid);
            out.put("RRN", state.digits(12));
            out.put("SetAmt", String.format("%012d", total));
            out.put("SetCnt", String.valueOf(count));
            out.put("BatchNo", batch);
        });
    }

    static Map<String, Object> dailySales(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            String day = r.get("SelDte") == null ? r.state().date(0) : r.get("SelDte");
            Map<String, long[]> totals = new LinkedHashMap<>();
            for (Txn txn : r.state().transactions) {
                if ("APPROVED".equals(txn.status) && txn.get("TxnDT") != null && txn.get("TxnDT").startsWith(day)
                        && !"REF".equals(txn.get("PymtTyp"))) {
                    long[] sum = totals.computeIfAbsent(txn.get("ServCde"), k -> new long[2]);
                    sum[0] += amount(txn.get("AmtTxn"));
                    sum[1]++;
                }
            }
            List<String> serv = new ArrayList<>(), amt = new ArrayList<>(), cnt = new ArrayList<>();
            for (Map.Entry<String, long[]> total : totals.entrySet()) {
                serv.add(total.getKey());
                amt.add(String.format("%012d", total.getValue()[0]));
                cnt.add(String.valueOf(total.getValue()[1]));
            }
            out.put("SelDte", day);
            out.put("ServCde", serv);
            out.put("TotAmt", amt);
            out.put("TotCnt", cnt);
        });
    }

    static final String[][] PRODUCTS = {{"P001", "Drinks", "Coffee", "000000000450"}, {"P002", "Drinks", "Tea", "000000000350"},
            {"P003", "Food", "Sandwich", "000000000890"}};

    static Map<String, Object> productCatalog(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            String[] keys = {"ProdID", "ProdCat", "ProdName", "ProdUPrc", "IsActive"};
            for (int k = 0; k < keys.length; k++) {
                List<String> column = new ArrayList<>();
                for (String[] product : r.state().catalogue) {
                    column.add(product[k]);
                }
                out.put(keys[k], column);
            }
            List<String> image = new ArrayList<>(), description = new ArrayList<>();
            for (String[] product : r.state().catalogue) {
                image.add("");
                description.add(product[2].replace(' ', '+'));
            }
            out.put("ProdImg", image);
            out.put("ProdDesc", description);
            out.put("MID", r.state().mid);
        });
    }

    /** Sums the recorded product sales (PrdLst entries "id:count", comma separated). */
    static Map<String, Object> productSales(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            List<String> id = new ArrayList<>(), name = new ArrayList<>(), net = new ArrayList<>(), count = new ArrayList<>();
            List<String> image = new ArrayList<>();
            String from = r.get("FrmDte"), to = r.get("ToDte");
            for (String[] product : PRODUCTS) {
                long sold = 0;
                for (Map<String, String> entry : r.state().records) {
                    String day = entry.get("TxnDte");
                    boolean inRange = day == null || ((from == null || from.isEmpty() || day.compareTo(from) >= 0)
                            && (to == null || to.isEmpty() || day.compareTo(to) <= 0));
                    if ("updateProductSale".equals(entry.get("endpoint")) && entry.get("PrdLst") != null && inRange) {
                        // The product menu sends "id:qty,id:qty", the mini menu
                        // "id,qty,price,total|id,qty,price,total".
                        boolean mini = !entry.get("PrdLst").contains(":");
                        for (String item : entry.get("PrdLst").split(mini ? "\\|" : ",")) {
                            String[] parts = item.split(mini ? "," : ":");
                            if (parts[0].trim().equals(product[0]) && parts.length > 1) {
                                sold += amount(parts[1]);
                            }
                        }
                    }
                }
                if (sold > 0) {
                    id.add(product[0]);
                    name.add(product[2]);
                    net.add(String.format("%012d", sold * amount(product[3])));
                    count.add(String.valueOf(sold));
                    // One space: the product has no picture.
                    image.add(" ");
                }
            }
            out.put("ProdID", id);
            out.put("ProdName", name);
            out.put("NetSls", net);
            out.put("SlsCnt", count);
            out.put("ProdImgUrl", image);
        });
    }

    static Map<String, Object> qrImage(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            String payload = "QR|" + r.state().mid + "|" + (r.get("ReqQRType") == null ? "" : r.get("ReqQRType"));
            try {
                BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 200, 200);
                BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < matrix.getWidth(); x++) {
                    for (int y = 0; y < matrix.getHeight(); y++) {
                        image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                out.put("QRImg", Base64.getEncoder().encodeToString(png.toByteArray()));
                out.put("QRChks", PaymentHostStub.sha256Hex(payload).substring(0, 16));
                out.put("MID", r.state().mid);
            } catch (WriterException | IOException e) {
                out.putAll(HostState.reply("96", "Cannot make the QR image"));
            }
        });
    }

    static Map<String, Object> signature(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Txn txn = find(r.state(), "MRN", r.get("MRN"));
            if (txn == null) {
                out.putAll(HostState.reply("25", "Transaction not found"));
            } else {
                txn.fields.put("SignImg", r.get("SignImg"));
                putTxn(out, txn);
            }
        });
    }

    static Map<String, Object> sendReceipt(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            Txn txn = find(r.state(), "MRN", r.get("MRN"));
            if (txn == null) {
                out.putAll(HostState.reply("25", "Transaction not found"));
            } else if ("DD".equals(r.get("RcptCh"))) {
                // No contact given: the receipt itself comes back, as an image, for the screen.
                out.put("RcptImg", receiptImage(r.state(), txn));
            } else {
                Map<String, String> entry = new LinkedHashMap<>(r.fields);
                entry.put("endpoint", r.name);
                r.state().records.add(entry);
            }
        });
    }

    /**
     * The receipt of a transaction as a PNG (Base64): its lines (merchant, amount, card, references)
     * encoded in a QR code, so a reader of the image gets the receipt's text back.
     */
    static String receiptImage(HostState state, Txn txn) {
        long value = amount(txn.get("AmtTxn"));
        String text = String.join("\n", state.merchantName, "MID " + state.mid + " TID " + state.tid,
                "AMOUNT " + txn.get("CrcyTxn") + " " + value / 100 + "." + String.format("%02d", value % 100),
                "CARD **** " + txn.get("PAN"), "APPR " + txn.get("AuthIDResp") + " RRN " + txn.get("RRN"),
                "MRN " + txn.get("MRN") + " STAN " + txn.get("STAN"), String.valueOf(txn.get("TxnDT")));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Plans of 3, 6 and 12 monthly instalments with a 1% a month consumer fee, each with its terms,
     * under one reference for the sale that takes one of them.
     */
    static Map<String, Object> installmentPlans(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            long value = amount(r.get("AmtTxn"));
            if (value <= 0) {
                out.putAll(HostState.reply("13", "Invalid amount"));
                return;
            }
            String[] keys = {"vPlanID", "vPlanIDRef", "name", "numOfInstl", "instlFreq", "tncURL", "tncVersion", "tncText",
                    "totConsAmt", "instlAmt", "totMercCost", "vPlanType", "totConsFee"};
            Map<String, List<String>> columns = new LinkedHashMap<>();
            for (String key : keys) {
                columns.put(key, new ArrayList<String>());
            }
            for (int months : new int[]{3, 6, 12}) {
                long fee = value * months / 100;
                columns.get("vPlanID").add("PLAN" + months);
                columns.get("vPlanIDRef").add(r.state().digits(8));
                columns.get("name").add(months + " months");
                columns.get("numOfInstl").add(String.valueOf(months));
                columns.get("instlFreq").add("MONTHLY");
                columns.get("tncURL").add("");
                columns.get("tncVersion").add("1");
                columns.get("tncText").add("Pay " + months + " monthly instalments; the fee is " + months + "% of the amount.");
                columns.get("totConsAmt").add(String.format("%012d", value + fee));
                columns.get("instlAmt").add(String.format("%012d", (value + fee + months - 1) / months));
                columns.get("totMercCost").add(String.format("%012d", 0));
                columns.get("vPlanType").add("CONSUMER_FUNDED");
                columns.get("totConsFee").add(String.format("%012d", fee));
            }
            out.putAll(columns);
            // The reference a sale on one of these plans names; the host keeps the plans offered under it.
            String reference = r.state().digits(16);
            r.state().instalmentOffers.put(reference, columns.get("vPlanID"));
            out.put("visTrxReferenceNo", reference);
        });
    }

    /** New track, PIN and EMV keys for the reader, each with its check value and key serial number. */
    static Map<String, Object> exchangeKey(Request r) {
        return AccountEndpoints.withSession(r, (s, out) -> {
            out.put("MID", r.state().mid);
            out.put("TID", r.state().tid);
            out.put("MRN", r.get("MRN"));
            for (String use : new String[]{"Trck", "PIN", "EMV"}) {
                byte[] key = new byte[16];
                r.state().random.nextBytes(key);
                out.put("IPEK" + use, hex(key));
                out.put("KCV" + use, hex(checkValue(key)).substring(0, 6));
                out.put("KSN" + use, "FFFF" + r.state().digits(6) + "E00000");
            }
        });
    }

    static byte[] checkValue(byte[] key) {
        try {
            byte[] tripleKey = new byte[24];
            System.arraycopy(key, 0, tripleKey, 0, 16);
            System.arraycopy(key, 0, tripleKey, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(tripleKey, "DESede"));
            return cipher.doFinal(new byte[8]);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
