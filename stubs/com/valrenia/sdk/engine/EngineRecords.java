// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in engine, voice record area: a record keeps the PCM frames that the SDK's recorder
 * pushes (serviceRecRecordData) and stores them under a new resource id; playback hands a stored
 * or given record to the SDK's player (serviceRecPlayData) and ends when it runs out. The 66-69
 * events carry mode 1 (record). Frames come from the recorder's and player's threads.
 */
class EngineRecords {
    private static final int MODE_REC = 1;
    /** 8 kHz mono 16-bit PCM: a record's seconds are its bytes over this */
    static final int BYTES_PER_SECOND = 16000;

    private static String recCode = null;
    private static final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private static StructImage playing = null;
    private static int playPos = 0;

    private static StructImage image(String code, String resId, byte[] buf) {
        StructImage i = new StructImage();
        i.code = code;
        i.resId = resId;
        i.buf = buf;
        return i;
    }

    /** 72 and the recorder on (68), or 73 with an error while logged out. */
    static synchronized void start(String code) {
        if (EngineCore.online == null) {
            EngineCore.post(AirEngine.EVENT_REC_RECORD_STOP, -1, image(code, "", null));
            return;
        }
        recCode = code;
        frames.reset();
        EngineCore.post(AirEngine.EVENT_REC_RECORD_START, 0, null);
        EngineCore.post(AirEngine.EVENT_AUDIO_RECORDER_START, MODE_REC, null);
    }

    static synchronized void recordData(byte[] buf, int len) {
        if (recCode != null && len > 0)
            frames.write(buf, 0, len);
    }

    /**
     * Recorder off (69), then 73 with the seconds (16000 bytes each) and the frames, -3 when
     * cancelled, -2 when nothing came; a kept record is stored under a new resource id (74).
     */
    static void stop(int cancel) {
        String code;
        byte[] buf;
        synchronized (EngineRecords.class) {
            if (recCode == null)
                return;
            code = recCode;
            recCode = null;
            buf = frames.toByteArray();
        }
        EngineCore.post(AirEngine.EVENT_AUDIO_RECORDER_STOP, MODE_REC, null);
        int result = cancel == 1 ? -3 : buf.length == 0 ? -2 : buf.length / BYTES_PER_SECOND;
        EngineCore.post(AirEngine.EVENT_REC_RECORD_STOP, result, image(code, "", result < 0 ? null : buf));
        if (result >= 0)
            EngineCore.post(AirEngine.EVENT_REC_RECORD_TRANSFERRED, 0, image(code, EngineMessages.storeBlob(buf, buf.length), null));
    }

    /** A record made elsewhere: its bytes are stored under a new resource id (74). */
    static void startLocal(String code, byte[] amr, int len) {
        boolean ok = amr != null && len > 0;
        EngineCore.post(AirEngine.EVENT_REC_RECORD_TRANSFERRED, ok ? 0 : -1, image(code, ok ? EngineMessages.storeBlob(amr, len) : "", null));
    }

    /** Loading (75), loaded (76, the stored bytes or a failure), then playback when found. */
    static void playStart(String code, String resId) {
        byte[] buf = load(code, resId);
        if (buf != null)
            play(code, resId, buf);
    }

    static byte[] load(String code, String resId) {
        byte[] buf = EngineMessages.blobs.get(resId);
        EngineCore.post(AirEngine.EVENT_REC_PLAY_LOADING, 0, image(code, resId, null));
        EngineCore.post(AirEngine.EVENT_REC_PLAY_LOADED, buf != null ? 0 : -1, image(code, resId, buf));
        return buf;
    }

    /** 77 and the player on (66); serviceRecPlayData then hands out the bytes. */
    static void play(String code, String resId, byte[] buf) {
        playStop();
        synchronized (EngineRecords.class) {
            playing = image(code, resId, buf);
            playPos = 0;
        }
        EngineCore.post(AirEngine.EVENT_REC_PLAY_START, 0, image(code, resId, null));
        EngineCore.post(AirEngine.EVENT_AUDIO_PLAYER_START, MODE_REC, null);
    }

    /** Plays the given bytes of a record kept by the SDK. */
    static void playLocal(String code, String resId, byte[] amr, int len) {
        play(code, resId, Arrays.copyOf(amr, len));
    }

    /** The next bytes of the record; at its end a negative length, 78 and the player off (67). */
    static void playData(byte[] buf, int[] len) {
        synchronized (EngineRecords.class) {
            len[0] = 0;
            if (playing == null)
                return;
            if (playPos < playing.buf.length) {
                len[0] = Math.min(buf.length, playing.buf.length - playPos);
                System.arraycopy(playing.buf, playPos, buf, 0, len[0]);
                playPos += len[0];
                return;
            }
            len[0] = -20;
        }
        playStop();
    }

    static void playStop() {
        StructImage done;
        synchronized (EngineRecords.class) {
            done = playing;
            playing = null;
        }
        if (done != null) {
            EngineCore.post(AirEngine.EVENT_REC_PLAY_STOP, 0, image(done.code, done.resId, null));
            EngineCore.post(AirEngine.EVENT_AUDIO_PLAYER_STOP, MODE_REC, null);
        }
    }

    static synchronized void reset() {
        recCode = null;
        frames.reset();
        playing = null;
        playPos = 0;
    }
}
