/*
 * Callback pair: onSuccess receives the produced value, onError receives the failure.
 */
package unnamed;

public interface ResultCallback<M> {
	void onSuccess(M managedBuffer);
	void onError(Throwable exc);
}
