package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.AllMessageInfo;
import com.fentalia.meikangdoctor.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息告警
 */
public class EquipmentMessageAdapter extends RecyclerView.Adapter<EquipmentMessageAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up once
     * the adapter is notified.
     */
    private List<AllMessageInfo.DataBean> messages;
    private LayoutInflater mInflater;
    //声明接口
    private OnItemClickListener mOnItemClickListener = null;

    public EquipmentMessageAdapter(Context context, List<AllMessageInfo.DataBean> messages) {
        this.messages = messages;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows. A null list is not handled and must not be passed.
        return messages.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only isRead == 1 hides the unread dot. Any other value shows it, also on a reused row.
        if (messages.get(position).getIsRead() == 1) {
            viewHolder.iv_point.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iv_point.setVisibility(View.VISIBLE);
        }
        // jpushInfo must hold JSON with every key read below. The first missing key (JSONException),
        // or a value that is no number such as a null bound, stops the rest of the row being filled,
        // including the test time.
        JSONObject jsonObject = Util.strToJson(messages.get(position).getJpushInfo());
        try {
            //设备类型
            String instrumentName = jsonObject.getString("instrumentName");
            viewHolder.tv_equipment.setText(instrumentName);
            //SN
            String mkMedicalinstrumentId = jsonObject.getString("MKMedicalinstrumentId");
            viewHolder.tv_SN.setText(mkMedicalinstrumentId);
            // 9999 表示该侧无参考限
            Double low = Double.parseDouble(jsonObject.getString("ConsultLow"));
            Double high = Double.parseDouble(jsonObject.getString("ConsultHigh"));
            Double value = Double.parseDouble(jsonObject.getString("TestValue"));
            // A reused row may come from a normal result, whose icon was hidden.
            viewHolder.iv_message.setVisibility(View.VISIBLE);
            // With no upper limit, only the low side is checked. For example, low=3.9 and value=3.5
            // gives 偏低, while value=12 gives 正常.
            if (high == 9999) {
                if (value < low) {
                    viewHolder.tv_message_new.setText("偏低");
                    viewHolder.iv_message.setBackgroundResource(R.mipmap.icon_warn_low);
                } else {
                    viewHolder.tv_message_new.setText("正常");
                    // A normal result removes the warning icon with GONE rather than showing an
                    // image.
                    viewHolder.iv_message.setVisibility(View.GONE);
                }

            } else {
                // With no lower limit, only the high side is checked. For example, high=140 and value=150
                // gives 偏高.
                if (low == 9999) {

                    if (value > high) {
                        viewHolder.tv_message_new.setText("偏高");
                        viewHolder.iv_message.setBackgroundResource(R.mipmap.icon_warn_high);
                    } else {
                        viewHolder.tv_message_new.setText("正常");
                        viewHolder.iv_message.setVisibility(View.GONE);
                    }
                } else {
                    // With both limits set, the low check runs before the high check. A value
                    // equal to a limit counts as normal, so low=90, high=140, value=140 gives 正常.
                    if (value < low) {
                        viewHolder.tv_message_new.setText("偏低");
                        viewHolder.iv_message.setBackgroundResource(R.mipmap.icon_warn_low);
                    } else {
                        if (value > high) {
                            viewHolder.tv_message_new.setText("偏高");
                            viewHolder.iv_message.setBackgroundResource(R.mipmap.icon_warn_high);
                        } else {
                            viewHolder.tv_message_new.setText("正常");
                            viewHolder.iv_message.setVisibility(View.GONE);
                        }
                    }
                }
            }
            //测量时间
            String testTime = jsonObject.getString("TestTime");
            viewHolder.tv_hosp_equipment.setText(testTime);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // The position is stored in the tag so that onClick can report which row was tapped.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_equipment_message, null);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional, and clicks are ignored until one is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /***
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_equipment_SN;
        TextView tv_equipment;
        TextView tv_message_new;
        TextView tv_hosp_equipment, tv_SN;
        ImageView iv_message, iv_point;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_equipment = (TextView) itemView.findViewById(R.id.tv_equipment);
            tv_message_new = (TextView) itemView.findViewById(R.id.tv_message_new);
            iv_message = (ImageView) itemView.findViewById(R.id.iv_message);
            tv_hosp_equipment = (TextView) itemView.findViewById(R.id.tv_hosp_equipment);
            tv_SN = (TextView) itemView.findViewById(R.id.tv_SN);
            iv_point = (ImageView) itemView.findViewById(R.id.iv_point);
        }
    }
}
