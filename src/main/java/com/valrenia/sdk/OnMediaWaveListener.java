/*
 * One callback that receives an int wave value for audio.
 */
package com.valrenia.sdk;

public interface OnMediaWaveListener {
	void onMediaAudioWaveChanged(int wave);
}
