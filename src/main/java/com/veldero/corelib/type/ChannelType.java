package com.veldero.corelib.type;

/**
 * Payment channels; the names are the server's channel strings.
 */
public enum ChannelType {
    WxpayApp, AlipayApp, Khpay, AllinPay
}
