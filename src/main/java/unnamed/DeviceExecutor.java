/*
 * Wraps the executor returned by DriverManager's getSingleThreadExecutor at construction, and has
 * a static field that can hold a shared instance.
 */
package unnamed;

import com.fentavel.sdk.DriverManager;

import java.util.concurrent.ExecutorService;

/**
 * Holds the device driver's single threaded executor.
 * */
public final class DeviceExecutor
{
    public static DeviceExecutor instance;

    public final ExecutorService executor;

    public DeviceExecutor()
    {
        this.executor = DriverManager.getInstance().getSingleThreadExecutor();
    }
}
