/*
 * Reports whether the device runs API level 18 (Android 4.3) or newer.
 */
package com.rd.car.player;

import android.os.Build;

public class LibRtmpPlayerUtil {
    public static boolean isJellyBeanMR2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
