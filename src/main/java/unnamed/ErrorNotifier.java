/*
 * Captures a prompt, an error code and a message, so that a later run() call passes the code and
 * message to the prompt's w method.
 */
package unnamed;

public final class ErrorNotifier implements Runnable {
    public final androidx.biometric.d prompt;
    public final int errorCode;
    public final CharSequence errorMessage;

    public ErrorNotifier(androidx.biometric.d prompt, int errorCode, CharSequence errorMessage) {
        this.prompt = prompt;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        prompt.w(errorCode, errorMessage);
    }
}
