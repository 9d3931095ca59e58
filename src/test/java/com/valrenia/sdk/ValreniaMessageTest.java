package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.await;
import static com.valrenia.sdk.ValreniaCalls.contact;
import static com.valrenia.sdk.ValreniaCalls.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.entity.AirMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * J15 (text and image messages) and J16 (voice messages) through ValreniaMessage over the engine
 * stand-in, then the rules of MessageController and ResRecordController that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaMessageTest {
    private ValreniaCalls c;
    private final ValreniaMessage messages = ValreniaMessage.getInstance();
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void start() {
        c = new ValreniaCalls();
        messages.setOnMessageListener(c.recorder(OnMessageListener.class));
        messages.setMessageRecordPath(null);
        ShadowAudioTrack.addAudioDataListener(player);
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(player);
    }

    /** PCM frames of the microphone: byte i of the stream is i % 97 + 1. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        int pos;

        @Override
        public synchronized int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++)
                data[offset + i] = (byte) (pos++ % 97 + 1);
            return size;
        }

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
        assertEquals(Arrays.asList("onMessageOutgoingSent true,1001:hello,false"), c.calls);
        assertSame(sent, c.args.get(0)[1]);
        StructParamMessage got = bob.received().get(0);
        assertEquals(sent.getMessageCode() + " hello", got.m_id + " " + got.message);
        assertEquals(got.m_code, sent.getSessionCode()); // the temporary session took the dialog's code

        bob.sendMessage("1001", "hi Ann");
        idle();
        assertEquals("onMessageIncomingRecv false,1002:hi Ann", c.calls.get(1));
        assertSame(sent.getSession(), ((AirMessage) c.args.get(1)[1]).getSession());
    }

    @Test
    public void voiceMessageIsRecordedSentAndPlayedBack() throws Exception {
        EnginePeer bob = EnginePeer.of("1002").connect();
        Microphone mic = new Microphone();
        ShadowAudioRecord.setSource(mic);
        messages.MessageRecordStart(contact("1002", "Bob"), true);
        idle();
        assertEquals(Arrays.asList("onMessageRecordStart"), c.calls("onMessageRecord"));
        await(() -> mic.pos >= 3200);
        messages.MessageRecordStop(false);
        idle();

        StructParamMessage got = bob.received().get(0);
        byte[] record = EnginePeer.stored(got.messageExtra);
        assertArrayEquals(Microphone.first(record.length), record);
        assertEquals(5, got.type);
        String code = got.m_id;
        assertEquals(Arrays.asList("onMessageRecordStart", "onMessageRecordStop 0," + code, "onMessageRecordTransfered " + code + "," + got.messageExtra),
                c.calls("onMessageRecord"));
        assertEquals("onMessageOutgoingSent true,1001:(录音),false", c.calls("onMessageOutgoingSent").get(1));

        messages.MessageRecordPlayStart(code, got.messageExtra);
        await(() -> !c.calls("onMessageRecordPlayStop").isEmpty());
        assertEquals(Arrays.asList("onMessageRecordPlayLoading " + code + "," + got.messageExtra,
                "onMessageRecordPlayLoaded true," + code + "," + got.messageExtra + "," + record.length + " bytes",
                "onMessageRecordPlayStart " + code + "," + got.messageExtra,
                "onMessageRecordPlayStop " + code + "," + got.messageExtra), c.calls("onMessageRecordPlay"));
        synchronized (played) {
            assertArrayEquals(record, Arrays.copyOf(played.toByteArray(), record.length));
        }
    }
}
