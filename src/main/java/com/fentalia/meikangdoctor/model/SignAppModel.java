/*
 * Holds one signing application as six string fields with setters and mostly lower-case-named
 * getters; it does no parsing or checking.
 */
package com.fentalia.meikangdoctor.model;

/**
 * 签约申请（签约病人）
 */
public class SignAppModel {
    /**
     * Values stay exactly as received; nothing here converts, trims or validates them.
     */
    private String patientname;
    private String imgUrl;
    private String state;//0 未处理 1 已同意 2 用户取消 其他 已拒绝
    private String id;//申请id
    private String phone;
    private String patientidcard;

    public String getpatientname() {
        return patientname;
    }

    public void setpatientname(String patientname) {
        this.patientname = patientname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the raw code string, so the caller must map codes to labels, including treating
     * unlisted codes as refused.
     */
    public String getstate() {
        return state;
    }

    public void setstate(String state) {
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getpatientidcard() {
        return patientidcard;
    }

    public void setpatientidcard(String patientidcard) {
        this.patientidcard = patientidcard;
    }
}
