/*
 * Opens a file once with MediaExtractor and keeps what the timeline needs: the first video format,
 * an AudioFile for the first audio track, duration, frame rate and the gap between sync frames.
 * frameRateOf reads the declared rate, then scanSamples walks the video samples to find the sync
 * gap and, without a declared rate, to count frames. The constructor throws
 * InvalidVideoSourceException when there is no video track, the file can't be read, or duration or
 * frame rate end up 0.
 */
package cn.elvero.ae.model;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import cn.elvero.ae.exceptions.InvalidVideoSourceException;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A video file as the timeline sees it: its video track (size, frame rate, duration, spacing of
 * the sync frames) and its audio track, if it has one.
 */
public class VideoFile {
    private String filePath;
    private MediaFormat videoFormat;
    private AudioFile audioFile;
    private float duration;
    private float fps;
    private float iframesInteval;
    private boolean defective;

    public VideoFile(String filePath) throws InvalidVideoSourceException {
        this.filePath = filePath;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            int videoTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks without a MIME type are skipped rather than failing the startsWith tests.
                if (mime == null) {
                    continue;
                }
                // Only the first track of each kind is kept; later video or audio tracks are
                // ignored.
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                    videoFormat = format;
                } else if (audioFile == null && mime.startsWith("audio/")) {
                    audioFile = new AudioFile(filePath, format);
                }
            }
            if (videoTrack < 0) {
                throw new InvalidVideoSourceException("no video track in " + filePath);
            }
            duration = videoFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? videoFormat.getLong(MediaFormat.KEY_DURATION) / 1000000f : 0f;
            fps = frameRateOf(videoFormat);
            // Selecting the track makes readSampleData and advance walk only video samples.
            extractor.selectTrack(videoTrack);
            scanSamples(extractor);
        } catch (IOException e) {
            throw new InvalidVideoSourceException("can't read video file " + filePath + ": " + e.getMessage());
        } finally {
            // The extractor is released whether the scan finished or an exception is leaving.
            extractor.release();
        }
        // Checked after the scan, since a missing frame rate may be derived there from the sample
        // count.
        if (duration <= 0 || fps <= 0) {
            throw new InvalidVideoSourceException("no duration or frame rate in " + filePath);
        }
    }

    private static float frameRateOf(MediaFormat format) {
        if (!format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            return 0f;
        }
        // The rate may be stored as an integer or a float; getInteger throws ClassCastException
        // for a float, and getFloat then reads it.
        try {
            return format.getInteger(MediaFormat.KEY_FRAME_RATE);
        } catch (ClassCastException e) {
            return format.getFloat(MediaFormat.KEY_FRAME_RATE);
        }
    }

    /**
     * Finds the first two sync samples; without a frame rate in the format it counts all samples.
     */
    private void scanSamples(MediaExtractor extractor) {
        int maxSize = videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
        // The buffer must hold the largest sample; without KEY_MAX_INPUT_SIZE, 1 MiB is assumed.
        ByteBuffer buffer = ByteBuffer.allocate(maxSize);
        long firstSync = -1;
        int samples = 0;
        while (extractor.readSampleData(buffer, 0) >= 0) {
            samples++;
            if ((extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                long time = extractor.getSampleTime();
                if (firstSync < 0) {
                    firstSync = time;
                } else if (time > firstSync && iframesInteval <= 0) {
                    iframesInteval = (time - firstSync) / 1000000f;
                }
            }
            // Stops once the interval is known, but only if the rate is known too; with no
            // declared rate it reads to the end, so the count covers every sample.
            if (iframesInteval > 0 && fps > 0) {
                break;
            }
            buffer.clear();
            if (!extractor.advance()) {
                break;
            }
        }
        if (fps <= 0 && duration > 0) {
            // Average rate: 300 samples over 10.0 s give 30 fps.
            fps = samples / duration;
        }
        // A file with one sync frame, or none, gets its whole duration as the interval.
        if (iframesInteval <= 0) {
            iframesInteval = duration;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Seconds.
     */
    public float getDuration() {
        return duration;
    }

    public float getFps() {
        return fps;
    }

    public int getWidth() {
        return videoFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    public int getHeight() {
        return videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    /**
     * Seconds between the first two sync frames, the whole duration when there is only one.
     */
    public float getIframesInteval() {
        return iframesInteval;
    }

    public AudioFile getAudioFile() {
        return audioFile;
    }

    public boolean isDefective() {
        return defective;
    }

    public void setDefective(boolean defective) {
        this.defective = defective;
    }

    @Override
    public String toString() {
        return prettyString();
    }

    public String prettyString() {
        return "VideoFile[" + filePath + ", " + getWidth() + "x" + getHeight() + ", " + fps + "fps, " + duration
                + "s, I-frame interval:" + iframesInteval + "s, audio:" + (audioFile != null ? audioFile : "none")
                + (defective ? ", defective" : "") + "]";
    }
}
