package com.jaltedex.mdb.device;

/**
 * Receives the power state read by MdbDevice.getMdbControllerStatus. It has one method, so a
 * lambda fits.
 */
public interface MdbCtrlStatusListener {

    /**
     * @param isElectrified 电压,true - 通电;false - 未通电
     */
    void callBack(boolean isElectrified);
}
