package com.veldero.corelib.bean;

import java.io.Serializable;

/**
 * A payment channel; code tells the AllinPay method (A01, W06, U01, a bank code). selectFlag is
 * the list's selection.
 */
public class ChannelInfo implements Serializable {

    private String payChannel;
    private String code;
    private String name;
    private boolean selectFlag;

    public String getPayChannel() {
        return payChannel;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(boolean selectFlag) {
        this.selectFlag = selectFlag;
    }
}
