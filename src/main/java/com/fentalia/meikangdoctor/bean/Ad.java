/*
 * One carousel page: a drawable resource id and its caption, both fixed at construction and with
 * no accessors.
 */
package com.fentalia.meikangdoctor.bean;

/**
 * 轮播图的一页：图片资源和说明文字
 */
public class Ad {
    private int iconResId;
    private String intro;

    public Ad(int iconResId, String intro) {
        this.iconResId = iconResId;
        this.intro = intro;
    }
}
