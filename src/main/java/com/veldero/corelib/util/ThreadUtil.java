package com.veldero.corelib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool.
 */
public class ThreadUtil {

    private static final ExecutorService sPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadUtil");
        // Pool threads must not keep the process alive after the app is done.
        thread.setDaemon(true);
        return thread;
    });

    public static void executeMore(Runnable runnable) {
        sPool.execute(runnable);
    }
}
