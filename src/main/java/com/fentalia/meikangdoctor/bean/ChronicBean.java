/*
 * Holds one chronic-disease statistics response as Gson maps it. Each outer field takes its JSON
 * key from its own name, so renaming a field silently leaves it null or zero. Most values, counts
 * included, arrive as display-ready strings, and only the man and woman counts are ints. The
 * nested AgeDistributionBean keeps one preformatted string per age band. The class does no
 * arithmetic or parsing, so callers treat the strings as shown text and parse numbers themselves.
 */
package com.fentalia.meikangdoctor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Description:	接口数据返回
 *
 */

public class ChronicBean {


    /**
     * ageDistribution : {"0-20岁":"129人/9.2%","20-30岁":"183人/13.1%","30-40岁":"186人/13.3%","40-50岁":"245人/17.5%","50-60岁":"277人/19.8%","60-70岁":"197人/14.1%","70岁以上":"182人/13%"}
     * ageDistributionTitle : 检测人年龄分布
     * manCount : 432
     * manPercent : 受检测总人数占比: 30.7%
     * percentTitle : 占比
     * personLower : 120
     * personLowerTitle : 低于检测总人数: 8.5%
     * personTitle : 检测人数
     * personTotal : 1399
     * personTotalTitle : 流动人口
     * personUpper : 275
     * personUpperTitle : 高于检测总人数: 19.6%
     * testLower : 390
     * testLowerPercent : 41.7%
     * testLowerTitle : 低于检测总人数: 8.5%
     * testTitle : 检测次数
     * testTotal : 935
     * testTotalTitle : 检测总人数
     * testUpper : 690
     * testUpperPercent : 58.3%
     * testUpperTitle : 高于检测总人数: 19.6%
     * womanCount : 967
     * womanPercent : 受检测总人数占比: 69.1%
     */

    private AgeDistributionBean ageDistribution;
    private String ageDistributionTitle;
    /**
     * One of only two numeric fields. Gson leaves it at 0 when the key is missing, so 0 cannot be
     * told apart from an absent value. In the sample, 432 men plus 967 women gives 1399, the same
     * as personTotal.
     */
    private int manCount;
    /**
     * Label and percentage come together in one string, so the number has to be cut out of the
     * text before it can be used as a value.
     */
    private String manPercent;
    private String percentTitle;
    private String personLower;
    private String personLowerTitle;
    private String personTitle;
    /**
     * Numeric totals such as this are typed String, so Gson keeps whatever text the server sends.
     * A value like 1399 needs Integer.parseInt before it can be compared or added, and that call
     * throws on null or on non-digit text.
     */
    private String personTotal;
    private String personTotalTitle;
    private String personUpper;
    private String personUpperTitle;
    /**
     * Pairs with testLowerPercent and testUpperPercent, which arrive already formatted with the
     * percent sign; in the sample they are 41.7% and 58.3%, which add up to 100.
     */
    private String testLower;
    private String testLowerPercent;
    private String testLowerTitle;
    private String testTitle;
    private String testTotal;
    private String testTotalTitle;
    private String testUpper;
    private String testUpperPercent;
    private String testUpperTitle;
    private int womanCount;
    private String womanPercent;

    /**
     * Returns null when the response had no ageDistribution object, so callers must check it
     * before reading any band.
     */
    public AgeDistributionBean getAgeDistribution() {
        return ageDistribution;
    }

    public void setAgeDistribution(AgeDistributionBean ageDistribution) {
        this.ageDistribution = ageDistribution;
    }

    public String getAgeDistributionTitle() {
        return ageDistributionTitle;
    }

    public void setAgeDistributionTitle(String ageDistributionTitle) {
        this.ageDistributionTitle = ageDistributionTitle;
    }

    public int getManCount() {
        return manCount;
    }

    public void setManCount(int manCount) {
        this.manCount = manCount;
    }

    public String getManPercent() {
        return manPercent;
    }

    public void setManPercent(String manPercent) {
        this.manPercent = manPercent;
    }

    public String getPercentTitle() {
        return percentTitle;
    }

    public void setPercentTitle(String percentTitle) {
        this.percentTitle = percentTitle;
    }

    public String getPersonLower() {
        return personLower;
    }

    public void setPersonLower(String personLower) {
        this.personLower = personLower;
    }

    public String getPersonLowerTitle() {
        return personLowerTitle;
    }

    public void setPersonLowerTitle(String personLowerTitle) {
        this.personLowerTitle = personLowerTitle;
    }

    public String getPersonTitle() {
        return personTitle;
    }

    public void setPersonTitle(String personTitle) {
        this.personTitle = personTitle;
    }

    public String getPersonTotal() {
        return personTotal;
    }

    public void setPersonTotal(String personTotal) {
        this.personTotal = personTotal;
    }

    public String getPersonTotalTitle() {
        return personTotalTitle;
    }

    public void setPersonTotalTitle(String personTotalTitle) {
        this.personTotalTitle = personTotalTitle;
    }

    public String getPersonUpper() {
        return personUpper;
    }

    public void setPersonUpper(String personUpper) {
        this.personUpper = personUpper;
    }

    public String getPersonUpperTitle() {
        return personUpperTitle;
    }

    public void setPersonUpperTitle(String personUpperTitle) {
        this.personUpperTitle = personUpperTitle;
    }

    public String getTestLower() {
        return testLower;
    }

    public void setTestLower(String testLower) {
        this.testLower = testLower;
    }

    public String getTestLowerPercent() {
        return testLowerPercent;
    }

    public void setTestLowerPercent(String testLowerPercent) {
        this.testLowerPercent = testLowerPercent;
    }

    public String getTestLowerTitle() {
        return testLowerTitle;
    }

    public void setTestLowerTitle(String testLowerTitle) {
        this.testLowerTitle = testLowerTitle;
    }

    public String getTestTitle() {
        return testTitle;
    }

    public void setTestTitle(String testTitle) {
        this.testTitle = testTitle;
    }

    public String getTestTotal() {
        return testTotal;
    }

    public void setTestTotal(String testTotal) {
        this.testTotal = testTotal;
    }

    public String getTestTotalTitle() {
        return testTotalTitle;
    }

    public void setTestTotalTitle(String testTotalTitle) {
        this.testTotalTitle = testTotalTitle;
    }

    public String getTestUpper() {
        return testUpper;
    }

    public void setTestUpper(String testUpper) {
        this.testUpper = testUpper;
    }

    public String getTestUpperPercent() {
        return testUpperPercent;
    }

    public void setTestUpperPercent(String testUpperPercent) {
        this.testUpperPercent = testUpperPercent;
    }

    public String getTestUpperTitle() {
        return testUpperTitle;
    }

    public void setTestUpperTitle(String testUpperTitle) {
        this.testUpperTitle = testUpperTitle;
    }

    public int getWomanCount() {
        return womanCount;
    }

    public void setWomanCount(int womanCount) {
        this.womanCount = womanCount;
    }

    public String getWomanPercent() {
        return womanPercent;
    }

    public void setWomanPercent(String womanPercent) {
        this.womanPercent = womanPercent;
    }

    public static class AgeDistributionBean {
        /**
         * 0-20岁 : 129人/9.2%
         * 20-30岁 : 183人/13.1%
         * 30-40岁 : 186人/13.3%
         * 40-50岁 : 245人/17.5%
         * 50-60岁 : 277人/19.8%
         * 60-70岁 : 197人/14.1%
         * 70岁以上 : 182人/13%
         */

        @SerializedName("0-20岁")
        private String _$020岁;
        /**
         * Each band value is one combined string of head count and share, such as 183人/13.1%; the
         * class does not separate the count from the percentage.
         */
        @SerializedName("20-30岁")
        private String _$2030岁;
        @SerializedName("30-40岁")
        private String _$3040岁;
        @SerializedName("40-50岁")
        private String _$4050岁;
        @SerializedName("50-60岁")
        private String _$5060岁;
        @SerializedName("60-70岁")
        private String _$6070岁;
        @SerializedName("70岁以上")
        private String _$70岁以上;

        /**
         * Gson fills these fields by reflection, not through the accessors, so the getter and
         * setter names matter only to callers.
         */
        public String get_$020岁() {
            return _$020岁;
        }

        public void set_$020岁(String _$020岁) {
            this._$020岁 = _$020岁;
        }

        public String get_$2030岁() {
            return _$2030岁;
        }

        public void set_$2030岁(String _$2030岁) {
            this._$2030岁 = _$2030岁;
        }

        public String get_$3040岁() {
            return _$3040岁;
        }

        public void set_$3040岁(String _$3040岁) {
            this._$3040岁 = _$3040岁;
        }

        public String get_$4050岁() {
            return _$4050岁;
        }

        public void set_$4050岁(String _$4050岁) {
            this._$4050岁 = _$4050岁;
        }

        public String get_$5060岁() {
            return _$5060岁;
        }

        public void set_$5060岁(String _$5060岁) {
            this._$5060岁 = _$5060岁;
        }

        public String get_$6070岁() {
            return _$6070岁;
        }

        public void set_$6070岁(String _$6070岁) {
            this._$6070岁 = _$6070岁;
        }

        /**
         * The last band is open-ended, so its key has no hyphen and no upper bound. A missing key
         * leaves this value null.
         */
        public String get_$70岁以上() {
            return _$70岁以上;
        }

        public void set_$70岁以上(String _$70岁以上) {
            this._$70岁以上 = _$70岁以上;
        }
    }
}
