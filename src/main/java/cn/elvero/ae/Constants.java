package cn.elvero.ae;

import android.media.AudioFormat;

/**
 * Log switches and the fixed values shared by the engine: tail length, volume range and the
 * format of the mixed audio (48 kHz mono, one short per sample).
 */
public class Constants {
	/** Switched by AfterEffect.enableLog. */
	public static boolean VERBOSE = false;
	public static boolean VERBOSE_LOOP_A = false;
	public static boolean VERBOSE_CODEC_A = false;
	public static boolean VERBOSE_LOOP_V = false;
	public static boolean VERBOSE_CODEC_V = false;

	/** Seconds of end card after the last chunk; the audio fades out over the same time. */
	public static float TAILER_LENGTH = 2;

	public static final float MAX_VOLUME = 5;

	public static int DEFAULT_AUDIO_SAMPLE_RATE = 48000;
	public static int DEFAULT_AUDIO_CHANNEL_COUNT = 1;
	public static int DEFAULT_AUDIO_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
}
