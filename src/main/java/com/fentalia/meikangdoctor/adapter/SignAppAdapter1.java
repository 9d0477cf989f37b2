/*
 * Binds SignAppModel clients to item_signapp1 rows showing a round head image, the patient name
 * and the ID card number. It extends ImageLoaderAdapter, which adds nothing to BaseAdapter. Head
 * images load through Universal Image Loader with one shared options object, and updateListView
 * replaces the list and redraws.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.model.SignAppModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.ui.CircleImageView;

import java.util.List;

/**
 * 我的签约客户列表：头像、姓名、身份证号
 */
public class SignAppAdapter1 extends ImageLoaderAdapter {
    private Context mContext;
    private List<SignAppModel> list;
    /**
     * Shared by every displayImage call, so each row uses the same fallback image and the same
     * caching.
     */
    private DisplayImageOptions options;

    static final class ViewHolder {
        CircleImageView iv_head;
        TextView tv_name;
        TextView tv_idcard;
    }

    public SignAppAdapter1(Context context, List<SignAppModel> list) {
        this.mContext = context;
        this.list = list;
        // 没有头像或加载失败时显示默认头像
        options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_sign_head)
                .showImageForEmptyUri(R.mipmap.icon_sign_head).showImageOnFail(R.mipmap.icon_sign_head)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Swaps the list reference. notifyDataSetChanged then makes the list view recount and rebind,
     * which requests each visible head image again.
     */
    public void updateListView(List<SignAppModel> newlist) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_signapp1, null);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_sign_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_sign_name);
            holder.tv_idcard = (TextView) convertView.findViewById(R.id.tv_sign_idcard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on every bind, so a recycled row shows only the current
        // client.
        SignAppModel model = list.get(position);
        holder.tv_name.setText(model.getpatientname());
        holder.tv_idcard.setText(model.getpatientidcard());
        ImageLoader.getInstance().displayImage(model.getImgUrl(), holder.iv_head, options);
        return convertView;
    }
}
