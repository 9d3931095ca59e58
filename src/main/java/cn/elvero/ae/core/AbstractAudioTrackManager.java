/*
 * Contract between audio decoder threads and the manager that owns them: decoded PCM arrives as
 * shorts in frameArrive with flags for background music and end of stream, configureRsample sets
 * up each source, and decode errors come in through onDecocdErroe.
 */
package cn.elvero.ae.core;

import android.content.Context;

import cn.elvero.ae.model.Project;

abstract public class AbstractAudioTrackManager {

	protected Context context;
	protected Project project;
	
	
	abstract public void stop();
	abstract public void release();
	abstract public boolean frameArrive(
			AudioTrackDecoderThread audioTrackDecoderThread,
			short[] sampleBuffer, float audiolen, boolean isbgMusic, boolean eos);
	abstract public void configureRsample(
			AudioTrackDecoderThread audioTrackDecoderThread, int inSampleRate,
			int inChannelCount, boolean isbgMusic);
	abstract public void onDecocdErroe(Exception e);
}
