/*
 * Supplies FormatException objects, either fresh or as one shared instance whose stack trace is
 * replaced by ReaderException.NO_TRACE. ReaderException.isStackTrace decides which, so while it is
 * false every caller gets the same object.
 */
package com.google.gkzxing;

public final class FormatException extends ReaderException
{    
    private static final FormatException INSTANCE = new FormatException();

    static
	{
        INSTANCE.setStackTrace(ReaderException.NO_TRACE);
    }

    private FormatException()
	{
        // do nothing
    }

    private FormatException(Throwable cause)
	{
        super(cause);
    }

    public static FormatException getFormatInstance()
	{
        return ReaderException.isStackTrace ? new FormatException() : INSTANCE;
    }

    public static FormatException getFormatInstance(Throwable cause)
	{
        // The shared instance ignores cause; only a fresh instance records it.
        return ReaderException.isStackTrace ? 
        new FormatException(cause) : INSTANCE;
    }
}
