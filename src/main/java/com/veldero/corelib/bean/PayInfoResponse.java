package com.veldero.corelib.bean;

/**
 * The answer of the payment list of an order.
 */
public class PayInfoResponse extends BaseBean {

    private PayInfo data;

    public PayInfo getData() {
        return data;
    }
}
