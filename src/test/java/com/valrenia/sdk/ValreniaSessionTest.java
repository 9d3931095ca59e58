/*
 * Drives the session manager and audio control singletons through channel entry, dialog calls,
 * incoming calls, floor control, session locking and audio supplied by the app. Peers bob (1002)
 * and cat (1003) act from the engine side, and the test compares the ordered listener calls
 * collected in one synchronized list. start() rebuilds the engine world with ValreniaCalls.fresh,
 * creates the two peers, logs in as 1001 and attaches recorders for session, incoming and media
 * events. stop() detaches the audio and visualizer hooks, so a later test uses the SDK's own
 * player and recorder again. Audio moves through Robolectric's ShadowAudioRecord sources and
 * ShadowAudioTrack listeners. Each test settles asynchronous work with idle() or await() and reads
 * the log with taken(), which also empties it, so consecutive checks see only new events.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.await;
import static com.valrenia.sdk.ValreniaCalls.contact;
import static com.valrenia.sdk.ValreniaCalls.idle;
import static com.valrenia.sdk.ValreniaCalls.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.EngineSessions;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Channel sessions, dialog calls, incoming calls, talk and listen, and external audio
 * through ValreniaSessionManager and ValreniaMediaAudioControl over the engine
 * stand-in (ShadowAirNative), logged in as 1001; the SDK's player and recorder run on Robolectric's
 * AudioTrack and AudioRecord. Then the rules of SessionController, SessionMediaController and
 * AudioController that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaSessionTest {
    /**
     * Synchronized because the SDK's audio threads append events while the test thread reads and
     * clears the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final ValreniaSessionManager manager = ValreniaSessionManager.getInstance();
    private final ValreniaMediaAudioControl control = ValreniaMediaAudioControl.getInstance();
    /**
     * Assigned in start() inside the fresh block, so each test gets peers that belong to its own
     * engine world.
     */
    private EnginePeer bob, cat;

    /** A listener that writes each call as "name arg,arg" (a session by its code, contacts by id). */
    private <T> T recorder(Class<T> type) {
        // Sessions are written by their code, so a dialog shows the code the engine gave it; other
        // arguments go through ValreniaCalls.str.
        return ValreniaCalls.recorder(type, o -> o instanceof AirSession ? ((AirSession) o).getSessionCode() : ValreniaCalls.str(o), calls, null);
    }

    /**
     * Deterministic bytes seed + 7i, wrapping in the byte range, so streams with different seeds
     * can be told apart; pcm(3, 1) is {1, 8, 15}.
     */
    private static byte[] pcm(int len, int seed) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++)
            b[i] = (byte) (seed + i * 7);
        return b;
    }

    private List<String> taken() {
        return ValreniaCalls.take(calls);
    }

    @Before
    public void start() {
        // The peers are registered inside the fresh block, so they exist before 1001 logs in.
        ValreniaCalls.fresh(() -> {
            bob = EnginePeer.user("1002", "pw2", "Bob");
            cat = EnginePeer.user("1003", "pw3", "Cat");
        });
        login("1001", "pw1");
        manager.setOnSessionListener(recorder(OnSessionListener.class));
        manager.setOnSessionIncomingListener(recorder(OnSessionIncomingListener.class));
        manager.setOnMediaListener(recorder(OnMediaListener.class));
    }

    @After
    public void stop() {
        // Null listeners hand playback and recording back to the SDK's own player and recorder, as
        // the last test shows.
        control.setOnMediaAudioControlPlayListener(null);
        control.setOnMediaAudioControlRecordListener(null);
        ValreniaMediaVisualizer.getInstance().setOnMediaAudioVisualizerListener(null);
        ValreniaMediaVisualizer.getInstance().setMediaAudioVisualizerValid(false);
    }

    /**
     * Creates a channel with all three users and has bob enter first, so he is present when 1001
     * enters; the log is cleared so callers see only later events.
     */
    private AirSession enter(String channelId) {
        EnginePeer.channel(channelId, "1001", "1002", "1003");
        bob.enterChannel(channelId);
        AirSession s = manager.SessionCall(channelId);
        idle();
        calls.clear();
        return s;
    }

    // ---- jobs ----

    @Test
    public void channelSessionEntersSeesPresenceAndLeaves() {
        EnginePeer.channel("c1", "1001", "1002", "1003");
        bob.enterChannel("c1");
        AirSession s = manager.SessionCall("c1");
        idle();
        cat.enterChannel("c1");
        // Presence lists the online members in order of entry; after bob leaves, two remain.
        bob.leaveChannel("c1");
        idle();
        assertEquals(Arrays.asList("onSessionEstablishing c1", "onSessionEstablished c1,true",
                "onSessionPresence c1,[],[1002, 1001]", "onSessionPresence c1,[],[1002, 1001, 1003]",
                "onSessionPresence c1,[],[1001, 1003]"), taken());
        assertEquals(2, s.getSessionMemberOnlineCount());
        manager.SessionBye("c1");
        idle();
        assertEquals(Arrays.asList("onSessionReleased c1,0"), taken());

        // not a member: entering fails
        EnginePeer.channel("c2", "1002");
        manager.SessionCall("c2");
        idle();
        assertEquals(Arrays.asList("onSessionEstablishing c2", "onSessionEstablished c2,false"), taken());
        assertEquals(0, manager.SessionFindByCode("c2").getSessionState());
    }

    @Test
    public void dialogCallRingsIsAnsweredAndEnds() {
        AirContact b = contact("1002", "1002");
        // Until the engine assigns a code, the session carries a temporary code starting with
        // TEMP; that is why the first event is checked apart.
        AirSession s = manager.SessionCall(Arrays.asList(b));
        idle();
        String code = s.getSessionCode();
        bob.answer(code);
        idle();
        // Adding cat mid-call raises a member update listing both callees.
        manager.sessionMemberUpdate(s, Arrays.asList(contact("1003", "1003")));
        cat.answer(code);
        idle();
        assertEquals(2, s.getSessionState());
        manager.SessionBye(s);
        idle();
        assertTrue(calls.remove(0).startsWith("onSessionEstablishing TEMP")); // before the engine gave the code
        assertEquals(Arrays.asList("onSessionOutgoingRinging " + code,
                "onSessionEstablished " + code + ",true", "onSessionMemberUpdate " + code + ",[1002, 1003],true",
                "onSessionPresence " + code + ",[1002, 1003],[1001, 1002, 1003]",
                "onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",0"), taken());

        // the callee refuses
        manager.SessionCall(s);
        cat.bye(code);
        bob.reject(code);
        idle();
        assertEquals("onSessionReleased " + code + ",5", calls.get(calls.size() - 1));
        assertEquals(0, s.getSessionState());
    }

    @Test
    public void aPeerInvitesUsersIntoTheCall() {
        String code = bob.call("1001");
        idle();
        manager.SessionIncomingAccept(manager.SessionFindByCode(code));
        idle();
        calls.clear();
        // Bob's invitation succeeds and leaves a message in the session; cat, not in this call, is
        // refused.
        assertTrue(bob.invite(code, "1003"));
        idle();
        assertEquals(Arrays.asList("onSessionMemberUpdate " + code + ",[1002, 1003],true"), taken());
        assertEquals("1002:Bob invited Cat", ValreniaCalls.str(manager.SessionFindByCode(code).getMessages().get(0)));
        assertFalse(cat.invite(code, "1001")); // not in the call
    }

    @Test
    public void incomingCallsAreAcceptedRejectedOrBusy() {
        String code = bob.call("1001");
        idle();
        // The alert carries the code, the caller and an auto-accept flag, here false.
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,false"), taken());
        AirSession s = manager.SessionFindByCode(code);
        manager.SessionIncomingAccept(s);
        idle();
        assertEquals(Arrays.asList("onSessionEstablishing " + code, "onSessionEstablished " + code + ",true"), taken());
        bob.bye(code);
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",0"), taken());

        // Bob's calls reuse the same code, so s still stands for each of them; in the expected
        // log, rejecting ends with reason 5 and busy with 3.
        bob.call("1001");
        idle();
        manager.SessionIncomingReject(s);
        bob.call("1001");
        idle();
        manager.SessionIncomingBusy(s);
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,false",
                "onSessionReleased " + code + ",0", "onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",5",
                "onSessionIncomingAlertStart " + code + ",1002,false",
                "onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",3"), taken());

        // the caller hangs up before the call is taken
        bob.call("1001");
        // The caller hangs up first, so a later accept only emits onSessionEstablishing and the
        // state stays 0.
        bob.bye(code);
        idle();
        manager.SessionIncomingAccept(s);
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,false",
                "onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",0", "onSessionEstablishing " + code), taken());
        assertEquals(0, s.getSessionState());

        // a call to be answered automatically: the SDK hands the flag on and leaves the answer to the app
        bob.callAutoAccept("1001");
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,true"), taken());
        assertEquals(1, s.getSessionState());
    }

    @Test
    public void denyingInvitationsRingsNothingAndAnAnswerModeRingsToAnswer() {
        // With this mode on, neither a direct call nor an invitation raises an alert.
        manager.setSessionDialogSetIsbMode(true);
        bob.call("1001");
        assertTrue(bob.invite(bob.call("1003"), "1001"));
        idle();
        assertEquals(Collections.emptyList(), taken());

        manager.setSessionDialogSetIsbMode(false);
        // Answer mode 1 makes the alert flag true on an ordinary call; mode 0 makes it false
        // again.
        manager.setSessionDialogSetAnswerMode(1);
        String code = bob.call("1001");
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,true"), taken());
        bob.bye(code);
        manager.setSessionDialogSetAnswerMode(0);
        bob.call("1001");
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStop " + code, "onSessionReleased " + code + ",0",
                "onSessionIncomingAlertStart " + code + ",1002,false"), taken());
    }

    @Test
    public void talkSendsTheRecorderAndListenPlaysAPeer() throws Exception {
        AirSession s = enter("c3");
        byte[] mine = pcm(1600, 1);
        // Serves mine once and then returns 0, so bob hears exactly mine and no more.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int at = 0;

            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                int n = Math.min(len, mine.length - at);
                System.arraycopy(mine, at, b, off, n);
                at += n;
                return n;
            }
        });
        manager.TalkRequest(s);
        idle();
        await(() -> bob.heard("c3").length >= mine.length);
        // Bob can't talk while 1001 holds the floor.
        assertFalse(bob.talk("c3", pcm(320, 9))); // the floor is held
        manager.TalkRelease(s);
        idle();
        assertArrayEquals(mine, bob.heard("c3"));
        assertEquals(Arrays.asList("onMediaStateTalkPreparing c3", "onMediaStateTalk c3", "onMediaStateTalkEnd c3,0"), taken());

        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Only non-silent frames are collected, so the output should equal his bytes exactly.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                if (!Arrays.equals(data, new byte[data.length])) // leaves out the player's silent frames
                    played.write(data, 0, data.length);
            }
        });
        byte[] his = pcm(4800, 3);
        bob.talk("c3", his);
        bob.release("c3");
        idle();
        await(() -> calls.contains("onMediaStateListenEnd c3"));
        assertEquals(Arrays.asList("onMediaStateListen c3,1002", "onMediaStateListenVoice c3", "onMediaStateListenEnd c3"), taken());
        synchronized (played) {
            assertArrayEquals(his, played.toByteArray());
        }

        // talk refused while another holds the floor and the queue takes none
        EngineSessions.queueMax = 0;
        bob.talk("c3", pcm(320, 5));
        manager.TalkRequest(s);
        idle();
        assertEquals("onMediaStateTalkEnd c3,6", calls.get(calls.size() - 1));
        bob.leaveChannel("c3"); // ends his talk
        idle();
    }

    @Test
    public void aLockedSessionIsTheOnlyOneHeard() throws Exception {
        AirSession locked = enter("c11");
        enter("c12");
        // While c11 is locked, bob's talk in c12 raises no events; once it is unlocked, c12 is
        // heard again.
        manager.SessionLock(locked, true);
        bob.talk("c12", pcm(800, 1));
        bob.release("c12");
        bob.talk("c11", pcm(800, 2));
        bob.release("c11");
        await(() -> calls.contains("onMediaStateListenEnd c11"));
        assertEquals(Arrays.asList("onMediaStateListen c11,1002", "onMediaStateListenVoice c11", "onMediaStateListenEnd c11"), taken());

        manager.SessionLock(locked, false);
        bob.talk("c12", pcm(800, 3));
        bob.release("c12");
        await(() -> calls.contains("onMediaStateListenEnd c12"));
        assertEquals(Arrays.asList("onMediaStateListen c12,1002", "onMediaStateListenVoice c12", "onMediaStateListenEnd c12"), taken());
    }

    @Test
    public void externalAudioControlGetsTheAudioAndTheVisualizerItsSpectrum() throws Exception {
        List<String> bars = Collections.synchronizedList(new ArrayList<String>());
        // Records each spectrum as bar count and n.
        ValreniaMediaVisualizer.getInstance().setOnMediaAudioVisualizerListener((b, n) -> bars.add(b.length + "/" + n));
        ValreniaMediaVisualizer.getInstance().setMediaAudioVisualizerValid(true);
        AirSession s = enter("c4");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                System.arraycopy(pcm(len, 2), 0, b, off, len);
                return len;
            }
        });
        manager.TalkRequest(s); // the SDK's own recorder: its spectrum reaches the visualizer listener
        await(() -> !bars.isEmpty());
        manager.TalkRelease(s);
        idle();
        // The first spectrum from the SDK's recorder has 10 bars, with n also 10.
        assertEquals("10/10", bars.get(0));
        Thread.sleep(50); // the recorder's thread sees its stop

        control.setOnMediaAudioControlRecordListener(recorder(OnMediaAudioControlRecordListener.class));
        control.setOnMediaAudioControlPlayListener(recorder(OnMediaAudioControlPlayListener.class));
        // The chosen AMR mode, 7, reaches the engine.
        control.setMediaAudioCodecAmrMode(ValreniaMediaAudioControl.AUDIO_CODEC_AMR_MODE_7);
        assertEquals(7, EngineSessions.amrMode);
        calls.clear();
        manager.TalkRequest(s);
        byte[] mine = pcm(640, 4);
        // The app pushes an RTP frame while talking; it ends up as the last bytes bob hears.
        control.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_RTP, mine);
        manager.TalkRelease(s);
        idle();
        byte[] heard = bob.heard("c4"); // the SDK recorder's PCM, then the app's
        assertArrayEquals(mine, Arrays.copyOfRange(heard, heard.length - mine.length, heard.length));

        byte[] his = pcm(4000, 6);
        bob.talk("c4", his);
        byte[] buf = new byte[3200];
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        bob.release("c4");
        // Pulls 3200-byte chunks until the call returns 0 or less; his 4000 bytes come back as
        // 3200 plus 800.
        for (int n; (n = control.AudioPlayerDataGet(ValreniaMediaAudioControl.AUDIO_MODE_RTP, buf)) > 0; )
            got.write(buf, 0, n);
        idle();
        assertArrayEquals(his, got.toByteArray());
        // Once the stream is drained, a further get returns 0.
        assertEquals(0, control.AudioPlayerDataGet(ValreniaMediaAudioControl.AUDIO_MODE_RTP, new byte[3199]));
        // Start and stop events carry mode 0 here, for RTP; the REC events in the last test carry
        // 1.
        assertEquals(Arrays.asList("onMediaAudioControlRecordStart 0", "onMediaAudioControlRecordStop 0",
                "onMediaAudioControlPlayStart 0", "onMediaAudioControlPlayStop 0"), ValreniaCalls.calls(calls, "onMediaAudio"));
    }

    @Test
    public void aLoudToneShowsAFullWaveAndItsSpectrumBarAndAQuietOneALowWave() throws Exception {
        List<Integer> waves = Collections.synchronizedList(new ArrayList<Integer>());
        List<byte[]> bars = Collections.synchronizedList(new ArrayList<byte[]>());
        manager.setOnMediaWaveListener(waves::add);
        ValreniaMediaVisualizer.getInstance().setOnMediaAudioVisualizerListener((b, n) -> bars.add(b));
        ValreniaMediaVisualizer.getInstance().setMediaAudioVisualizerValid(true);
        AirSession s = enter("c13");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                for (int i = 0; i < len; i++) // a tone 30 times in each 256 samples over a loud level
                    b[off + i] = (byte) (-60 + Math.round(50 * Math.sin(2 * Math.PI * 30 * i / 256)));
                return len;
            }
        });
        manager.TalkRequest(s);
        // Waits until a spectrum has arrived and the loud tone has pushed a wave value to the 100
        // cap.
        await(() -> !bars.isEmpty() && waves.stream().anyMatch(w -> w >= 100));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                Arrays.fill(b, off, off + len, (byte) 5); // a quiet level, low on the scale
                return len;
            }
        });
        await(() -> waves.get(waves.size() - 1) < 100);
        manager.TalkRelease(s);
        idle();
        manager.setOnMediaWaveListener(null);
        assertEquals(100, (int) Collections.max(waves)); // the top of the scale
        assertEquals(57, (int) waves.get(waves.size() - 1)); // (-5 + 25) * 100 / 35
        assertArrayEquals(new byte[] { 102, 42, 0, 0, 0, 0, 0, 0, 0, 42 }, bars.get(0)); // the level, then the tone and its mirror
    }

    // ---- rules ----

    @Test
    public void sessionStatesFollowCallsAndTheEngine() {
        AirSession d = manager.SessionCall(Arrays.asList(contact("1002", "1002")));
        // Before idle() the dialog is already at state 1; after bob answers it reads 2, and right
        // after SessionBye it reads 0, with no idle() in between.
        assertEquals(1, d.getSessionState()); // calling
        idle();
        bob.answer(d.getSessionCode());
        idle();
        assertEquals(2, d.getSessionState());
        manager.SessionBye(d);
        assertEquals(0, d.getSessionState());

        // The unknown channel c6 starts at state 1 and drops to 0 once the engine replies.
        AirSession c = manager.SessionCall("c6");
        assertEquals(1, c.getSessionState()); // entering
        idle();
        assertEquals(0, c.getSessionState()); // no such channel
        assertEquals(null, manager.SessionBye("c7")); // exits only a known channel

        // an unknown user can't be reached
        AirSession u = manager.SessionCall(Arrays.asList(contact("1009", "1009")));
        idle();
        assertEquals("onSessionReleased " + u.getSessionCode() + ",2", calls.get(calls.size() - 1));

        // a call with more members than the session knows fetches them
        calls.clear();
        // Bob's call names 1003 as well, so the SDK fetches the extra member and emits a member
        // update after the alert.
        String code = bob.call("1001", "1003");
        idle();
        assertEquals(Arrays.asList("onSessionIncomingAlertStart " + code + ",1002,false",
                "onSessionMemberUpdate " + code + ",[1002, 1003],true"), taken());
    }

    @Test
    public void aCallStoresItsSessionOnceUnderTheEnginesCode() {
        List<String> stored = new ArrayList<String>();
        // Records the DB proxy calls by session code; the finally removes the proxy so later tests
        // write nothing.
        SessionController.SetDbProxy(ValreniaCalls.recorder(DBProxy.class,
                o -> o instanceof AirSession ? ((AirSession) o).getSessionCode() : String.valueOf(o), stored, null));
        AirSession d;
        try {
            d = manager.SessionCall(Arrays.asList(contact("1002", "1002")));
            idle();
            bob.answer(d.getSessionCode());
            idle();
            ValreniaMessage.getInstance().MessageSend(d, "hi", false, true);
            idle();
        } finally {
            SessionController.SetDbProxy(null);
        }
        String code = d.getSessionCode(); // the engine's, which replaced the temporary one as the record was first written
        // Exactly one append, made under the engine's code; the message adds one update.
        assertEquals(Arrays.asList("SessionDbAppend " + code), ValreniaCalls.calls(stored, "SessionDbAppend"));
        assertEquals(Arrays.asList("SessionDbUpdate " + code + "," + code), ValreniaCalls.calls(stored, "SessionDbUpdate")); // the message's
    }

    @Test
    public void theFloorQueuesAndPassesOn() throws Exception {
        AirSession s = enter("c8");
        // Bob holds the floor, so the first request is released out of the queue and the second
        // one stays queued (button state 4).
        bob.talk("c8", pcm(800, 1));
        manager.TalkRequest(s);
        manager.TalkRelease(s); // leaves the queue
        manager.TalkRequest(s);
        idle();
        assertEquals(4, s.getMediaButtonState()); // queued
        bob.release("c8");
        // When bob releases, the queued 1001 takes the floor; clicking the button while talking
        // releases it, leaving button state 0.
        await(() -> calls.contains("onMediaStateTalk c8"));
        manager.TalkButtonClick(s); // while talking: release
        idle();
        assertEquals(Arrays.asList("onMediaStateTalkPreparing c8", "onMediaStateTalkPreparing c8",
                "onMediaStateListen c8,1002", "onMediaStateListenVoice c8", "onMediaQueueIn c8", "onMediaQueue c8,[1001]",
                "onMediaQueueOut c8", "onMediaQueue c8,[]", "onMediaQueueIn c8", "onMediaQueue c8,[1001]", "onMediaStateListenEnd c8", "onMediaQueueOut c8", "onMediaQueue c8,[]",
                "onMediaStateTalk c8", "onMediaStateTalkEnd c8,0"), taken());
        assertEquals(0, s.getMediaButtonState());
    }

    @Test
    public void audioStartsAndStopsGoToTheAppsListenersWithTheirMode() {
        control.setOnMediaAudioControlPlayListener(recorder(OnMediaAudioControlPlayListener.class));
        control.setOnMediaAudioControlRecordListener(recorder(OnMediaAudioControlRecordListener.class));
        // Events sent straight to AirEngine reach the app listeners before the call returns, so no
        // idle() is needed.
        AirEngine.SendMessage(AirEngine.EVENT_AUDIO_PLAYER_START, ValreniaMediaAudioControl.AUDIO_MODE_REC, null);
        AirEngine.SendMessage(AirEngine.EVENT_AUDIO_RECORDER_START, ValreniaMediaAudioControl.AUDIO_MODE_REC, null);
        assertEquals(Arrays.asList("onMediaAudioControlPlayStart 1", "onMediaAudioControlRecordStart 1"), taken()); // at once
        control.setOnMediaAudioControlPlayListener(null); // the SDK's own player again
        // With the play listener cleared, the player stop is not reported; the recorder stop is
        // reported with mode 0.
        AirEngine.SendMessage(AirEngine.EVENT_AUDIO_PLAYER_STOP, ValreniaMediaAudioControl.AUDIO_MODE_REC, null);
        AirEngine.SendMessage(AirEngine.EVENT_AUDIO_RECORDER_STOP, ValreniaMediaAudioControl.AUDIO_MODE_RTP, null);
        assertEquals(Arrays.asList("onMediaAudioControlRecordStop 0"), taken());
    }
}
