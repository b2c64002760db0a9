/*
 * Reactive source that, on each subscription, wraps the downstream subscriber in a new observer.
 * It then hands the list holder and a handler from the owner's config to a dispatch task on that
 * observer's executor.
 */
package unnamed;

public final class SourceFlowable extends ReactiveSource {
	
	public final ListHolder dataSource;

	public final ConnectionHolder owner;

	public SourceFlowable(
			final ListHolder dataSource,
			final ConnectionHolder owner
	) {
		this.dataSource = dataSource;
		this.owner = owner;
	}

	@Override
	public final void doSubscribeSafe(
			final ResultSubscriber<? super ResultMessage> downstream
	) {
		final ConnectionHolder owner = this.owner;
		final RequestHandler handler = owner.config.handlerProvider.get();
		final DelegatingObserver delegatingObserver = new DelegatingObserver<>(downstream, owner);
	    // The subscriber receives its subscription before the dispatch task is queued.
	    downstream.onSubscribe(delegatingObserver);
		((TaskExecutor) delegatingObserver.executor).execute(new DispatchTask(handler, delegatingObserver, this.dataSource, 1));
	}
}
