/*
 * Shows the conversation list and keeps a single friend-request entry at its top. The fragment
 * observes FriendshipEvent from onCreateView until onDestroyView. Each notification reruns
 * refreshFriendship, which asks the IM friendship manager for future friends, then adds, updates
 * or removes that entry and redraws. Tapping a row hands navigation to that Conversation's
 * navToDetail.
 */
package com.fentalia.meikangdoctor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.ConversationAdapter;
import com.fentalia.meikangdoctor.model.Conversation;
import com.fentalia.meikangdoctor.model.FriendshipConversation;
import com.tencent.TIMFriendFutureItem;
import com.tencent.TIMFutureFriendType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.FriendshipEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息：会话列表。“新朋友”一项显示最新的好友请求，点击进入好友请求页面；好友关系有变化时刷新
 */
public class ConversationFragment extends Fragment implements Observer {
    private View view;
    private ListView lv_conversation;
    /**
     * Shared with the adapter by reference. Rows change by editing this list and then calling
     * notifyDataSetChanged.
     */
    private List<Conversation> conversationList = new ArrayList<Conversation>();
    private ConversationAdapter adapter;
    /**
     * The friend-request entry while it is in the list, null otherwise. Later refreshes use it to
     * update the entry in place instead of adding a duplicate.
     */
    private FriendshipConversation friendshipConversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_conversation, container, false);
        TextView title = (TextView) view.findViewById(R.id.title_tv);
        title.setText("消息");
        lv_conversation = (ListView) view.findViewById(R.id.lv_conversation);
        adapter = new ConversationAdapter(getActivity(), conversationList);
        lv_conversation.setAdapter(adapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                conversationList.get(position).navToDetail(getActivity());
            }
        });
        // Registered after the adapter exists, so an early notification already has something to
        // redraw.
        FriendshipEvent.getInstance().addObserver(this);
        refreshFriendship();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removed before the view goes away, so later friendship events stop reaching this
        // fragment's old views.
        FriendshipEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshFriendship();
    }

    /**
     * 取好友请求：最新的一条作为“新朋友”的最后消息，待处理的条数作为未读数
     */
    private void refreshFriendship() {
        TIMFriendshipManager.getInstance().getFutureFriends(new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            // Errors are ignored and the list stays as it was.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                if (items.isEmpty()) {
                    // If the entry was never added, friendshipConversation is null and
                    // remove(null) finds nothing, so the list is unchanged.
                    conversationList.remove(friendshipConversation);
                    friendshipConversation = null;
                } else {
                    if (friendshipConversation == null) {
                        friendshipConversation = new FriendshipConversation(items.get(0));
                        // Inserted at index 0, so the friend-request entry sits above every other
                        // conversation.
                        conversationList.add(0, friendshipConversation);
                    } else {
                        friendshipConversation.setLastMessage(items.get(0));
                    }
                    // For example, three requests of which two are incoming pending give an unread
                    // count of 2. The first item in the list becomes the entry's last message.
                    long pending = 0;
                    for (TIMFriendFutureItem item : items) {
                        if (item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE) {
                            pending++;
                        }
                    }
                    friendshipConversation.setUnreadCount(pending);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
