/*
 * Gives out one shared NotFoundException whose stack trace is set to ReaderException.NO_TRACE.
 * Unlike FormatException, it never creates a fresh instance, whatever ReaderException.isStackTrace
 * holds.
 */
package com.google.gkzxing;

public final class NotFoundException extends ReaderException
{
		
    private static final NotFoundException INSTANCE = new NotFoundException();

    static
	{
        INSTANCE.setStackTrace(ReaderException.NO_TRACE);
    }

    private NotFoundException()
	{
        // do nothing
    }

    public static NotFoundException getNotFoundInstance()
	{
        return INSTANCE;
    }
}
