/*
 * Callback contract for handling a server result message and its numeric code.
 */
package com.veldero.baselib.base;

public abstract class ServerResultInterceptor {
    public abstract void onIntercept(String msg,int code);
}
