/*
 * Builds paths under a CarRecorder folder on external storage and creates subfolders on demand. It
 * returns null when storage is not mounted or a folder cannot be made.
 */
package com.rd.car.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录制文件及日志路径
 */
public class PathUtils {
    private static final String ROOT = "CarRecorder";

    /**
     * 录制视频的新文件路径，目录不可用时返回null
     * @param index 文件序号，同一秒内区分多个文件
     */
    public static String getMp4FileNameForSdcard(int index) {
        File dir = getDir("video");
        if (dir == null) {
            return null;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // The name is a second-resolution timestamp plus _index, for example ..._140509_2.mp4, so
        // two files made in the same second differ only by index.
        return new File(dir, name + "_" + index + ".mp4").getAbsolutePath();
    }

    /**
     * 日志目录，不可用时返回null
     */
    public static String getLogPath() {
        File dir = getDir("log");
        return dir != null ? dir.getAbsolutePath() : null;
    }

    private static File getDir(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        // An existing directory is reused, and mkdirs also creates the missing CarRecorder parent.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
