/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

/**
 * Friendship operations for a view: answering friend requests (an accepted one reaches the view's
 * onAddFriend) and remarks.
 */
public class FriendshipManagerPresenter {
    private final FriendshipManageView view;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.view = view;
    }

    public void setRemarkName(String identify, String name, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setFriendRemark(identify, name, callBack);
    }

    /** Accepts the friend request from identify; the view learns the outcome. */
    public void acceptRequest(String identify) {
        TIMFriendshipManager.getInstance().addFriendResponse(identify, true, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                view.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.onAddFriend(result.getStatus());
            }
        });
    }

    /** Refuses the friend request from identify. */
    public void refuseRequest(String identify, final TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().addFriendResponse(identify, false, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                if (result.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(30002, "no such request");
                }
            }
        });
    }
}
