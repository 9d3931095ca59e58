/*
 * Describes one audio track by its MediaFormat. The public constructor opens the file with
 * MediaExtractor and keeps the first track whose MIME starts with audio/. The package constructor
 * takes a format found elsewhere, as VideoFile does for the sound of a video. The getters read
 * duration, sample rate and channel count from that format on each call, and getTimebase turns
 * them into the length of one decoded buffer.
 */
package cn.elvero.ae.model;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import cn.elvero.ae.exceptions.InvalidVideoSourceException;

import java.io.IOException;

/**
 * The audio track of a file: a music file, or the sound of a video file.
 */
public class AudioFile {
    private String filePath;
    private MediaFormat format;

    AudioFile(String filePath, MediaFormat format) {
        this.filePath = filePath;
        this.format = format;
    }

    /**
     * Reads the first audio track of the file.
     */
    public AudioFile(String filePath) throws InvalidVideoSourceException {
        this.filePath = filePath;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                if (f.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    this.format = f;
                    break;
                }
            }
        } catch (IOException e) {
            throw new InvalidVideoSourceException("can't read audio file " + filePath + ": " + e.getMessage());
        } finally {
            // Runs on success and on failure, so the extractor is released before an IOException
            // leaves as InvalidVideoSourceException.
            extractor.release();
        }
        // Reached when the file opened but no track was audio; the extractor is already released
        // by then.
        if (format == null) {
            throw new InvalidVideoSourceException("no audio track in " + filePath);
        }
    }

    public MediaFormat getFormart() {
        return format;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Seconds.
     */
    public float getDuration() {
        // KEY_DURATION is in microseconds; a format without it gives 0 seconds.
        return format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1000000f : 0f;
    }

    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getChannelCount() {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public boolean isMono() {
        return getChannelCount() == 1;
    }

    /**
     * Microseconds of sound in one decoded buffer: 1024 frames for AAC, one input sample of
     * 16-bit PCM otherwise.
     */
    public long getTimebase() {
        // AAC at 44100 Hz gives 1024 * 1000000 / 44100 = 23219 µs, the long division dropping the
        // fraction.
        long frames = 1024;
        if (!MediaFormat.MIMETYPE_AUDIO_AAC.equals(format.getString(MediaFormat.KEY_MIME))
                && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            // A 16-bit frame takes 2 bytes per channel, so a max input of 8192 bytes in stereo is
            // 2048 frames, and at 48000 Hz that is 2048 * 1000000 / 48000 = 42666 µs. Math.max
            // keeps the count at one frame or more.
            frames = Math.max(1, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) / (2 * getChannelCount()));
        }
        return frames * 1000000L / getSampleRate();
    }

    @Override
    public String toString() {
        return "AudioFile[" + filePath + ", " + format.getString(MediaFormat.KEY_MIME) + ", " + getSampleRate() + "Hz, "
                + getChannelCount() + "ch, " + getDuration() + "s]";
    }
}
