/*
 * Type holding a nested Link interface that yields the next netty EventExecutor.
 */
package unnamed;

import io.netty.util.concurrent.EventExecutor;

public interface LinkedNodes {

	public interface Link {

	    public abstract EventExecutor next();
	}
}
