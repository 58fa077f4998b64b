package com.norlazo.dpzg;

import android.app.Application;

import com.veldero.corelib.util.Global;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up {@link Global} and the push client.
 */
public class DpzgApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Global.init(this);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }
}
