/*
 * Carries one test item of a report detail response in the nested DataBean, filled through its
 * setters from JSON and read through its getters. The nested class is Serializable so an item can
 * be put into a Bundle. All its fields are Strings, so default Java serialization covers it
 * without extra code.
 */
package com.fentalia.commonbusness.bean;

import java.io.Serializable;

/**
 * 报告详情 report/item/detail：data 中的每一个检验项目；放进 Bundle 传给详情页，所以可序列化。
 */
public class ReportDetailsBean {

    /**
     * Declares no serialVersionUID, so the default one computed from the class shape is used on
     * both sides.
     */
    public static class DataBean implements Serializable {
        private String testItemName;
        private String testValue;
        private String testUnit;
        private String referenceValue;
        //偏高偏低标记
        private String hl;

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

        public String getTestUnit() {
            return testUnit;
        }

        public void setTestUnit(String testUnit) {
            this.testUnit = testUnit;
        }

        public String getReferenceValue() {
            return referenceValue;
        }

        public void setReferenceValue(String referenceValue) {
            this.referenceValue = referenceValue;
        }

        public String getHl() {
            return hl;
        }

        public void setHl(String hl) {
            this.hl = hl;
        }
    }
}
