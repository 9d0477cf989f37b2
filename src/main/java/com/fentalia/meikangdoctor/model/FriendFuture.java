/*
 * Wraps one TIM friend-request item and reads every value from it on each call; it holds no other
 * state.
 */
package com.fentalia.meikangdoctor.model;

import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;

/**
 * 好友请求（新朋友）
 */
public class FriendFuture {
    private TIMFriendFutureItem futureItem;

    public FriendFuture(TIMFriendFutureItem item) {
        futureItem = item;
    }

    /**
     * 请求方的帐号（手机号）
     */
    public String getIdentify() {
        return futureItem.getIdentifier();
    }

    /**
     * 请求方的昵称，没有昵称时为帐号
     */
    public String getName() {
        String name = futureItem.getProfile().getNickName();
        // A null or empty nickname falls back to the identifier; for example, a nickname of ""
        // returns the account instead.
        return name == null || name.equals("") ? futureItem.getIdentifier() : name;
    }

    /**
     * 添加好友时的附言（患者端填写的是患者姓名）
     */
    public String getMessage() {
        String wording = futureItem.getAddWording();
        // Null wording becomes an empty string, so callers can display it without a check.
        return wording == null ? "" : wording;
    }

    public TIMFutureFriendType getType() {
        return futureItem.getType();
    }
}
