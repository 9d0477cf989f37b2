package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;

/**
 * 设备报警消息详情（push/info）
 */
public class MessageInfo {
    private boolean success;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
    }
}
