/*
 * A read-only member with an id and a display name. UserToggleAdapter compares patientId with its
 * selectedId.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 家庭成员（测量数据筛选弹框里切换的用户）
 */
public class FamilyMemberModel {
    private long patientId;
    private String name;

    public long getPatientId() {
        return patientId;
    }

    public String getName() {
        return name;
    }
}
