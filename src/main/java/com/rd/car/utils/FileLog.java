/*
 * Logs each message at warn level. When external storage provides a log directory, it also appends
 * the message with a timestamp to carrecorder.log there.
 */
package com.rd.car.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 写日志：输出到logcat，日志目录可用时追加到日志文件
 */
public class FileLog {
    private static final String TAG = "FileLog";

    /**
     * synchronized, so lines from different threads are appended whole, one at a time. A failed
     * write is only logged and never thrown to the caller.
     */
    public static synchronized void writeLog(String msg) {
        Log.w(TAG, msg);
        String dir = PathUtils.getLogPath();
        if (dir == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, "carrecorder.log"), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "writeLog failed," + e.getMessage());
        }
    }
}
