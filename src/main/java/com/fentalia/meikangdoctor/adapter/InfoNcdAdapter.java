/*
 * Fills item_info_ncd rows with an article's title, author, issue time and a head image loaded
 * through Universal Image Loader. One DisplayImageOptions built in the constructor is reused for
 * every image. updateListView swaps in a new list and redraws. A ViewHolder stored as each row's
 * tag keeps the child views of recycled rows.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.InfoNcdModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资讯列表：头图、标题、作者、发布时间
 */
public class InfoNcdAdapter extends BaseAdapter {
    private Context mContext;
    private List<InfoNcdModel> list;
    /**
     * Built once. It caches each loaded image in memory and on disk, and sets no placeholder
     * images.
     */
    private DisplayImageOptions options;

    static final class ViewHolder {
        ImageView iv_info_head;
        TextView tv_info_title;
        TextView tv_info_author;
        TextView tv_info_time;
    }

    public InfoNcdAdapter(Context context, List<InfoNcdModel> list) {
        this.mContext = context;
        this.list = list;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Replaces the list reference instead of copying it. notifyDataSetChanged then makes the list
     * view read the new count and rebind the visible rows.
     */
    public void updateListView(List<InfoNcdModel> newlist) {
        this.list = newlist;
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        InfoNcdModel model = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_info_ncd, parent, false);
            holder.iv_info_head = (ImageView) convertView.findViewById(R.id.iv_info_head);
            holder.tv_info_title = (TextView) convertView.findViewById(R.id.tv_info_title);
            holder.tv_info_author = (TextView) convertView.findViewById(R.id.tv_info_author);
            holder.tv_info_time = (TextView) convertView.findViewById(R.id.tv_info_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_info_title.setText(model.gettitle());
        holder.tv_info_author.setText(model.getauthor());
        holder.tv_info_time.setText(model.getIssueTime());
        // displayImage is called on every bind, so a recycled ImageView is pointed at the current
        // row's URL instead of keeping the last one.
        ImageLoader.getInstance().displayImage(model.getheadImageUrl(), holder.iv_info_head, options);
        return convertView;
    }
}
