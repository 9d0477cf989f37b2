/*
 * Mutable static fields that carry login, patient, device-installation, location and map-marker
 * values between screens. Any class can read or overwrite them. They live only in memory, so each
 * value lasts until it is reassigned or the process ends.
 */
package com.fentalia.meikangdoctor.utils;

/**
 * 全局常量：登录与装机过程中各界面共用的值
 */
public class SystemConst {
    //登录返回的角色信息（JSON数组文本）
    public static String roleInfoJson;
    //登录手机号
    public static String PHONENUM = "";
    public static String realName = "";
    public static String doctorId = "";
    public static String userId = "";
    //患者身份证号
    public static String idCard = "";
    //装机：设备SN、设备记录id、SIM卡号
    public static String mkMedicalInstrumenId = "";
    public static String ids = "";
    public static String simCode = "";
    //装机地点
    public static String province = "";
    public static String city = "";
    public static String district = "";
    public static String installAddress = "";
    //选中医院的id
    public static int id = -999;
    //标注点："经度,纬度"
    public static String marker = "";
    public static boolean firstMessage = true;
}
