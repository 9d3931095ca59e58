/*
 * Callback that receives one int wave value taken from stream audio data.
 */
package com.valrenia.sdk.audio;

public interface StreamDataWaveListener {
	public void onAudioDataWaveChange(int wave);
}
