/*
 * Extends the generic sample reader with the audio queries a decoder needs (sample rate, channel
 * count, channel config, file info) and a seek that takes a chunk/time pair.
 */
package cn.elvero.ae.core;

import android.util.Pair;

import cn.elvero.ae.model.AudioFile;
import cn.elvero.ae.model.Chunk;

abstract public   class AbstractAudioChannelExtractor extends
		AbstractChannelExtractor {

	
	abstract public int getSampleRate() ;
	abstract public int getChannelCount();
	abstract public AudioFile getCurrentAudiaoFileInfo();
	abstract public int getChannelConfig() ;
	abstract public void seekTo(long target,
			Pair<Chunk, Long> sampleAudioTime);
}
