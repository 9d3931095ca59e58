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

    // ---- account: EngineAccount ----

    /**
     * The server's function switches: kept for each login (1 after its 3) and pushed (1) to the
     * user logged in now.
     */
    public static void functions(StructFuncSetting setting) {
        EngineAccount.functions(setting);
    }

    /**
     * Another device logs in with this peer's account: the user logged in here with it is put
     * offline by the server (5 with 10, single login).
     */
    public void loginElsewhere() {
        EngineAccount.loginElsewhere(ipocid);
    }

    /** The heartbeat to the server fails: the logged-in user gets 5 with 9 (network) and stays logged in. */
    public static void networkLost() {
        EngineAccount.networkLost();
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

    /**
     * A text message to a channel or game channel of which the peer is a member, as a channel
     * message (cls 1, the channel id as its session): 10 to the logged-in user when a member, at
     * once to connected members, kept for the others' next login. Returns the message code, null
     * for a non-member.
     */
    public String sendChannelMessage(String channelId, String text) {
        java.util.Collection<String> members = EngineMessages.channelMembers(channelId);
        if (members == null || !members.contains(ipocid))
            return null;
        String code = EngineMessages.idGenerate();
        EngineMessages.toChannel(channelId, members, code, 2, ipocid, text, "", true);
        return code;
    }

    // ---- channels: EngineChannels ----

    /** A public channel this peer owns (type 1, up to maxUser members); returns its id. */
    public String createChannel(String name, int maxUser) {
        EngineChannels.Channel c = EngineChannels.create(ipocid, name, 1);
        c.maxUser = maxUser;
        return c.id;
    }

    /** The peer joins a channel as a user (type 3). */
    public void joinChannel(String channelId) {
        EngineChannels.channel(channelId).members.put(ipocid, 3);
    }

    /**
     * Marks the peer entered into (or gone from) a channel's session in the channel table, which
     * the online counts read; session events are the sessions area's.
     */
    public void markEntered(String channelId, boolean entered) {
        EngineChannels.enter(channelId, ipocid, entered);
    }

    /** A personal channel of this peer with the given members (146 to a logged-in member); returns its id. */
    public String createPersonalChannel(String name, String... members) {
        return EngineChannels.peerPrivateCreate(ipocid, name, members);
    }

    /** Deletes this peer's personal channel (147 to a logged-in member). */
    public void deletePersonalChannel(String channelId) {
        EngineChannels.peerPrivateDelete(ipocid, channelId);
    }

    /** Alerts a channel of which the peer is a member (107 to a logged-in member). */
    public void alertChannel(String channelId, boolean forceIn) {
        EngineChannels.peerAlert(ipocid, channelId, forceIn);
    }

    /** The alert ringing for that channel ends (108): by timeout, or stopped by the peer. */
    public void stopAlert(String channelId, boolean timedOut) {
        EngineChannels.peerAlertStop(channelId, timedOut);
    }

    /** The peer's presence: 0 offline, 1 online, 2 background (142 to a subscriber). */
    public void presence(int state) {
        EngineChannels.peerPresence(ipocid, state);
    }

    // ---- account side: EngineUserInfo ----

    /** Gives the peer's account a phone number. */
    public EnginePeer phone(String phone) {
        EngineCore.user(ipocid).phone = phone;
        return this;
    }

    /** The code that the server sent by SMS to a phone number, null if none. */
    public static String tempCode(String phone) {
        return EngineUserInfo.tempCodes.get(phone);
    }

    /** A system notice for a user, kept until their serviceNoticeGet (80). */
    public void notice(String to, String text) {
        StructParamMessage m = new StructParamMessage();
        m.ipocid = ipocid;
        m.message = text;
        m.dt_date = EngineCore.date();
        m.dt_time = EngineCore.time();
        EngineUserInfo.keep(EngineUserInfo.notices, to, m);
    }

    /** A custom push: 144 to a logged-in user, else kept for their next serviceNoticeGet (145). */
    public void push(String to, String text) {
        StructPush p = pushOf(text, "");
        if (EngineCore.isOnline(to))
            EngineCore.post(AirEngine.EVENT_PUSH_CUSTOM, 0, p);
        else
            EngineUserInfo.keep(EngineUserInfo.pushes, to, p);
    }

    /** A broadcast (149) with a resource, to a logged-in user. */
    public void broadcast(String to, String text, String res) {
        if (EngineCore.isOnline(to))
            EngineCore.post(AirEngine.EVENT_PUSH_BROADCAST, 0, pushOf(text, res));
    }

    /** A fence warning (143, 210) naming the fence, to a logged-in user. */
    public void fenceWarning(String to, String fence) {
        if (EngineCore.isOnline(to))
            EngineCore.post(AirEngine.EVENT_PUSH_CONTENT, 210, "{\"f\":{\"fn\":" + org.json.JSONObject.quote(fence) + "}}");
    }

    private StructPush pushOf(String text, String res) {
        StructPush p = new StructPush();
        p.push_id = EngineCore.nextId();
        p.owner_uid = ipocid;
        p.owner_name = EngineCore.user(ipocid).name;
        p.content_text = text;
        p.content_res = res;
        return p;
    }

    // ---- game boxes, tasks, gifts: EngineGamebox, EngineTasks, EngineGifts ----

    /** A game channel that the peer owns; returns its id. */
    public String gameboxChannel(String gid, String name) {
        EngineGamebox.Channel ch = EngineGamebox.create(gid, ipocid);
        ch.name = name;
        return ch.cid;
    }

    /**
     * A member operation of the peer on a game channel (GameboxController.MEMBER_OPR_*), pushed to
     * the users it concerns; returns the server's status (0 done).
     */
    public int gameboxMember(String cid, int operation, String... members) {
        try {
            return EngineGamebox.memberOperation(ipocid, cid, operation, new org.json.JSONArray(java.util.Arrays.asList(members)));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The owner peer deletes a game channel; its members logged in get 143 (143). */
    public void gameboxDelete(String cid) {
        try {
            EngineGamebox.channelOperation(ipocid, new org.json.JSONObject().put("type", 1).put("cid", cid), new org.json.JSONObject());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A task from this peer to members, pushed (143, 215) to those logged in; returns its code. */
    public String dispatchTask(String title, String detail, String... members) {
        return EngineTasks.dispatch(ipocid, title, detail, members);
    }

    /** A report on a task (9005 lists them). */
    public void reportTask(String code, String desc, String url) {
        EngineTasks.report(code, desc, url);
    }

    /** A gift of this peer to a game channel: 109 to the user logged in when both are members. */
    public void channelGift(String roomId, int giftId, int count) {
        EngineGifts.channelGift(ipocid, roomId, giftId, count);
    }

    // ---- messages, contacts, resources: EngineMessages, EngineContacts, EngineResources ----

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

    /**
     * This peer follows a user (a fan of theirs); a new follow is pushed (150) to that user when
     * logged in, and not kept for later.
     */
    public void follow(String ipocid) {
        if (EngineContacts.of(EngineContacts.follows, this.ipocid).add(ipocid) && EngineCore.isOnline(ipocid))
            EngineCore.post(AirEngine.EVENT_PUSH_CONTACT_NOTIFY, 0, pushOf("", ""));
    }

    /** The position this user last reported ("latitude,longitude"), or null. */
    public String location() {
        return EngineResources.locations.get(ipocid);
    }

    /** What the server holds under a resource id (image, voice record, report, photo), or null. */
    public static byte[] stored(String resId) {
        return EngineMessages.blobs.get(resId);
    }

    /**
     * What came with a report's bytes, by AirEngine's argument names (ipocid the reporter,
     * taskId, resType, resTypeExt or fileName and isBroken, content, locationType, locationX,
     * locationY), or null.
     */
    public static java.util.Map<String, String> report(String resId) {
        return EngineResources.reports.get(resId);
    }

    /** A photo of this peer's; returns its id. */
    public String uploadPhoto(byte[] photo) {
        return EngineResources.store(ipocid, photo, photo.length);
    }

    /** The peer fetches a photo (a hit on another's photo); its bytes, or null. */
    public byte[] getPhoto(String resId) {
        return EngineResources.fetch(ipocid, resId);
    }

    // ---- sessions, calls, talk: EngineSessions ----

    /** A channel on the server's channel table, with the members who may enter its session. */
    public static void channel(String channelId, String... members) {
        EngineChannels.Channel c = new EngineChannels.Channel();
        c.id = channelId;
        c.name = channelId;
        for (String m : members)
            c.members.put(m, 3);
        EngineChannels.channels.put(channelId, c);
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
        return EngineSessions.peerCall(ipocid, false, to);
    }

    /** Calls users with a call to be answered automatically (7 with state 1); returns the session code. */
    public String callAutoAccept(String... to) {
        return EngineSessions.peerCall(ipocid, true, to);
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

    /**
     * Adds users to a dialog call this peer is in: they are rung, and a logged-in member hears 140
     * (the peer, the added users); false when the peer is in no dialog call by that code.
     */
    public boolean invite(String sessionCode, String... ipocids) {
        return EngineSessions.peerInvite(ipocid, sessionCode, ipocids);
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
