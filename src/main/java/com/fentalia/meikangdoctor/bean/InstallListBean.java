/*
 * Holds a list-style response: a success flag, error and msg values of any type, and a list of
 * DataBean records, each describing one install entry. Values go in through setters and come back
 * through getters unchanged, with no checks, parsing or copying in between. Both the outer class
 * and DataBean implement Serializable, so a whole response, its list and its records serialize
 * together as long as the runtime list and every value stored in an Object field are serializable
 * too.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and forms serialized before the change
 * no longer read back.
 */
public class InstallListBean implements Serializable{

    /**
     * Defaults to false until set, so a bean built without calling the setter reads as
     * unsuccessful.
     */
    private boolean success;
    /**
     * Typed as Object, so it holds whatever was set and is null until then; callers must test its
     * runtime type before casting.
     */
    private Object error;
    private Object msg;
    /**
     * Null until set; the getter hands back this same list reference, so changes made through it
     * show up in the bean.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record exists without any InstallListBean instance and serializes
     * on its own without pulling in an outer object.
     */
    public static class DataBean implements Serializable{

        /**
         * Primitive int ids default to 0, so an id that was never set cannot be told apart from a
         * real id of 0.
         */
        private int id;
        private int instrumentId;
        private String mkMedicalInstrumenId;
        private String medicalInstrumenId;
        private String installAddress;
        /**
         * installType and hosId are plain Object, unlike the typed fields around them, so any
         * value type passes through; cast only after an instanceof check.
         */
        private Object installType;
        private Object hosId;
        /**
         * Times are kept as strings exactly as set, and nothing here parses, validates or orders
         * them, so any date arithmetic or ordering has to parse them in the caller.
         */
        private String installTime;
        private String installMan;
        private String contactMan;
        private String contactTel;
        private String createdTime;
        private String updatedTime;
        /**
         * Unlike the other time fields this one is an Object, so it may hold a value of any type,
         * or null.
         */
        private Object stockInTime;
        private String simCode;
        private String boxCode;
        private String remark;
        /**
         * dispark and status are free strings, and no set of allowed values is enforced here.
         */
        private String dispark;
        private String status;
        private Object recipient;
        private String report;
        /**
         * areaCode through marker are all untyped Objects, carried through exactly as set.
         */
        private Object areaCode;
        private Object largeAreaCode;
        private Object unactivationCause;
        private Object unactivationDetail;
        private Object marker;
        private String instrumentName;

        public String getHospName() {
            return hospName;
        }

        public void setHospName(String hospName) {
            this.hospName = hospName;
        }

        /**
         * A field declaration may follow its accessors, because Java resolves members regardless
         * of position, so moving this line changes nothing.
         */
        private String hospName;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        private String picture;

        public String getUnactivationCauseStr() {
            return unactivationCauseStr;
        }

        public void setUnactivationCauseStr(String unactivationCauseStr) {
            this.unactivationCauseStr = unactivationCauseStr;
        }

        /**
         * This String and the Object field unactivationCause are set and read independently, and
         * nothing keeps the two in step.
         */
        private String unactivationCauseStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInstrumentId() {
            return instrumentId;
        }

        public void setInstrumentId(int instrumentId) {
            this.instrumentId = instrumentId;
        }

        public String getMkMedicalInstrumenId() {
            return mkMedicalInstrumenId;
        }

        public void setMkMedicalInstrumenId(String mkMedicalInstrumenId) {
            this.mkMedicalInstrumenId = mkMedicalInstrumenId;
        }

        public String getMedicalInstrumenId() {
            return medicalInstrumenId;
        }

        public void setMedicalInstrumenId(String medicalInstrumenId) {
            this.medicalInstrumenId = medicalInstrumenId;
        }

        public String getInstallAddress() {
            return installAddress;
        }

        public void setInstallAddress(String installAddress) {
            this.installAddress = installAddress;
        }

        public Object getInstallType() {
            return installType;
        }

        public void setInstallType(Object installType) {
            this.installType = installType;
        }

        public Object getHosId() {
            return hosId;
        }

        public void setHosId(Object hosId) {
            this.hosId = hosId;
        }

        public String getInstallTime() {
            return installTime;
        }

        public void setInstallTime(String installTime) {
            this.installTime = installTime;
        }

        public String getInstallMan() {
            return installMan;
        }

        public void setInstallMan(String installMan) {
            this.installMan = installMan;
        }

        public String getContactMan() {
            return contactMan;
        }

        public void setContactMan(String contactMan) {
            this.contactMan = contactMan;
        }

        public String getContactTel() {
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public Object getStockInTime() {
            return stockInTime;
        }

        public void setStockInTime(Object stockInTime) {
            this.stockInTime = stockInTime;
        }

        public String getSimCode() {
            return simCode;
        }

        public void setSimCode(String simCode) {
            this.simCode = simCode;
        }

        public String getBoxCode() {
            return boxCode;
        }

        public void setBoxCode(String boxCode) {
            this.boxCode = boxCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getDispark() {
            return dispark;
        }

        public void setDispark(String dispark) {
            this.dispark = dispark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getRecipient() {
            return recipient;
        }

        public void setRecipient(Object recipient) {
            this.recipient = recipient;
        }

        public String getReport() {
            return report;
        }

        public void setReport(String report) {
            this.report = report;
        }

        public Object getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(Object areaCode) {
            this.areaCode = areaCode;
        }

        public Object getLargeAreaCode() {
            return largeAreaCode;
        }

        public void setLargeAreaCode(Object largeAreaCode) {
            this.largeAreaCode = largeAreaCode;
        }

        public Object getUnactivationCause() {
            return unactivationCause;
        }

        public void setUnactivationCause(Object unactivationCause) {
            this.unactivationCause = unactivationCause;
        }

        public Object getUnactivationDetail() {
            return unactivationDetail;
        }

        public void setUnactivationDetail(Object unactivationDetail) {
            this.unactivationDetail = unactivationDetail;
        }

        public Object getMarker() {
            return marker;
        }

        public void setMarker(Object marker) {
            this.marker = marker;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public void setInstrumentName(String instrumentName) {
            this.instrumentName = instrumentName;
        }
    }
}
