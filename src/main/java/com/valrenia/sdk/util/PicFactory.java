/*
 * Bitmap helpers that return null for null input instead of throwing.
 */
package com.valrenia.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PicFactory
{
    public static Bitmap getNormalImage(byte[] data)
    {
        // Decodes the whole array; bytes that BitmapFactory cannot decode also give null.
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap imageScale(Bitmap bitmap, int w, int h)
    {
        // The result is exactly w by h, so the aspect ratio is not kept; true turns on filtering
        // while scaling.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
