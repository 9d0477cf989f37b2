/*
 * Feeds an expandable list of equipment grouped by name. The equipmentlist gives the group order
 * and text, and equipmentInfomap maps each group name to its child DataBeans. Group and child
 * views follow the view-holder pattern: they are inflated once, cached in the view tag and
 * refilled on reuse. Group rows show the name and child count with an open or close icon; child
 * rows show one instrument's name, hospital, ID and history and today counts.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.EquipmentInfo;

import java.util.List;
import java.util.Map;

/**
 * 设备列表适配器
 */

public class EquipmentAdapter extends BaseExpandableListAdapter {

    private List<EquipmentInfo.DataBean> equipmentInfolist;
    /**
     * Keyed by the same strings as equipmentlist; every group name needs a map entry, or the
     * lookups below throw NullPointerException.
     */
    private Map<String, List<EquipmentInfo.DataBean>> equipmentInfomap;
    /**
     * Sets the group order: group position i is the i-th name here.
     */
    private List<String> equipmentlist;
    private LayoutInflater mInflater;

    /**
     * The raw Map and List are stored as given without copying, in an unchecked assignment to the
     * typed fields.
     */
    public EquipmentAdapter(Context context, Map equipmentInfomap, List equipmentlist) {
        this.equipmentInfomap = equipmentInfomap;
        this.equipmentlist = equipmentlist;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return equipmentlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the list stored under this group's name.
        return equipmentInfomap.get(equipmentlist.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int i) {
        return equipmentlist.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return equipmentInfomap.get(equipmentlist.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0; hasStableIds returns false, so these ids are not relied
        // on to identify items.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        GroupHolder groupHolder;
        // A null convertView means a fresh row: inflate it and cache its child views in a holder
        // stored as the tag. A reused row takes its holder back from the tag.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            // Inflating with a null root drops the layout parameters declared on the layout's root
            // element.
            convertView = mInflater.inflate(R.layout.item_equipmentgroup, null);
            groupHolder.tv_equipment = (TextView) convertView.findViewById(R.id.tv_equipment);
            groupHolder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The icon follows the expanded state on every bind, because a reused row may come from a
        // group in the other state.
        if (isExpanded) {
            groupHolder.iv_tag.setBackgroundResource(R.mipmap.open);
        } else {
            groupHolder.iv_tag.setBackgroundResource(R.mipmap.close);
        }
        // The label is the group name followed by its child count, for example a group "A" with 3
        // children shows "A(3)".
        groupHolder.tv_equipment.setText(equipmentlist.get(groupPosition) + "(" + equipmentInfomap.get(equipmentlist.get(groupPosition)).size() + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_equipment, null);
            holder.tv_equipment = (TextView) convertView.findViewById(R.id.tv_equipment);
            holder.tv_hosp_equipment = (TextView) convertView.findViewById(R.id.tv_hosp_equipment);
            holder.tv_equipment_SN = (TextView) convertView.findViewById(R.id.tv_equipment_SN);
            holder.tv_History = (TextView) convertView.findViewById(R.id.tv_History);
            holder.tv_today = (TextView) convertView.findViewById(R.id.tv_today);
            holder.iv_fp = (ImageView) convertView.findViewById(R.id.iv_fp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getChild returns Object, so the cast relies on the map holding only DataBean lists.
        EquipmentInfo.DataBean info = (EquipmentInfo.DataBean) getChild(groupPosition, childPosition);
        holder.tv_equipment.setText(info.getInstrumentName());
        holder.tv_hosp_equipment.setText(info.getHospName());
        // Only rows in the group at index 1 get the detect_img_fp background; no other branch here
        // sets iv_fp.
        if (groupPosition == 1) {
            holder.iv_fp.setBackgroundResource(R.mipmap.detect_img_fp);
        }
        holder.tv_equipment_SN.setText(info.getMkMedicalInstrumenId());
        // The counts get the prefixes 历史： and 今日： (history and today).
        holder.tv_History.setText("历史：" + info.getAllCount());
        holder.tv_today.setText("今日：" + info.getToDayCount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take selection and click events.
        return true;
    }

    /**
     * Caches a child row's views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        public TextView tv_equipment;
        public TextView tv_hosp_equipment;
        public TextView tv_equipment_SN;
        public TextView tv_History;
        public TextView tv_today;
        public ImageView iv_fp;
    }

    /**
     * Caches a group row's name text and expand icon for reuse.
     */
    class GroupHolder {
        public TextView tv_equipment;
        public ImageView iv_tag;
    }
}
