// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

/**
 * Stand-in engine, peer API: what another user of the server does (see ShadowAirNative). A test
 * or example makes server accounts with {@link #user} and lets them act; each action changes
 * EngineCore's state and, where the logged-in user is concerned, posts the event the engine would
 * post. Areas add their peer actions here (one section each).
 */
public class EnginePeer {
    public final String ipocid;

    private EnginePeer(String ipocid) {
        this.ipocid = ipocid;
    }

    /** A server account (made, or its password and name updated), as the peer acting for it. */
    public static EnginePeer user(String ipocid, String password, String name) {
        EngineCore.User u = EngineCore.user(ipocid);
        if (u == null) {
            u = new EngineCore.User();
            u.ipocid = ipocid;
            EngineCore.users.put(ipocid, u);
        }
        u.password = password;
        u.name = name;
        return new EnginePeer(ipocid);
    }

    /** The peer acting for a known account. */
    public static EnginePeer of(String ipocid) {
        if (EngineCore.user(ipocid) == null)
            throw new IllegalArgumentException("no account " + ipocid);
        return new EnginePeer(ipocid);
    }

    // ---- messages ----

    /**
     * A text message to one user in their dialog: posted as 10 when that user is logged in,
     * else kept until their login fetches it (serviceMessageGet). Returns the message code.
     */
    public String sendMessage(String to, String text) {
        StructParamMessage m = new StructParamMessage();
        m.type = 2;
        m.cls = 0;
        m.m_id = "" + EngineCore.nextId();
        m.m_code = EngineCore.dialogCode(ipocid, to);
        m.ipocid = ipocid;
        m.name = EngineCore.user(ipocid).name;
        m.message = text;
        m.dt_date = EngineCore.date();
        m.dt_time = EngineCore.time();
        m.member_count = 2;
        if (EngineCore.isOnline(to))
            EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_RECV, 0, m);
        else
            EngineCore.keepOffline(to, m);
        return m.m_id;
    }

    // ---- sessions, calls, talk (J11-J14): EngineSessions ----

    /** A channel on the server, with the members who may enter its session. */
    public static void channel(String channelId, String... members) {
        EngineSessions.channels.put(channelId, new java.util.ArrayList<String>(java.util.Arrays.asList(members)));
    }

    /** Enters a channel's session (false for a non-member); those in it get 87 type 1. */
    public boolean enterChannel(String channelId) {
        return EngineSessions.peerChannel(ipocid, channelId, true);
    }

    /** Leaves a channel's session; those in it get 87 type 2. */
    public void leaveChannel(String channelId) {
        EngineSessions.peerChannel(ipocid, channelId, false);
    }

    /** Calls users (a logged-in one among them gets 7); returns the session code. */
    public String call(String... to) {
        return EngineSessions.peerCall(ipocid, to);
    }

    /** Answers a call ringing for this peer (the caller gets 8, or 141 in a call going on). */
    public boolean answer(String sessionCode) {
        return EngineSessions.peerAnswer(ipocid, sessionCode, -1);
    }

    public boolean reject(String sessionCode) {
        return EngineSessions.peerAnswer(ipocid, sessionCode, EngineSessions.RELEASE_REJECTED);
    }

    public boolean busy(String sessionCode) {
        return EngineSessions.peerAnswer(ipocid, sessionCode, EngineSessions.RELEASE_BUSY);
    }

    /** Hangs up (or cancels a call still ringing); the last one left gets 9. */
    public boolean bye(String sessionCode) {
        return EngineSessions.peerAnswer(ipocid, sessionCode, EngineSessions.RELEASE_GENERAL);
    }

    /** Talks in a session (channel id or dialog code): takes the free floor or talks on; false if another holds it. */
    public boolean talk(String sessionCode, byte[] pcm) {
        return EngineSessions.peerTalk(ipocid, sessionCode, pcm);
    }

    /** Lets go of the floor (those listening get 62, 67 once they have the whole talk). */
    public void release(String sessionCode) {
        EngineSessions.peerRelease(ipocid, sessionCode);
    }

    /** The logged-in user's talk in a session this peer is in. */
    public byte[] heard(String sessionCode) {
        return EngineSessions.heard(ipocid, sessionCode);
    }
}
