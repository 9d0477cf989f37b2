package com.fentalia.meikangdoctor.utils;

/**
 * 身份证号工具
 */
public class IdcardUtils {

    /**
     * 根据身份证号取性别：18位看第17位，15位看最后一位，奇数为男、偶数为女；号码不对返回“未知”
     */
    public static String getGenderByIdCard(String idCard) {
        if (idCard == null) {
            return "未知";
        }
        String id = idCard.trim();
        char c;
        if (id.length() == 18) {
            c = id.charAt(16);
        } else if (id.length() == 15) {
            c = id.charAt(14);
        } else {
            return "未知";
        }
        if (!Character.isDigit(c)) {
            return "未知";
        }
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

}
