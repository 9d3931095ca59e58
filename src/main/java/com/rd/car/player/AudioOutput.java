/*
 * Wraps a streaming AudioTrack that plays 16-bit stereo PCM: open builds the track for a sample
 * rate, writeSamples pushes one chunk and starts playback, pause halts it, and release frees it.
 * writeSamples and pause use the track that open creates, so open must be called first.
 */
package com.rd.car.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

class AudioOutput {
	private AudioTrack track;

	public AudioOutput() {
	}

	public void open(int sampleRate, int channelCount, int bytesPerSample) {
		Log.d("RtmpPlayer/aout",""+sampleRate+", "+channelCount+", "+bytesPerSample+"=>"+channelCount * bytesPerSample);
		int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, 12, 2);
		// The requested size is two frames, e.g. 2 channels × 2 bytes × 2 = 8 bytes, so the device
		// minimum nearly always wins.
		int size = channelCount * bytesPerSample;
		size = size * 2;
		if (size < minBufferSize) {
			size = minBufferSize;
		}
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,channelConfig, audioFormat, size,AudioTrack.MODE_STREAM);
	}

	public void release() {
		if (track != null)
			track.release();
		track = null;
	}

	public void writeSamples(byte[] data, int size) {
		if (track.getState() == AudioTrack.STATE_UNINITIALIZED)
			return;
		if (track.write(data, 0, size) != size) {
			Log.w("RtmpPlayer/aout","Could not write all the samples to the audio device");
		}
		track.play();
	}

	public void pause() {
		track.pause();
	}
}
