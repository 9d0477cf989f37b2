/*
 * Adapter for the conversation list: each row shows a conversation's avatar, name, last message
 * summary, time and unread count. Rows are recycled through a view holder kept in the view tag. It
 * reads the caller's list directly, so changes appear after the adapter is notified.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.model.Conversation;
import com.tencent.qcloud.ui.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 会话列表：头像、名称、最后一条消息摘要、时间、未读数
 */
public class ConversationAdapter extends BaseAdapter {
    private Context mContext;
    private List<Conversation> list;

    public ConversationAdapter(Context context, List<Conversation> list) {
        mContext = context;
        this.list = list;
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
        return position;
    }

    static class ViewHolder {
        CircleImageView iv_conversation_avatar;
        TextView tv_conversation_name, tv_conversation_summary, tv_conversation_time, tv_conversation_unread;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
            holder.iv_conversation_avatar = (CircleImageView) convertView.findViewById(R.id.iv_conversation_avatar);
            holder.tv_conversation_name = (TextView) convertView.findViewById(R.id.tv_conversation_name);
            holder.tv_conversation_summary = (TextView) convertView.findViewById(R.id.tv_conversation_summary);
            holder.tv_conversation_time = (TextView) convertView.findViewById(R.id.tv_conversation_time);
            holder.tv_conversation_unread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation conversation = list.get(position);
        // getAvatar's value is used as a drawable resource id.
        holder.iv_conversation_avatar.setImageResource(conversation.getAvatar());
        holder.tv_conversation_name.setText(conversation.getName());
        holder.tv_conversation_summary.setText(conversation.getLastMessageSummary());
        long time = conversation.getLastMessageTime();
        // The stored time is treated as seconds and multiplied by 1000 to get the milliseconds
        // Date expects; 0 means no message and shows nothing. The month-day hour:minute text uses
        // the device's default locale and time zone.
        holder.tv_conversation_time.setText(time == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(time * 1000)));
        long unread = conversation.getUnreadNum();
        // The badge is hidden when the count is zero or less; the text is still set each time, so
        // a recycled row never shows a stale number.
        holder.tv_conversation_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tv_conversation_unread.setText(String.valueOf(unread));
        return convertView;
    }
}
