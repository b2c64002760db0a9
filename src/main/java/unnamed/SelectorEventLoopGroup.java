/*
 * A selector-based event loop group whose constructors fill in defaults: the platform
 * SelectorProvider, DefaultStrategyFactory and a rejecting executor policy. These are passed to
 * ThreadedLoopGroup, which hands them back as the args of newChild when it builds each
 * SelectorEventLoop.
 */
package unnamed;

import java.nio.channels.spi.SelectorProvider;
import java.util.concurrent.Executor;

public final class SelectorEventLoopGroup extends ThreadedLoopGroup {
	public SelectorEventLoopGroup(int threadCount, Executor executor) {
		this(threadCount, executor, SelectorProvider.provider());
	}

	public SelectorEventLoopGroup(int threadCount, Executor executor, SelectorProvider provider) {
		this(threadCount, executor, provider, DefaultStrategyFactory.INSTANCE);
	}

	public SelectorEventLoopGroup(int threadCount, Executor executor, SelectorProvider provider, StrategyFactory strategyFactory) {
		super(threadCount, executor, provider, strategyFactory, ExecutorPolicies.reject());
	}

	@Override
	public ProtocolEndpoint newChild(Executor executor, Object... args) {
		SelectorProvider provider = (SelectorProvider) args[0];
		StrategyFactory strategyFactory = (StrategyFactory) args[1];
		RejectPolicy rejectPolicy = (RejectPolicy) args[2];
		QueueFactory queueFactory = args.length > 3 ? (QueueFactory) args[3] : null;
		QueueFactory secondQueueFactory = args.length > 4 ? (QueueFactory) args[4] : null;
		return new SelectorEventLoop(this, executor, provider, strategyFactory.newSelectStrategy(), rejectPolicy, queueFactory, secondQueueFactory);
	}
}
