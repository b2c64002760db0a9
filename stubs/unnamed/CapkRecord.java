// Stand-in for the terminal EMV service's CA public key record (outside SDK): the fields the app fills and reads.
package unnamed;

public final class CapkRecord {
    public byte[] rid;
    public byte keyIndex;
    public byte[] modulus;
    public byte[] exponent;
    public byte[] checksum;
    public byte hashAlgorithm;
    public byte pkAlgorithm;
}
