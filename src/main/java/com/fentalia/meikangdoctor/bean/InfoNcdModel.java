/*
 * Holds one text record, with its title, author, content, issue time, header image path, id and an
 * isDel marker, all as Strings behind plain getters and setters.
 */
package com.fentalia.meikangdoctor.bean;

import java.io.Serializable;

/**
 * Description:	NCD,诊断数据
 *
 */

public class InfoNcdModel implements Serializable {
    private String title;//主标题
    private String id;
    private String author;//作者
    private String content;//内容
    private String issueTime;//发布时间
    private String headImageUrl;//图片的路径
    /**
     * isDel is a String rather than a boolean, so its values are compared as text; the class gives
     * them no meaning.
     */
    private String isDel;

    /**
     * Accessor names use lower case after get or set, such as gettitle, except getId/setId and
     * getIssueTime/setIssueTime. Callers, and any tool that finds properties by name, must use
     * these exact spellings.
     */
    public String gettitle() {
        return title;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getcontent() {
        return content;
    }

    public void setcontent(String content) {
        this.content = content;
    }

    public String getheadImageUrl() {
        return headImageUrl;
    }

    public void setheadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getauthor() {
        return author;
    }

    public void setauthor(String author) {
        this.author = author;
    }

    public String getisDel() {
        return isDel;
    }

    public void setisDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }
}
