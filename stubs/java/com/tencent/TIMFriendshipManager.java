/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's friends and friend requests. Changes are told to FriendshipEvent's observers.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    static final int ERR_NOT_LOGGED_IN = 6014;

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private static String me() {
        return TIMManager.getInstance().getLoginUser();
    }

    /** The friend requests to the signed-in user (pending and decided), newest first. */
    public void getFutureFriends(final TIMValueCallBack<List<TIMFriendFutureItem>> callBack) {
        ImStore.reply(() -> {
            if (me() == null) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<TIMFriendFutureItem> items = new ArrayList<>(ImStore.get().requestsOf(me()));
            Collections.sort(items, (a, b) -> Long.compare(b.getAddTime(), a.getAddTime()));
            callBack.onSuccess(items);
        });
    }

    /** Answers the pending request from identifier: accepted, the two become friends; refused, the request is dropped. */
    public void addFriendResponse(final String identifier, final boolean accept, final TIMValueCallBack<TIMFriendResult> callBack) {
        ImStore.reply(() -> {
            if (me() == null) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            ImStore store = ImStore.get();
            TIMFriendFutureItem pending = null;
            for (TIMFriendFutureItem item : store.requestsOf(me())) {
                if (item.getIdentifier().equals(identifier) && item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                    pending = item;
                }
            }
            if (pending == null) {
                callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
                return;
            }
            if (accept) {
                pending.type = TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE;
                store.makeFriends(me(), identifier);
            } else {
                store.requestsOf(me()).remove(pending);
            }
            callBack.onSuccess(new TIMFriendResult(identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            FriendshipEvent.getInstance().post(pending);
        });
    }

    /** Puts friends of the signed-in user into a friend group; others get TIM_FRIEND_STATUS_UNKNOWN. */
    public void addFriendsToFriendGroup(final String groupName, final List<String> identifiers, final TIMValueCallBack<List<TIMFriendResult>> callBack) {
        ImStore.reply(() -> {
            List<TIMFriendResult> results = new ArrayList<>();
            for (String identifier : identifiers) {
                TIMUserProfile friend = me() == null ? null : ImStore.get().friend(me(), identifier);
                if (friend != null && !friend.friendGroups.contains(groupName)) {
                    friend.friendGroups.add(groupName);
                }
                results.add(new TIMFriendResult(identifier, friend == null ? TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN : TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
            callBack.onSuccess(results);
        });
    }

    /** Sets the signed-in user's remark on a friend. */
    public void setFriendRemark(final String identifier, final String remark, final TIMCallBack callBack) {
        ImStore.reply(() -> {
            TIMUserProfile friend = me() == null ? null : ImStore.get().friend(me(), identifier);
            if (friend == null) {
                callBack.onError(30001, "not a friend");
                return;
            }
            friend.remark = remark;
            callBack.onSuccess();
            FriendshipEvent.getInstance().post(friend);
        });
    }

    /** The signed-in user's friends as the service last sent them (kept locally, so read at once). */
    public List<TIMUserProfile> getFriends() {
        return me() == null ? new ArrayList<TIMUserProfile>() : new ArrayList<>(ImStore.get().friendsOf(me()));
    }
}
