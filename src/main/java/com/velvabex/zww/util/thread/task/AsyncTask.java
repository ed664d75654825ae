/*
 * Runs runnables on one shared cached pool, which reuses idle threads and adds new ones when all
 * are busy.
 */
package com.velvabex.zww.util.thread.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public class AsyncTask {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void start(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
