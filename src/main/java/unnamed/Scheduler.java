package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * Base scheduler: each schedule call creates its own Worker and disposes it when the task
 * finishes.
 */
public abstract class Scheduler {
	/** Use the nanoTime method for tick calculation. */
	public static final boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

	static {
		long value = Long.getLong("rx2.scheduler.drift-tolerance", 15);
		TimeUnit.MINUTES.toNanos(value);
	}

	/**
	 * Base class for Scheduler Workers; schedule(Runnable) delegates to
	 * schedule(Runnable, TimeUnit).
	 */
	public abstract static class Worker implements Disposable {
		/**
		 * With the nanoTime flag set, values have an arbitrary origin, so compare them only with
		 * each other, never with wall-clock time.
		 */
		public static long now(TimeUnit unit) {
			if (useNanoTime) {
				return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
			}
			return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
		}

		public Disposable schedule(Runnable run) {
			return schedule(run, TimeUnit.NANOSECONDS);
		}

		public abstract Disposable schedule(Runnable run, TimeUnit unit);
	}

	public Disposable schedule(Runnable run, TimeUnit unit) {
		final Worker w = createWorker();
		run = RxJavaPlugins.onSchedule(run);

		// The returned DisposeTask is the handle callers use to dispose the worker that runs this
		// task.
		DisposeTask sr = new DisposeTask(run, w);
		w.schedule(sr, unit);

		return sr;
	}

	/**
	 * Returns a new {@link Worker} that can be used to schedule work on this Scheduler.
	 */
	public abstract Worker createWorker();

	public static final class DisposeTask implements Disposable, Runnable {

		public final Runnable delegate;

		public final Worker worker;

		public DisposeTask(Runnable delegate, Worker worker) {
			this.delegate = delegate;
			this.worker = worker;
		}

		@Override
		public final void run() {
			// Recording the running thread lets dispose() tell whether it is called from inside
			// the task.
			runner = Thread.currentThread();
			try {
				delegate.run();
			} finally {
				// Runs even if the delegate throws, so the worker is always released after one
				// run.
				dispose();
				runner = null;
			}
		}

		public Thread runner;

		/**
		 * When called on the running thread of a NewThreadWorker, shuts its
		 * executor down directly; otherwise disposes the worker.
		 */
		@Override
		public final void dispose() {
			if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
				NewThreadWorker w = (NewThreadWorker)worker;
				// The disposed flag makes repeated calls on the running thread shut the executor
				// down only once.
				if (!w.disposed) {
					w.disposed = true;
					w.executor.shutdown();
				}
			} else {
				worker.dispose();
			}
		}

		@Override
		public final boolean isDisposed() {
			return worker.isDisposed();
		}
	}

	public Disposable scheduleDirect(Runnable run) {
		return schedule(run, TimeUnit.NANOSECONDS);
	}
}
