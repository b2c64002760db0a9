// Stand-in for the terminal EMV service's AID parameter record (outside SDK): the fields the app fills.
package unnamed;

public final class TerminalRecord {
    public byte[] aid;
    public byte[] appVersion;
    public boolean partialSelection;
    public byte[] tdol;
    public byte[] ddol;
    public byte[] tacDenial;
    public byte[] tacOnline;
    public byte[] tacDefault;
    public int threshold;
    public int targetPercent;
    public int maxTargetPercent;
    public int floorLimit;
    public long offlineLimit;
    public byte[] riskManagementData;
    /** Kernel configuration as TLV: DF10 limits, then the DF11 to DF19 kernel tags. */
    public byte[] kernelConfig;
}
