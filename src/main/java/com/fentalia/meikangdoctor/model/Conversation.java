package com.fentalia.meikangdoctor.model;

import android.content.Context;

/**
 * 会话列表中的一项（新朋友、聊天等）
 */
public abstract class Conversation {

    /**
     * 最后一条消息的时间（秒）
     */
    public abstract long getLastMessageTime();

    /**
     * 打开会话详情
     */
    public abstract void navToDetail(Context context);

    /**
     * 未读消息数
     */
    public abstract long getUnreadNum();

    /**
     * 全部设为已读
     */
    public abstract void readAllMessage();

    /**
     * 头像资源
     */
    public abstract int getAvatar();

    /**
     * 会话名称
     */
    public abstract String getName();

    /**
     * 最后一条消息的摘要
     */
    public abstract String getLastMessageSummary();
}
