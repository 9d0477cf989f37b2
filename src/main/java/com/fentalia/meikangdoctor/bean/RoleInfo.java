/*
 * One role from the login response: a numeric id and its display name, with snake_case accessors
 * that match the field names.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 登录返回的角色
 */
public class RoleInfo {
    private int role_id;
    private String role_name;

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
