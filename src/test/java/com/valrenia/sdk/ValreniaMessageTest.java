/*
 * Exercises ValreniaMessage end to end: text, channel, image and voice messages are sent to or
 * received from EnginePeer users, and each OnMessageListener callback is captured by a
 * ValreniaCalls recorder whose calls and args lists the assertions read. Robolectric's audio
 * shadows serve as microphone and speaker: Microphone feeds a known byte pattern into recording,
 * and player collects every byte written to an AudioTrack so playback can be compared with what
 * was recorded. start and stop install and remove player and reset the record path, realtime
 * recording and the PTT listener, so one test's audio settings don't carry into the next.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.await;
import static com.valrenia.sdk.ValreniaCalls.contact;
import static com.valrenia.sdk.ValreniaCalls.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Text, image and voice messages through ValreniaMessage over the engine
 * stand-in, then the rules of MessageController and ResRecordController that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaMessageTest {
    /**
     * A fresh recorder per test, so calls and args start empty; the two lists run in parallel, one
     * entry per callback.
     */
    private ValreniaCalls calls;
    private final ValreniaMessage messages = ValreniaMessage.getInstance();
    /**
     * Audio callbacks write into this buffer, so every read and reset is synchronized on it.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void start() {
        calls = new ValreniaCalls();
        messages.setOnMessageListener(calls.recorder(OnMessageListener.class));
        // Clears the record path that the disk test sets.
        messages.setMessageRecordPath(null);
        ShadowAudioTrack.addAudioDataListener(player);
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(player);
        ValreniaSessionManager.getInstance().MediaRealtimeRecordDisable();
        messages.setOnMessagePttListener(null);
    }

    /** PCM frames of the microphone: byte i of the stream is i % 97 + 1. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Count of bytes handed out so far; record waits until it reaches 3200.
         */
        int pos;

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++)
                data[offset + i] = (byte) (pos++ % 97 + 1);
            return size;
        }

        /**
         * Rebuilds the first n bytes the microphone gives, so a recording that starts at stream
         * byte 0 can be compared whole.
         */
        static byte[] first(int n) {
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++)
                b[i] = (byte) (i % 97 + 1);
            return b;
        }
    }

    @Test
    public void textMessageReachesAPeerAndItsAnswerComesBack() {
        EnginePeer bob = EnginePeer.of("1002").connect();
        AirMessage sent = messages.MessageSend(contact("1002", "Bob"), "hello", false, true);
        idle();
        assertEquals(Arrays.asList("onMessageOutgoingSent true,1001:hello,false"), calls.calls);
        // The listener's second argument is the very object MessageSend returned.
        assertSame(sent, calls.args.get(0)[1]);
        StructParamMessage got = bob.received().get(0);
        assertEquals(sent.getMessageCode() + " hello", got.m_id + " " + got.message);
        assertEquals(got.m_code, sent.getSessionCode()); // the temporary session took the dialog's code

        bob.sendMessage("1001", "hi Ann");
        idle();
        assertEquals("onMessageIncomingRecv false,1002:hi Ann", calls.calls.get(1));
        // The answer lands in the session that the send created.
        assertSame(sent.getSession(), ((AirMessage) calls.args.get(1)[1]).getSession());
    }

    @Test
    public void aChannelMessageReachesItsMembersNowOrAtTheirLogin() {
        EnginePeer bob = EnginePeer.of("1002").connect();
        String hikers = bob.createChannel("Hikers", 30);
        EnginePeer.of("1001").joinChannel(hikers);
        EnginePeer.of("1003").joinChannel(hikers);
        AirMessage sent = messages.MessageSend(hikers, "hi all", false, true);
        idle();
        assertEquals(Arrays.asList("onMessageOutgoingSent false,1001:hi all,true"), calls.calls); // Carl's copy is kept
        StructParamMessage got = bob.received().get(0);
        // The peer's copy carries the channel id as its code and class 1, the class a received
        // channel message also has.
        assertEquals(sent.getMessageCode() + " " + hikers + " 1 hi all", got.m_id + " " + got.m_code + " " + got.cls + " " + got.message);

        ValreniaAccount.getInstance().Logout();
        ValreniaCalls.login("1003", "pw3");
        // At 1003's login the kept messages arrive together as one list, not as one call each.
        assertEquals("onMessageIncomingRecv [1001:hi all]", calls.calls.get(calls.calls.size() - 1));
        AirMessage kept = (AirMessage) ((List<?>) calls.args.get(calls.args.size() - 1)[0]).get(0);
        // The kept message is filed under the channel's session.
        assertSame(SessionController.SessionMatchChannel(hikers), kept.getSession());
    }

    @Test
    public void aPeersChannelMessageArrivesInTheChannelSession() {
        EnginePeer.channel("C77", "1001", "1002");
        EnginePeer.of("1002").sendChannelMessage("C77", "who's in?");
        idle();
        assertEquals(Arrays.asList("onMessageIncomingRecv false,1002:who's in?"), calls.calls);
        AirMessage got = (AirMessage) calls.args.get(0)[1];
        assertEquals(1, got.getCls());
        // The message from 1002 is filed in the session that matches channel C77, which is of
        // channel type.
        assertSame(SessionController.SessionMatchChannel("C77"), got.getSession());
        assertEquals(AirSession.TYPE_CHANNEL, got.getSession().getType());
    }

    /** Records 3200 bytes or more from the microphone into a voice message to the session. */
    private void record(AirSession session, boolean cancel) throws InterruptedException {
        Microphone mic = new Microphone();
        ShadowAudioRecord.setSource(mic);
        messages.MessageRecordStart(session, true);
        idle();
        assertEquals(Arrays.asList("onMessageRecordStart"), calls.calls("onMessageRecord"));
        await(() -> mic.pos >= 3200);
        messages.MessageRecordStop(cancel);
        idle();
    }

    @Test
    public void voiceMessageIsRecordedSentAndPlayedBack() throws Exception {
        EnginePeer bob = EnginePeer.of("1002").connect();
        record(SessionController.SessionMatch(contact("1002", "Bob")), false);

        StructParamMessage got = bob.received().get(0);
        // stored returns the bytes uploaded under the message's resource id.
        byte[] record = EnginePeer.stored(got.messageExtra);
        // Matching the first bytes of the pattern shows the record is the stream from its first
        // byte, with nothing dropped or reordered.
        assertArrayEquals(Microphone.first(record.length), record);
        assertEquals(5, got.type);
        String code = got.m_id;
        assertEquals(Arrays.asList("onMessageRecordStart", "onMessageRecordStop 0," + code, "onMessageRecordTransfered " + code + "," + got.messageExtra),
                calls.calls("onMessageRecord"));
        assertEquals("onMessageOutgoingSent true,1001:(录音),false", calls.calls("onMessageOutgoingSent").get(1));

        messages.MessageRecordPlayStart(code, got.messageExtra);
        // Playback runs on its own, so the test waits for the stop call instead of idling.
        await(() -> !calls.calls("onMessageRecordPlayStop").isEmpty());
        assertEquals(Arrays.asList("onMessageRecordPlayLoading " + code + "," + got.messageExtra,
                "onMessageRecordPlayLoaded true," + code + "," + got.messageExtra + "," + record.length + " bytes",
                "onMessageRecordPlayStart " + code + "," + got.messageExtra,
                "onMessageRecordPlayStop " + code + "," + got.messageExtra), calls.calls("onMessageRecordPlay"));
        synchronized (played) {
            // played may hold more than the record, so only the prefix of the record's length is
            // compared.
            assertArrayEquals(record, Arrays.copyOf(played.toByteArray(), record.length));
        }
    }

    @Test
    public void withRealtimeRecordsAPeersTalkComesAsARecordThatPlaysAndDownloads() throws Exception {
        messages.setOnMessagePttListener(calls.recorder(OnMessagePttListener.class));
        // With realtime records on, a peer's talk in a call comes back as a record message through
        // the PTT listener.
        ValreniaSessionManager.getInstance().MediaRealtimeRecordEnable();
        EnginePeer.channel("c1", "1001", "1002");
        EnginePeer bob = EnginePeer.of("1002");
        bob.enterChannel("c1");
        AirSession session = ValreniaSessionManager.getInstance().SessionCall("c1");
        idle();
        // 32000 bytes of talk are reported as a 2-second record.
        byte[] talk = Microphone.first(32000);
        bob.talk("c1", talk);
        bob.release("c1");
        await(() -> !calls.calls("onMessagePttRecord").isEmpty());
        // calls and args are parallel, so the index of the first PTT record call picks out its
        // arguments.
        Object[] heard = calls.args.get(calls.calls.indexOf(calls.calls("onMessagePttRecord").get(0)));
        AirMessage record = (AirMessage) heard[1];
        assertSame(session, heard[0]);
        assertEquals("1002:(录音) 2s " + heard[3], ValreniaCalls.str(record) + " " + record.getImageLength() + "s " + record.getImageUri());

        // Clears both the calls and the audio so the checks below see only the playback and
        // download.
        calls.calls.clear();
        synchronized (played) {
            played.reset();
        }
        messages.MessageRecordPlayStart(session, record);
        await(() -> !calls.calls("onMessageRecordPlayStop").isEmpty());
        // A download loads the same 32000 bytes again but plays nothing: loading and loaded with
        // no start.
        messages.MessageRecordPlayDownload(record);
        idle();
        String id = record.getMessageCode() + "," + record.getImageUri();
        assertEquals(Arrays.asList("onMessageRecordPlayLoading " + id, "onMessageRecordPlayLoaded true," + id + ",32000 bytes",
                "onMessageRecordPlayStart " + id, "onMessageRecordPlayStop " + id,
                "onMessageRecordPlayLoading " + id, "onMessageRecordPlayLoaded true," + id + ",32000 bytes"), calls.calls("onMessageRecordPlay"));
        synchronized (played) {
            // ISO_8859_1 maps each byte to one char, so contains checks the talk's bytes appear in
            // a row somewhere in the audio.
            assertTrue(new String(played.toByteArray(), StandardCharsets.ISO_8859_1).contains(new String(talk, StandardCharsets.ISO_8859_1)));
        }
    }

    // ---- rules ----

    @Test
    public void imagesGoUpUnderAUrlAndComeDownIntoTheirMessage() {
        EnginePeer bob = EnginePeer.of("1002").connect();
        AirMessage sent = messages.MessageImageSend(SessionController.SessionMatch(contact("1002", "Bob")), new byte[] { 1, 2, 3 }, true);
        idle();
        String url = bob.received().get(0).messageExtra;
        // The url the peer receives is the image uri kept on the sent message.
        assertEquals(url, sent.getImageUri());
        assertArrayEquals(new byte[] { 1, 2, 3 }, EnginePeer.stored(url));

        bob.sendImage("1001", new byte[] { 9, 8, 7 });
        idle();
        AirMessage got = (AirMessage) calls.args.get(calls.args.size() - 1)[0];
        assertEquals("onMessageUpdated 1002:(图片)", calls.calls.get(calls.calls.size() - 1));
        assertArrayEquals(new byte[] { 9, 8, 7 }, got.getImage());
        assertEquals(AirMessage.STATE_RESULT_OK, got.getState());
        // A download from this uri fails, and the message's state records the failure.
        got.setImageUri("404");
        messages.MessageImageDownload(got);
        idle();
        assertEquals(AirMessage.STATE_RESULT_FAIL, got.getState());
    }

    @Test
    public void messagesToOfflineUsersWaitForTheirLoginUnlessOfflineSendingIsOff() {
        // The last argument true keeps the message for offline 1003 until its login.
        messages.MessageSend(contact("1003", "Carl"), "later", false, true);
        // With false, the message to 1002, who is not connected here, fails at once.
        AirMessage lost = messages.MessageSend(contact("1002", "Bob"), "now", false, false);
        idle();
        assertEquals(Arrays.asList("onMessageOutgoingSent false,1001:later,true", "onMessageOutgoingSent false,1001:now,false"), calls.calls);
        assertEquals(AirMessage.STATE_RESULT_FAIL, lost.getState());
        ValreniaAccount.getInstance().Logout();
        ValreniaCalls.login("1003", "pw3");
        assertEquals("onMessageIncomingRecv [1001:later]", calls.calls.get(calls.calls.size() - 1));
    }

    @Test
    public void aCancelledRecordIsDroppedUnsent() throws Exception {
        EnginePeer bob = EnginePeer.of("1002").connect();
        AirSession session = SessionController.SessionMatch(contact("1002", "Bob"));
        record(session, true);
        // A cancel reports its stop code with no message code, adds nothing to the session and
        // sends nothing.
        assertEquals(1, calls.calls("onMessageRecordStop -3,").size());
        assertTrue(session.getMessages().isEmpty());
        assertTrue(bob.received().isEmpty());
    }

    @Test
    public void withARecordPathRecordsPlayFromDiskAndResendFromIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        messages.setMessageRecordPath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        EnginePeer bob = EnginePeer.of("1002").connect();
        AirSession session = SessionController.SessionMatch(contact("1002", "Bob"));
        record(session, false);
        String resId = bob.received().get(0).messageExtra;
        byte[] record = EnginePeer.stored(resId);

        calls.calls.clear();
        // Local play reads the record from disk, so no load callback occurs.
        assertTrue(messages.MessageRecordPlayStartLocal(session.getMessages().get(0)));
        await(() -> !calls.calls("onMessageRecordPlayStop").isEmpty());
        assertTrue(calls.calls("onMessageRecordPlayLoad").isEmpty());
        synchronized (played) {
            assertArrayEquals(record, Arrays.copyOf(played.toByteArray(), record.length));
        }

        // A resend uploads the record again: new resource id, same bytes.
        String code = messages.MessageRecordResend(session, resId, resId, 0, true);
        idle();
        StructParamMessage again = bob.received().get(1);
        assertEquals(code, again.m_id);
        assertNotEquals(resId, again.messageExtra);
        assertArrayEquals(record, EnginePeer.stored(again.messageExtra));
    }

    @Test
    public void aStoreWithNoOlderPageEndsTheLoadAndACleanKeepsTheNewestPage() throws Exception {
        AirSession s = SessionController.SessionMatch(contact("1002", "Bob"));
        // a store whose every answer is null, so it has no page to give
        MessageController.SetDbProxy(ValreniaCalls.recorder(DBProxy.class, ValreniaCalls::str, new ArrayList<String>(), null));
        try {
            messages.MessageListMoreLoad(s, calls.recorder(OnMessageListListener.class));
            await(() -> !calls.calls("onMessageListLoad").isEmpty());
        } finally {
            // Restored in finally so the recording store never outlives this test, even if await
            // fails.
            MessageController.SetDbProxy(null);
            messages.setOnMessageListListener(null);
        }
        // A store with no page ends the load with an empty list.
        assertEquals(Arrays.asList("onMessageListLoad " + s.getSessionCode() + ",[]"), calls.calls("onMessageListLoad"));

        for (int i = 0; i < 25; i++) {
            AirMessage m = new AirMessage();
            m.setMessageCode("m" + i);
            s.getMessages().add(m);
        }
        // Of 25 messages the clean keeps the newest messageListMaxNumber; m5 coming first means 20
        // are kept, since 25 - 20 = 5.
        messages.MessageListMoreClean(s);
        assertEquals(MessageController.messageListMaxNumber, s.getMessages().size());
        assertEquals("m5", s.getMessages().get(0).getMessageCode());
    }

    @Test
    public void aChannelFindsItsMessageByCode() {
        AirMessage m = new AirMessage();
        m.setMessageCode("77");
        AirChannel channel = new AirChannel();
        channel.getMessages().add(m);
        // The lookup returns the same object that was added, not a copy.
        assertSame(m, channel.findMessageByCode("77"));
    }
}
