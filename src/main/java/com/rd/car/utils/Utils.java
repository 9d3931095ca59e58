/*
 * Small helpers: an API-level check, the debuggable flag from CarRecorderManager, and a per-thread
 * stopwatch for debug timing.
 */
package com.rd.car.utils;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.rd.car.CarRecorderManager;

public class Utils {
    /**
     * A ThreadLocal, so each thread keeps its own start time. A thread that never called
     * checkUseTimeBegin reads null and logs nothing.
     */
    private static final ThreadLocal<Long> useTimeBegin = new ThreadLocal<Long>();

    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean getDebuggable() {
        return CarRecorderManager.isDebugable();
    }

    /**
     * 记录耗时统计的起点(当前线程)
     */
    public static void checkUseTimeBegin() {
        useTimeBegin.set(SystemClock.elapsedRealtime());
    }

    /**
     * 调试模式下输出自checkUseTimeBegin以来的耗时
     */
    public static void checkUseTimeEnd(String tag, String msg) {
        Long begin = useTimeBegin.get();
        // Logs only when CarRecorderManager.initilize found the app debuggable. Before initilize
        // runs, the flag is false.
        if (begin != null && getDebuggable()) {
            Log.d(tag, msg + " use time:" + (SystemClock.elapsedRealtime() - begin) + "ms");
        }
    }
}
