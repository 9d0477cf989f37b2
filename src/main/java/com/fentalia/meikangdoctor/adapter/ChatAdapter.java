/*
 * Adapter that renders chat messages, one row per message. Each row's side, sender label and
 * bubble colour depend on whether the message is the user's own. Rows are recycled through a view
 * holder stored in each view's tag.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 聊天消息列表：自己发的靠右，对方发的靠左
 */
public class ChatAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy; after changing it, the caller must notify the adapter.
     */
    private List<TIMMessage> list;
    /**
     * Label shown on every message not sent by this user.
     */
    private String peerName;

    public ChatAdapter(Context context, List<TIMMessage> list, String peerName) {
        mContext = context;
        this.list = list;
        this.peerName = peerName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    static class ViewHolder {
        LinearLayout ll_chat_message;
        TextView tv_chat_sender, tv_chat_text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
            holder.ll_chat_message = (LinearLayout) convertView.findViewById(R.id.ll_chat_message);
            holder.tv_chat_sender = (TextView) convertView.findViewById(R.id.tv_chat_sender);
            holder.tv_chat_text = (TextView) convertView.findViewById(R.id.tv_chat_text);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder, so findViewById runs once per inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        TIMMessage message = list.get(position);
        boolean self = message.isSelf();
        // Gravity, label and background are set in both cases, so a recycled row never keeps the
        // other side's layout or colour.
        holder.ll_chat_message.setGravity(self ? Gravity.RIGHT : Gravity.LEFT);
        holder.tv_chat_sender.setText(self ? "我" : peerName);
        holder.tv_chat_text.setText(message.getText());
        holder.tv_chat_text.setBackgroundResource(self ? R.color.chat_self_bg : R.color.chat_other_bg);
        return convertView;
    }
}
