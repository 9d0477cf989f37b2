/*
 * Holds a query response: error and msg values of any type, a success flag, and a list of
 * LeaseQueryBean records, each describing one instrument entry. Setters store and getters return
 * each value as is, with no validation or copying. Both classes implement Serializable, so a
 * response serializes with its list only if the runtime list and every value placed in an Object
 * field are serializable as well.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseQueryInfo implements Serializable{

    private Object error;
    private Object msg;
    private boolean success;
    /**
     * Null until set; the getter exposes this very list, so edits made through it alter the bean's
     * contents.
     */
    private List<LeaseQueryBean> data;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<LeaseQueryBean> getData() {
        return data;
    }

    public void setData(List<LeaseQueryBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records are created and serialized without an enclosing LeaseQueryInfo.
     */
    public static class LeaseQueryBean  implements Serializable{

        private String instrumentStatus;
        /**
         * hospId and instrumentId are primitives that read 0 when never set, while id below is an
         * Object that reads null, so a check for "no value" must test each field in its own way.
         */
        private int hospId;
        /**
         * The field and its accessors share the spelling instrmentVersion; keep them matched when
         * editing so the getter and setter keep reading and writing this field.
         */
        private String instrmentVersion;
        private int instrumentId;
        private Object instrumentNum;
        private Object id;
        private String instrumentType;
        private String instrumentBrand;
        /**
         * hospShortName is an Object rather than a String, so reading it as text needs a type
         * check or String.valueOf.
         */
        private Object hospShortName;
        private String instrumentSN;
        /**
         * rentTime, rentMan, rentMoney, idCard and text are untyped Objects, so they take any
         * value; check the runtime type before casting.
         */
        private Object rentTime;
        private Object rentMan;
        private Object rentMoney;
        private Object idCard;
        private Object text;

        public int getHospId() {
            return hospId;
        }

        public void setHospId(int hospId) {
            this.hospId = hospId;
        }

        public String getInstrumentStatus() {
            return instrumentStatus;
        }

        public void setInstrumentStatus(String instrumentStatus) {
            this.instrumentStatus = instrumentStatus;
        }

        public String getInstrmentVersion() {
            return instrmentVersion;
        }

        public void setInstrmentVersion(String instrmentVersion) {
            this.instrmentVersion = instrmentVersion;
        }

        public int getInstrumentId() {
            return instrumentId;
        }

        public void setInstrumentId(int instrumentId) {
            this.instrumentId = instrumentId;
        }

        public Object getInstrumentNum() {
            return instrumentNum;
        }

        public void setInstrumentNum(Object instrumentNum) {
            this.instrumentNum = instrumentNum;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getInstrumentType() {
            return instrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getInstrumentBrand() {
            return instrumentBrand;
        }

        public void setInstrumentBrand(String instrumentBrand) {
            this.instrumentBrand = instrumentBrand;
        }

        public Object getHospShortName() {
            return hospShortName;
        }

        public void setHospShortName(Object hospShortName) {
            this.hospShortName = hospShortName;
        }

        public String getInstrumentSN() {
            return instrumentSN;
        }

        public void setInstrumentSN(String instrumentSN) {
            this.instrumentSN = instrumentSN;
        }

        public Object getRentTime() {
            return rentTime;
        }

        public void setRentTime(Object rentTime) {
            this.rentTime = rentTime;
        }

        public Object getRentMan() {
            return rentMan;
        }

        public void setRentMan(Object rentMan) {
            this.rentMan = rentMan;
        }

        public Object getRentMoney() {
            return rentMoney;
        }

        public void setRentMoney(Object rentMoney) {
            this.rentMoney = rentMoney;
        }

        public Object getIdCard() {
            return idCard;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public Object getText() {
            return text;
        }

        public void setText(Object text) {
            this.text = text;
        }
    }
}
