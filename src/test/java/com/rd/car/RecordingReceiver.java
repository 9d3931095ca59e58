/*
 * Turns each CarRecorderMessageReceiver callback into a text entry in a list that is safe to read
 * across threads. Tests can then wait for a broadcast by its prefix and compare its arguments as a
 * plain string.
 */
package com.rd.car;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An app's receiver subclass that writes down each callback as "name:args". */
class RecordingReceiver extends CarRecorderMessageReceiver {
    /**
     * Broadcasts are added while test threads poll the list; with copy-on-write, find() iterates
     * over a snapshot and never fails on a concurrent add.
     */
    final List<String> calls = new CopyOnWriteArrayList<String>();

    @Override public void onRecordingNotifacationClick(Context c) { calls.add("click"); }
    /**
     * String concatenation writes a null info as "null" and an empty info as nothing, which gives
     * "bind:1:null" and "liveBegin:1:".
     */
    @Override public void onManagerBind(Context c, int r, String i) { calls.add("bind:" + r + ":" + i); }
    @Override public void onLiveRecordFailed(Context c, int r, String i) { calls.add("liveFailed:" + r + ":" + i); }
    @Override public void onLocalRecordFailed(Context c, int r, String i) { calls.add("localFailed:" + r + ":" + i); }
    @Override public void onLiveRecordBegin(Context c, int r, String i) { calls.add("liveBegin:" + r + ":" + i); }
    @Override public void onLiveRecordEnd(Context c, int r, String i) { calls.add("liveEnd:" + r + ":" + i); }
    @Override public void onLocalRecordBegin(Context c, int r, String i) { calls.add("localBegin:" + r + ":" + i); }
    @Override public void onLocalRecordEnd(Context c, int r, String i) { calls.add("localEnd:" + r + ":" + i); }
    /**
     * Has no trailing colon, so a caller can parse the number after the 9-character "position:".
     */
    @Override public void onGetLiveRecordPosition(Context c, int r) { calls.add("position:" + r); }
    @Override public void onScreenShot(Context c, int r, String m) { calls.add("screenshot:" + r + ":" + m); }
    @Override public void onNewSplitVideo(Context c, String p, String t) { calls.add("split:" + p + ":" + t); }
    @Override public void onTimeRangeRecordBegin(Context c, int r, String p, String t) { calls.add("rangeBegin:" + r + ":" + p + ":" + t); }
    @Override public void onTimeRangeRecordFinish(Context c, int r, String p, String t) { calls.add("rangeFinish:" + r + ":" + p + ":" + t); }
    @Override public void onTimeRangeRecordProgress(Context c, int p, int t, String path) { calls.add("rangeProgress:" + p + "/" + t + ":" + path); }

    /** The first call starting with prefix, or null. */
    String find(String prefix) {
        // Scans in arrival order, so when the same callback repeats, the earliest entry is
        // returned.
        for (String s : calls) {
            if (s.startsWith(prefix)) {
                return s;
            }
        }
        return null;
    }
}
