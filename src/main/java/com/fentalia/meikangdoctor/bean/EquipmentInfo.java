/*
 * Models the instrument-list response: an envelope with a success flag, error and message texts,
 * and a data list in which each DataBean describes one instrument. Gson fills it by field name, so
 * each field must keep its JSON key's name. Most DataBean fields are typed Object because the
 * sample showed them as null. The name, instrument code and hospital name are Strings, and the two
 * counts are ints.
 */
package com.fentalia.meikangdoctor.bean;

import java.util.List;

/**
 * Description:	设备列表
 *
 */

public class EquipmentInfo {

    /**
     * success : true
     * error :
     * msg :
     * data : [{"id":null,"instrumentId":null,"instrumentName":"尿常规仪","version":null,"allCount":null,"toDayCount":null,"mkMedicalInstrumenId":"M00504","medicalInstrumenId":null,"installAddress":null,"installType":null,"hosId":null,"hosName":null,"installTime":null,"installMan":null,"contactMan":null,"contactTel":null,"mt":null,"hospName":"","depName":null},{"id":null,"instrumentId":null,"instrumentName":"尿常规仪","version":null,"allCount":null,"toDayCount":null,"mkMedicalInstrumenId":"Uerin-001","medicalInstrumenId":null,"installAddress":null,"installType":null,"hosId":null,"hosName":null,"installTime":null,"installMan":null,"contactMan":null,"contactTel":null,"mt":null,"hospName":"认证3测试医院","depName":null},{"id":null,"instrumentId":null,"instrumentName":"尿常规仪","version":null,"allCount":null,"toDayCount":null,"mkMedicalInstrumenId":"M00506","medicalInstrumenId":null,"installAddress":null,"installType":null,"hosId":null,"hosName":null,"installTime":null,"installMan":null,"contactMan":null,"contactTel":null,"mt":null,"hospName":"","depName":null},{"id":null,"instrumentId":null,"instrumentName":"尿常规仪","version":null,"allCount":null,"toDayCount":null,"mkMedicalInstrumenId":"M00007","medicalInstrumenId":null,"installAddress":null,"installType":null,"hosId":null,"hosName":null,"installTime":null,"installMan":null,"contactMan":null,"contactTel":null,"mt":null,"hospName":"","depName":null}]
     */

    private boolean success;
    /**
     * error and msg can arrive as empty strings, as in the sample, so an empty check is needed as
     * well as a null check before they are shown.
     */
    private String error;
    private String msg;
    /**
     * Stays null when the response has no data key, and an empty array gives an empty list, so
     * callers iterating it must handle both cases.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One instrument entry. In the sample, only instrumentName, mkMedicalInstrumenId and hospName
     * carry values, so the other fields are often null.
     */
    public static class DataBean {
        /**
         * id : null
         * instrumentId : null
         * instrumentName : 尿常规仪
         * version : null
         * allCount : null
         * toDayCount : null
         * mkMedicalInstrumenId : M00504
         * medicalInstrumenId : null
         * installAddress : null
         * installType : null
         * hosId : null
         * hosName : null
         * installTime : null
         * installMan : null
         * contactMan : null
         * contactTel : null
         * mt : null
         * hospName :
         * depName : null
         */

        private Object id;
        /**
         * Object fields take whatever JSON type arrives. A JSON number becomes a Double, so an id
         * of 12 reads back as 12.0 and needs conversion before it is used as an int or a key.
         */
        private Object instrumentId;
        private String instrumentName;
        private Object version;
        /**
         * allCount and toDayCount are primitive ints, while the sample sends null. Gson skips
         * assigning null to a primitive, so both stay 0, and a real zero cannot be told from a
         * missing value.
         */
        private int allCount;
        private int toDayCount;
        /**
         * Carries the instrument code, for example M00504 or Uerin-001 in the sample. It is a
         * free-form String, not a number, so leading zeros are kept.
         */
        private String mkMedicalInstrumenId;
        private Object medicalInstrumenId;
        private Object installAddress;
        private Object installType;
        private Object hosId;
        private Object hosName;
        private Object installTime;
        private Object installMan;
        private Object contactMan;
        private Object contactTel;
        private Object mt;
        /**
         * Can be an empty string rather than null, as three of the four sample entries show, so
         * display code has to treat both as no hospital.
         */
        private String hospName;
        private Object depName;

        /**
         * Returns the raw Gson value, which may be null, a Double or a String, so callers must
         * cast or convert by type.
         */
        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getInstrumentId() {
            return instrumentId;
        }

        public void setInstrumentId(Object instrumentId) {
            this.instrumentId = instrumentId;
        }

        public String getInstrumentName() {
            return instrumentName;
        }

        public void setInstrumentName(String instrumentName) {
            this.instrumentName = instrumentName;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        public String getMkMedicalInstrumenId() {
            return mkMedicalInstrumenId;
        }

        public void setMkMedicalInstrumenId(String mkMedicalInstrumenId) {
            this.mkMedicalInstrumenId = mkMedicalInstrumenId;
        }

        public Object getMedicalInstrumenId() {
            return medicalInstrumenId;
        }

        public void setMedicalInstrumenId(Object medicalInstrumenId) {
            this.medicalInstrumenId = medicalInstrumenId;
        }

        public Object getInstallAddress() {
            return installAddress;
        }

        public void setInstallAddress(Object installAddress) {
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

        public Object getHosName() {
            return hosName;
        }

        public void setHosName(Object hosName) {
            this.hosName = hosName;
        }

        public Object getInstallTime() {
            return installTime;
        }

        public void setInstallTime(Object installTime) {
            this.installTime = installTime;
        }

        public Object getInstallMan() {
            return installMan;
        }

        public void setInstallMan(Object installMan) {
            this.installMan = installMan;
        }

        public Object getContactMan() {
            return contactMan;
        }

        public void setContactMan(Object contactMan) {
            this.contactMan = contactMan;
        }

        public Object getContactTel() {
            return contactTel;
        }

        public void setContactTel(Object contactTel) {
            this.contactTel = contactTel;
        }

        public Object getMt() {
            return mt;
        }

        public void setMt(Object mt) {
            this.mt = mt;
        }

        public String getHospName() {
            return hospName;
        }

        public void setHospName(String hospName) {
            this.hospName = hospName;
        }

        public Object getDepName() {
            return depName;
        }

        public void setDepName(Object depName) {
            this.depName = depName;
        }

        /**
         * Returns 0 both for an instrument with no recorded use and for a response that sent null
         * or omitted the key.
         */
        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        /**
         * Follows the same zero-for-null rule as getAllCount. The two counts come from separate
         * keys and are not checked against each other.
         */
        public int getToDayCount() {
            return toDayCount;
        }

        public void setToDayCount(int toDayCount) {
            this.toDayCount = toDayCount;
        }
    }
}
