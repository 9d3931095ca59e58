// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in engine, sessions area (channel sessions, dialog calls, incoming calls, talk and
 * listen, external audio): the natives ShadowAirNative hands on here, and the session
 * side of the peer API (EnginePeer). Each session (a channel, or a dialog by its code) keeps its
 * members, who is in it, who is being rung, the floor, the talk queue and the PCM talked in it.
 * A channel's members come from the channel table (EngineChannels), and who enters or leaves its
 * session is marked there, so its online count follows. While the SDK has set a record path,
 * each peer talk the logged-in user heard to its end is kept as a record (79). While the user
 * has locked a session (serviceSessionLock), only that session's talk is played to them. While they
 * deny invitations (serviceDialogSetIsb) no peer rings them; with an answer mode set
 * (serviceDialogSetAnswerMode) their calls ring to be answered automatically.
 * The player and recorder threads call in too, so every entry is synchronized.
 */
public class EngineSessions {

    /** release reasons of the 9 event, as AirSession names them */
    static final int RELEASE_GENERAL = 0, RELEASE_NOTREACH = 2, RELEASE_BUSY = 3, RELEASE_REJECTED = 5;
    /** talk end reasons of the 58 event, as SessionMediaController names them */
    static final int TALK_RELEASED = 0, TALK_EXCEPTION = 4, TALK_SPEAKING_FULL = 6;

    static class Session {
        String code;
        boolean channel;
        /** the logged-in user's index for the session, 0 until it enters or is called */
        int idx;
        final List<String> members = new ArrayList<String>();
        final Set<String> present = new LinkedHashSet<String>();
        final Set<String> ringing = new LinkedHashSet<String>();
        /** who holds the floor, null while it is free */
        String floor;
        final LinkedList<String> queue = new LinkedList<String>();
        /** the logged-in user's talk in this session, as the recorder sent it */
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        /** a peer's talk being handed to the player, how much of it is out, and whether the peer let go */
        byte[] playing;
        int played;
        boolean released;
    }

    static final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** the server's setting: most talk requests the queue of one session holds (0: a held floor refuses) */
    public static int queueMax = 5;
    /** serviceAudioRecorderAmrMode, as the Java side sent it */
    public static int amrMode = 0;
    /** serviceConfigMediaRecordPath, as the Java side sent it: while non-empty, finished peer talks are kept as records (79) */
    static String recordPath = null;
    /** the index of the session the logged-in user locked (serviceSessionLock), 0 none */
    static int locked = 0;
    /** serviceDialogSetIsb: 1 while the logged-in user may not be invited into calls */
    static int isb = 0;
    /** serviceDialogSetAnswerMode: not 0 while the logged-in user's calls are answered automatically */
    static int answerMode = 0;
    /** never reset: the SDK keeps its sessions (and their indexes) over a logout */
    private static int lastIdx = 0;

    private static Session session(String code, boolean channel) {
        Session s = sessions.get(code);
        if (s == null) {
            s = new Session();
            s.code = code;
            s.channel = channel;
            sessions.put(code, s);
        }
        return s;
    }

    private static Session byIdx(int idx) {
        for (Session s : sessions.values())
            if (idx > 0 && s.idx == idx)
                return s;
        return null;
    }

    private static int idx(Session s) {
        if (s.idx == 0)
            s.idx = ++lastIdx;
        return s.idx;
    }

    private static boolean joined(Session s) {
        return s.idx > 0 && s.present.contains(EngineCore.online);
    }

    private static StructUserMark[] marks(Iterable<String> ids) {
        List<StructUserMark> list = new ArrayList<StructUserMark>();
        for (String id : ids) {
            StructUserMark m = new StructUserMark();
            m.ipocid = id;
            EngineCore.User u = EngineCore.user(id);
            m.userName = u == null ? id : u.name;
            list.add(m);
        }
        return list.toArray(new StructUserMark[0]);
    }

    private static StructChannelMemberInfo memberInfo(Session s) {
        StructChannelMemberInfo info = new StructChannelMemberInfo();
        info.roomid = s.code;
        List<String> others = new ArrayList<String>(s.members);
        others.remove(EngineCore.online); // the asking user is not among their session's members
        info.roomMembers = new StructChannelMember[others.size()];
        for (int i = 0; i < info.roomMembers.length; i++) {
            StructChannelMember m = new StructChannelMember();
            m.ipocid = others.get(i);
            EngineCore.User u = EngineCore.user(m.ipocid);
            m.userName = u == null ? "" : u.name;
            m.result = 200;
            info.roomMembers[i] = m;
        }
        return info;
    }

    // ---- channel sessions ----

    static synchronized void channelEnter(int[] key, String channelId) {
        Session s = session(channelId, true);
        key[0] = idx(s);
        EngineCore.post(AirEngine.EVENT_MEDIA_CHANNEL_CONNECTING, s.idx, null);
        boolean ok = EngineChannels.isMember(EngineChannels.channel(channelId), EngineCore.online);
        EngineCore.post(AirEngine.EVENT_MEDIA_CHANNEL_CONNECT, s.idx, ok ? "1" : "0");
        if (ok) {
            s.present.add(EngineCore.online);
            EngineChannels.enter(channelId, EngineCore.online, true);
            StructPush p = new StructPush();
            p.sname = channelId;
            p.presence_type = 0;
            p.tos = marks(s.present);
            EngineCore.post(AirEngine.EVENT_CHANNEL_MEMBER_PRESENCE, s.idx, p);
        }
    }

    static synchronized void channelExit(String channelId) {
        Session s = sessions.get(channelId);
        if (s != null && s.idx > 0) {
            leave(s, EngineCore.online);
            EngineChannels.enter(channelId, EngineCore.online, false);
            EngineCore.post(AirEngine.EVENT_MEDIA_CHANNEL_DISCONNECT, s.idx, "" + RELEASE_GENERAL);
        }
    }

    /** A peer enters or leaves a channel; those in it hear of it (87, type 1 or 2). */
    static synchronized boolean peerChannel(String ipocid, String channelId, boolean enter) {
        if (enter && !EngineChannels.isMember(EngineChannels.channel(channelId), ipocid))
            return false;
        Session s = session(channelId, true);
        if (enter)
            s.present.add(ipocid);
        else
            leave(s, ipocid);
        EngineChannels.enter(channelId, ipocid, enter);
        if (joined(s)) {
            StructPush p = new StructPush();
            p.sname = channelId;
            p.presence_type = enter ? 1 : 2;
            p.owner_uid = ipocid;
            EngineCore.post(AirEngine.EVENT_CHANNEL_MEMBER_PRESENCE, s.idx, p);
        }
        return true;
    }

    /** Someone leaves a session: their floor passes on, their queue place goes, the user's lock on it ends. */
    private static void leave(Session s, String ipocid) {
        if (ipocid.equals(EngineCore.online) && s.idx == locked)
            locked = 0;
        s.present.remove(ipocid);
        s.ringing.remove(ipocid);
        s.queue.remove(ipocid);
        if (ipocid.equals(s.floor)) {
            if (s.playing != null)
                listenEnd(s);
            else if (ipocid.equals(EngineCore.online))
                talkEnd(s);
            else
                s.floor = null;
            next(s);
        }
    }

    // ---- dialog calls ----

    static synchronized void dialogCall(int[] key, String code, StructUser[] dest, int cls) {
        String me = EngineCore.online;
        Session s;
        if (code != null && code.length() > 0 && sessions.containsKey(code)) {
            s = sessions.get(code);
        } else {
            String[] ids = new String[dest == null ? 0 : dest.length];
            for (int i = 0; i < ids.length; i++)
                ids[i] = dest[i].ipocid;
            s = session(ids.length == 1 ? EngineCore.dialogCode(me, ids[0]) : "" + EngineCore.nextId(), false);
            if (!s.members.contains(me))
                s.members.add(me);
            for (String id : ids)
                if (!s.members.contains(id))
                    s.members.add(id);
        }
        key[0] = idx(s);
        s.present.add(me);
        for (String id : s.members)
            if (!id.equals(me) && EngineCore.user(id) != null)
                s.ringing.add(id);
        if (s.ringing.isEmpty()) {
            s.present.remove(me);
            EngineCore.post(AirEngine.EVENT_SESSION_RELEASE, s.idx, "" + RELEASE_NOTREACH);
            return;
        }
        StructSessionDoing doing = new StructSessionDoing();
        doing.sid = s.code;
        doing.is_ring = 1;
        EngineCore.post(AirEngine.EVENT_SESSION_OUTGOING_DOING, s.idx, doing);
    }

    static synchronized void callInvite(int idx, StructUser[] users) {
        Session s = byIdx(idx);
        if (s != null)
            for (StructUser u : users) {
                if (!s.members.contains(u.ipocid))
                    s.members.add(u.ipocid);
                if (EngineCore.user(u.ipocid) != null && !s.present.contains(u.ipocid))
                    s.ringing.add(u.ipocid);
            }
    }

    /** 138: the new member list, or an error (1) when a user is unknown. */
    static synchronized void memberUpdate(String code, StructUser[] users) {
        Session s = sessions.get(code);
        for (StructUser u : users)
            if (s == null || EngineCore.user(u.ipocid) == null) {
                StructChannelMemberInfo info = new StructChannelMemberInfo();
                info.roomid = code;
                EngineCore.post(AirEngine.EVENT_DIALOG_MEMBER_UPDATE, 1, info);
                return;
            }
        for (StructUser u : users)
            if (!s.members.contains(u.ipocid))
                s.members.add(u.ipocid);
        EngineCore.post(AirEngine.EVENT_DIALOG_MEMBER_UPDATE, 0, memberInfo(s));
    }

    static synchronized void memberGet(String code) {
        Session s = sessions.get(code);
        if (s != null) {
            EngineCore.post(AirEngine.EVENT_DIALOG_MEMBER_GET, 0, memberInfo(s));
        } else {
            StructChannelMemberInfo info = new StructChannelMemberInfo();
            info.roomid = code;
            EngineCore.post(AirEngine.EVENT_DIALOG_MEMBER_GET, 1, info);
        }
    }

    /** The logged-in user answers (accept), or refuses (reject, busy) a call ringing for them. */
    static synchronized int answer(int idx, int refuse) {
        Session s = byIdx(idx);
        String me = EngineCore.online;
        if (s == null || !s.ringing.remove(me))
            return -1;
        if (refuse < 0) {
            s.present.add(me);
            EngineCore.post(AirEngine.EVENT_SESSION_ESTABLISH, s.idx, s.code);
        } else {
            EngineCore.post(AirEngine.EVENT_SESSION_RELEASE, s.idx, "" + refuse);
        }
        return 0;
    }

    static synchronized int bye(int idx) {
        Session s = byIdx(idx);
        if (s == null)
            return -1;
        leave(s, EngineCore.online);
        EngineCore.post(AirEngine.EVENT_SESSION_RELEASE, s.idx, "" + RELEASE_GENERAL);
        return 0;
    }

    /** The users a peer's call or invite names, less the logged-in user while they deny invitations. */
    private static List<String> invitable(String... ids) {
        List<String> list = new ArrayList<String>(Arrays.asList(ids));
        if (isb == 1)
            list.remove(EngineCore.online);
        return list;
    }

    /**
     * A peer calls users; the logged-in one among them is rung (7), with state 1 when the call is
     * to be answered automatically (by the caller or the user's answer mode), unless they deny
     * invitations. Returns the session code.
     */
    static synchronized String peerCall(String from, boolean autoAccept, String... to) {
        Session s = session(to.length == 1 ? EngineCore.dialogCode(from, to[0]) : "" + EngineCore.nextId(), false);
        List<String> called = invitable(to);
        s.members.clear();
        s.members.add(from);
        s.members.addAll(called);
        s.present.add(from);
        s.ringing.addAll(called);
        if (s.ringing.contains(EngineCore.online))
            alert(s, from, autoAccept);
        return s.code;
    }

    /** 7: the logged-in user is rung by a peer. */
    private static void alert(Session s, String from, boolean autoAccept) {
        StructUser caller = new StructUser();
        caller.ipocid = from;
        caller.name = EngineCore.user(from).name;
        caller.tag = s.code;
        caller.relation = s.members.size() - 1; // the members the called user's session holds
        caller.state = autoAccept || answerMode != 0 ? 1 : 0;
        EngineCore.post(AirEngine.EVENT_SESSION_INCOMING_ALERT, idx(s), caller);
    }

    /**
     * A peer in a dialog call adds users to it, who are rung (a logged-in one among them gets 7).
     * A logged-in member hears 140: the peer as owner, the added users, the session, a push id
     * and a text naming them. False when the peer is in no dialog call by that code.
     */
    static synchronized boolean peerInvite(String from, String code, String... ids) {
        Session s = sessions.get(code);
        if (s == null || s.channel || !s.present.contains(from))
            return false;
        String me = EngineCore.online;
        boolean member = me != null && !me.equals(from) && s.members.contains(me);
        List<String> invited = invitable(ids);
        for (String id : invited) {
            if (!s.members.contains(id))
                s.members.add(id);
            if (EngineCore.user(id) != null && !s.present.contains(id))
                s.ringing.add(id);
        }
        if (member) {
            StructPush p = new StructPush();
            p.sid = Integer.parseInt(s.code);
            p.push_id = EngineCore.nextId();
            p.owner_uid = from;
            p.owner_name = EngineCore.user(from).name;
            p.tos = marks(Arrays.asList(ids));
            StringBuilder names = new StringBuilder();
            for (StructUserMark m : p.tos)
                names.append(names.length() == 0 ? "" : ", ").append(m.userName);
            p.content_text = p.owner_name + " invited " + names;
            EngineCore.post(AirEngine.EVENT_DIALOG_MEMBER_UPDATE_NOTIFY, 0, p);
        }
        if (invited.contains(me) && s.ringing.contains(me))
            alert(s, from, false);
        return true;
    }

    /**
     * A peer answers a call ringing for it (reason < 0), refuses it (reason) or hangs up (bye). The
     * logged-in user hears 8 at the first answer, 141 at later ones, and 9 when nobody else is
     * left in the call or ringing.
     */
    static synchronized boolean peerAnswer(String ipocid, String code, int reason) {
        Session s = sessions.get(code);
        if (s == null || !(s.ringing.contains(ipocid) || s.present.contains(ipocid)))
            return false;
        String me = EngineCore.online;
        boolean inCall = joined(s);
        if (reason < 0) {
            if (!s.ringing.remove(ipocid))
                return false;
            s.present.add(ipocid);
            if (inCall && s.present.size() == 2) {
                EngineCore.post(AirEngine.EVENT_SESSION_ESTABLISH, s.idx, s.code);
            } else if (inCall) {
                StructPush p = new StructPush();
                p.sid = Integer.parseInt(s.code);
                p.tos = marks(s.present);
                EngineCore.post(AirEngine.EVENT_DIALOG_PRESENCE, 0, p);
            }
            return true;
        }
        leave(s, ipocid);
        boolean others = false;
        for (String id : s.present)
            others |= !id.equals(me);
        for (String id : s.ringing)
            others |= !id.equals(me);
        if (!others && (inCall || s.ringing.contains(me))) {
            leave(s, me);
            EngineCore.post(AirEngine.EVENT_SESSION_RELEASE, s.idx, "" + reason);
        }
        return true;
    }

    // ---- talk and listen ----

    static synchronized void talkRequest(int idx, int grab) {
        Session s = byIdx(idx);
        String me = EngineCore.online;
        if (s == null || !joined(s)) {
            if (s != null)
                EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_END, s.idx, "" + TALK_EXCEPTION);
            return;
        }
        if (s.floor != null && grab == 1 && !me.equals(s.floor)) {
            if (s.playing != null) // a grab ends the peer's talk
                listenEnd(s);
            s.floor = null;
            s.queue.remove(me);
        }
        if (s.floor == null) {
            talkBegin(s);
        } else if (!me.equals(s.floor) && !s.queue.contains(me)) {
            if (s.queue.size() < queueMax) {
                s.queue.add(me);
                EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_QUEUE_IN, s.idx, null);
                queuePush(s);
            } else {
                EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_END, s.idx, "" + TALK_SPEAKING_FULL);
            }
        }
    }

    static synchronized void talkRelease() {
        String me = EngineCore.online;
        for (Session s : sessions.values()) {
            if (me != null && me.equals(s.floor)) {
                talkEnd(s);
                next(s);
            } else if (s.queue.remove(me)) {
                EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_QUEUE_OUT, s.idx, null);
                queuePush(s);
            }
        }
    }

    private static void talkEnd(Session s) {
        s.floor = null;
        EngineCore.post(AirEngine.EVENT_AUDIO_RECORDER_STOP, 0, null);
        EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_END, s.idx, "" + TALK_RELEASED);
    }

    private static void talkBegin(Session s) {
        s.floor = EngineCore.online;
        EngineCore.post(AirEngine.EVENT_AUDIO_RECORDER_START, 0, null);
        EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_BEGIN, s.idx, null);
    }

    /** The free floor goes to the first in the queue. */
    private static void next(Session s) {
        if (s.floor == null && !s.queue.isEmpty()) {
            s.queue.poll();
            EngineCore.post(AirEngine.EVENT_MEDIA_STATE_TALK_QUEUE_OUT, s.idx, null);
            queuePush(s);
            talkBegin(s);
        }
    }

    /** 64, the queue of a channel session, by its name. */
    private static void queuePush(Session s) {
        if (s.channel) {
            StructPush p = new StructPush();
            p.sname = s.code;
            p.tos = marks(s.queue);
            EngineCore.post(AirEngine.EVENT_MEDIA_QUEUE, 0, p);
        }
    }

    /** The recorder's PCM: kept in the session where the logged-in user holds the floor. */
    static synchronized void recorderData(byte[] data, int len) {
        for (Session s : sessions.values())
            if (EngineCore.online != null && EngineCore.online.equals(s.floor))
                s.pcm.write(data, 0, len);
    }

    /**
     * A peer takes the free floor and talks, or talks on while holding it; a logged-in user in the
     * session listens (61, 66, 63), unless they have locked another session.
     */
    static synchronized boolean peerTalk(String ipocid, String code, byte[] pcm) {
        Session s = sessions.get(code);
        if (s != null && ipocid.equals(s.floor)) {
            if (s.playing != null) {
                byte[] more = Arrays.copyOf(s.playing, s.playing.length + pcm.length);
                System.arraycopy(pcm, 0, more, s.playing.length, pcm.length);
                s.playing = more;
            }
            return true;
        }
        if (s == null || !s.present.contains(ipocid) || s.floor != null)
            return false;
        s.floor = ipocid;
        if (joined(s) && (locked == 0 || locked == s.idx)) {
            s.playing = pcm;
            s.played = 0;
            s.released = false;
            EngineCore.post(AirEngine.EVENT_MEDIA_STATE_LISTEN_BEGIN, s.idx, marks(Arrays.asList(ipocid))[0]);
            EngineCore.post(AirEngine.EVENT_AUDIO_PLAYER_START, 0, null);
            EngineCore.post(AirEngine.EVENT_MEDIA_STATE_LISTEN_VOICE, s.idx, null);
        }
        return true;
    }

    /**
     * The player's pull: the next part of a peer's talk (len[0] bytes); 0 while nothing more has
     * come; once the peer has let go and all is out, a negative time to drain (ms), with 62, 67 and
     * the floor passed on.
     */
    static synchronized void playerData(byte[] buffer, int[] len) {
        len[0] = 0;
        for (Session s : sessions.values()) {
            if (s.playing != null) {
                int n = Math.min(buffer.length, s.playing.length - s.played);
                if (n > 0) {
                    System.arraycopy(s.playing, s.played, buffer, 0, n);
                    s.played += n;
                    len[0] = n;
                } else if (s.released) {
                    len[0] = -20;
                    listenEnd(s);
                    next(s);
                }
                return;
            }
        }
    }

    /** A peer lets go of the floor; the listener's player ends once it has all of the talk. */
    static synchronized void peerRelease(String ipocid, String code) {
        Session s = sessions.get(code);
        if (s != null && ipocid.equals(s.floor)) {
            s.released = true;
            if (s.playing == null || s.played == s.playing.length) {
                if (s.playing != null)
                    listenEnd(s);
                s.floor = null;
                next(s);
            }
        }
    }

    private static void listenEnd(Session s) {
        String talker = s.floor;
        byte[] talk = s.playing;
        s.playing = null;
        s.floor = null;
        EngineCore.post(AirEngine.EVENT_MEDIA_STATE_LISTEN_END, s.idx, null);
        EngineCore.post(AirEngine.EVENT_AUDIO_PLAYER_STOP, 0, null);
        if (recordPath != null && recordPath.length() > 0 && talk.length > 0)
            record(s, talker, talk);
    }

    /**
     * With a record path set, a finished peer talk is kept under a new resource id, like a voice
     * record, and the listener hears of it: 79 with the talker, the session's index, the
     * resource id and the seconds (16000 bytes each).
     */
    private static void record(Session s, String talker, byte[] talk) {
        StructImage i = new StructImage();
        i.owner_ipocid = talker;
        i.id = s.idx;
        i.resId = EngineMessages.storeBlob(talk, talk.length);
        i.size = talk.length / EngineRecords.BYTES_PER_SECOND;
        EngineCore.post(AirEngine.EVENT_REC_RTP_DATA, 0, i);
    }

    /** What a peer in the session heard of the logged-in user's talk. */
    static synchronized byte[] heard(String ipocid, String code) {
        Session s = sessions.get(code);
        return s == null || !s.present.contains(ipocid) ? new byte[0] : s.pcm.toByteArray();
    }

    /**
     * serviceSessionLock: state 1 locks the user's session (only its talk is played; a talk
     * playing in another ends for them, 62, 67, the peer keeping the floor), 0 unlocks.
     */
    static synchronized void lock(int idx, int state) {
        locked = state == 1 && byIdx(idx) != null ? idx : 0;
        for (Session s : sessions.values())
            if (locked != 0 && s.idx != locked && s.playing != null) {
                String talker = s.floor;
                boolean released = s.released;
                listenEnd(s);
                if (released)
                    next(s);
                else
                    s.floor = talker;
            }
    }

    static synchronized void isb(int val) {
        isb = val;
    }

    static synchronized void answerMode(int val) {
        answerMode = val;
    }

    static synchronized void amrMode(int mode) {
        amrMode = mode;
    }

    static synchronized void recordPath(String path) {
        recordPath = path;
    }

    static synchronized void reset() {
        sessions.clear();
        queueMax = 5;
        amrMode = 0;
        recordPath = null;
        locked = 0;
        isb = 0;
        answerMode = 0;
    }
}
