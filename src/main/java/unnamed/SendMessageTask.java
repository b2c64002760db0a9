package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Sends one message over the COM port cable (on its own thread).
 */
public final class SendMessageTask implements Runnable {
    public final String message;

    public SendMessageTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        UsbSerialConnection driver = UsbConnectionManager.driver;
        if (driver != null) {
            driver.write(message.getBytes(StandardCharsets.UTF_8));
        }
    }
}
