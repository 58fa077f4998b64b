package com.veldero.corelib.intercepter;

import com.veldero.baselib.base.ServerResultInterceptor;
import com.veldero.corelib.util.LogUtils;

/**
 * Logs every answer of the API whose code is not 200.
 */
public class NetConnectionIntercepter extends ServerResultInterceptor {

    @Override
    public void onIntercept(String msg, int code) {
        LogUtils.e("NetConnection", "code " + code + ": " + msg);
    }
}
