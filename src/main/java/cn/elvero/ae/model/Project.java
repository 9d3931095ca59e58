package cn.elvero.ae.model;

import cn.elvero.ae.exceptions.InvalidVideoSourceException;

import java.util.Collections;

/**
 * The edited video: the main channel of chunks and the optional background music. The edits go to
 * the channel; players and exporters read the same object.
 */
public class Project {
    private VideoChannel mainChannel = new VideoChannel();
    private AudioChannel bgMusicChannel;
    private float audioTailerFadeLength;

    public Project() {
    }

    public VideoChannel getMainChannel() {
        return mainChannel;
    }

    /**
     * @return null without background music
     */
    public AudioChannel getBgMusicChannel() {
        return bgMusicChannel;
    }

    /**
     * Reads the video file and puts it at index, -1 appends.
     */
    public Chunk addChunk(String path, int index) throws InvalidVideoSourceException {
        VideoFile videoFile = new VideoFile(path);
        return mainChannel.addChunk(index, videoFile);
    }

    /**
     * @param path music file, null for none
     */
    public void setBackgroundMusic(String path) throws InvalidVideoSourceException {
        bgMusicChannel = path == null ? null : new AudioChannel(new AudioFile(path));
    }

    public void removeChunk(int index) {
        mainChannel.removeChunk(index);
    }

    public Chunk cloneChunk(int index) {
        return mainChannel.cloneChunk(index);
    }

    public float splitChunk(int index, float position) {
        return mainChannel.splitChunk(index, position);
    }

    public boolean canSplit(int index, float position) {
        return mainChannel.canSplit(index, position);
    }

    /**
     * @param from new start in the file, seconds
     * @param to new end in the file, seconds
     */
    public void resizeChunk(int index, float from, float to) {
        mainChannel.resizeChunk(index, from, to - from);
    }

    public void editExchangeChunk(int fromIndex, int toIndex) {
        Collections.swap(mainChannel.getChunks(), fromIndex, toIndex);
        mainChannel.refreshChunks();
    }

    public void editTransition(int index, TransitionStyle style, float length) {
        mainChannel.editTransition(index, style, length);
    }

    public void editChunkVolume(int index, float volume) {
        mainChannel.editChunkVolume(index, volume);
    }

    public float getMaxDurationOfChunk(int index) {
        return mainChannel.getMaxDurationOfChunk(index);
    }

    public void setAudioTailerFadeLength(float length) {
        this.audioTailerFadeLength = length;
    }

    /**
     * True when a chunk's file is 1080p or larger, or could not be read whole.
     */
    public boolean has1080POrDefectiveVideo() {
        for (Chunk chunk : mainChannel.getChunks()) {
            VideoFile file = chunk.getVideoFile();
            int w = file.getWidth(), h = file.getHeight();
            if (file.isDefective() || (Math.max(w, h) >= 1920 && Math.min(w, h) >= 1080)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return prettyString();
    }

    public String prettyString() {
        return "Project[" + mainChannel.prettyString() + ", music:"
                + (bgMusicChannel != null ? bgMusicChannel.getAudioFile() : "none") + ", audio fade:" + audioTailerFadeLength + "]";
    }
}
