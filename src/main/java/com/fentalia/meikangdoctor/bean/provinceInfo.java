/*
 * One region row from the lower area response, plus a select flag that the list adapter reads to
 * highlight the chosen row.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * Description:	省、市、区（getLowerAreaList 接口返回的一项）
 *
 */

public class provinceInfo {

    /**
     * code : 440305
     * name : 南山区
     * largeAreaCode : 5
     * largeAreaName : 华南
     * ids : 19,234,2051
     * codes : 440000,440300,440305
     * names : 广东省,深圳市,南山区
     */

    private int code;
    private String name;
    private String largeAreaCode;
    private String largeAreaName;
    /**
     * ids, codes and names are comma-joined paths from the top level down to this region. They are
     * kept as raw strings and are only set here.
     */
    private String ids;
    private String codes;
    private String names;
    //列表中是否选中
    private boolean select;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLargeAreaCode(String largeAreaCode) {
        this.largeAreaCode = largeAreaCode;
    }

    public void setLargeAreaName(String largeAreaName) {
        this.largeAreaName = largeAreaName;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public void setNames(String names) {
        this.names = names;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changing this flag does not redraw anything by itself. FindHospitalAreaAdapter shows it
     * through setSelected on the next bind.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
