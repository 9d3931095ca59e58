/*
 * Runs tasks on one shared cached thread pool. Plain Runnables just run there, while
 * ThreadPoolRunnable subclasses get onStart, onBackground and onEnd hooks around the work.
 */
package com.rd.car.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtils {
    /**
     * A cached pool reuses idle threads and creates a new thread whenever none is free, with no
     * upper bound.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A ThreadPoolRunnable gets onStart on the calling thread, onBackground on a pool thread and
     * then onEnd on the main looper.
     */
    public static void execute(Runnable runnable) {
        if (runnable instanceof ThreadPoolRunnable) {
            ((ThreadPoolRunnable) runnable).onStart();
        }
        // onStart runs before submission, so it runs on the caller's thread and finishes before
        // onBackground can begin.
        pool.execute(runnable);
    }

    public abstract static class ThreadPoolRunnable implements Runnable {
        public void onStart() {
        }

        public abstract void onBackground();

        public void onEnd() {
        }

        @Override
        public final void run() {
            try {
                onBackground();
            } finally {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEnd();
                    }
                });
            }
        }
    }
}
