package com.google.gkzxing;

/**
 * Base of the exceptions a barcode reader throws when an image holds no readable code. With
 * isStackTrace off, shared instances without a stack trace are thrown, which saves the cost of
 * filling one in for every frame that fails.
 */
public abstract class ReaderException extends Exception {
    public static final boolean isStackTrace = System.getProperty("surefire.test.class.path") != null;
    public static final StackTraceElement[] NO_TRACE = new StackTraceElement[0];

    ReaderException() {
    }

    ReaderException(Throwable cause) {
        super(cause);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        return null;
    }
}
