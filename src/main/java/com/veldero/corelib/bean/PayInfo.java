package com.veldero.corelib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order to pay: its number, amount and the channels it can be paid with.
 */
public class PayInfo implements Serializable {

    private String orderCode;
    private String payableAmount;
    private List<ChannelInfo> payChannels;

    public String getOrderCode() {
        return orderCode;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public List<ChannelInfo> getPayChannels() {
        return payChannels;
    }
}
