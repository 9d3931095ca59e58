/*
 * Encodes an export into an MPEG-4 file. Callers render frames into the Surface from
 * getInputSurface and call drainEncoder once per frame, and they push 16-bit PCM through
 * writeAudioSample. A worker thread, started by createMediaCodec, runs run(): it alternately feeds
 * and drains the AAC encoder and drains the AVC encoder into a MediaMuxer. The threads share
 * triger, fire, stoping and sampleQueue, and they signal each other on synchObject.
 * createMediaCodec must come first, because it creates the surface, the queue and the thread. The
 * muxer starts only after both encoders have reported an output format. When the loop ends, all
 * codecs and the muxer are released.
 */
package cn.elvero.ae.core;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import cn.elvero.ae.AfterEffectListener;
import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.model.Project;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExportEncoder implements Runnable {

    private Project project;
    private int width, height, fps, bitRate;
    private AfterEffectListener.ExportListener exportListener;
    /**
     * Set by stopEncode and checked once per loop iteration in run and on each pass of
     * encoderFrame's drain loop, so a stop also breaks out of a pending EOS wait.
     */
    private boolean stoping = false;
    /**
     * Lock and condition shared by the producer calls (drainEncoder, writeAudioSample, stopEncode)
     * and the worker's wait in run.
     */
    private Object synchObject = new Object();

    private MediaCodec videoEncoder;
    private Surface inputSurface;
    private String outputFile;
    private MediaCodec.BufferInfo videoBufferInfo;
    private int videoOutputTrackIndex;
    private long frameIndex = 0;
    private MediaMuxer muxer;
    private boolean videoInputEos = false;
    private boolean videoEncoderDone = false;
    private Thread decordThread;
    /**
     * Count of frame signals from drainEncoder; drainEncoder negates it to mark end of video
     * input, keeping the count in its absolute value.
     */
    private int triger = 0;
    /**
     * Count of drain passes the worker has run; only videoSubDrainEncoder changes it, and it is
     * compared against triger to tell whether a new frame is pending.
     */
    private int fire = 0;
    private long maxEncoderPts = 0;
    /**
     * The two max values start at -1 in createMediaCodec so that a first video timestamp of 0
     * passes the strictly-increasing check in encoderFrame.
     */
    private long lastEncodPts, maxAudioEncodedPts = 0, maxvideoEncodedPts = 0;
    private float lastExportRate = 0;

    private MediaCodec audioEncoder;
    private boolean audioEncoderDone = false;
    private ConcurrentLinkedQueue<short[]> sampleQueue;
    private int sampleIndex = 0;
    private long audioLastPts = 0;
    private MediaFormat audioOutputFormat;
    private MediaFormat videoOutputformat;
    private boolean muxerStarted;
    private boolean audioInputEos = false;
    /**
     * True once the zero-length EOS input buffer has been queued to the audio encoder, so it is
     * sent at most once.
     */
    private boolean audioInQueueDone = false;
    /**
     * Scales the pauses around video encoder configuration in createMediaCodec.
     */
    private long sleepTime = 40;
    private int audioOutputTrackIndex;
    /**
     * Timeout of 10 ms for audio encoder input and output dequeues.
     */
    final int TIMEOUT_USEC = 10000;

    public ExportEncoder(int width, int height, int bitRate, int fps, Project project, String outputFile, AfterEffectListener.ExportListener exportListener, long sleepTime) {
        this.width = width;
        this.height = height;
        this.project = project;
        this.outputFile = outputFile;
        this.bitRate = bitRate;
        this.exportListener = exportListener;
        this.fps = fps;
        this.sleepTime = sleepTime;
    }


    /**
     * Builds the AVC encoder, the AAC encoder and the muxer, then starts the worker thread. On any
     * exception it notifies the listener, releases whatever was created and rethrows the error
     * wrapped in EffectRuntimeException.
     */
    public void createMediaCodec() {
        maxAudioEncodedPts = -1l;
        maxvideoEncodedPts = -1l;
        try {
            videoBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

            // Set some properties.  Failing to specify some of these can cause the MediaCodec configure() call to throw an unhelpful exception.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 1 * bitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            // A key frame is requested every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            if (Constants.VERBOSE_CODEC_V)
                Log.d("AE_EXPORT_MANAGER", "create videoOutputformat:" + format);
            // Create a MediaCodec encoder, configure it with our format and get
            // a Surface we can use for input.
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // The pause is sleepTime * 5 capped at 100 ms; with sleepTime 40 it is min(200, 100) =
            // 100 ms, and with sleepTime 10 it is 50 ms.
            Thread.sleep(Math.min(sleepTime * 5, 100));
            videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Thread.sleep(Math.min(sleepTime * 5, 100));

            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = videoEncoder.createInputSurface();
            videoEncoder.start();
            // This also creates sampleQueue, which run and writeAudioSample use.
            createAudioEncoder();
            // The muxer is created here, but its tracks are added and it is started later, in
            // startMuxerIfNeed, once both output formats are known.
            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // The thread starts last, so run sees both encoders, the queue and the muxer already
            // set up.
            decordThread = new Thread(this);
            decordThread.start();
            if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "media encoder created. input surface is ready");
        } catch (Exception e) {
            exportListener.onExportFailed(e);
            Log.e("AE_EXPORT_MANAGER", "export error", e);
            release();
            throw new EffectRuntimeException(e);
        }
    }

    /**
     * Each non-EOS call adds one pending frame; the EOS call adds none and only flips the sign.
     * For example, after five frames triger is 5, and drainEncoder(true) makes it -5. A second EOS
     * call would flip it back to 5.
     */
    public void drainEncoder(boolean eos) {
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "ExportEncoder drainEncoder. eos:" + eos);
        synchronized (synchObject) {
            if (!eos) {
                triger++;
            } else {
                triger = 0 - triger;
            }

            synchObject.notifyAll();
        }

    }

    /**
     * Wakes the worker and then waits up to one second on the lock. The wait releases the lock, so
     * the worker can leave its loop in the meantime.
     */
    public void stopEncode() {
        synchronized (synchObject) {
            stoping = true;
            synchObject.notifyAll();
            try {
                synchObject.wait(1000);
            } catch (InterruptedException e) {
                if (Constants.VERBOSE_CODEC_V) Log.w("AE_EXPORT_MANAGER", "stopEncode error", e);
            }
        }
    }

    public AfterEffectListener.ExportListener getExportListener() {
        return exportListener;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Each iteration runs in order: stop check, one audio step, the audio-done fallback, one video
     * drain pass, the completion check, a progress update, then a wait when there is no work.
     */
    @Override
    public void run() {
        try {
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "ExportEncoder exporter started");
            exportListener.onExportStarted();
            if (Constants.VERBOSE_CODEC_V)
                Log.d("AE_EXPORT_MANAGER", "ExportEncoder start export project:" + project.toString());
            int videoFinishFrame = 0;
            while (true) {
                if (stoping) {
                    break;
                }
                if (!audioEncoderDone) {
                    // If only the audio format is known, the muxer cannot start yet, and audio
                    // output data would make encodeAudioSample throw; so audio pauses 50 ms until
                    // video reports its format.
                    if (!muxerStarted && audioOutputFormat != null && videoOutputformat == null) {
                        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "ExportEncoder run().waiting for video init formart");
                        Thread.sleep(50);

                    } else {
                        encodeAudioSample();
                    }

                }

                // After video is done, audio is marked done once the queue has been seen empty on
                // ten iterations. The counter is never reset, so the ten are counted in total, not
                // in a row.
                if (!audioEncoderDone && videoEncoderDone) {
                    if (sampleQueue.isEmpty()) {
                        videoFinishFrame++;
                        if (videoFinishFrame >= 10){
                            Thread.sleep(40);
                            Log.d("AE_EXPORT_MANAGER", "ExportEncoder no long audio buffer no long audio buffer avaliable after videoEncodeDone. set audioEncoderDone=true");
                            audioEncoderDone = true;
                        }

                    }
                }
                if (!videoEncoderDone) {
                    // This is the mirror of the audio pause: video output before the muxer starts
                    // would make encoderFrame throw.
                    if (!muxerStarted && audioOutputFormat == null && videoOutputformat != null) {
                        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "ExportEncoder run().waiting for audio init formart");
                        Thread.sleep(50);

                    } else {
                        videoSubDrainEncoder();
                    }
                }

                // This is the only path that reports success; the finally block then releases
                // resources and skips the failure report because both flags are set.
                if (audioEncoderDone && videoEncoderDone) {
                    if (Constants.VERBOSE_CODEC_V)
                        Log.i("AE_EXPORT_MANAGER", "ExportEncoder done.outputFile:" + outputFile);
                    exportListener.onExporting(1f);
                    exportListener.onExportFinished(outputFile, true);
                    break;
                }


                maxEncoderPts = Math.min(maxAudioEncodedPts, maxvideoEncodedPts);
                // The rate below divides the video pts, converted from microseconds to seconds, by
                // this total, so the total is taken in seconds. For example, a pts of 3,000,000
                // with a total of 12 gives 0.25.
                float total = project.getMainChannel().getDuration() + Constants.TAILER_LENGTH;

                float rate = ((float) maxvideoEncodedPts / 1000000f) / total;
                if (Constants.VERBOSE_LOOP_V)
                    Log.d("AE_EXPORT_MANAGER", "ExportEncoder Duration:" + total + "frame:" + frameIndex + " .rate:" + rate + ",\t maxEncoderPts:" + maxEncoderPts + "\tmaxAudioEncodedPts:" + maxAudioEncodedPts + ",\tmaxvideoEncodedPts" + maxvideoEncodedPts);
                // Before the first video sample, maxvideoEncodedPts is -1, so rate is negative and
                // is clamped to 0.
                if (rate < 0) rate = 0;
                if (rate > 1f) rate = 1f;
                // Progress never goes backwards and stays at or below 0.99 here; 1 is reported
                // only on completion.
                if (rate < lastExportRate) rate = lastExportRate;
                if (rate > 0.99f) rate = 0.99f;
                // Updates are sent only in steps of at least 0.01. With a last value of 0.25, a
                // rate of 0.255 is held back and 0.26 is reported.
                if (rate - lastExportRate >= 0.01) {
                    exportListener.onExporting(rate);
                    lastExportRate = rate;
                }

                synchronized (synchObject) {
                    // The wait happens only when every trigger has been drained, no audio is
                    // queued and no stop was asked. Once triger is negative it can never equal
                    // fire, so the loop no longer blocks after EOS. The check runs under the same
                    // lock that drainEncoder, writeAudioSample and stopEncode notify on, so a
                    // signal sent between the check and the wait is not lost.
                    boolean lastTigerBack = triger == fire;

                    if (lastTigerBack && sampleQueue.isEmpty() && !stoping) {
                        if (Constants.VERBOSE_CODEC_V) {
                            Log.d("AE_EXPORT_MANAGER", "ExportEncoder waiting ....triger:" + triger + ",fire:" + fire + ",sampleQueue.isEmpty():" + sampleQueue.isEmpty());
                        }
                        synchObjectWaite();
                        if (Constants.VERBOSE_CODEC_V)
                            Log.d("AE_EXPORT_MANAGER", "ExportEncoder resume... triger:" + triger + ",fire:" + fire + ",sampleQueue.isEmpty():" + sampleQueue.isEmpty());
                    }
                }


            }

        } catch (Exception e) {
            if (Constants.VERBOSE_CODEC_V) Log.e("AE_EXPORT_MANAGER", "ExportEncoder  failed", e);
            exportListener.onExportFailed(new EffectRuntimeException(e));
        } finally {
            if (Constants.VERBOSE_CODEC_V)
                Log.d("AE_EXPORT_MANAGER", "ExportEncoder run loop isFinished,release ... ");
            // Codecs and muxer are released whether or not both streams finished. After an exception,
            // the listener receives onExportFailed and then also onExportFinished(outputFile,
            // false).
            release();
            // A stop that ends the loop before both streams finish also lands here, so the
            // listener gets onExportFinished(outputFile, false).
            if (!(audioEncoderDone && videoEncoderDone)) {
                if (Constants.VERBOSE_CODEC_V)
                    Log.i("AE_EXPORT_MANAGER", "ExportEncoder done. failed.audioEncoderDone=" + audioEncoderDone + ", videoEncoderDone=" + videoEncoderDone);
                exportListener.onExportFinished(outputFile, false);
                // an unfinished export reports failure instead of propagating the error
                return;
            }
        }
    }

    /**
     * Decides whether a drain pass is due and whether it is the EOS pass. It reads triger under
     * the lock but keeps its own copy, so a concurrent drainEncoder call takes effect on a later
     * pass.
     */
    public void videoSubDrainEncoder() {
        int oldTriger;
        int curTriger;
        synchronized (synchObject) {
            curTriger = this.triger;
        }
        if (curTriger >= 0) {
            // No new frame has been signalled since the last pass.
            if (this.fire == curTriger) {
                return;
            } else if (this.fire < curTriger) {
                oldTriger = curTriger;
            } else {
                // Each pass raises fire by one only after finding fire below the signal count, so
                // fire cannot overtake a non-negative triger without this exception.
                throw new RuntimeException("fire>triger");
            }
        } else {
            // After EOS, normal passes keep running until fire catches up with the frame count.
            // For example, with triger -5 and fire 3, oldTriger is 5 and the pass is not EOS; with
            // fire 5, oldTriger is -5 and the EOS pass runs.
            if (this.fire == Math.abs(curTriger)) {
                oldTriger = curTriger;
            } else if (this.fire < Math.abs(curTriger)) {
                oldTriger = Math.abs(curTriger);
            } else {
                throw new RuntimeException("fire > Math.abs(triger) && triger<0");
            }

        }
        this.videoInputEos = oldTriger < 0;

        if (Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "triger=" + oldTriger + ",fire=" + this.fire);

        lastEncodPts = encoderFrame(videoInputEos);
        if (Constants.VERBOSE_LOOP_V)
            Log.d("AE_EXPORT_MANAGER", "encoded frame:" + frameIndex + ",lastEncodPts=" + lastEncodPts);

        // fire also advances on the EOS pass. A single pass may write several encoded frames, or
        // none.
        this.fire++;

    }

    /**
     * Drains pending output of the video encoder into the muxer.
     * <p/>
     * If eos is not set, this returns when no output is available.  If it is set,
     * end of stream is signalled to the encoder and this waits for the end-of-stream buffer.
     * Returns 0 when a codec config buffer was skipped, otherwise -1.
     */
    private long encoderFrame(boolean eos) {
        if (Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "encoderFrame video drainEncoder(" + eos + ")");
        if (eos) {
            if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "encode sending EOS to encoder");
            videoEncoder.signalEndOfInputStream();
        }

        // The output buffer array can be replaced by the codec; it is refetched on
        // INFO_OUTPUT_BUFFERS_CHANGED before any index is used.
        ByteBuffer[] encoderOutputBuffers = videoEncoder.getOutputBuffers();
        while (true) {
            if (stoping) {
                return -1;
            }

            int encoderStatus = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 10000);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // A normal pass ends as soon as output runs dry. An EOS pass keeps polling every
                // 10 ms until the end-of-stream buffer arrives or a stop is requested.
                if (!eos) {
                    break;
                } else {
                    if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = videoEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The video format is one of the two the muxer waits for; the muxer starts here if
                // audio already reported its format.
                videoOutputformat = videoEncoder.getOutputFormat();
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "video encoder output format changed: " + videoOutputformat);
                startMuxerIfNeed();
            } else if (encoderStatus < 0) {
                Log.w("AE_EXPORT_MANAGER", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                if (stoping) {
                    return -1;
                }
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "ignoring BUFFER_FLAG_CODEC_CONFIG");
                    videoBufferInfo.size = 0;
                    videoEncoder.releaseOutputBuffer(encoderStatus, false);
                    // Returning here ends the pass; any output still queued in the codec is picked
                    // up by a later pass.
                    return 0;
                }

                if (videoBufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("video encode.muxer hasn't started");
                    }
                    if (Constants.VERBOSE_LOOP_V)
                        Log.d("AE_EXPORT_MANAGER", "video encoder and mux. index:" + frameIndex + ",\tpts:" + videoBufferInfo.presentationTimeUs + "\t size:" + videoBufferInfo.size);
                    // Timestamps written to the muxer must rise strictly. A pts not above the last
                    // one is replaced with the last plus 1000000 / fps (integer division). At 25
                    // fps, with a last pts of 1,000,000 and a new pts of 980,000, the frame is
                    // written at 1,040,000.
                    if (maxvideoEncodedPts >= videoBufferInfo.presentationTimeUs) {
                        Log.w("AE_EXPORT_MANAGER", "encoder pts Error:currentpts < lastPts. currentpts at index +" + frameIndex + ", " + videoBufferInfo.presentationTimeUs + ", lastPts:" + maxvideoEncodedPts);
                        videoBufferInfo.presentationTimeUs = maxvideoEncodedPts = maxvideoEncodedPts + (1000000 / fps);

                    } else {
                        maxvideoEncodedPts = videoBufferInfo.presentationTimeUs;
                    }
                    muxer.writeSampleData(videoOutputTrackIndex, encodedData, videoBufferInfo);
                    frameIndex++;
                    if (Constants.VERBOSE_LOOP_V)
                        Log.d("AE_EXPORT_MANAGER", "sent " + videoBufferInfo.size + " bytes to muxer, index:" + frameIndex + ",\tpts=" + videoBufferInfo.presentationTimeUs);
                }

                // The buffer goes back to the codec only after the muxer has copied its data.
                videoEncoder.releaseOutputBuffer(encoderStatus, false);

                // Marks video done even when EOS was not requested; in that case the listener gets
                // a failure, but the loop still runs on until audio finishes.
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    videoEncoderDone = true;
                    if (Constants.VERBOSE_CODEC_V) Log.i("AE_EXPORT_MANAGER", "video encode .BUFFER_FLAG_END_OF_STREAM");
                    if (!eos) {
                        if (Constants.VERBOSE_CODEC_V) Log.w("AE_EXPORT_MANAGER", "encode eos.reached end of stream unexpectedly");
                        exportListener.onExportFailed(new EffectRuntimeException("decode unexpectedly eos"));

                    } else {
                        if (Constants.VERBOSE_CODEC_V) Log.i("AE_EXPORT_MANAGER", "encode eos.export to file:" + outputFile);
                    }

                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Must be called while holding synchObject, as run does inside its synchronized block. An
     * interrupt only ends the wait early, and the loop then checks its state again.
     */
    private void synchObjectWaite() {
        try {
            synchObject.wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both format-change branches, so whichever encoder reports second starts the
     * muxer. MediaMuxer needs every track added before start; video gets the first track and audio
     * the second.
     */
    private void startMuxerIfNeed() {
        if (!muxerStarted && audioOutputFormat != null && videoOutputformat != null) {
            videoOutputTrackIndex = muxer.addTrack(videoOutputformat);
            audioOutputTrackIndex = muxer.addTrack(audioOutputFormat);
            muxer.start();
            muxerStarted = true;
            if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "muxer started, audioOutputTrackIndex:" + audioOutputTrackIndex + ", videoOutputTrackIndex:" + videoOutputTrackIndex);
        }
    }

    /**
     * Each call does at most one input step and one output step on the audio encoder, each waiting
     * up to TIMEOUT_USEC.
     */
    private void encodeAudioSample() {
        if (Constants.VERBOSE_CODEC_A)
            Log.d("AE_EXPORT_MANAGER", "encodeSample\uff0csampleIndex:" + sampleIndex + ",\taudio buffer : " + (sampleQueue.isEmpty() ? "" : "not") + " empty");

        // The input step runs while PCM is queued, or once more to deliver the EOS buffer after
        // audioChannelSawEos.
        if (!sampleQueue.isEmpty() || (audioInputEos && !audioInQueueDone)) {
            int inputBufIndex = audioEncoder.dequeueInputBuffer(TIMEOUT_USEC);
            if (Constants.VERBOSE_LOOP_A) Log.d("AE_EXPORT_MANAGER", "audio encoder: returned input buffer: " + inputBufIndex);

            if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (Constants.VERBOSE_LOOP_A) Log.d("AE_EXPORT_MANAGER", "encodeSample. no audio encoder input buffer");
            } else {

                ByteBuffer inputBuf = audioEncoder.getInputBuffers()[inputBufIndex];
                // Only the worker polls, so a null here means the queue was empty and the step was
                // entered for EOS.
                short[] pcmData = sampleQueue.poll();
                if (pcmData != null) {
                    if (Constants.VERBOSE_LOOP_A)
                        Log.d("AE_EXPORT_MANAGER", "encodeSample poll pcmData size:" + pcmData.length);
                    // fill inputBuffer with valid data
                    ((Buffer) inputBuf).clear();
                    // The input buffer holds 16-bit little-endian samples; the byte length is
                    // twice the short count, so 1024 shorts fill 2048 bytes.
                    inputBuf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmData);
                    ((Buffer) inputBuf).rewind();
                    ((Buffer) inputBuf).limit(pcmData.length * 2);
                    final long pts = computeAudioPts(pcmData.length);
                    audioEncoder.queueInputBuffer(inputBufIndex, 0, pcmData.length * 2, pts, 0);
                    sampleIndex++;
                } else if (audioInputEos && !audioInQueueDone) {
                    if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "encodeAudioSample audio input saw EOS ");
                    // The EOS buffer is sent only after the queue has drained, because a queued
                    // chunk is always polled first.
                    audioEncoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    audioInQueueDone = true;
                }
            }


        }

        // A fresh BufferInfo is made on each call; video, by contrast, reuses its videoBufferInfo
        // field.
        MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
        ByteBuffer[] audioOuputBuffers = audioEncoder.getOutputBuffers();
        if (!audioEncoderDone) {
            int index = audioEncoder.dequeueOutputBuffer(outInfo, TIMEOUT_USEC);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available.
                if (Constants.VERBOSE_LOOP_A) Log.d("AE_EXPORT_MANAGER", "no audio encoder output buffer");
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                if (Constants.VERBOSE_LOOP_A) Log.d("AE_EXPORT_MANAGER", "audio encoder: output buffers changed");
                audioOuputBuffers = audioEncoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (Constants.VERBOSE_LOOP_A) Log.d("AE_EXPORT_MANAGER", "audio encoder: output format changed");
                audioOutputFormat = audioEncoder.getOutputFormat();
                startMuxerIfNeed();
            } else {
                if (Constants.VERBOSE_LOOP_A) {
                    Log.d("AE_EXPORT_MANAGER", "audio encoder: returned output buffer: " + index);
                    Log.d("AE_EXPORT_MANAGER", "audio encoder: returned buffer of size " + outInfo.size);
                    Log.d("AE_EXPORT_MANAGER", "audio encoder: returned buffer for time " + outInfo.presentationTimeUs);
                }
                ByteBuffer buffer = audioOuputBuffers[index];
                if ((outInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    if (Constants.VERBOSE_CODEC_A)
                        Log.d("AE_EXPORT_MANAGER", "audio encoder: ingore codec config buffer");
                    audioEncoder.releaseOutputBuffer(index, false);
                } else {
                    // Audio data before the muxer starts throws; run holds audio back while only
                    // the audio format is known.
                    if (!muxerStarted) {
                        throw new RuntimeException("audioEncoder .muxer hasn't started");
                    }
                    // The EOS buffer's payload is not written; the buffer is only released.
                    if ((outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (Constants.VERBOSE_CODEC_A)
                            Log.d("AE_EXPORT_MANAGER", "audio encoder: EOS,audioEncoderDone=true");
                        audioEncoderDone = true;
                    } else if (outInfo.size != 0) {
                        if (Constants.VERBOSE_LOOP_A)
                            Log.d("AE_EXPORT_MANAGER", "audio encoder writeSampleData:" + outInfo.size + "\tpts:" + outInfo.presentationTimeUs);
                        muxer.writeSampleData(this.audioOutputTrackIndex, buffer, outInfo);
                        // Tracks the highest audio pts written; run uses it together with the
                        // video value to compute maxEncoderPts.
                        maxAudioEncodedPts = Math.max(maxAudioEncodedPts, outInfo.presentationTimeUs);
                    }
                    audioEncoder.releaseOutputBuffer(index, false);
                }
            }
        }
    }

    /**
     * Returns the running timestamp and then advances it by length * 1,000,000 /
     * DEFAULT_AUDIO_SAMPLE_RATE, rounded. The first chunk gets 0. With a rate of 44100, 1024
     * values advance the clock by 23220 µs.
     */
    private long computeAudioPts(int length) {
        long pts = this.audioLastPts;
        this.audioLastPts += Math.round(
                (float) (length * 1000000L) / Constants.DEFAULT_AUDIO_SAMPLE_RATE);
        return pts;
    }

    /**
     * Callable from any thread once createMediaCodec has run, since sampleQueue is created there.
     * The notify wakes the worker if it is waiting with an empty queue.
     */
    public void writeAudioSample(short[] samples) {
        if (Constants.VERBOSE_LOOP_A)
            Log.d("AE_EXPORT_MANAGER", "ExportEncoder writeAudioSample. size:" + samples.length);
        synchronized (synchObject) {
            sampleQueue.offer(samples);
            synchObject.notifyAll();
        }
    }

    /**
     * Sets the flag without taking the lock or notifying; the worker acts on it the next time
     * encodeAudioSample runs.
     */
    public void audioChannelSawEos() {
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "audioChannelSawEos");
        this.audioInputEos = true;
    }

    /**
     * create a MediaCodec audio encoder.
     */
    private void createAudioEncoder() throws IOException {

        // The AAC-LC encoder uses 131072 bits per second and the project's default sample rate and
        // channel count.
        final MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", Constants.DEFAULT_AUDIO_SAMPLE_RATE, Constants.DEFAULT_AUDIO_CHANNEL_COUNT);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 131072);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        // If no encoder supports the type, selectCodec returns null and getName throws;
        // createMediaCodec catches that and reports the failure.
        audioEncoder = MediaCodec.createByCodecName(selectCodec("audio/mp4a-latm").getName());
        audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();
        sampleQueue = new ConcurrentLinkedQueue<short[]>();
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "createAudioEncoder formart: " + format);

    }

    /**
     * Returns the first encoder, in MediaCodecList order, that supports mimeType, matching the
     * type without regard to case, or null if none does.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                final String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Called from createMediaCodec's failure path and from run's finally block. Each stop or
     * release step has its own try, so one failure does not skip the rest. Both encoders are
     * stopped and released before the surface and the muxer.
     */
    private void release() {

        try {
            if (audioEncoder != null) {
                if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "stop audioEncoder...");
                audioEncoder.stop();
            }
        } catch (Exception e) {
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "stop audioEncoder error", e);
        }

        try {
            if (audioEncoder != null) {
                if (Constants.VERBOSE_CODEC_V)  Log.d("AE_EXPORT_MANAGER", "release audioEncoder...");
                audioEncoder.release();
                audioEncoder = null;
            }
        } catch (Exception e) {
            audioEncoder = null;
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "release audioEncoder error ", e);
        }

        try {
            if (videoEncoder != null) {
                if (Constants.VERBOSE_CODEC_V)  Log.d("AE_EXPORT_MANAGER", "stop videoEncoder...");
                videoEncoder.stop();
            }
        } catch (Exception e) {
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "stop videoEncoder error", e);
        }

        try {
            if (videoEncoder != null) {
                if (Constants.VERBOSE_CODEC_V)  Log.d("AE_EXPORT_MANAGER", "release videoEncoder...");
                videoEncoder.release();
                videoEncoder = null;
            }
        } catch (Exception e) {
            videoEncoder = null;
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "release videoEncoder error ", e);
        }

        try {
            if (inputSurface != null) {
                inputSurface.release();
            }
        } catch (Exception e) {
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "release inputSurface error ", e);
        }

        try {
            if (muxer != null) {
                if (Constants.VERBOSE_CODEC_V)  Log.d("AE_EXPORT_MANAGER", "stop muxer...");
                // MediaMuxer.stop throws if the muxer was never started; that exception is caught
                // and logged, and release still runs.
                muxer.stop();
            }
        } catch (Exception e) {
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "stop muxer error ", e);
        }

        try {
            if (muxer != null) {
                if (Constants.VERBOSE_CODEC_V)  Log.d("AE_EXPORT_MANAGER", "release muxer...");
                muxer.release();
                muxer = null;
            }
        } catch (Exception e) {
            muxer = null;
            if (Constants.VERBOSE_CODEC_V)  Log.w("AE_EXPORT_MANAGER", "release muxer error ", e);
        }

    }




}
