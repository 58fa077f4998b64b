/*
 * Holds the WeChat app id and mini-program ids as compile-time constants, inlined wherever they
 * are referenced.
 */
package com.veldero.corelib.config;

public class Constants {

    // 微信配置信息
    public static final String WX_APPID = "YOUR_WX_APPID";
    // 微信小程序配置信息
    public static final String WX_MINI_APPID = "YOUR_WX_MINI_APPID";
    public static final String WX_MINI_APPID_ID = "YOUR_WX_MINI_ORIGINAL_ID";

}
