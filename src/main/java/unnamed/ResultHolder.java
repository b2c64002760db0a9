package unnamed;

/* Pairs a request with the callback that receives its result. */
public final class ResultHolder extends CallbackCarrier {

	public final MqttRequest config;

	public final DelegatingObserver<RequestResult> source;

	public ResultHolder(final DelegatingObserver<RequestResult> callback, final MqttRequest request) {
		config = request;
        source = callback;
	}
	/**
	 * Returns the observer passed to the constructor as this carrier's result callback.
	 */
	@Override public final ResultCallback getSource() {
		return source;
	}

}
