/*
 * Thin wrappers over android.util.Log that tag each message with the simple name of the caller's
 * class.
 */
package com.valrenia.sdk.util;

public class Log
{
    public static void i(Class<?> c, String msg)
    {
        android.util.Log.i(c.getSimpleName(), msg);
    }

    public static void e(Class<?> c, String msg)
    {
        android.util.Log.e(c.getSimpleName(), msg);
    }
}
