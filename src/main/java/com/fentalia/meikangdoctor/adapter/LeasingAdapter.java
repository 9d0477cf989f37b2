/*
 * Lists instruments currently lent out, one row per record, with name, picture, borrower and fee,
 * rent time and SN. onBindViewHolder fills each row and stores its position in the item view's
 * tag; the adapter's own onClick reads that tag back and forwards it to the listener set through
 * setOnItemClickListener. The record list is held by reference, so getItemCount and binding read
 * its current contents.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.LeaseQueryInfo;

import java.util.List;

/**
 * 出借中的
 */
public class LeasingAdapter extends RecyclerView.Adapter<LeasingAdapter.ViewHolder> implements View.OnClickListener{
    private List<LeaseQueryInfo.LeaseQueryBean> leasing ;
    private LayoutInflater mInflater;
    //声明接口
    private OnItemClickListener mOnItemClickListener = null;

    /**
     * The inflater comes from the given context; the list is kept as given and must be non-null,
     * as getItemCount calls size on it.
     */
    public LeasingAdapter(Context context, List<LeaseQueryInfo.LeaseQueryBean> leasing) {
        mInflater = LayoutInflater.from(context);
        this.leasing = leasing;
    }
    @Override
    public int getItemCount() {
        return leasing.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.tv_name.setText(leasing.get(position).getInstrumentType());
        // The picture is picked by exact match on the type; the final else sets a default picture,
        // so every row gets one and a reused row never keeps the picture of its earlier record.
        String type = leasing.get(position).getInstrumentType();
        if ("B61T血压计".equals(type)) {
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.b61t);
        }else if("B07T血压计".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.b07t);
        }else if("B21G血压计".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.b21g);
        }else if("FT-F11耳温枪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.ft_f11);
        }else if("FT-F11耳温枪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.ft_f11);
        }else if("TH859S耳温枪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.th859s);
        }else if("TH809耳温枪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.th809);
        }else if("TH60N耳温枪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.th60n);
        }else if("eB-G血糖仪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.eb_g);
        }else if("BT928体脂秤".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.bt928);
        }else if("三诺亲智血糖仪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.qinzhi);
        }else if("JPD-100C胎心仪".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.jpd_100c);
        }else if("PN100手持雾化器".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.pn100);
        }else if("DM18呼吸机".equals(type)){
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.dm18);
        }else {
            viewHolder.iv_lease.setBackgroundResource(R.mipmap.rent_xueya);
        }
        // With borrower A and money 50 the text reads (出借人:A ￥50.
        viewHolder.tv_lease_name.setText("(出借人:" + leasing.get(position).getRentMan() + " ￥" + leasing.get(position).getRentMoney());
        // A null rent time empties the time text, so no "null" text and no time of a reused row's
        // earlier record is shown.
        if (leasing.get(position).getRentTime() != null) {
            viewHolder.tv_lease_time.setText(leasing.get(position).getRentTime().toString());
        } else {
            viewHolder.tv_lease_time.setText("");
        }
        // This check runs after the text above is set, so for this borrower value the row shows
        // only the money, such as ￥50, and drops the borrower part.
        if ("233".equals(leasing.get(position).getRentMan())) {
            viewHolder.tv_lease_name.setText("￥"+leasing.get(position).getRentMoney());
        }
        // Same SN format as the other lease list: SN plus the number with no separator.
        viewHolder.tv_lease_sn.setText("SN" + leasing.get(position).getInstrumentSN());
		// 绑定数据到tag
        viewHolder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_leasing, null);
		//将创建的View注册点击事件
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped; the cast to int needs the tag that
        // binding stored.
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
        // A later call replaces the earlier listener; null turns forwarding off.
        this.mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_lease_name;
        TextView tv_lease_time;
        TextView tv_lease_sn;
        ImageView iv_lease;
        public ViewHolder(View itemView) {
            super(itemView);
			// Views are found once per inflated item_leasing row and kept for each later bind.
			iv_lease=(ImageView)itemView.findViewById(R.id.iv_lease);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_lease_name = (TextView) itemView.findViewById(R.id.tv_lease_name);
            tv_lease_sn = (TextView) itemView.findViewById(R.id.tv_lease_sn);
            tv_lease_time = (TextView) itemView.findViewById(R.id.tv_lease_time);
        }
    }
}
