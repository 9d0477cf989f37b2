package com.fentalia.meikangdoctor.bean;

import java.util.List;

/**
 * 设备报警消息列表（push/list）；jpushInfo 是推送内容的 JSON 字符串
 */
public class AllMessageInfo {
    private boolean success;
    private String msg;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int isRead;         //1 已读
        private String jpushInfo;   //推送内容（JSON）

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
