/*
 * Supplies an integer chunk size to whatever code asks for it.
 */
package unnamed;

public interface ChunkSizeProvider {
    int chunkSize();
}
