package android.media;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for MediaExtractor over media tracks that a test or example registers with addTrack
 * (Robolectric's own extractor answers 0 for every time and flag and ignores seekTo). A track's
 * bytes are cut into samples of KEY_MAX_INPUT_SIZE bytes; a sample's time is its byte offset times
 * KEY_DURATION over the track's size; with KEY_I_FRAME_INTERVAL the first sample at or after each
 * multiple of it is a sync sample, without it every sample is. advance() moves one sample and, as
 * the platform's, answers false only when there was none left to move from; seekTo goes to the
 * previous, next or closest sync sample.
 */
@Implements(MediaExtractor.class)
public class ShadowMediaExtractorStandIn {
    private static final Map<DataSource, List<Track>> sources = new ConcurrentHashMap<DataSource, List<Track>>();

    private List<Track> tracks = new ArrayList<Track>();
    private final List<Integer> selected = new ArrayList<Integer>();
    private int[] positions = new int[0];

    /** Registers a track of the file; call once per track, in track order. */
    public static void addTrack(DataSource source, MediaFormat format, byte[] data) {
        List<Track> list = sources.get(source);
        if (list == null) {
            list = new ArrayList<Track>();
            sources.put(source, list);
        }
        list.add(new Track(format, data));
    }

    @Resetter
    public static void reset() {
        sources.clear();
    }

    @Implementation
    protected void setDataSource(String path) throws IOException {
        List<Track> list = sources.get(DataSource.toDataSource(path));
        if (list == null) {
            throw new IOException("no media registered for " + path);
        }
        tracks = list;
        positions = new int[list.size()];
    }

    @Implementation
    protected int getTrackCount() {
        return tracks.size();
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return tracks.get(index).format;
    }

    @Implementation
    protected void selectTrack(int index) {
        if (!selected.contains(index)) {
            selected.add(index);
        }
    }

    @Implementation
    protected void unselectTrack(int index) {
        selected.remove(Integer.valueOf(index));
    }

    /** The selected track whose current sample comes first in time, -1 at the end. */
    @Implementation
    protected int getSampleTrackIndex() {
        int best = -1;
        for (int i : selected) {
            if (positions[i] < tracks.get(i).count && (best < 0
                    || tracks.get(i).time(positions[i]) < tracks.get(best).time(positions[best]))) {
                best = i;
            }
        }
        return best;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        int t = getSampleTrackIndex();
        if (t < 0) {
            return -1;
        }
        Track track = tracks.get(t);
        int start = positions[t] * track.sampleSize;
        int size = Math.min(track.sampleSize, track.data.length - start);
        buffer.clear();
        buffer.position(offset);
        size = Math.min(size, buffer.remaining());
        buffer.put(track.data, start, size);
        buffer.position(offset);
        buffer.limit(offset + size);
        return size;
    }

    @Implementation
    protected boolean advance() {
        int t = getSampleTrackIndex();
        if (t < 0) {
            return false;
        }
        positions[t]++;
        return true;
    }

    @Implementation
    protected long getSampleTime() {
        int t = getSampleTrackIndex();
        return t < 0 ? -1 : tracks.get(t).time(positions[t]);
    }

    @Implementation
    protected int getSampleFlags() {
        int t = getSampleTrackIndex();
        if (t < 0) {
            return -1;
        }
        return tracks.get(t).isSync(positions[t]) ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
    }

    @Implementation
    protected void seekTo(long timeUs, int mode) {
        for (int t : selected) {
            positions[t] = tracks.get(t).seek(timeUs, mode);
        }
    }

    @Implementation
    protected void release() {
        tracks = new ArrayList<Track>();
        selected.clear();
        positions = new int[0];
    }

    private static class Track {
        final MediaFormat format;
        final byte[] data;
        final int sampleSize;
        final int count;
        final long durationUs;
        final long syncIntervalUs;

        Track(MediaFormat format, byte[] data) {
            this.format = format;
            this.data = data;
            sampleSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? Math.max(1, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)) : Math.max(1, data.length);
            count = (data.length + sampleSize - 1) / sampleSize;
            durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            syncIntervalUs = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)
                    ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * 1000000L : 0;
        }

        long time(int sample) {
            return data.length == 0 ? 0 : (long) sample * sampleSize * durationUs / data.length;
        }

        boolean isSync(int sample) {
            return syncIntervalUs <= 0 || sample == 0
                    || time(sample) / syncIntervalUs > time(sample - 1) / syncIntervalUs;
        }

        int seek(long timeUs, int mode) {
            int at = 0;
            while (at + 1 < count && time(at + 1) <= timeUs) {
                at++;
            }
            int previous = at;
            while (previous > 0 && !isSync(previous)) {
                previous--;
            }
            int next = at;
            while (next < count && !isSync(next)) {
                next++;
            }
            if (mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC || next >= count) {
                return previous;
            }
            if (mode == MediaExtractor.SEEK_TO_NEXT_SYNC) {
                return next;
            }
            return timeUs - time(previous) <= time(next) - timeUs ? previous : next;
        }
    }
}
