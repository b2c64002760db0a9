// Stand-in for the terminal SDK's terminal configuration (device SDK): no external PIN pad, default PIN key.
package unnamed;

public final class TerminalConfig {
    public Object externalPinPad;
    public String pinKeyIndex;
}
