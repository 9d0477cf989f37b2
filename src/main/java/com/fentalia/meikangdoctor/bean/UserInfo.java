/*
 * Keeps the IM id and signature in static fields behind an eagerly created instance. A value set
 * through any UserInfo object is therefore seen through every other one until it is set again.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * IM账号信息；所有实例共用同一份值，getInstance()读到的就是登录时设置的值
 */
public class UserInfo {
    private static UserInfo instance = new UserInfo();
    private static String id;
    private static String userSig;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        UserInfo.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        UserInfo.userSig = userSig;
    }
}
