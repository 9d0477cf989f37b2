/*
 * Shows main-menu entries from two parallel arrays, one of image resource IDs and one of labels,
 * and reports taps by position. onBindViewHolder stores each position as the row's tag, and
 * onClick reads it back and forwards it to the listener set through setOnItemClickListener.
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

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> implements View.OnClickListener{
	private int[] mainpicture;
	private LayoutInflater mInflater;
	private String[] mainwords;

	public MainAdapter(Context context, int[] pic, String[] words) {
		mainpicture = pic;
		mainwords = words;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		// The label array sets the row count. The picture array must be at least as long, or
		// binding the last rows throws ArrayIndexOutOfBoundsException.
		return mainwords.length;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		viewHolder.iv_main.setBackgroundResource(mainpicture[position]);
		viewHolder.tv_main.setText(mainwords[position]);
		// onClick casts this tag to int, so it must be set before the row can be tapped.
		viewHolder.itemView.setTag(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = mInflater.inflate(R.layout.item_main, null);
		v.setOnClickListener(this);
		return new ViewHolder(v);
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_main;
		TextView tv_main;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_main = (ImageView) itemView.findViewById(R.id.iv_main);
			tv_main = (TextView) itemView.findViewById(R.id.tv_main);
		}
	}
	@Override
	public void onClick(View v) {
		// Without a registered listener, taps are ignored.
		if (mOnItemClickListener != null) {
			//注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v,(int)v.getTag());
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
