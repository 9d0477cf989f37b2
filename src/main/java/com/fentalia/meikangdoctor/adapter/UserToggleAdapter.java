/*
 * Shows family members in a grid, one plain TextView per cell built in code. The member whose
 * patientId equals the selectedId given at construction gets a different text colour from the
 * rest. A null member list counts as zero cells.
 */
package com.fentalia.meikangdoctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentalia.meikangdoctor.bean.FamilyMemberModel;

import java.util.List;

/**
 * 家庭成员切换网格：每格一个成员姓名，选中的成员高亮
 */
public class UserToggleAdapter extends BaseAdapter {
    private Context context;
    private List<FamilyMemberModel> members;
    /**
     * Set only in the constructor, so showing a different selection needs a new adapter.
     */
    private long selectedId;

    public UserToggleAdapter(Context context, List<FamilyMemberModel> members, long selectedId) {
        this.context = context;
        this.members = members;
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast back to TextView. The cast holds because this adapter only ever
        // returns TextViews.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        tv.setPadding(16, 16, 16, 16);
        tv.setText(members.get(position).getName());
        tv.setTextColor(members.get(position).getPatientId() == selectedId ? 0xFF1E88E5 : 0xFF333333);
        return tv;
    }
}
