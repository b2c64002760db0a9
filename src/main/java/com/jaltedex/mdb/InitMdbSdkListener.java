package com.jaltedex.mdb;

/**
 * This listener is triggered after the initialization
 */


public interface InitMdbSdkListener {

    /**
     * This will be triggered on successful initialization
     */
    void onInitPosSuccess();

    /**
     * This will be triggered on error during initialization
     */

    void onInitPosFail(int ret);
}
