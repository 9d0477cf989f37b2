/*
 * Holds one report entry from the report list response. The outer class only wraps the nested
 * DataBean, whose fields are filled through its setters and read back through its getters. Every
 * field, including the time and the status, is kept as a String exactly as received, with no
 * parsing or checking. A key missing from the JSON leaves its field null.
 */
package com.fentalia.commonbusness.bean;

/**
 * 报告列表 report/kind/listPatient：data 中的每一条报告（fastjson 按 setter 填充）。
 */
public class ReportBean {

    /**
     * Property names must match the JSON keys exactly, such as statusID and doctorSenderName,
     * because that is how the parser maps each value. Renaming a getter or setter pair leaves that
     * field null without any error.
     */
    public static class DataBean {
        private String id;
        private String barcode;
        private String reportType;
        private String patientName;
        private String patientSex;
        private String doctorSenderName;
        private String testAims;
        private String reportTime;
        /**
         * Raw status code as a string; nothing in this class interprets its values.
         */
        private String statusID;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public void setPatientSex(String patientSex) {
            this.patientSex = patientSex;
        }

        public String getDoctorSenderName() {
            return doctorSenderName;
        }

        public void setDoctorSenderName(String doctorSenderName) {
            this.doctorSenderName = doctorSenderName;
        }

        public String getTestAims() {
            return testAims;
        }

        public void setTestAims(String testAims) {
            this.testAims = testAims;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
        }

        public String getStatusID() {
            return statusID;
        }

        public void setStatusID(String statusID) {
            this.statusID = statusID;
        }
    }
}
