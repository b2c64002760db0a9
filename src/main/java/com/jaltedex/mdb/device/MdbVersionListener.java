package com.jaltedex.mdb.device;

import com.ixritec.mdb.aidl.device.VersionBean;

/**
 * Receives the VersionBean requested through MdbDevice.getMdbVersionInfo. It has one method, so a
 * lambda fits.
 */
public interface MdbVersionListener {

    /**
     * @param version 获取MDB 版本信息
     */
    void callBack(VersionBean version);
}
