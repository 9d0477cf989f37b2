/*
 * Shows friend requests from FriendFuture items: a name, a message, and either agree and refuse
 * buttons or a state label. Both buttons share the one click listener passed in. Each button
 * carries its row's FriendFuture as its tag, so the listener can tell which request and which
 * button was pressed. The list reference is stored as given, so the caller redraws after changing
 * it.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.model.FriendFuture;
import com.tencent.TIMFutureFriendType;

import java.util.List;

/**
 * 新朋友列表：待处理的请求显示“同意”“拒绝”按钮（按钮的tag是该请求），已处理的显示状态
 */
public class FriendFutureAdapter extends BaseAdapter {
    private Context mContext;
    private List<FriendFuture> list;
    private View.OnClickListener onClickListener;

    public FriendFutureAdapter(Context context, List<FriendFuture> list, View.OnClickListener onClickListener) {
        mContext = context;
        this.list = list;
        this.onClickListener = onClickListener;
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

    /**
     * Caches the five child views of one row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_future_name, tv_future_message, tv_future_state;
        Button btn_future_agree, btn_future_refuse;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_friend_future, parent, false);
            holder.tv_future_name = (TextView) convertView.findViewById(R.id.tv_future_name);
            holder.tv_future_message = (TextView) convertView.findViewById(R.id.tv_future_message);
            holder.tv_future_state = (TextView) convertView.findViewById(R.id.tv_future_state);
            holder.btn_future_agree = (Button) convertView.findViewById(R.id.btn_future_agree);
            holder.btn_future_refuse = (Button) convertView.findViewById(R.id.btn_future_refuse);
            // The listener is attached once, when the row is inflated; the request it acts on
            // comes from the tags set on every bind below.
            holder.btn_future_agree.setOnClickListener(onClickListener);
            holder.btn_future_refuse.setOnClickListener(onClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendFuture future = list.get(position);
        holder.tv_future_name.setText(future.getName());
        holder.tv_future_message.setText(future.getMessage());
        // Tags are reset on each bind; otherwise a recycled row would hand the listener the
        // request it showed before.
        holder.btn_future_agree.setTag(future);
        holder.btn_future_refuse.setTag(future);
        // Only incoming pending requests show the buttons; any other type hides them and shows the
        // state label instead.
        boolean pending = future.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE;
        holder.btn_future_agree.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.btn_future_refuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        holder.tv_future_state.setVisibility(pending ? View.GONE : View.VISIBLE);
        // The label reads agreed for the decided type and waiting for verification for every other
        // type. It is set even on pending rows, where it stays hidden.
        holder.tv_future_state.setText(future.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE ? "已同意" : "等待验证");
        return convertView;
    }
}
