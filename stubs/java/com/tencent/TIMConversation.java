/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** The signed-in user's conversation with a peer: its messages and sending into it. */
public class TIMConversation {
    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer;
    }

    boolean holds(TIMMessage message, String me) {
        return (peer.equals(message.sender) && me.equals(message.receiver))
                || (me.equals(message.sender) && peer.equals(message.receiver));
    }

    /** The last count messages, oldest first. */
    public void getMessage(final int count, final TIMValueCallBack<List<TIMMessage>> callBack) {
        ImStore.reply(() -> {
            String me = TIMManager.getInstance().getLoginUser();
            List<TIMMessage> list = new ArrayList<>();
            for (TIMMessage message : ImStore.get().messages) {
                if (me != null && holds(message, me)) {
                    list.add(message);
                }
            }
            callBack.onSuccess(new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size())));
        });
    }

    /** Sends a message to the peer; the sent message comes back to the callback. */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        ImStore.reply(() -> {
            String me = TIMManager.getInstance().getLoginUser();
            if (me == null) {
                callBack.onError(TIMFriendshipManager.ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            message.sender = me;
            message.receiver = peer;
            ImStore.get().messages.add(message);
            callBack.onSuccess(message);
        });
    }
}
