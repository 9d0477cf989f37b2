/*
 * Holds one image's id, thumbnail path and full path, plus a mutable selection flag, all as public
 * fields of a Serializable class.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;

/**
 * 图片数据
 *
 */
public class ImageItem implements Serializable {

    /**
     * 图片的路径和ID
     */
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /**
     * 用来标识是否选择
     */
    public boolean isSelected = false;

}
