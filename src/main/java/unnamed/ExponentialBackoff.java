/*
 * Reschedules a connection attempt after a disconnect. Attempts the user started are left alone;
 * for any other source the delay grows as a power of two, is capped, and is given random jitter.
 */
package unnamed;

import com.hivemq.client.mqtt.lifecycle.MqttDisconnectSource;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the next attempt with exponential back-off and random jitter, unless the result came from the user.
 */
public final class ExponentialBackoff implements ResultHolderCallback {

    /**
     * In nanoseconds, the same unit onResult passes to timeout.
     */
    public static final long oneSecondNanos = TimeUnit.SECONDS.toNanos(1);
    public static final long twoMinutesNanos = TimeUnit.SECONDS.toNanos(120);

    public final long baseDelay;
    public final long maxDelay;

    /**
     * Both delays must be in nanoseconds, because onResult applies them with TimeUnit.NANOSECONDS.
     */
    public ExponentialBackoff(final long baseDelay, final long maxDelay) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }

    @Override
    public final void onResult(final ResultHolder2 result) {
        final boolean byUser;
        switch (result.code) {

            case 1:
                byUser = result.response == MqttDisconnectSource.USER;
                break;

            default:
                byUser = result.response == MqttDisconnectSource.USER;

        }

        // A disconnect whose source is USER gets no new timeout.
        if (!byUser) {
            final TimeoutSetting connOptions;
            switch (result.code) {

                case 1:
                    // The request must be a TimeoutSetting, or the cast throws ClassCastException.
                    connOptions = (TimeoutSetting) result.request;
                    break;

                default:
                    connOptions = (TimeoutSetting) result.request;

            }

            // Delay is baseDelay times 2 to the power of getTimeoutValue(), capped at maxDelay:
            // for example a 1 s base with a value of 3 gives 8 s, and with a 5 s cap that becomes
            // 5 s.
            final long timeoutValue = (long) Math.min(this.baseDelay * Math.pow(2, connOptions.getTimeoutValue()), this.maxDelay);
            // nextInt() spans the whole int range, so the jitter falls between about minus and
            // plus a quarter of the delay: for 8 s, roughly -2 s to +2 s.
            final long randomFactor = (long) ((timeoutValue / 4d / Integer.MAX_VALUE) * ThreadLocalRandom.current().nextInt());
            connOptions.clearDeadline().timeout(timeoutValue + randomFactor, TimeUnit.NANOSECONDS);
        }
    }

}
