/*
 * Static helpers for empty checks, the current time, date and time strings, reformatting the
 * engine's digit strings, and the device's Android ID.
 */
package com.valrenia.sdk.util;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils
{
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }

    public static long getCurrentTimeInMillis()
    {
        return System.currentTimeMillis();
    }

    public static String getDate()
    {
        // A new SimpleDateFormat is made on each call because one shared instance is not
        // thread-safe; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getTime()
    {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * The engine's plain digits (yyyyMMdd or HHmmss) as yyyy-MM-dd or HH:mm:ss; anything else as it is.
     */
    public static String getDateFormatted(String s)
    {
        // Non-digit input, including the empty string, comes back unchanged, since \\d+ needs at
        // least one digit.
        if (s == null || !s.matches("\\d+"))
            return s;
        // For example, eight digits 12345678 become 1234-56-78 and six digits 123456 become
        // 12:34:56; digit strings of any other length come back unchanged.
        if (s.length() == 8)
            return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6);
        if (s.length() == 6)
            return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4);
        return s;
    }

    public static String getDeviceImei(Context context)
    {
        // Returns Settings.Secure.ANDROID_ID read through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
