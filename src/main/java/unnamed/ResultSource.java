/*
 * Callback contract that also exposes a ValueContainer result.
 */
package unnamed;

public interface ResultSource extends BaseCallback {
    ValueContainer getResult();
}
