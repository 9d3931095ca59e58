/*
 * Callbacks delivering the top and own hit photo lists, each with a success flag.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirResPhoto;

import java.util.List;

public interface PhotoHitListener {
	public void PhotoHitTopEvent(boolean isSuccess, List<AirResPhoto> photos);
	public void PhotoHitMineEvent(boolean isSuccess, List<AirResPhoto> photos);
}
