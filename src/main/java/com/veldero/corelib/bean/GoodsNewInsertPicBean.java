/*
 * Extends BaseBean with a picture string and an int type. type starts at 0 without a setter call,
 * while picStr starts null.
 */
package com.veldero.corelib.bean;

public class GoodsNewInsertPicBean extends BaseBean {

    private String picStr;
    private int type = 0;

    public String getPicStr() {
        return picStr;
    }

    public void setPicStr(String picStr) {
        this.picStr = picStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
