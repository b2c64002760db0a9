/*
 * An Executor that runs each submitted command immediately on the calling thread, so execute
 * returns only after the command finishes.
 */
package unnamed;

import io.netty.util.internal.ObjectUtil;

import java.util.concurrent.Executor;

/**
 * Runs everything on current thread.
 * */
public final class DirectExecutor implements Executor
{
    public static final DirectExecutor INSTANCE = new DirectExecutor();

    private DirectExecutor()
    {}

    @Override
    public void execute(Runnable command)
    {
        ObjectUtil.checkNotNull(command, "command").run();
    }
}
