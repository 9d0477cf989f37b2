/*
 * One measurement record for charts. Every field is a String, including the value and both
 * reference limits. Code that plots a point or compares it with the range has to parse the text
 * and handle values that are not numbers.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 一次检测记录（折线图用）：项目、测量值、单位、时间、参考范围
 */
public class TestInfoModel {
    private String testItemName;
    private String testValue;
    private String valueUnit;
    private String testTimeStr;
    /**
     * Nothing here checks that either limit is numeric or that low is below high.
     */
    private String consultLow;
    private String consultHigh;

    public String getTestItemName() {
        return testItemName;
    }

    public void setTestItemName(String testItemName) {
        this.testItemName = testItemName;
    }

    public String getTestValue() {
        return testValue;
    }

    public void setTestValue(String testValue) {
        this.testValue = testValue;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    public String getTestTimeStr() {
        return testTimeStr;
    }

    public void setTestTimeStr(String testTimeStr) {
        this.testTimeStr = testTimeStr;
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
}
