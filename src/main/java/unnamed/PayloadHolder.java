/*
 * Wraps one ConnectionHolder, fixed at construction, as its payload field.
 */
package unnamed;

public final class PayloadHolder {
    public final ConnectionHolder payload;

    public PayloadHolder(ConnectionHolder holder) {
        this.payload = holder;
    }
}
