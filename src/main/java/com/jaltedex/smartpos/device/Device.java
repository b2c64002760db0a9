package com.jaltedex.smartpos.device;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.jaltedex.smartpos.JalteDexException;

import java.util.Map;

/**
 * 设备属性,设备通用数据获取
 */
public interface Device {
    /**
     * 获取当前设备的系统时间
     *
     * @return 系统时间，返回形为"YYYY-MM-DD hh:mm:ss"的字符串，错误时抛出错误码
     * @throws JalteDexException 获取时间失败的原因码
     */
    String getDateTime() throws JalteDexException;

    /**
     * 设置当前设备的系统时间
     *
     * @param time 要设置的时间，形如"YYYY-MM-DD hh:mm:ss"的字符串
     * @return 0:成功 非0:失败的原因码
     */
    int setDateTime(String time);

    /**
     * 获取设备SN
     *
     * @return 设备SN
     * @throws JalteDexException 获取设备SN的原因码
     */
    String getDeviceSn() throws JalteDexException;

    /**
     * 获取硬件模块的版本信息
     *
     * @return 版本信息
     * @throws JalteDexException 获取版本信息的原因码
     */
    Map<String, String> getVersionInfo() throws JalteDexException;

    /**
     * 获取卡内核版本
     *
     * @return 内核版本
     * @throws JalteDexException 获取内核版本的原因码
     */
    Map<String, String> getKernelVersion() throws JalteDexException;

    /**
     * 获取设备防拆状态
     * <br>其中要判断是否被拆，可以通过is_touched属性来，其他的为辅助用属性
     *
     * @return 0: 未拆，1: 已拆
     * @throws JalteDexException 获取防拆状态的原因码
     */
    Map<String, Integer> getTamperStatus() throws JalteDexException;

    /**
     * 生成随机数
     *
     * @param len       随机数个数
     * @param randomNum 出参，生成的随机数
     * @return 0:成功 非0:失败的原因码
     */
    int genRandom(@IntRange(from = 1, to = 256) int len, @NonNull final byte[] randomNum);

    /**
     * 控制设备 LED 灯亮灭
     * <br   <strong>默认 MPOS 设备为音量灯(共三个，音量+,音量-，音量定灯共三个)</strong>
     * <br   <strong>POS 设备四个指示灯</strong></>
     *
     * @param led1     控制 LED1 灯(POS: 绿<br/>  MPOS: 音量-) ，false 灭灯，true 亮灯
     * @param led2     控制 LED2 灯(POS: 红<br/>  MPOS:  音量+) ，false 灭灯，true 亮灯
     * @param led3     控制 LED3 灯(POS: 蓝<br/>  MPOS:  音量定灯) ，false 灭灯，true 亮灯
     * @param notLight LED 灯全不亮
     * @return 0: 灯亮灭成功            非0: 灯亮灭失败
     */
    int controlLed(boolean led1, boolean led2, boolean led3, boolean notLight);

    /**
     * 控制蜂鸣器声响
     *
     * @param toneFreq 音调(频率)。范围: [1, 8], 约 500HZ~4000HZ
     * @param duration 声响时长(单位:ms)
     * @return 0: 声响成功      非0: 声响失败
     */
    int beep(@FloatRange(from = 1, to = 8) final int toneFreq, @IntRange(from = 0, to = 60000) final int duration);

    /**
     * 获取电池电压
     *
     * @param volt 出参，电压值（单位为伏特）
     * @return 0:操作成功，非0:操作失败。失败时，volt参数为0
     */
    int getBatteryVoltage(@NonNull final byte[] volt);

    /**
     * 固件升级
     * <br>注意：接口为异步执行，所以调用此函数后函数会立即返回，完成后会回调 {{@link UpdateFirmwareListener}}
     *
     * @param updateData 待升级的升级包(适配方提供)
     * @param dataLen    updateData的实际长度
     * @param listener   升级结果回调
     */
    int updateFirmware(byte[] updateData, @IntRange(from = 1) int dataLen, UpdateFirmwareListener listener);

}
