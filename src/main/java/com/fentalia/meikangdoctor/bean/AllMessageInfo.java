/*
 * Each list entry reuses MessageInfo.DataBean whole and adds no fields of its own.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 设备报警消息列表（push/list）：每条与 push/info 的详情（MessageInfo.DataBean）内容相同
 */
public class AllMessageInfo {

    public static class DataBean extends MessageInfo.DataBean {
    }
}
