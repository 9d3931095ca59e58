package cn.elvero.ae.model;

/**
 * The background music: one audio file, looped under the whole timeline.
 */
public class AudioChannel {
    private AudioFile audioFile;

    public AudioChannel(AudioFile audioFile) {
        this.audioFile = audioFile;
    }

    public AudioFile getAudioFile() {
        return audioFile;
    }

    /**
     * Length of one loop, the file's.
     */
    public float getDuration() {
        return audioFile.getDuration();
    }
}
