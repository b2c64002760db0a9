// Stand-in for the terminal's EMV device service (outside SDK): keeps the AID records, CA keys and
// configuration commands it is given, so a run can read back what the app loaded.
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class DeviceServiceManager {
    public static final DeviceServiceManager instance = new DeviceServiceManager();

    public final List<TerminalRecord> terminalRecords = new ArrayList<>();
    public final List<CapkRecord> capks = new ArrayList<>();
    public final List<Bundle> commands = new ArrayList<>();

    public static DeviceServiceManager getService() {
        return instance;
    }

    /** Adds or replaces (same AID) an AID record; 0 on success. */
    public static synchronized int submitConfig(TerminalRecord config) {
        List<TerminalRecord> records = instance.terminalRecords;
        for (int i = 0; i < records.size(); i++) {
            if (java.util.Arrays.equals(records.get(i).aid, config.aid)) {
                records.set(i, config);
                return 0;
            }
        }
        records.add(config);
        return 0;
    }

    /** Runs a configuration command (its data in the Bundle); 0 on success. */
    public synchronized int sendCommand(int command, Bundle data) throws RemoteException {
        Bundle entry = new Bundle(data);
        entry.putInt("Command", command);
        commands.add(entry);
        return 0;
    }

    /** Adds or replaces (same RID and index) a CA public key; 0 on success. */
    public synchronized int addCapk(CapkRecord capk) throws RemoteException {
        for (int i = 0; i < capks.size(); i++) {
            CapkRecord old = capks.get(i);
            if (java.util.Arrays.equals(old.rid, capk.rid) && old.keyIndex == capk.keyIndex) {
                capks.set(i, capk);
                return 0;
            }
        }
        capks.add(capk);
        return 0;
    }

    /** The AID records loaded so far (the Bundle selects nothing: all of them). */
    public synchronized List<TerminalRecord> readAids(Bundle filter) throws RemoteException {
        return new ArrayList<>(terminalRecords);
    }

    /** Removes every AID record; 0 on success. */
    public synchronized int removeAids(Bundle filter) throws RemoteException {
        terminalRecords.clear();
        return 0;
    }

    /** The CA public keys loaded so far (the Bundle selects nothing: all of them). */
    public synchronized List<CapkRecord> readCapks(Bundle filter) throws RemoteException {
        return new ArrayList<>(capks);
    }

    /** Removes every CA public key; 0 on success. */
    public synchronized int removeCapks(Bundle filter) throws RemoteException {
        capks.clear();
        return 0;
    }

    /** TLV of the given tags of the card in the reader (tags it lacks are left out). */
    public byte[] readTlvData(String[] tags) throws RemoteException {
        standin.DeviceStandIn.Card card = standin.DeviceStandIn.inReader;
        java.util.Map<String, String> values = card == null
                ? new java.util.HashMap<>() : standin.EmvCard.cardTags(card);
        StringBuilder tlv = new StringBuilder();
        for (String tag : tags) {
            String value = values.get(tag.toUpperCase());
            if (value != null) {
                tlv.append(standin.Tlv.build(tag.toUpperCase(), value));
            }
        }
        return standin.Tlv.bytes(tlv.toString());
    }
}
