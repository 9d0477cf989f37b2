/*
 * Holds a response made of a success flag and a list of LeaseUserBean records, each carrying one
 * rental entry's details. Values pass through setters and getters as is, with no validation,
 * parsing or copying. Both classes are Serializable, so the response serializes together with its
 * records provided the runtime list is serializable too.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;
import java.util.List;

public class LeaseuserInfos implements Serializable{

    /**
     * False until set, so a response that was never filled in reads as a failure.
     */
    private boolean success;
    /**
     * Null until set, and the getter returns this same list, not a copy.
     */
    private List<LeaseUserBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<LeaseUserBean> getData() {
        return data;
    }

    public void setData(List<LeaseUserBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records stand alone without a LeaseuserInfos instance.
     */
    public static class LeaseUserBean implements Serializable{

        /**
         * Money, time, interval and count are all kept as strings, so arithmetic or date handling
         * must parse them first; nothing here checks their format.
         */
        private String rentMoney;
        private String rentTime;
        private String rentComment;
        private String rentInterval;
        private String rentNum;
        /**
         * instrumentId, rentId and hospId are primitive ints that read 0 when never set, so a
         * stored 0 cannot mark a real id as distinct from an absent one.
         */
        private int instrumentId;
        private String signTeam;
        private int rentId;
        private String instrumentType;
        private String rentTel;
        /**
         * Unlike in LeaseQueryBean, idCard here is a String, so the two beans' values are not
         * interchangeable without conversion.
         */
        private String idCard;
        /**
         * A free string, and no set of allowed statuses is enforced here.
         */
        private String rentStatus;
        private int hospId;
        private String rentMan;
        private String instrumentSN;

        public String getRentNum() {
            return rentNum;
        }

        public void setRentNum(String rentNum) {
            this.rentNum = rentNum;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public int getHospId() {
            return hospId;
        }

        public void setHospId(int hospId) {
            this.hospId = hospId;
        }


        public int getInstrumentId() {
            return instrumentId;
        }

        public void setInstrumentId(int instrumentId) {
            this.instrumentId = instrumentId;
        }

        public String getInstrumentSN() {
            return instrumentSN;
        }

        public void setInstrumentSN(String instrumentSN) {
            this.instrumentSN = instrumentSN;
        }


        public String getInstrumentType() {
            return instrumentType;
        }

        public void setInstrumentType(String instrumentType) {
            this.instrumentType = instrumentType;
        }

        public String getRentComment() {
            return rentComment;
        }

        public void setRentComment(String rentComment) {
            this.rentComment = rentComment;
        }


        public int getRentId() {
            return rentId;
        }

        public void setRentId(int rentId) {
            this.rentId = rentId;
        }

        public String getRentInterval() {
            return rentInterval;
        }

        public void setRentInterval(String rentInterval) {
            this.rentInterval = rentInterval;
        }

        public String getRentMan() {
            return rentMan;
        }

        public void setRentMan(String rentMan) {
            this.rentMan = rentMan;
        }

        public String getRentMoney() {
            return rentMoney;
        }

        public void setRentMoney(String rentMoney) {
            this.rentMoney = rentMoney;
        }

        public String getRentStatus() {
            return rentStatus;
        }

        public void setRentStatus(String rentStatus) {
            this.rentStatus = rentStatus;
        }

        public String getRentTel() {
            return rentTel;
        }

        public void setRentTel(String rentTel) {
            this.rentTel = rentTel;
        }

        public String getRentTime() {
            return rentTime;
        }

        public void setRentTime(String rentTime) {
            this.rentTime = rentTime;
        }

        public String getSignTeam() {
            return signTeam;
        }

        public void setSignTeam(String signTeam) {
            this.signTeam = signTeam;
        }
    }
}
