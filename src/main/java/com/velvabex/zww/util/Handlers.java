/*
 * Posts runnables, either at once or after a delay in milliseconds, onto one shared main-looper
 * handler, so any thread can reach the UI thread.
 */
package com.velvabex.zww.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class Handlers {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void postMain(Runnable r) {
        sMainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        sMainHandler.postDelayed(r, delayMillis);
    }
}
