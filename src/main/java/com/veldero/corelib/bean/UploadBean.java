/*
 * Tracks one picture through an upload. The constructor copies the same string into both picStr
 * and uploadStr, and isUploaded starts false until setUploaded(true).
 */
package com.veldero.corelib.bean;

public class UploadBean extends BaseBean {

    private String picStr;
    private String uploadStr;
    // 是否上传完成
    private boolean isUploaded;

    public UploadBean(String picStr) {
        this.picStr = picStr;
        // uploadStr begins equal to picStr; setUploadStr can later replace it while picStr keeps
        // the original.
        this.uploadStr = picStr;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public String getPicStr() {
        return picStr;
    }

    public void setPicStr(String picStr) {
        this.picStr = picStr;
    }

    public String getUploadStr() {
        return uploadStr;
    }

    public void setUploadStr(String uploadStr) {
        this.uploadStr = uploadStr;
    }
}
