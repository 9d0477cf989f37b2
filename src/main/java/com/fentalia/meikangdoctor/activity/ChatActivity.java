/*
 * Shows a conversation from the instant messaging SDK and sends text into it. onCreate resolves
 * the conversation from the intent extras, binds a ListView to the shared messages list, registers
 * for incoming message events and loads the latest page of history. Sent messages and incoming
 * messages from the peer are appended to that same list, and showLast refreshes the adapter and
 * scrolls to the end. The observer is removed in onDestroy; without that, the event singleton
 * would keep holding this activity.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.adapter.ChatAdapter;
import com.fentalia.meikangdoctor.model.FriendProfile;
import com.fentalia.meikangdoctor.model.FriendshipInfo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天：与患者的会话（intent 中 identify 为对方帐号，type 为会话类型）
 */
public class ChatActivity extends Activity implements View.OnClickListener, Observer {
    /**
     * Number of most recent messages fetched when the screen opens; older history is not
     * requested.
     */
    private static final int MESSAGE_COUNT = 20;
    private TextView title;
    private ImageView title_img_left;
    private ListView lv_chat;
    private EditText et_chat_input;
    private Button btn_chat_send;
    private String identify;
    private TIMConversation conversation;
    /**
     * Shared with ChatAdapter by reference, so every change has to be followed by
     * notifyDataSetChanged, which showLast does.
     */
    private List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        conversation = TIMManager.getInstance().getConversation(type, identify);

        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        // Falls back to the raw account id when the friend cache has no profile for it. The same
        // name is used for the title and is passed to the adapter.
        String name = profile == null ? identify : profile.getName();
        title = (TextView) findViewById(R.id.title_tv);
        title.setText(name);
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        adapter = new ChatAdapter(this, messages, name);
        lv_chat.setAdapter(adapter);
        et_chat_input = (EditText) findViewById(R.id.et_chat_input);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        btn_chat_send.setOnClickListener(this);

        // The observer is registered before the history request goes out, and onDestroy
        // unregisters it.
        MessageEvent.getInstance().addObserver(this);
        conversation.getMessage(MESSAGE_COUNT, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // Replaces the list instead of appending to it, so the fetched page becomes the
                // whole list. If the fetch fails, nothing is added.
                messages.clear();
                messages.addAll(list);
                showLast();
            }
        });
    }

    @Override
    protected void onDestroy() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void showLast() {
        adapter.notifyDataSetChanged();
        // Selecting the last index keeps the newest message in view after each change.
        lv_chat.setSelection(messages.size() - 1);
    }

    private void send() {
        // The trimmed text is what gets sent, so input made only of spaces is rejected as empty.
        String text = et_chat_input.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
            return;
        }
        conversation.sendMessage(new TIMMessage(text), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                // The input is cleared only after the send is confirmed, so a failed send keeps
                // the text for another try. The message object returned by the callback is the one
                // added to the list.
                et_chat_input.setText("");
                messages.add(message);
                showLast();
            }
        });
    }

    //收到新消息：对方发来的显示在列表中
    @Override
    public void update(Observable observable, Object data) {
        // Only messages whose sender equals this chat's peer are shown. Non-message data, null and
        // messages from other senders are ignored.
        if (data instanceof TIMMessage && identify.equals(((TIMMessage) data).getSender())) {
            messages.add((TIMMessage) data);
            showLast();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.btn_chat_send:
                send();
                break;
            default:
                break;
        }
    }
}
