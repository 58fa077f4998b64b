/*
 * Holds the payment choice sent for an order: the channel, the id and type of what is being paid,
 * and a method used with the AllinPay channel. All four fields are text.
 */
package com.veldero.corelib.request;

/**
 * The chosen way to pay an order.
 */
public class PaySubmitRequest {

    private String channel;
    private String fromId;
    /**
     * Has only a setter, so code outside this class can only read fromType after it has been
     * serialized.
     */
    private String fromType;
    private String allinPayMethod;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getAllinPayMethod() {
        return allinPayMethod;
    }

    public void setAllinPayMethod(String allinPayMethod) {
        this.allinPayMethod = allinPayMethod;
    }
}
