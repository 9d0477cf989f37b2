/*
 * Holds one hospital record from the hospital list response, filled through its setters. Only the
 * name, address, id and marker have getters, so the other fields are written but never read in
 * this class.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * Description:	医院信息（hosp/getHospitalList 接口返回的一项）
 *
 */

public class HospitalInfos {

    /**
     * areaCode : 440305
     * hospName : 南山区人民医院
     * hospAddress : 广东省深圳市南山区桃园路89号
     * marker : 113.93,22.54 （经度,纬度；没有标注时为 null）
     * townCode : 440305001
     * isDel : false
     */

    private int areaCode;
    /**
     * The contact, timestamp, level, type and short-name fields are stored as received and are
     * only set in this class.
     */
    private String contactPhone;
    private String contacts;
    private String createdTime;
    private int hosLevel;
    private int hosType;
    private String hospAddress;
    private String hospName;
    private String hospShortName;
    /**
     * The numeric record id. It is the only identifier with a getter, so other code can use it to
     * tell hospitals apart.
     */
    private int id;
    private boolean isDel;
    private String superiorHospName;
    private int townCode;
    private String updatedTime;
    /**
     * Kept as raw text and never parsed here. A caller that needs coordinates splits it and
     * handles the null case itself.
     */
    private String marker;

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setHosLevel(int hosLevel) {
        this.hosLevel = hosLevel;
    }

    public void setHosType(int hosType) {
        this.hosType = hosType;
    }

    public String getHospAddress() {
        return hospAddress;
    }

    public void setHospAddress(String hospAddress) {
        this.hospAddress = hospAddress;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public void setHospShortName(String hospShortName) {
        this.hospShortName = hospShortName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setSuperiorHospName(String superiorHospName) {
        this.superiorHospName = superiorHospName;
    }

    public void setTownCode(int townCode) {
        this.townCode = townCode;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }
}
