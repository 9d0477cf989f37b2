/*
 * Binds each lease record to an item_user row. The instrument type picks a device image, and the
 * mode decides whether the row shows the instrument and serial number or the renter and ID card.
 * The rent status sets the status text and its colour. onBindViewHolder stores the row position as
 * the item view's tag, and the click listener attached in onCreateViewHolder reads it back to
 * report the tapped row to the listener set through setOnItemClickListener.
 */
package com.fentalia.meikangdoctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.LeaseuserInfos;

import java.util.List;

/**
 * Lists lease records. The mode string picks which fields a row shows. One click listener serves
 * all rows and reads the row position back from the view's tag.
 */
public class LeasingUserAdapter extends RecyclerView.Adapter<LeasingUserAdapter.ViewHolder> implements View.OnClickListener{
	private LayoutInflater mInflater;
	/**
	 * Kept as given, not copied, so getItemCount always reads the list's current size.
	 */
	private List<LeaseuserInfos.LeaseUserBean> leasing;
	private Context context;
	/**
	 * Only "user" and "lease" fill the name and serial fields; any other value leaves them as
	 * inflated or as a recycled row left them.
	 */
	private String mode;

	public LeasingUserAdapter(Context context, List<LeaseuserInfos.LeaseUserBean> leasing, String mode) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.leasing = leasing;
		this.mode = mode;
	}

	@Override
	public int getItemCount() {
		return leasing.size();
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		// Matched exactly against known instrument names. A name matching none, including null,
		// sets no image, so a recycled row keeps the previous row's picture.
		String name = leasing.get(position).getInstrumentType();

		if("B61T血压计".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.b61t);
		}else if("B07T血压计".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.b07t);
		}else if("B21G血压计".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.b21g);
		}else if("FT-F11耳温枪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.ft_f11);
		}else if("FT-F11耳温枪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.ft_f11);
		}else if("TH859S耳温枪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.th859s);
		}else if("TH809耳温枪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.th809);
		}else if("TH60N耳温枪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.th60n);
		}else if("eB-G血糖仪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.eb_g);
		}else if("BT928体脂秤".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.bt928);
		}else if("三诺亲智血糖仪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.qinzhi);
		}else if("JPD-100C胎心仪".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.jpd_100c);
		}else if("PN100手持雾化器".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.pn100);
		}else if("DM18呼吸机".equals(name)){
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.dm18);
		}


		if("user".equals(mode)){
			viewHolder.tv_name.setText(leasing.get(position).getInstrumentType());
			viewHolder.tv_lease_sn.setText("SN"+leasing.get(position).getInstrumentSN());

		}else if("lease".equals(mode)){
			viewHolder.tv_name.setText(leasing.get(position).getRentMan());
			viewHolder.tv_lease_sn.setText(leasing.get(position).getIdCard());
			// Runs after the instrument image chain, so in lease mode the renter icon always
			// replaces any device picture.
			viewHolder.iv_lease.setBackgroundResource(R.mipmap.rent_user);
		}
		//租赁状态 0出借中 其他已归还
		if("0".equals(leasing.get(position).getRentStatus())){
			viewHolder.tv_status.setText("出借中");
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.account_green));

		}else {
			viewHolder.tv_status.setText("已归还");
			viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.darkgray));
		}
		// Puts the amount in brackets after a yuan sign; for example, a rent money of 30 shows as
		// (￥30).
		viewHolder.tv_lease_name.setText("("+"￥"+leasing.get(position).getRentMoney()+")");
		viewHolder.tv_lease_time.setText(leasing.get(position).getRentTime());
		// onClick casts this tag back to int, so every bound view carries its current position
		// before it can be tapped.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_user, null);
		// This adapter is the one listener, attached once per view at creation rather than on each
		// bind; the position comes from the tag instead.
		view.setOnClickListener(this);
		return new ViewHolder(view);
	}

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// Taps are dropped while no listener has been set.
			mOnItemClickListener.onItemClick(v, (int) v.getTag());
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_lease;
		TextView tv_name, tv_lease_name, tv_lease_sn, tv_lease_time, tv_status;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_lease = (ImageView) itemView.findViewById(R.id.iv_lease);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_lease_name = (TextView) itemView.findViewById(R.id.tv_lease_name);
			tv_lease_sn = (TextView) itemView.findViewById(R.id.tv_lease_sn);
			tv_lease_time = (TextView) itemView.findViewById(R.id.tv_lease_time);
			tv_status = (TextView) itemView.findViewById(R.id.tv_status);
		}
	}
	//define interface
	public static interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private OnItemClickListener mOnItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}
