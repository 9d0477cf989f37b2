package com.fentalia.meikangdoctor.bean;

/**
 * 出借人列表（rent/searchRentUsers 的返回）。与 LeaseuserInfos 同一形状：DataBean 就是
 * LeaseuserInfos.LeaseUserBean（出借人、身份证、租赁状态、记录条数等），不再另写一遍。
 */
public class LeaseUserInfo extends LeaseuserInfos {

    public static class DataBean extends LeaseuserInfos.LeaseUserBean {
    }
}
