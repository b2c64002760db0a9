/*
 * A parameter set that adds layer, tree and key-pair address fields to SerializableParams, filled
 * from a builder whose fields default to 0.
 */
package unnamed;

public final class HashParams extends SerializableParams {
    public final int layerAddress;
    public final int treeAddress;
    public final int keyPairAddress;

    public HashParams(final HashParamsBuilder builder) {
        super(builder);
        this.layerAddress = builder.layerAddress;
        this.treeAddress = builder.treeAddress;
        this.keyPairAddress = builder.keyPairAddress;
    }

    public final static class HashParamsBuilder extends Builder {
        public int layerAddress = 0;
        public int treeAddress = 0;
        public int keyPairAddress = 0;

        public HashParamsBuilder() {
            super(0);
        }

        @Override
        public final Builder self() {
            return this;
        }
    }

    @Override
    public final byte[] toBytes() {
        // Starts from the base class's byte form and writes each address big-endian at offsets 16,
        // 20 and 24, so the base array must reach past offset 24.
        final byte[] byteRepresentation = super.toBytes();

        ReactiveSource.writeIntBigEndian(layerAddress, 16, byteRepresentation);
        ReactiveSource.writeIntBigEndian(treeAddress, 20, byteRepresentation);
        ReactiveSource.writeIntBigEndian(keyPairAddress, 24, byteRepresentation);

        return byteRepresentation;
    }
}
