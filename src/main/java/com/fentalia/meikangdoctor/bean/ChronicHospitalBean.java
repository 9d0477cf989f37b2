/*
 * Describes one hospital returned by the chronic-management lookup, filled by Gson from JSON keys
 * that match the field names, plus a local isSelect flag that the server sample does not carry and
 * that callers toggle with setSelect.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * Description:	接口数据返回
 *
 */

public class ChronicHospitalBean {


    /**
     * areaCode : 51010300
     * createdTime : 2017-05-10 14:14:12
     * hosLevel : 5
     * hosType : 3
     * hospImage : null
     * id : 1172
     * isSms : 1
     * showShowProvinceAreaSqlLite : null
     * townCode : 510103012
     * updatedTime : 2017-05-10 15:37:38
     */

    private int areaCode;
    private String contactPhone;
    private String contacts;
    private String createdTime;
    private int hosLevel;
    private int hosType;
    private String hospAddress;
    /**
     * Typed Object because the sample value was null. If the server sends data here, Gson yields a
     * String, Double, List or Map, depending on the JSON shape.
     */
    private Object hospImage;
    private String hospName;
    private String hospShortName;
    private int id;
    /**
     * Declared as a String although the sample shows 1. Gson accepts a JSON number for a String
     * field and stores its text, so comparisons must use "1", not 1.
     */
    private String isSms;
    private Object showShowProvinceAreaSqlLite;
    /**
     * Region codes are ints. The sample town code 510103012 still fits under the int maximum of
     * 2147483647, but a code with one more digit would overflow, and Gson would fail the parse.
     */
    private int townCode;
    private String updatedTime;
    private boolean isSelect = false;

    /**
     * This is the only constructor, and it takes a name, so the class has no no-argument
     * constructor. Gson then allocates instances without running any constructor or field
     * initializer. That leaves isSelect at the default false, which is the same value its
     * initializer gives.
     */
    public ChronicHospitalBean(String hospName) {
        this.hospName = hospName;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getHosLevel() {
        return hosLevel;
    }

    public void setHosLevel(int hosLevel) {
        this.hosLevel = hosLevel;
    }

    public int getHosType() {
        return hosType;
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

    public Object getHospImage() {
        return hospImage;
    }

    public void setHospImage(Object hospImage) {
        this.hospImage = hospImage;
    }

    public String getHospName() {
        return hospName;
    }

    public void setHospName(String hospName) {
        this.hospName = hospName;
    }

    public String getHospShortName() {
        return hospShortName;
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

    public String getIsSms() {
        return isSms;
    }

    public void setIsSms(String isSms) {
        this.isSms = isSms;
    }

    public Object getShowShowProvinceAreaSqlLite() {
        return showShowProvinceAreaSqlLite;
    }

    public void setShowShowProvinceAreaSqlLite(Object showShowProvinceAreaSqlLite) {
        this.showShowProvinceAreaSqlLite = showShowProvinceAreaSqlLite;
    }

    public int getTownCode() {
        return townCode;
    }

    public void setTownCode(int townCode) {
        this.townCode = townCode;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
