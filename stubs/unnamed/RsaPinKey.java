// Stand-in for the terminal SDK's RSA key for enciphered offline PIN (device SDK).
package unnamed;

public final class RsaPinKey {
    public final byte[] module;
    public final byte[] exponent;
    public final byte[] cardRandom;

    public RsaPinKey(byte[] module, byte[] exponent, byte[] cardRandom) {
        this.module = module;
        this.exponent = exponent;
        this.cardRandom = cardRandom;
    }
}
