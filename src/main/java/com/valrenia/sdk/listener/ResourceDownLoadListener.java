/*
 * Callback for a fetched photo: success flag, id, size, and the image as both a Bitmap and a
 * Drawable.
 */
package com.valrenia.sdk.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ResourceDownLoadListener {
	public void PhotoGetEvent(boolean isOk, String photoId, int size, Bitmap photo, Drawable drawable);
}
