/*
 * Serves both as a test item (name, abbreviation, kind and their codes) and as one recorded result
 * (time, value, unit, reference limits, patient name and ID card). It is Serializable so it can
 * travel in an Intent or Bundle extra, which needs every field to stay serializable. kindname has
 * only a setter.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;

/**
 * 检测项目 / 一条检测记录：项目名称与编码、种类，以及记录的时间、数值、单位、参考范围和所属患者
 */
public class TestProjectItem implements Serializable {
    private String name;        //项目名称
    private String enname;      //英文缩写
    private String kindname;    //种类名称
    private int itemCode;       //项目编码
    private int kindCode;       //种类编码
    private String time;        //检测时间
    /**
     * Value and limits are text. Comparing a result with its range means parsing each one and
     * skipping any limit that is absent.
     */
    private String value;       //检测值
    private String unit;        //单位
    private String consultLow;  //参考下限（"null"为无）
    private String consultHigh; //参考上限（"null"为无）
    private String patientName;
    private String idCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getenname() {
        return enname;
    }

    public void setenname(String enname) {
        this.enname = enname;
    }

    public void setkindname(String kindname) {
        this.kindname = kindname;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public int getKindCode() {
        return kindCode;
    }

    public void setKindCode(int kindCode) {
        this.kindCode = kindCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getconsultLow() {
        return consultLow;
    }

    public void setconsultLow(String consultLow) {
        this.consultLow = consultLow;
    }

    public String getconsultHigh() {
        return consultHigh;
    }

    public void setconsultHigh(String consultHigh) {
        this.consultHigh = consultHigh;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
