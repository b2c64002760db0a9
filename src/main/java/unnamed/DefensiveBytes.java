/*
 * Holds its own copy of the given bytes, so later writes to the source array don't reach it.
 */
package unnamed;

public final class DefensiveBytes {

    public final byte[] data;

    public DefensiveBytes(byte[] sourceData) {
        this.data = new byte[sourceData.length];
        System.arraycopy(sourceData, 0, data, 0, sourceData.length);
    }
}
