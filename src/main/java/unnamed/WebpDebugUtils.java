/*
 * Static helpers: describe builds a comma-separated list of callback log ids from a LoadJob's
 * primary and derived requests, logRow formats a fixed-width row, and the nested factory makes
 * threads that lower their own priority before running their task. The RIFF and WEBP markers are
 * UTF-8 byte chunks built once at class load.
 */
package unnamed;

import android.os.Process;

import java.util.ArrayList;
import java.util.concurrent.ThreadFactory;

public final class WebpDebugUtils
{
    public static final StringBuilder sharedBuilder;
    public static final ByteChunk riffMarker;
    public static final ByteChunk webpMarker;

    static {
        sharedBuilder = new StringBuilder();
        riffMarker = ByteChunk.Factory.fromUtf8("RIFF");
        webpMarker = ByteChunk.Factory.fromUtf8("WEBP");
    }

    public static String describe(LoadJob request)
    {
        return describeWithPrefix(request, "");
    }

    public static String describeWithPrefix(LoadJob request, String prefix)
    {
        final StringBuilder sb = new StringBuilder(prefix);
        final LoadRequest primaryRequest = request.primaryRequest;
        if (primaryRequest != null) {
            sb.append(primaryRequest.callback.logId());
        }
        final ArrayList<LoadRequest> derivedRequests = request.derivedRequests;
        if (derivedRequests != null) {
            for (int i = 0, derivedRequestsSize = derivedRequests.size(); i < derivedRequestsSize; ++i) {
                // A separator goes before every derived id except the first when there is no
                // primary; e.g. primary p with derived d1, d2 gives "p, d1, d2", and no primary
                // gives "d1, d2", each after the prefix.
                if (i > 0 || primaryRequest != null) {
                    sb.append(", ");
                }
                sb.append(derivedRequests.get(i).callback.logId());
            }
        }
        return sb.toString();
    }

    public static void logRow(final String value0, final String s, final String s2) {
        logRowWithExtra(value0, s, s2, "");
    }

    public static void logRowWithExtra(final String value0, final String value, final String value2, final String value3)
    {
        // Formats the row; the result is not used
        String.format("%1$-11s %2$-12s %3$s %4$s", value0, value, value2, value3);
    }

    public static final class PriorityThread extends Thread
    {
        public PriorityThread(final Runnable runnable){
            super(runnable);
        }

        @Override
        public final void run() {
            // Priority 10 is Android's background level; setting it inside run makes it apply to
            // this new thread, because setThreadPriority(int) affects the calling thread.
            Process.setThreadPriority(10);
            super.run();
        }
    }

    public static final class PriorityThreadFactory implements ThreadFactory
    {
        @Override
        public final Thread newThread(final Runnable runnable) {
            return new PriorityThread(runnable);
        }
    }
}
