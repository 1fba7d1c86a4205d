/*
 * Carries update details from the server response, mapped from short JSON keys onto descriptive
 * fields by @JSONField. Its getters convert two values: the version string becomes an int and the
 * isforce code becomes a boolean. rightButton has no JSON mapping and defaults to empty.
 */
package com.jallazo.sdk.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 下载消息类
 * 数据来自服务器
 */
public class UpdateData {

    @JSONField(name = "url")
    private String downloadUrl;
    @JSONField(name = "versionname")
    private String versionname;
    @JSONField(name = "ver")
    private String newVersion;
    @JSONField(name = "desc")
    private String updateVersionInfo;
    @JSONField(name = "isforce")
    private int isforce;//0强制更新 1不强制更新
    @JSONField(name = "title")
    private String title;
    /**
     * 右按钮显示
     */
    private String rightButton = "";

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Parses the stored string on each call, so a null or non-numeric ver makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getNewVersion() {
        return Integer.parseInt(newVersion);
    }

    public String getUpdateVersionInfo() {
        return updateVersionInfo;
    }

    public String getVersionname() {
        return versionname;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Forced only when isforce is 0, which is also the int default, so a response without isforce
     * counts as forced; 1 or any other value means optional.
     */
    public boolean isForce() {
        return isforce == 0;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setUpdateVersionInfo(String updateVersionInfo) {
        this.updateVersionInfo = updateVersionInfo;
    }

    public void setIsforce(int isforce) {
        this.isforce = isforce;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    @Override
    public String toString() {
        return "下载信息{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", versionname='" + versionname + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", updateVersionInfo='" + updateVersionInfo + '\'' +
                ", isforce=" + isforce +
                ", title='" + title + '\'' +
                '}';
    }
}
