/*
 * Wraps one alarm message response as a success flag, a message string and one DataBean. Outside
 * code can read these but not change them.
 */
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

    /**
     * Serializable, so it can be put into an Intent or Bundle extra. jpushInfo stays raw JSON text
     * and is not parsed here.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int isRead;         //1 已读
        private String jpushInfo;   //推送内容（JSON）：仪器、SN、患者、项目、数值、参考范围、时间

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public String getJpushInfo() {
            return jpushInfo;
        }

        public void setJpushInfo(String jpushInfo) {
            this.jpushInfo = jpushInfo;
        }
    }
}
