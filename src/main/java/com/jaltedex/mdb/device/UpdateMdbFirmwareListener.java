/*
 * Callback that gets the firmware update result as an int code.
 */
package com.jaltedex.mdb.device;

public interface UpdateMdbFirmwareListener {

    /**
     * @param result SdkResult.Jaltedex_Device_XXX
     */
    void callBack(int result);
}
