/*
 * Captures PCM audio on a dedicated looper thread and hands fixed-size chunks to a listener, the
 * audio visualizer and the wave-volume computation. Callers configure and start the thread with
 * recorderRun, toggle capture with recorderStart and recorderStop, and end the thread with
 * recorderRunFinish. Commands reach the thread as Handler messages. The volatile mRecording flag,
 * written by callers and polled by the capture loop, is what ends a session. Because the whole
 * capture loop runs inside one message, the thread handles no other message until that loop exits.
 */
package com.valrenia.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.util.Log;

public class StreamRecorder {
    // =============================================================================
    // Recorder Parameters
    // =============================================================================
    private int mSetSampleRateInHz = 8000; // 8K
    /**
     * Defaults until recorderRun replaces them. Each ACTION_RECORD session reads these fields when
     * it starts.
     */
    private int mSetChannelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int mSetAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // =============================================================================
    // Recorder
    // =============================================================================
    private AudioRecord mAudioRecord = null;
    /**
     * Created with the recorder, so one instance can start its thread only once; a second
     * recorderRun makes Thread.start throw IllegalThreadStateException.
     */
    private RecordThread mAudioThread = new RecordThread();
    /**
     * Assigned on the recorder thread once it runs, so until then recorderStart and
     * recorderRunFinish find it null and only log.
     */
    private Handler mAudioRecordHandler = null;
    /**
     * Set by caller threads and polled by the capture loop on the recorder thread. Clearing it is
     * the only way a running session ends.
     */
    private volatile boolean mRecording = false;

    private StreamRecorderListener listener = null;
    private StreamDataWaveListener dataWaveListener = null;

    private final int ACTION_RECORD = 1;
    private final int ACTION_EXIT = 2;

    // =============================================================================
    // Class
    // =============================================================================

    public StreamRecorder(StreamRecorderListener listener) {
        super();
        this.listener = listener;
    }

    public void setDataWaveListener(StreamDataWaveListener dataWaveListener) {
        this.dataWaveListener = dataWaveListener;
    }

    /**
     * Stored before the thread starts, so the first session already sees these values.
     */
    public void recorderRun(int sampleRateInHz, int channelConfig, int audioFormat) {
        mSetSampleRateInHz = sampleRateInHz;
        mSetChannelConfig = channelConfig;
        mSetAudioFormat = audioFormat;
        mAudioThread.start();
    }

    // =============================================================================
    // UnInit
    // =============================================================================
    public void recorderRunFinish() {
        // Cleared before posting the exit message. The looper is busy inside the capture loop
        // while recording, so ACTION_EXIT is only handled after this flag lets that loop finish.
        mRecording = false;
        if (mAudioRecordHandler != null) {
            Message msg = new Message();
            msg.what = ACTION_EXIT;
            mAudioRecordHandler.sendMessage(msg);
        } else
            Log.i(StreamRecorder.class, "[ERROR] mAudioRecordHandler is null!! [uninit]");
    }

    // =============================================================================
    // START
    // =============================================================================
    public void recorderStart() {
        Log.i(StreamRecorder.class, "[recorderStart] mAudioThread State=[" + mAudioThread.getState() + "]");
        mRecording = true;
        // Paired with PowerManagerSleep under the same tag in recorderStop.
        AirPower.PowerManagerWakeup("AUDIO-RECORDER");
        if (mAudioRecordHandler != null) {
            Message msg = mAudioRecordHandler.obtainMessage();
            msg.what = ACTION_RECORD;
            mAudioRecordHandler.sendMessage(msg);
        } else
            Log.i(StreamRecorder.class, "[ERROR] mAudioRecordHandler is null!! [start]");
    }

    // =============================================================================
    // STOP RECORDER
    // =============================================================================
    public void recorderStop() {
        Log.i(StreamRecorder.class, "[recorderStop]");
        AirPower.PowerManagerSleep("AUDIO-RECORDER");
        // Only clears the flag. The recorder thread stops and releases the AudioRecord itself
        // after its current read and sleep.
        mRecording = false;
    }

    // =============================================================================
    // START RECORDER THREAD
    // =============================================================================
    private class RecordThread extends Thread {
        public void run() {
            Looper.prepare();
            mAudioRecordHandler = new Handler(Looper.myLooper()) {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ACTION_RECORD:
                            Log.i(StreamRecorder.class, "[StreamRecorder] Start recorder!");
                            try {
                                int retry = 0;
                                // The platform minimum buffer for these settings, kept so the same
                                // size is used if the recorder is recreated below.
                                int intSize = AudioRecord.getMinBufferSize(mSetSampleRateInHz, mSetChannelConfig, mSetAudioFormat);
                                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSetSampleRateInHz, mSetChannelConfig,
                                        mSetAudioFormat, intSize);
                                StreamData data = new StreamData();
                                // With the default 8 kHz 16-bit mono settings, 320 bytes is 160
                                // samples, or 20 ms. One StreamData and buffer are reused for the
                                // whole session, so each read overwrites what the listeners were
                                // handed last time.
                                data.audioData = new byte[320];
                                // If initialization fails, mRecording is cleared so the loop is
                                // skipped, and the state check after the loop then skips stop and
                                // release.
                                if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                    Log.i(StreamRecorder.class, "[mAudioRecord startRecording to startRecording]");
                                    mAudioRecord.startRecording();
                                    Log.i(StreamRecorder.class, "[mAudioRecord startRecording to startRecording -end]");
                                } else
                                    mRecording = false;
                                // The wave listener is passed as it is at session start, so a
                                // listener set later takes effect from the next session; null is
                                // passed after the loop.
                                StreamData.computeWaveVolumeReset(dataWaveListener);
                                while (mRecording) {
                                    int lenSend = mAudioRecord.read(data.audioData, 0, 320);
                                    if (lenSend > 0) {
                                        retry = 0;
                                        // Consumers must use this length, since a short read fills
                                        // only part of the shared buffer.
                                        data.audioDataLen = lenSend;
                                        listener.onRecordDataPut(data);
                                        AudioController.getAudioVisualizer().RecorderData(data.audioData);
                                        StreamData.computeWaveVolume(data.audioData);
                                    } else {
                                        // Counts consecutive failures; any successful read resets
                                        // it. The 31st failure in a row, after 30 sleeps of 10 ms,
                                        // triggers the recreation below.
                                        retry++;
                                        Log.i(StreamRecorder.class, "[StreamRecorder looper read buf fail retry = " + retry + "]");
                                    }
                                    // Too many failed reads: recreate the recorder from the microphone source
                                    if (retry > 30) {
                                        Log.i(StreamRecorder.class, "[ERROR][StreamRecorder recorder reset!!!!]");
                                        mAudioRecord.release();
                                        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSetSampleRateInHz,
                                                mSetChannelConfig, mSetAudioFormat, intSize);
                                        mAudioRecord.startRecording();
                                        retry = 0;
                                    }
                                    try {
                                        // Every pass sleeps 10 ms, which paces the loop and bounds
                                        // how long a cleared flag goes unnoticed.
                                        Thread.sleep(10);
                                    } catch (Exception e) {
                                    }
                                }
                                StreamData.computeWaveVolumeReset(null);
                                if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                                    Log.i(StreamRecorder.class, "[mAudioRecord stop & release!!]");
                                    AudioController.getAudioVisualizer().RecorderClean();
                                    mAudioRecord.stop();
                                    mAudioRecord.release();
                                    mAudioRecord = null;
                                }
                            } catch (Exception e) {
                                // Any exception ends the session, including one from the recreated
                                // recorder; the recorder is released and the thread keeps serving
                                // messages.
                                Log.i(StreamRecorder.class, "[ERROR][StreamRecorder recorder EXCEPTION!!!!]" + e.toString());
                                if (mAudioRecord != null) {
                                    mAudioRecord.release();
                                    mAudioRecord = null;
                                }
                            }
                            Log.i(StreamRecorder.class, "[StreamRecorder] Stop recorder!");
                            break;
                        case ACTION_EXIT:
                            // quit lets this message finish, so the release below still runs
                            // before Looper.loop returns and the thread ends.
                            Looper.myLooper().quit();
                            try {
                                mAudioRecord.release();
                                mAudioRecord = null;
                            } catch (Exception e) {
                            }
                            Log.i(StreamRecorder.class, "[StreamRecorder thread END!!]");
                            break;
                    }
                }
            };
            // Logged before Looper.loop, which blocks until ACTION_EXIT quits it.
            Log.i(StreamRecorder.class, "[StreamRecorder looper END]");
            Looper.loop();
        }
    }

}
