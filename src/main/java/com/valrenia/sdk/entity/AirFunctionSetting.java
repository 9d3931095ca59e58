/*
 * Holds feature switches as public int fields, each defaulting to SETTING_IGNORE, along with the
 * command centre call number and a location upload interval.
 */
package com.valrenia.sdk.entity;

public class AirFunctionSetting {

    public final static int SETTING_DISABLE = 0; // 取消
    public final static int SETTING_ENABLE = 1; // 启用
    public final static int SETTING_IGNORE = 2; // 忽略
    public final static int SETTING_CALL_NUMBER = 10; // 呼叫号码长度
    public final static int SETTING_LOCATION_FORCE = 10; // 中心强制上传的位置间隔

    /**
     * Each switch is meant to hold SETTING_DISABLE, SETTING_ENABLE or SETTING_IGNORE; the fields
     * are public and nothing here checks what is written to them.
     */
    public int centerCall = SETTING_IGNORE; // 是否启用指挥中心呼叫号码
    public String centerCallNumber = ""; // 指挥中心呼叫号码
    public int centerReport = SETTING_IGNORE; // 是否启用紧急上报功能
    public int centerLocation = SETTING_IGNORE; // 是否启用强制不间断位置上报功能
    public int centerLocationFrequency = 0; // 强制上传位置的间隔频率
    public int manual = SETTING_IGNORE; // 是否启用群组遥毙功能
    public int channelManage = SETTING_IGNORE; // 是否启用群组、呼叫组管理功能
    public int userRegistration = SETTING_IGNORE; // 是否启用用户注册
    public int userAll = SETTING_IGNORE; // 是否启用所有用户功能
    public int broadcast = SETTING_IGNORE; // 是否启用用户播发、组播发功能
    public int video = SETTING_IGNORE; // 是否启用AVChat视频功能

}
