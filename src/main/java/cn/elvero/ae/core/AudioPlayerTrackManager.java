/*
 * Plays a project's audio live by decoding up to two channels, background music and the main video
 * channel, on separate decoder threads and mixing them into one streaming AudioTrack.
 * createAndPlaye builds the track, mixer, extractors and threads; each thread then calls
 * frameArrive with decoded samples, which runs them through the shared mixer and writes any result
 * in blocks via playBuffer. seekTo and stop tear everything down, and a seek only records its
 * position, which the next resume applies when it rebuilds the pipeline. Teardown and writes share
 * this object's lock, so release waits for any write in progress.
 */
package cn.elvero.ae.core;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.util.AudioMixer;

public class AudioPlayerTrackManager extends AbstractAudioTrackManager {


    /**
     * One extractor and one decoder thread per channel; each stays null when its channel is absent
     * or after teardown.
     */
    private AbstractAudioChannelExtractor bgChannelExtractor;
    private AbstractAudioChannelExtractor videoChannelExtractor;
    private AudioTrackDecoderThread bgAudioTrackDecoderThread;
    private AudioTrackDecoderThread mainAudioTrackDecoderThread;

    private boolean running = false;

    private AudioTrack audioTrackPlayer;

    private Object waitLock = new Object();

    private AudioMixer audioMixer;

    /**
     * Set by seekTo and cleared by playAudio or a successful rebuild; while set, the next rebuild
     * seeks both extractors to positionInChannelUs and videoSeekResult before their threads start.
     */
    boolean extratorSeeked = false;
    long positionInChannelUs;
    Pair<Chunk,Long> videoSeekResult;
    /**
     * True only between a successful createAndPlaye and the next teardown; resume uses it to
     * choose between rebuilding and simply resuming.
     */
    private boolean playerCreated = false;

    public AudioPlayerTrackManager(Context context, Project project) {
        this.context = context;
        this.project = project;
    }


    private void createAndPlaye() {


        // Tears down any previous track, threads and extractors first, so repeated calls never
        // leave two pipelines writing at once.
        stop();
        this.running = true;

        if(Constants.VERBOSE_CODEC_A) {
            Log.d("AE_AUDIO", "AudioPlayerTrackManager play audio:music:"+(project.getBgMusicChannel()!=null?project.getBgMusicChannel().getAudioFile().toString():"null")+",videoAudio:"+project.getMainChannel().toString());
        }
        int sampleRate = Constants.DEFAULT_AUDIO_SAMPLE_RATE;
        int channelConfig = Constants.DEFAULT_AUDIO_CHANNEL_CONFIG;
        int encodingBits = AudioFormat.ENCODING_PCM_16BIT;
        // Doubles the platform minimum buffer size in bytes; a minimum of 3528 bytes, for example,
        // gives a 7056-byte track buffer.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfig,encodingBits)*2;
        audioTrackPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate, channelConfig,
                encodingBits, bufferSize, AudioTrack.MODE_STREAM);



        audioTrackPlayer.play();


        // Created before any decoder thread starts, because those threads call frameArrive, which
        // reports end of stream while the mixer is null.
        audioMixer = new AudioMixer();

        try {
            if(project.getBgMusicChannel()!=null) {
                this.bgChannelExtractor = new AudioChannelExtractor(project.getBgMusicChannel());
                // The seek is applied before the thread starts, so the first decoded frame already
                // comes from the seek position.
                if(extratorSeeked) {
                    bgChannelExtractor.seekTo(positionInChannelUs, videoSeekResult);

                }
                bgAudioTrackDecoderThread = new AudioTrackDecoderThread(this, project, bgChannelExtractor, true,true);
                bgAudioTrackDecoderThread.start();
            }else {
                bgAudioTrackDecoderThread = null;
            }

            if(project.getMainChannel()!=null) {

                this.videoChannelExtractor = new AudioVideoChannelExtractor(project.getMainChannel());
                if(extratorSeeked) {
                    videoChannelExtractor.seekTo(positionInChannelUs, videoSeekResult);
                }
                mainAudioTrackDecoderThread = new AudioTrackDecoderThread(this, project, videoChannelExtractor, false,true);
                mainAudioTrackDecoderThread.start();
            }else {
                mainAudioTrackDecoderThread = null;
            }

           // Reached only when both channels were set up; on an exception these flags keep their
           // values, so a pending seek survives and the next resume retries the whole rebuild.
           extratorSeeked = false;
           playerCreated = true;
            Log.d("AE_AUDIO", "created Audio player.");

        }catch (Exception e) {
            Log.e("AE_AUDIO", "error",e);
        }
    }

    public void pause() {
        if(bgAudioTrackDecoderThread != null) {
            bgAudioTrackDecoderThread.pauseDecode();
        }
        if(mainAudioTrackDecoderThread != null) {
            mainAudioTrackDecoderThread.pauseDecode();
        }
        if(audioTrackPlayer != null) {
            audioTrackPlayer.pause();
        }
    }

    public boolean playAudio()  {

        // Drops any pending seek, so the rebuild plays each extractor from its start instead of
        // the recorded position.
        extratorSeeked = false;

        createAndPlaye();
        return true;
    }

    public void resume() {

        // A pending seek or a torn-down pipeline needs a full rebuild; only a live pipeline can be
        // resumed in place.
        if(extratorSeeked) {
            createAndPlaye();
        }else if(!playerCreated) {
            createAndPlaye();
        }else {
            if (bgAudioTrackDecoderThread != null) {
                bgAudioTrackDecoderThread.resumeDecode();
            }
            if (mainAudioTrackDecoderThread != null) {
                mainAudioTrackDecoderThread.resumeDecode();
            }
            audioTrackPlayer.play();
        }

    }

    public void seekTo(long positionInChannelUs, Pair<Chunk,Long> videoSeekResult ) throws InvalidVideoSourceException {

        // stop clears playerCreated and the seek sets extratorSeeked, so the next resume rebuilds
        // at the new position.
        stop();

        Log.d("AE_AUDIO", "seekTo "+videoSeekResult.second);
        this.extratorSeeked = true;
        this.positionInChannelUs = positionInChannelUs;
        this.videoSeekResult = videoSeekResult;
    }

    @Override
    public void stop() {
       stopAndRelease();
    }


    @Override
    public void release(){
        stopAndRelease();
    }
    /**
     * Decoder threads are stopped before the track and mixer are released, so they stop feeding
     * data into objects that are about to go away.
     */
    private synchronized void stopAndRelease() {
        Log.d("AE_AUDIO", "AudioPlayerTrackManager stopAndRelease audio stop");

        if(bgAudioTrackDecoderThread != null) {
            bgAudioTrackDecoderThread.stopDecode();
            bgAudioTrackDecoderThread = null;
        }

        if(mainAudioTrackDecoderThread != null) {
            mainAudioTrackDecoderThread.stopDecode();
            mainAudioTrackDecoderThread = null;
        }


        if(audioTrackPlayer != null) {

            audioTrackPlayer.stop();
            audioTrackPlayer.release();
            audioTrackPlayer = null;

        }
        if(audioMixer != null) {
            audioMixer.release();
            audioMixer = null;
        }
        playerCreated = false;
        if(bgChannelExtractor != null) {
            Log.d("AE_AUDIO", "release bgChannelExtractor");
            bgChannelExtractor.release();
            bgChannelExtractor = null;
        }
        if(videoChannelExtractor != null) {
            Log.d("AE_AUDIO", "release videoChannelExtractor");
            videoChannelExtractor.release();
            videoChannelExtractor = null;
        }
    }

    @Override
    public boolean frameArrive(AudioTrackDecoderThread source, short[] outbuffer, float volume,boolean isBgM,boolean lastFrame) {

        // Defaults to end of stream, which is what the caller gets when the mixer has been
        // released.
        boolean eos = true;

        if(Constants.VERBOSE_LOOP_A) {
            Log.d("AE_AUDIO", AudioMixer.audioChannelName(isBgM) + "AudioTrackDecoderThread frameArrive. sampleSize:" + (outbuffer != null ? outbuffer.length : -1));
        }
        // A null or empty mix result is not written; the return value reports the mixer's end of
        // stream. The mixer is read once: stopAndRelease may null it meanwhile, and mix must not
        // hold this object's lock, as it may wait for the other channel's call.
        AudioMixer mixer = audioMixer;
        if(mixer == null) {
            return eos;
        }
        outbuffer = mixer.mix(isBgM,outbuffer,volume,lastFrame);
        if(outbuffer != null && outbuffer.length > 0) {
            playBuffer(outbuffer,isBgM);
        }

        // Rereads the field, so if teardown ran during mix, eos stays true.
        if(audioMixer != null) {
            eos = audioMixer.isEos();
        }
        return eos;
    }

    /**
     * Synchronized so the two channel threads never interleave blocks within one buffer, and so
     * teardown cannot release the track mid-write.
     */
    private synchronized  void playBuffer(short[] outbuffer,boolean isBgM) {

        int pos = 0;

        while (outbuffer.length - pos > 0) {

            // write in chunks of at most 2048 samples
            int writeSize = Math.min(outbuffer.length - pos, 2048);

            long pts = System.nanoTime();
            if (Constants.VERBOSE_LOOP_A)
                Log.d("AE_AUDIO_MIX", AudioMixer.audioChannelName(isBgM) + "AudioTrackDecoderThread audioTrackPlayer.write buffer write:" + writeSize + ",index=" + pts);


            if (Constants.VERBOSE)
                Log.d("AE_EXPORT_MANAGER", "playBuffer: outbuffer:" + outbuffer.length + ",pos" + pos + "writingSize:" + writeSize);

            // With the track already released the block is skipped with size 0, but the loop still
            // advances to the end.
            int size = audioTrackPlayer != null ? audioTrackPlayer.write(outbuffer, pos, writeSize) : 0;


            // Advancing by a full block is harmless on the last, shorter block: pos passes the
            // length and the loop ends.
            pos += 2048;
            if (Constants.VERBOSE_LOOP_A)
                Log.d("AE_AUDIO_MIX", AudioMixer.audioChannelName(isBgM) + "AudioTrackDecoderThread audioTrackPlayer.write buffer. return:" + size + ",index=" + pts);

        }
    }

    @Override
    public void configureRsample(AudioTrackDecoderThread audioTrackDecoderThread,int inSampleRate, int outSampleRate,boolean isBgM) {
            try {
                // Passes each channel's decoded rate and the output rate to the mixer; a failure
                // is only printed and playback carries on.
                audioMixer.configureRsample(inSampleRate, outSampleRate, isBgM);
            }catch (InvalidVideoSourceException e) {
                e.printStackTrace();
            }
    }



    @Override
    public void onDecocdErroe(Exception e) {
        // EffectException is ignored without logging; other errors are only logged, and decoding
        // state is not changed here.
        if(e instanceof EffectException) {
        }else {
            Log.e("AE_AUDIO", "AudioPlayer codec error", e);
        }
    }

}
