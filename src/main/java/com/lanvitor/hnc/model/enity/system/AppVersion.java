/*
 * Holds version and download details as six String fields with getters and setters.
 */
package com.lanvitor.hnc.model.enity.system;

public class AppVersion {

    /**
     * These fields are public, so code can assign them directly and skip the setters; the
     * accessors only read or write the same field.
     */
    public String systemVersion;

    /**
     * isforce is text, not a boolean, so any check of it is a string comparison done by the
     * caller.
     */
    public String isforce;

    public String download;

    public String detaildept;

    public String imgbackground;

    public String title;

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getDetaildept() {
        return detaildept;
    }

    public void setDetaildept(String detaildept) {
        this.detaildept = detaildept;
    }

    public String getImgbackground() {
        return imgbackground;
    }

    public void setImgbackground(String imgbackground) {
        this.imgbackground = imgbackground;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
