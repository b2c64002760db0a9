// Stand-in for the EMV SDK kernel: keeps loaded AIDs and CAPKs and runs a transaction on the stand-in card.
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jalrarix.sdk4.emv.ICallbackListener;
import standin.DeviceStandIn;
import standin.EmvCard;
import standin.Tlv;
import unnamed.AmexAidData;
import unnamed.AmexCapkData;
import unnamed.AmexDrlData;
import unnamed.AmexExceptPanData;
import unnamed.AmexRemovedCapkData;
import unnamed.TransferRecord;

/**
 * Stand-in for the EMV SDK's kernel: keeps the loaded AIDs, CAPKs and lists, and runs a
 * transaction on the card that standin.DeviceStandIn put in the reader. The kernel asks the app
 * through the callback: 2817 application choice, 2818 online PIN, 2819 amount, 2821 online
 * result. Results: 0 approved, -8 declined, -4 cancelled, -5 no card.
 */
public class EmvCore {
    private static final List<byte[]> aids = new ArrayList<>();
    private static final List<byte[]> capks = new ArrayList<>();
    private static final List<Object> lists = new ArrayList<>();
    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static byte[] param;
    private static byte[] termConfig;
    private static int path;

    public EmvCore(Context context) {
    }

    public int init() throws RemoteException {
        return 0;
    }

    public int transInit() throws RemoteException {
        synchronized (tags) {
            tags.clear();
            tags.put("95", "0000000000");
            tags.put("9B", "0000");
        }
        return 0;
    }

    public int setParam(byte[] data) throws RemoteException {
        param = data;
        return 0;
    }

    public int setTermConfig(byte[] data) throws RemoteException {
        termConfig = data;
        return 0;
    }

    public int setTermParam_AMEX(TransferRecord record) throws RemoteException {
        lists.add(record);
        return 0;
    }

    public int addAID(byte[] aid) throws RemoteException {
        synchronized (aids) {
            aids.add(aid);
        }
        return 0;
    }

    public int addAID_MC(byte[] aid, byte[] extra) throws RemoteException {
        return addAID(aid);
    }

    public int addAID_AMEX(AmexAidData aid) throws RemoteException {
        return addAID(Tlv.bytes(aid.aid));
    }

    public int delAllAID() throws RemoteException {
        synchronized (aids) {
            aids.clear();
        }
        return 0;
    }

    public int addCAPK(byte[] capk) throws RemoteException {
        synchronized (capks) {
            capks.add(capk);
        }
        return 0;
    }

    public int addCAPK_AMEX(AmexCapkData capk) throws RemoteException {
        return addCAPK(Tlv.bytes(capk.rid + capk.keyIndex + capk.modulus));
    }

    public int delAllCAPK() throws RemoteException {
        synchronized (capks) {
            capks.clear();
        }
        return 0;
    }

    public int addDRL(byte[] drl, int len) throws RemoteException {
        lists.add(drl);
        return 0;
    }

    public int addDRL_AMEX(AmexDrlData drl) throws RemoteException {
        lists.add(drl);
        return 0;
    }

    public int delAllDRL() throws RemoteException {
        return 0;
    }

    public int delAllPID() throws RemoteException {
        return 0;
    }

    public int addExceptPAN(byte[] pan, int len, int flag) throws RemoteException {
        lists.add(pan);
        return 0;
    }

    public int addExceptPAN_AMEX(AmexExceptPanData pan) throws RemoteException {
        lists.add(pan);
        return 0;
    }

    public int delExceptPANAll() throws RemoteException {
        return 0;
    }

    public int addIPKRevoke(byte[] rid, int index, byte[] serial) throws RemoteException {
        lists.add(rid);
        return 0;
    }

    public int addRemovedCAPK_AMEX(AmexRemovedCapkData capk) throws RemoteException {
        lists.add(capk);
        return 0;
    }

    public int delIPKRevokeAll() throws RemoteException {
        return 0;
    }

    /** Number of AIDs and CAPKs loaded (for a test or run to see the kernel's state). */
    public static int[] loaded() {
        return new int[]{aids.size(), capks.size()};
    }

    public int setTLV(int tag, byte[] value) throws RemoteException {
        synchronized (tags) {
            tags.put(Integer.toHexString(tag).toUpperCase(), Tlv.hex(value));
        }
        return 0;
    }

    public int getTLV(int tag, byte[] out, int[] outLen) throws RemoteException {
        String v;
        synchronized (tags) {
            v = tags.get(Integer.toHexString(tag).toUpperCase());
        }
        if (v == null) {
            outLen[0] = 0;
            return -1;
        }
        byte[] b = Tlv.bytes(v);
        int n = Math.min(b.length, out.length);
        System.arraycopy(b, 0, out, 0, n);
        outLen[0] = n;
        return 0;
    }

    /** All tags as TLV bytes. */
    public int getCoreTLVMessage(byte[] out, int[] outLen) throws RemoteException {
        StringBuilder sb = new StringBuilder();
        synchronized (tags) {
            for (Map.Entry<String, String> e : tags.entrySet()) {
                sb.append(Tlv.build(e.getKey(), e.getValue()));
            }
        }
        byte[] b = Tlv.bytes(sb.toString());
        int n = Math.min(b.length, out.length);
        System.arraycopy(b, 0, out, 0, n);
        outLen[0] = n;
        return 0;
    }

    /** Track 1 (mode 1) as text bytes, track 2 (mode 2) as the hex text of tag 57. */
    public int getMagTrackData_MC(int mode, byte[] out, int[] outLen) throws RemoteException {
        DeviceStandIn.Card card = DeviceStandIn.inReader;
        if (card == null) {
            return -1;
        }
        byte[] b = mode == 1 ? card.track1().getBytes() : Tlv.bytes(EmvCard.cardTags(card).get("57"));
        System.arraycopy(b, 0, out, 0, Math.min(b.length, out.length));
        outLen[0] = b.length;
        return 0;
    }

    public int getOutCome(byte[] out, int[] outLen) throws RemoteException {
        outLen[0] = 0;
        return 0;
    }

    public int getScriptResult(byte[] out, int[] outLen) throws RemoteException {
        outLen[0] = 0;
        return 0;
    }

    public int getPath() throws RemoteException {
        return path;
    }

    public int loadData_MC(byte[] data, int len) throws RemoteException {
        return 0;
    }

    /** Stops the running transaction; the card stays in the reader. */
    public int breakOff() throws RemoteException {
        path = 0;
        return 0;
    }

    public int setAppOnlineStatus_AMEX(boolean online) throws RemoteException {
        return 0;
    }

    /** Selects the card's application among the loaded AIDs; 2817 asks when several match. */
    public int appSel(int slot, int flag, ICallbackListener listener) throws RemoteException {
        DeviceStandIn.Card card = DeviceStandIn.inReader;
        if (card == null) {
            return -5;
        }
        boolean found = false;
        synchronized (aids) {
            for (byte[] aid : aids) {
                String hex = Tlv.hex(aid);
                if (hex.contains("9F06")) {
                    String terminalAid = Tlv.parse(hex.substring(hex.indexOf("9F06"))).get("9F06");
                    found |= terminalAid != null && card.aid.startsWith(terminalAid);
                } else {
                    found |= card.aid.startsWith(hex) || hex.startsWith(card.aid);
                }
            }
        }
        if (!found) {
            return -6;
        }
        path = card.entry == DeviceStandIn.Entry.CONTACTLESS ? 2 : 1;
        synchronized (tags) {
            tags.putAll(EmvCard.cardTags(card));
        }
        return 0;
    }

    public int readAppData(ICallbackListener listener) throws RemoteException {
        return DeviceStandIn.inReader == null ? -5 : 0;
    }

    public int cardAuth() throws RemoteException {
        return 0;
    }

    public int cardAuthListener(ICallbackListener listener) throws RemoteException {
        return 0;
    }

    public int preProcessForContactless(ICallbackListener listener) throws RemoteException {
        return 0;
    }

    /**
     * Amount (2819), online PIN (2818) when the card asks for it, first cryptogram, online result
     * (2821), second cryptogram.
     */
    public int procContactTrans(ICallbackListener listener) throws RemoteException {
        DeviceStandIn.Card card = DeviceStandIn.inReader;
        if (card == null) {
            return -5;
        }
        byte[] out = new byte[1024];
        int[] outLen = new int[1];
        listener.emvCoreCallback(2819, new byte[0], out, outLen);
        if (outLen[0] >= 5) {
            long amount = 0;
            for (int i = 4; i >= 1; i--) {
                amount = (amount << 8) | (out[i] & 0xFF);
            }
            synchronized (tags) {
                tags.put("9F02", String.format("%012d", amount));
            }
        }
        if (card.pinRequired) {
            // Online PIN: the app takes it on the PIN pad; status byte 0 when it did.
            outLen[0] = 0;
            listener.emvCoreCallback(2818, new byte[0], out, outLen);
            if (outLen[0] < 1 || out[0] != 0) {
                return -4;
            }
        }
        synchronized (tags) {
            tags.put("9F34", EmvCard.cvmResult(card));
            tags.putAll(EmvCard.generateAc(card, tags, "80"));
        }
        outLen[0] = 0;
        listener.emvCoreCallback(2821, new byte[0], out, outLen);
        boolean approved = outLen[0] > 0 && out[0] == 0;
        synchronized (tags) {
            if (outLen[0] >= 3) {
                tags.put("8A", Tlv.hex(new byte[]{out[1], out[2]}));
            }
            tags.putAll(EmvCard.generateAc(card, tags, approved ? "40" : "00"));
        }
        return approved ? 0 : -8;
    }

    public int procContactTransNoBlock(ICallbackListener listener) throws RemoteException {
        return procContactTrans(listener);
    }

    public int procContactTransOnlineResults(OnlineResults results, ICallbackListener listener) throws RemoteException {
        return complete(results);
    }

    private int complete(OnlineResults results) throws RemoteException {
        DeviceStandIn.Card card = DeviceStandIn.inReader;
        if (card == null) {
            return -5;
        }
        String arc = results.getAuthorizationResponseCode();
        boolean approved = "3030".equalsIgnoreCase(arc);
        synchronized (tags) {
            if (arc != null && !arc.isEmpty()) {
                tags.put("8A", arc);
            }
            tags.putAll(EmvCard.generateAc(card, tags, approved ? "40" : "00"));
        }
        return approved ? 0 : -8;
    }

    /** Contactless: the card data and an online cryptogram; the app goes online itself. */
    public int procContactlessTrans(ICallbackListener listener) throws RemoteException {
        DeviceStandIn.Card card = DeviceStandIn.inReader;
        if (card == null) {
            return -5;
        }
        synchronized (tags) {
            tags.putAll(EmvCard.cardTags(card));
            tags.put("9F34", EmvCard.cvmResult(card));
            tags.putAll(EmvCard.generateAc(card, tags, "80"));
        }
        return 0;
    }

    public int procContactlessTransNoBlock(ICallbackListener listener) throws RemoteException {
        return procContactlessTrans(listener);
    }

    public int procContactlessTransNoBlock_AMEX(ICallbackListener listener) throws RemoteException {
        return procContactlessTrans(listener);
    }

    public int procContactlessTransNoCVMNoOnline(ICallbackListener listener) throws RemoteException {
        return procContactlessTrans(listener);
    }

    public int procContectlessTransNoCVMNoOnline_AMEX() throws RemoteException {
        return procContactlessTrans(null);
    }

    public int procCLTrans_AMEX(ICallbackListener listener) throws RemoteException {
        return procContactlessTrans(listener);
    }

    public int procContactlessTransOnlineResults(OnlineResults results, ICallbackListener listener) throws RemoteException {
        return complete(results);
    }

    public int procContactlessTransOnlineResults_AMEX(OnlineResults results, ICallbackListener listener) throws RemoteException {
        return complete(results);
    }
}
