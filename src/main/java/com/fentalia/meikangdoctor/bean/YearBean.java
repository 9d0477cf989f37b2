/*
 * One year option. The year is fixed at construction, while setSelect can flip the selected flag
 * to move the highlight.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 年份下拉列表的一项：年份和是否选中
 */
public class YearBean {

    private int year;
    private boolean isSelect;

    public YearBean(int year, boolean isSelect) {
        this.year = year;
        this.isSelect = isSelect;
    }

    public int getYear() {
        return year;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
