package com.rd.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mapping of the engine's -((line << 16) | errorNo) codes to app results and messages. */
@RunWith(RobolectricTestRunner.class)
public class LiveCarRecorderErrorTest {

    @Test
    public void nativeErrorsMapByTheirLowWord() {
        NativeErrorInfo known = LiveCarRecorder.getNativeErrorInfo(-((412 << 16) | 17));
        assertEquals(-27, known.appResult);
        assertEquals("连接RTSP源服务器失败", known.message);
        assertSame(known, LiveCarRecorder.getNativeErrorInfo(-((9 << 16) | 17)));
        assertEquals(-8, LiveCarRecorder.getNativeErrorInfo(-((1 << 16) | 2)).appResult);

        NativeErrorInfo unknown = LiveCarRecorder.getNativeErrorInfo(-((37 << 16) | 99));
        assertEquals(-99, unknown.appResult);
        assertEquals(37, unknown.line);
        assertEquals("", unknown.message);

        // Without a line in the high word nothing is decoded: no info, so callers use their own code.
        assertNull(LiveCarRecorder.getNativeErrorInfo(-17));
        assertNull(LiveCarRecorder.getNativeErrorInfo(0));
    }
}
