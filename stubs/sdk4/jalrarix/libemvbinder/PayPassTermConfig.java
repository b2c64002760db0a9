// Stand-in for the EMV SDK PayPass terminal configuration.
package sdk4.jalrarix.libemvbinder;

import android.content.Context;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the EMV SDK's PayPass terminal configuration: each setting is kept by name and
 * toByteArray writes them as "name=value" lines for EmvCore.setTermConfig.
 */
public class PayPassTermConfig {
    private final Map<String, String> values = new LinkedHashMap<>();

    public PayPassTermConfig(Context context) {
    }

    private void put(String name, String value) {
        values.put(name, value == null ? "" : value);
    }

    public void setUcMaxLifeTimeTornFlg(String value) throws RemoteException {
        put("UcMaxLifeTimeTornFlg", value);
    }

    public void setAucMaxLifeTimeTorn(String value) throws RemoteException {
        put("AucMaxLifeTimeTorn", value);
    }

    public void setUcHoldTimeValueFlg(String value) throws RemoteException {
        put("UcHoldTimeValueFlg", value);
    }

    public void setUcHoldTimeValue(String value) throws RemoteException {
        put("UcHoldTimeValue", value);
    }

    public void setUcInterDevSerNumFlg(String value) throws RemoteException {
        put("UcInterDevSerNumFlg", value);
    }

    public void setAucInterDevSerNum(String value) throws RemoteException {
        put("AucInterDevSerNum", value);
    }

    public void setUcKernelIDFlg(String value) throws RemoteException {
        put("UcKernelIDFlg", value);
    }

    public void setUcKernelID(String value) throws RemoteException {
        put("UcKernelID", value);
    }

    public void setUcMsgHoldTimeFlg(String value) throws RemoteException {
        put("UcMsgHoldTimeFlg", value);
    }

    public void setAucMsgHoldTime(String value) throws RemoteException {
        put("AucMsgHoldTime", value);
    }

    public void setMinimumRRGP(String value) throws RemoteException {
        put("MinimumRRGP", value);
    }

    public void setMaximumRelayRGP(String value) throws RemoteException {
        put("MaximumRelayRGP", value);
    }

    public void setTerminalETTFRRCAPDU(String value) throws RemoteException {
        put("TerminalETTFRRCAPDU", value);
    }

    public void setTerminalETTFRRRAPDU(String value) throws RemoteException {
        put("TerminalETTFRRRAPDU", value);
    }

    public void setRelayRAT(String value) throws RemoteException {
        put("RelayRAT", value);
    }

    public void setRelayRTTMT(String value) throws RemoteException {
        put("RelayRTTMT", value);
    }

    public void setMinimumRRGPFlg(String value) throws RemoteException {
        put("MinimumRRGPFlg", value);
    }

    public void setMaximumRelayRGPFlg(String value) throws RemoteException {
        put("MaximumRelayRGPFlg", value);
    }

    public void setTerminalETTFRRCAPDUFlg(String value) throws RemoteException {
        put("TerminalETTFRRCAPDUFlg", value);
    }

    public void setTerminalETTFRRRAPDUFlg(String value) throws RemoteException {
        put("TerminalETTFRRRAPDUFlg", value);
    }

    public void setRelayRATFlg(String value) throws RemoteException {
        put("RelayRATFlg", value);
    }

    public void setRelayRTTMTFlg(String value) throws RemoteException {
        put("RelayRTTMTFlg", value);
    }

    public void setUcMaxNumberTornFlg(String value) throws RemoteException {
        put("UcMaxNumberTornFlg", value);
    }

    public void setUcMaxNumberTorn(String value) throws RemoteException {
        put("UcMaxNumberTorn", value);
    }

    public void setUcBalanceBeforeGACFlg(String value) throws RemoteException {
        put("UcBalanceBeforeGACFlg", value);
    }

    public void setAucBalanceBeforeGAC(String value) throws RemoteException {
        put("AucBalanceBeforeGAC", value);
    }

    public void setUcBalanceAfterGACFlg(String value) throws RemoteException {
        put("UcBalanceAfterGACFlg", value);
    }

    public void setAucBalanceAfterGAC(String value) throws RemoteException {
        put("AucBalanceAfterGAC", value);
    }

    public void setUcMobileSupFlg(String value) throws RemoteException {
        put("UcMobileSupFlg", value);
    }

    public void setUcMobileSup(String value) throws RemoteException {
        put("UcMobileSup", value);
    }

    public byte[] toByteArray() throws RemoteException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
