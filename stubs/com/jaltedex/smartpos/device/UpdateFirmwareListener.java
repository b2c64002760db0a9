// Stand-in for the SDK's firmware update listener.
package com.jaltedex.smartpos.device;

/** Stand-in for the SDK's firmware update listener. */
public interface UpdateFirmwareListener {
    void onUpdateResult(int result);
}
