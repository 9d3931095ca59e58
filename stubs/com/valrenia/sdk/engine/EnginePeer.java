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

    // ---- messages, contacts, resources (J15-J17, J20, J21): EngineMessages, EngineContacts, EngineResources ----

    /** The peer logs in elsewhere: from now on messages reach it at once (see {@link #received}). */
    public EnginePeer connect() {
        EngineMessages.connected.add(ipocid);
        return this;
    }

    /** The messages that reached this peer while it was connected, oldest first. */
    public java.util.List<StructParamMessage> received() {
        return EngineMessages.received(ipocid);
    }

    /**
     * An image message to the logged-in user in their dialog: the bytes are stored under a url
     * that the message carries (10, type 4). Returns the message code.
     */
    public String sendImage(String to, byte[] image) {
        StructParamMessage m = EngineMessages.message(EngineMessages.idGenerate(), 4, EngineCore.dialogCode(ipocid, to), ipocid,
                "", EngineMessages.storeBlob(image, image.length), 2);
        EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_RECV, 0, m);
        return m.m_id;
    }

    /** This peer follows a user (a fan of theirs). */
    public void follow(String ipocid) {
        EngineContacts.of(EngineContacts.follows, this.ipocid).add(ipocid);
    }

    /** The position this user last reported ("latitude,longitude"), or null. */
    public String location() {
        return EngineResources.locations.get(ipocid);
    }

    /** What the server holds under a resource id (image, voice record, report, photo), or null. */
    public static byte[] stored(String resId) {
        return EngineMessages.blobs.get(resId);
    }
}
