package com.jaltedex.mdb.device;

import com.ixritec.mdb.aidl.device.MdbCtrlParametersBean;
import com.jaltedex.mdb.JalteDexException;

/**
 * Most calls return an SdkResult code right away and deliver their data later through the listener
 * they were given. For openMdbSerialPort, 0 only means the request was accepted, and the real
 * outcome arrives in ConnectionListener. Firmware goes in pieces: each updateMdbFirmware call
 * passes flag 0x00, except the final piece, which passes 0x01. closeMdbSerialPort reports failure
 * only by throwing JalteDexException.
 */
public interface MdbDevice {

    /**
     * 建立MDB 与设备的连接
     *
     * @param callback 连接状态的回调
     * @return 0：请求建立连接成功;
     * SdkResult.Jaltedex_CONNECTION_REQUEST_REPEAT 失败:请求重复，建立连接失败;
     * SdkResult.Jaltedex_DEVICE_EXCEPTION 设备异常，请求建立连接失败
     */
    int openMdbSerialPort(ConnectionListener callback);

    /**
     * 断开MDB 与设备的连接
     *
     */
    void closeMdbSerialPort() throws JalteDexException;

    /**
     * 获取MDB版本信息
     *
     * @param callback 获取的版本信息
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int getMdbVersionInfo(MdbVersionListener callback);

    /**
     * 更新固件
     *
     * @param firmwareData 固件数据
     * @param updateFlag   更新标志，0x00:中间包, 0x01:最后一包
     * @param callback     更新固件结果回调
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int updateMdbFirmware(byte[] firmwareData, int updateFlag, UpdateMdbFirmwareListener callback);

    /**
     * 获取MDB 控制器的状态
     *
     * @param callback true - 通电;false - 未通电
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int getMdbControllerStatus(MdbCtrlStatusListener callback);

    /**
     * 设置MDB 控制器配置
     *
     * @param ctrlPara MdbCtrlParametersBean MDB 控制器配置
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int setMdbControllerParameters(MdbCtrlParametersBean ctrlPara) ;

    /**
     * 初始化RAW数据接口
     *
     * @param callback 接收数据回调
     * @return SdkResult.Jaltedex_Device_XXX
     */
    int initForRawData(MdbRowDataListener callback) ;

    /**
     * 发送RAW数据
     *
     * @param data 待发送数据
     * @return SdkResult. Jaltedex_Device_XXX
     */
    int sendRawData(byte[] data);
}
