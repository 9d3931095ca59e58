/*
 * Sends broadcasts on CarRecorderService.ACTION_RECORDER_MESSAGE to a registered RecordingReceiver
 * and compares the text its calls list records against the callback expected for each message type
 * and record type. Messages with an unknown type or record type, another action, or a null intent
 * must record nothing.
 */
package com.rd.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered receiver subclass gets each message type on its own callback. */
@RunWith(RobolectricTestRunner.class)
public class CarRecorderMessageReceiverTest {
    private Application app;
    private RecordingReceiver receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        receiver = new RecordingReceiver();
        app.registerReceiver(receiver, new IntentFilter(CarRecorderService.ACTION_RECORDER_MESSAGE));
    }

    private void send(Intent... intents) {
        for (Intent intent : intents) {
            app.sendBroadcast(intent);
        }
        // Robolectric delivers broadcasts on the main looper, so it is run until idle before the
        // calls are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills result 40 and text "info" so each expected entry shows which extras its callback was
     * given.
     */
    private static Intent message(int type, int recordType, String path) {
        Intent intent = new Intent(CarRecorderService.ACTION_RECORDER_MESSAGE);
        intent.putExtra(CarRecorderMessageReceiver.KEY_MSG_TYPE, type);
        intent.putExtra(CarRecorderMessageReceiver.KEY_RECORD_TYPE, recordType);
        intent.putExtra(CarRecorderMessageReceiver.KEY_RESULT, 40);
        intent.putExtra(CarRecorderMessageReceiver.KEY_RESULT_STRING, "info");
        intent.putExtra(CarRecorderMessageReceiver.KEY_VIDEO_PATH, path);
        return intent;
    }

    @Test
    public void dispatchesEveryMessageType() {
        // The factory intents carry no result, so the result and text extras are set here where a
        // callback reports them.
        Intent bind = CarRecorderMessageReceiver.createManagerBindIntent();
        bind.putExtra(CarRecorderMessageReceiver.KEY_RESULT, 1);
        Intent failed = CarRecorderMessageReceiver.createRecordFailedIntent(1, 1);
        failed.putExtra(CarRecorderMessageReceiver.KEY_RESULT, -28);
        failed.putExtra(CarRecorderMessageReceiver.KEY_RESULT_STRING, "read");
        send(CarRecorderMessageReceiver.createRecordingNotificationClickIntent(),
                bind,
                failed,
                CarRecorderMessageReceiver.createRecordBeginIntent(1, 1, 1, ""),
                CarRecorderMessageReceiver.createRecordEndIntent(1, 1, 1, ""),
                CarRecorderMessageReceiver.createRecordFailedIntent(1, 2),
                CarRecorderMessageReceiver.createRecordBeginIntent(0, 2, -4, "busy"),
                CarRecorderMessageReceiver.createRecordEndIntent(0, 2, 1, "done"),
                CarRecorderMessageReceiver.createLiveRecordPositionIntent(1600),
                message(9, 0, null),
                message(4, 10, "/sd/b.mp4"),
                message(5, 1, "/sd/r.mp4"),
                message(5, 2, "/sd/r.mp4"),
                message(5, 3, "/sd/r.mp4"));
        // Record type 1 maps to the live callbacks and 2 to the local ones. Type 5 with record
        // types 1, 2 and 3 gives begin, progress (shown as 40/100) and finish. Type 9 is a
        // screenshot and type 4 with record type 10 a split. The second failed intent, given no
        // result, reports -1 and null.
        assertEquals("[click, bind:1:null, liveFailed:-28:read, liveBegin:1:, liveEnd:1:, localFailed:-1:null, "
                + "localBegin:-4:busy, localEnd:1:done, position:1600, screenshot:40:info, split:info:/sd/b.mp4, "
                + "rangeBegin:40:info:/sd/r.mp4, rangeProgress:40/100:/sd/r.mp4, rangeFinish:40:info:/sd/r.mp4]",
                receiver.calls.toString());
    }

    @Test
    public void dropsMessagesWithoutAKnownTypeOrRecordType() {
        Intent noType = new Intent(CarRecorderService.ACTION_RECORDER_MESSAGE);
        // Each of these pairs a type with a record type the receiver does not dispatch, or uses an
        // unknown type.
        send(noType,
                message(77, 1, null),
                message(3, 0, null),
                message(6, 5, null),
                message(7, 0, null),
                message(4, 2, "/sd/b.mp4"),
                message(5, 4, "/sd/r.mp4"));
        assertEquals("[]", receiver.calls.toString());

        // Another action with a valid type never reaches the callbacks.
        Intent other = CarRecorderMessageReceiver.createRecordingNotificationClickIntent();
        // The type stays valid but the action differs; calling onReceive directly skips the intent
        // filter.
        other.setAction("other");
        receiver.onReceive(app, other);
        // A null intent must also be ignored without throwing.
        receiver.onReceive(app, null);
        assertEquals("[]", receiver.calls.toString());
    }
}
