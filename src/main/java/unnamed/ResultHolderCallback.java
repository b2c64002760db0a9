/*
 * Single-method callback that receives a ResultHolder2.
 */
package unnamed;

@FunctionalInterface
public interface ResultHolderCallback {

    void onResult(ResultHolder2 resultHolder2);
}
