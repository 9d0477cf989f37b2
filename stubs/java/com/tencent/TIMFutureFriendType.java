/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

/** What a friend-list item (TIMFriendFutureItem) is: a request to me, mine to someone, decided, recommended. */
public enum TIMFutureFriendType {
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE,
    TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE,
    TIM_FUTURE_FRIEND_DECIDE_TYPE,
    TIM_FUTURE_FRIEND_RECOMMEND_TYPE
}
