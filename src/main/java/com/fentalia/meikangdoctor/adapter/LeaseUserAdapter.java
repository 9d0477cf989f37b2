/*
 * Lists the people who borrowed instruments, one row per entry of the given list, showing name,
 * lending state, ID card and record count. The adapter is the click handler of every row and
 * passes the row position, kept in the view tag set during binding, to the callback given to
 * setOnItemClickListener.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.LeaseUserInfo;

import java.util.List;

/**
 * 出借人列表
 */
public class LeaseUserAdapter extends RecyclerView.Adapter<LeaseUserAdapter.ViewHolder> implements View.OnClickListener{
    private List<LeaseUserInfo.DataBean> users;
    private LayoutInflater mInflater;
    //声明接口
    private OnItemClickListener mOnItemClickListener = null;

    public LeaseUserAdapter(Context context, List<LeaseUserInfo.DataBean> users) {
        mInflater = LayoutInflater.from(context);
        this.users = users;
    }
    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.lease_usename.setText(users.get(position).getRentMan());
        // Status "0" shows 出借中; any other status string shows 已归还.
        viewHolder.lease_state.setText(users.get(position).getRentStatus().equals("0")?"出借中":"已归还");
        viewHolder.lease_card.setText(users.get(position).getIdCard());
        // The count is joined with a suffix, so a rent number of 3 shows as 3条记录.
        viewHolder.lease_number.setText(users.get(position).getRentNum() + "条记录");
		// 绑定数据到tag
        viewHolder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_lease_user, null);
		//将创建的View注册点击事件
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored; the int cast expects the position tag written
        // in onBindViewHolder.
        if (mOnItemClickListener != null){
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /***
     * 设置回调监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        // Replaces any earlier listener; null stops forwarding.
        this.mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView lease_usename;
        TextView lease_state;
        TextView lease_card;
        TextView lease_number;
        public ViewHolder(View itemView) {
            super(itemView);
			// Each view id is looked up once per inflated row and reused on every rebind.
			lease_usename = (TextView) itemView.findViewById(R.id.lease_usename);
            lease_state = (TextView) itemView.findViewById(R.id.lease_state);
            lease_card = (TextView) itemView.findViewById(R.id.lease_card);
            lease_number = (TextView) itemView.findViewById(R.id.lease_number);
        }
    }
}
