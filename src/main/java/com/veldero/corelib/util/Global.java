package com.veldero.corelib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context, set once by the Application class, and posts work to the main
 * thread.
 */
public class Global {

    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context appContext) {
        sContext = appContext.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    /**
     * Posts the runnable to the main looper; it runs after the current main-thread work.
     */
    public static void runInMainThread(Runnable runnable) {
        runInMainThread(runnable, 0);
    }

    public static void runInMainThread(Runnable runnable, long delayMs) {
        sHandler.postDelayed(runnable, delayMs);
    }
}
