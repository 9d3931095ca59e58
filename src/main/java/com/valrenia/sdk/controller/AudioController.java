/*
 * Connects a StreamPlayer and a StreamRecorder to the native audio engine. The player pulls PCM
 * frames through onPlayDataGet and the recorder pushes captured frames through onRecordDataPut;
 * both go to AirEngine in RTP mode and to AirNative otherwise. One eagerly built instance owns
 * both streams, and static methods drive it. When a play or record control listener is set, the
 * mode-taking start and stop calls go to that listener instead of the stream. Otherwise they reach
 * the stream only after AudioRun has run, and before that they just store the mode.
 */
package com.valrenia.sdk.controller;

import android.media.AudioFormat;

import com.valrenia.sdk.audio.AudioVisualizer;
import com.valrenia.sdk.audio.AudioVisualizerListener;
import com.valrenia.sdk.audio.StreamData;
import com.valrenia.sdk.audio.StreamDataWaveListener;
import com.valrenia.sdk.audio.StreamPlayer;
import com.valrenia.sdk.audio.StreamPlayerListenr;
import com.valrenia.sdk.audio.StreamRecorder;
import com.valrenia.sdk.audio.StreamRecorderListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.listener.AudioControlPlayListener;
import com.valrenia.sdk.listener.AudioControlRecordListener;
import com.valrenia.sdk.util.Log;

public class AudioController implements StreamPlayerListenr, StreamRecorderListener {

	/**
	 * One audioMode serves both directions, so the last start or stop call sets the data routing
	 * for player and recorder alike.
	 */
	public static final int AUDIO_MODE_RTP = 0;
	public static final int AUDIO_MODE_REC = 1;

	/**
	 * Created at class load, so the player and recorder built in the constructor exist before any
	 * static method runs.
	 */
	private static final AudioController instance = new AudioController();
	/**
	 * Set by AudioRun and never reset here, so the streams are set up at most once.
	 */
	private static boolean isRunning = false;
	private static boolean isSilent = false;
	private static int audioMode = AUDIO_MODE_RTP;
	private static AudioVisualizer mAudioVisualizer = null;

	private static AudioControlRecordListener mAudioControlRecordListener = null;
	private static AudioControlPlayListener mAudioControlPlayListener = null;

	private StreamPlayer mPlayer;
	private StreamRecorder mRecorder;

	/**
	 * 初始化录音、放音数据流流程。
	 */
	public static void AudioRun() {
		if (!isRunning) {
			// Both streams use 8000 Hz mono 16-bit PCM; the session id returned by the player ties
			// the visualizer to the player's output.
			int sessionId = instance.mPlayer.playerRun(8000, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			instance.mRecorder.recorderRun(8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);

			mAudioVisualizer = new AudioVisualizer(sessionId);

			isRunning = true;
		}
	}

	public static void setAudioWaveListener(StreamDataWaveListener listener) {
		if (instance.mPlayer != null) {
			instance.mPlayer.setDataWaveListener(listener);
		}
		if (instance.mRecorder != null) {
			instance.mRecorder.setDataWaveListener(listener);
		}
	}

	public static void setAudioVisualizerListener(AudioVisualizerListener listener) {
		// Takes effect only after AudioRun has created the visualizer; a listener passed earlier
		// is not kept.
		if (mAudioVisualizer != null) {
			mAudioVisualizer.setOnAudioVisualizerListener(listener);
		}
	}

	public static void setAudioVisualizerValid(boolean valid) {
		AudioVisualizer.setAudioVisualizerValid(valid);
	}

	public static void setAudioVisualizerValid(boolean validPlayer, boolean validRecorder) {
		AudioVisualizer.setAudioVisualizerValid(validPlayer, validRecorder);
	}

	public static void setAudioVisualizerSpectrumNumber(int number) {
		AudioVisualizer.setAudioVisualizerSpectrumNumber(number);
	}

	public static AudioVisualizer getAudioVisualizer() {
		return mAudioVisualizer;
	}

	/**
	 * 开启或关闭放大器。
	 * 
	 * @param enabled
	 */
	public static void setPlayerAmplifier(boolean enabled) {
		if (instance.mPlayer != null) {
			instance.mPlayer.setAmplifierEnabled(enabled);
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public static void setControlRecorderListener(AudioControlRecordListener listener) {
		mAudioControlRecordListener = listener;
	}

	/**
	 * 设置监听
	 * 
	 * @param listener
	 */
	public static void setControlPlayListener(AudioControlPlayListener listener) {
		mAudioControlPlayListener = listener;
	}

	/**
	 * 启动放音，此操作只是打开放音数据流
	 * <p/>
	 * 
	 * 注意：放音数据流初始化流程必须完成情况下。
	 */
	public static void PlayerStart(int mode) {
		Log.i(AudioController.class, "[AUDIO-CONTROL][PlayerStart] mode=" + mode);
		// The mode is stored before dispatch, so the data callbacks route frames for the new mode
		// even when a listener handles the start.
		audioMode = mode;
		if (mAudioControlPlayListener != null) {
			mAudioControlPlayListener.onAudioControlPlayStart(audioMode);
		} else {
			// Without a listener, the stream starts only if AudioRun has run; before that only the
			// mode changes.
			if (isRunning)
				instance.mPlayer.playerStart();
		}
	}

	/**
	 * 停止放音，此操作只是关闭放音数据流。
	 * <p/>
	 * 
	 * 注意：放音数据流初始化流程必须完成情况下。
	 */
	public static void PlayerStop(int mode) {
		Log.i(AudioController.class, "[AUDIO-CONTROL][PlayerStop] mode=" + mode);
		audioMode = mode;
		if (mAudioControlPlayListener != null) {
			mAudioControlPlayListener.onAudioControlPlayStop(audioMode);
		} else {
			if (isRunning)
				instance.mPlayer.playerStop();
		}
	}

	/**
	 * 启动录音，此操作只是打开录音数据流。
	 * <p/>
	 * 
	 * 注意：录音数据流初始化流程必须完成情况下。
	 */
	public static void RecorderStart(int mode) {
		Log.i(AudioController.class, "[AUDIO-CONTROL][RecorderStart] mode=" + mode);
		audioMode = mode;
		if (mAudioControlRecordListener != null) {
			mAudioControlRecordListener.onAudioControlRecordStart(audioMode);
		} else {
			if (isRunning) {
				instance.mRecorder.recorderStart();
			}
		}
	}

	/**
	 * Unlike RecorderStart(int), this bypasses any record listener and leaves audioMode unchanged.
	 */
	public static void RecorderStart() {
		if (isRunning) {
			instance.mRecorder.recorderStart();
		}
	}

	/**
	 * 停止录音，此操作只是关闭录音数据流。
	 * <p/>
	 * 
	 * 注意：录音数据流初始化流程必须完成情况下。
	 */
	public static void RecorderStop(int mode) {
		Log.i(AudioController.class, "[AUDIO-CONTROL][RecorderStop] mode=" + mode);
		audioMode = mode;
		if (mAudioControlRecordListener != null) {
			mAudioControlRecordListener.onAudioControlRecordStop(audioMode);
		} else {
			if (isRunning)
				instance.mRecorder.recorderStop();
		}
	}

	/**
	 * The flag is only stored and returned by this class.
	 */
	public static boolean isSilent() {
		return AudioController.isSilent;
	}

	public static void setSilent(boolean isSilent) {
		AudioController.isSilent = isSilent;
	}

	public AudioController() {
		mPlayer = new StreamPlayer(this);
		mRecorder = new StreamRecorder(this);
	}

	@Override
	public void onPlayDataGet(StreamData data) {
		// The engine writes how many bytes it filled into getLen[0], and that count becomes the
		// frame's audioDataLen.
		int[] getLen = new int[1];
		if (audioMode == AUDIO_MODE_RTP) {
			AirEngine.serviceAudioPlayerData(data.audioData, getLen);
		} else {
			AirNative.serviceRecPlayData(data.audioData, getLen);
		}
		data.audioDataLen = getLen[0];
	}

	@Override
	public void onRecordDataPut(StreamData data) {
		// Passes the captured byte count along with the buffer, so only that many bytes are handed
		// on.
		if (audioMode == AUDIO_MODE_RTP) {
			AirEngine.serviceAudioRecorderData(data.audioData, data.audioDataLen);
		} else {
			AirNative.serviceRecRecordData(data.audioData, data.audioDataLen);
		}
	}

	public static void onAudioVisualizerPlayerStart() {

		// Each visualizer forwarder does nothing until AudioRun has created the visualizer.
		if (mAudioVisualizer != null) {
			mAudioVisualizer.PlayerStart();
		}
	}

	public static void onAudioVisualizerPlayerStop() {

		if (mAudioVisualizer != null) {
			mAudioVisualizer.PlayerStop();
		}
	}

	public static void onAudioVisualizerPlayerClean() {
		if (mAudioVisualizer != null) {
			mAudioVisualizer.playerVisualizerClean();
		}
	}

	public static void onAudioVisualizerRecorderData(byte[] data) {
		if (mAudioVisualizer != null) {
			mAudioVisualizer.RecorderRefresh(data);
		}
	}
}
