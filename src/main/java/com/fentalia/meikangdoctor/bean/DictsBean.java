/*
 * Gives the shape of one dictionary entry as a name and code pair. The outer class declares no
 * fields, so the data list itself is not modelled here.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 字典查询(findDicts)的返回：data 中每一项为 DataBean
 */
public class DictsBean {
    public static class DataBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
