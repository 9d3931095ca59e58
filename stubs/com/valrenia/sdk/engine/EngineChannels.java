// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in engine, channel area (channel list, members, online counts; personal channels;
 * channel alert; presence; search, subscription, notices, attach): the server's channel
 * table, answered for the logged-in user (EngineCore.online). Peers act on it through EnginePeer.
 * Channels it makes get ids in the server's form, "C" and a number (game channels are
 * EngineGamebox's, with "G" ids).
 *
 * The "entered" members of a channel (those in its session now) give the online counts; the
 * sessions area marks users entered and left with {@link #enter} and may read the table through
 * {@link #channel}.
 */
class EngineChannels {

    /** result codes of this stand-in */
    static final int ERR_FULL = com.valrenia.sdk.controller.ChannelController.UI_OP_CHANNEL_MEMBER_FULL;
    static final int ERR_NO_CHANNEL = com.valrenia.sdk.controller.ChannelController.UI_OP_CHANNEL_NOT_EXIST;
    static final int ERR_NOT_ALLOWED = 403;
    static final int ERR_NO_USER = 404;
    /** per-member result of an accepted member (ChannelController reads 200 as added) */
    static final int MEMBER_OK = 200;

    /** A channel on the server. */
    static class Channel {
        String id = "";
        String name = "";
        String description = "";
        /** 1 public, 3 personal (AirChannel's TYPE_*) */
        int type = 1;
        String creator = "";
        int maxUser = 30;
        int maxQueue = 5;
        int talkDuration = 90;
        /** members by ipocid, with their user type (1 creator, 3 user) */
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
        /** the members in the channel's session now */
        final Set<String> entered = new LinkedHashSet<String>();
        final List<StructChannelNotice> notices = new ArrayList<StructChannelNotice>();
    }

    static final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    /** the room each user has set to attach to automatically */
    static final Map<String, String> attach = new HashMap<String, String>();
    /** presence of users as peers set it: 1 online, 2 in the background; absent = offline */
    static final Map<String, Integer> presence = new HashMap<String, Integer>();
    /** the logged-in user's presence subscription: its id (0 none) and the users it covers */
    static int presenceSid = 0;
    static final List<String> presenceUsers = new ArrayList<String>();
    /** channel of the incoming alert that is still ringing, or null */
    static String alerting = null;

    static void reset() {
        channels.clear();
        attach.clear();
        presence.clear();
        presenceSid = 0;
        presenceUsers.clear();
        alerting = null;
    }

    static Channel channel(String id) {
        return id == null ? null : channels.get(id);
    }

    /** Marks a user entered into (or gone from) a channel's session; unknown channels are ignored. */
    static void enter(String channelId, String ipocid, boolean entered) {
        Channel c = channel(channelId);
        if (c != null) {
            if (entered)
                c.entered.add(ipocid);
            else
                c.entered.remove(ipocid);
        }
    }

    static Channel create(String owner, String name, int type) {
        Channel c = new Channel();
        c.id = "C" + EngineCore.nextId();
        c.name = name;
        c.type = type;
        c.creator = owner;
        c.members.put(owner, 1);
        channels.put(c.id, c);
        return c;
    }

    static boolean isMember(Channel c, String ipocid) {
        return c != null && ipocid != null && c.members.containsKey(ipocid);
    }

    private static String name(String ipocid) {
        EngineCore.User u = EngineCore.user(ipocid);
        return u == null ? "" : u.name;
    }

    private static StructChannel struct(Channel c) {
        StructChannel s = new StructChannel();
        s.id = c.id;
        s.name = c.name;
        s.description = c.description;
        s.type = "" + c.type;
        s.creator = c.creator;
        s.maxUser = c.maxUser;
        s.memUser = c.members.size();
        s.onlineCount = c.entered.size();
        s.noticeCount = c.notices.size();
        return s;
    }

    private static StructChannelMemberInfo room(Channel c) {
        StructChannelMemberInfo r = new StructChannelMemberInfo();
        r.roomid = c.id;
        r.roomName = c.name;
        r.roomDesc = c.description;
        r.maxMember = c.maxUser;
        r.maxQueue = c.maxQueue;
        r.talkDuration = c.talkDuration;
        r.roomTyp = c.type;
        return r;
    }

    private static StructChannelMember member(String ipocid, int type, int result) {
        StructChannelMember m = new StructChannelMember();
        m.ipocid = ipocid;
        m.userName = name(ipocid);
        m.curseType = type;
        m.result = result;
        return m;
    }

    // ---- channel list ----

    /** 82: the logged-in user's channels of that type (0 all); fails (1) while nobody is logged in. */
    static int listGet(int type) {
        List<StructChannel> list = new ArrayList<StructChannel>();
        for (Channel c : channels.values())
            if (isMember(c, EngineCore.online) && (type == 0 || type == c.type))
                list.add(struct(c));
        StructParamInfo info = new StructParamInfo();
        info.channels = list.toArray(new StructChannel[0]);
        EngineCore.post(AirEngine.EVENT_CHANNEL_LIST_GET, EngineCore.online == null ? 1 : 0, info);
        return 0;
    }

    /** 85: the entered members of each of the user's channels. */
    static int online() {
        List<StructChannel> list = new ArrayList<StructChannel>();
        for (Channel c : channels.values()) {
            if (isMember(c, EngineCore.online)) {
                StructChannel s = new StructChannel();
                s.id = c.id;
                s.onlineCount = c.entered.size();
                list.add(s);
            }
        }
        StructParamInfo info = new StructParamInfo();
        info.channels = list.toArray(new StructChannel[0]);
        EngineCore.post(AirEngine.EVENT_CHANNEL_ONLINE, EngineCore.online == null ? 1 : 0, info);
        return 0;
    }

    /** 86: the member table; an unknown channel answers 445 with no members. */
    static void membersGet(String id, int start) {
        Channel c = channel(id);
        StructChannelMemberInfo r;
        if (c == null) {
            r = new StructChannelMemberInfo();
            r.roomid = id;
            r.roomMembers = new StructChannelMember[0];
        } else {
            r = room(c);
            List<StructChannelMember> list = new ArrayList<StructChannelMember>();
            for (Map.Entry<String, Integer> e : c.members.entrySet())
                list.add(member(e.getKey(), e.getValue(), MEMBER_OK));
            r.roomMembers = list.subList(Math.min(Math.max(start, 0), list.size()), list.size()).toArray(new StructChannelMember[0]);
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_MEMBER_lIST, c == null ? ERR_NO_CHANNEL : 0, r);
    }

    // ---- personal channels ----

    /** Adds the asked users to a channel: 200 each, 404 for an unknown user, 444 once it is full. */
    private static StructChannelMember[] addMembers(Channel c, StructChannelMember[] asked) {
        List<StructChannelMember> out = new ArrayList<StructChannelMember>();
        for (int i = 0; asked != null && i < asked.length; i++) {
            String id = asked[i].ipocid;
            int result = MEMBER_OK;
            if (EngineCore.user(id) == null)
                result = ERR_NO_USER;
            else if (!c.members.containsKey(id) && c.members.size() >= c.maxUser)
                result = ERR_FULL;
            else if (!c.members.containsKey(id))
                c.members.put(id, 3);
            StructChannelMember m = member(id, result == MEMBER_OK ? c.members.get(id) : 0, result);
            m.userPhone = asked[i].userPhone;
            if (result != MEMBER_OK)
                m.userName = asked[i].userName;
            out.add(m);
        }
        return out.toArray(new StructChannelMember[0]);
    }

    /** 98: a new personal channel of the logged-in user with the members it could add. */
    static int privateCreate(StructChannelMemberInfo info, String code) {
        int request = EngineCore.nextId();
        if (EngineCore.online == null) {
            EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_CREATE, 1, info);
            return request;
        }
        Channel c = create(EngineCore.online, info.roomName, 3);
        c.description = info.roomDesc;
        c.maxUser = info.maxMember;
        c.maxQueue = info.maxQueue;
        c.talkDuration = info.talkDuration;
        StructChannelMemberInfo r = room(c);
        r.roomMembers = addMembers(c, info.roomMembers);
        EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_CREATE, 0, r);
        return request;
    }

    /** 0 if the logged-in user owns this personal channel, else the refusal. */
    private static int owner(Channel c) {
        if (c == null || c.type != 3)
            return ERR_NO_CHANNEL;
        return c.creator.equals(EngineCore.online) ? 0 : ERR_NOT_ALLOWED;
    }

    /** 99: the owner renames/resizes the channel; the reply holds what is stored. */
    static int privateUpdate(StructChannelMemberInfo info) {
        Channel c = channel(info.roomid);
        int result = owner(c);
        if (result == 0) {
            c.name = info.roomName;
            c.description = info.roomDesc;
            c.maxUser = info.maxMember;
            c.maxQueue = info.maxQueue;
            c.talkDuration = info.talkDuration;
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_UPDATE, result, result == 0 ? room(c) : info);
        return EngineCore.nextId();
    }

    /** 100: the owner deletes the channel. */
    static int privateDelete(String id) {
        int result = owner(channel(id));
        if (result == 0)
            channels.remove(id);
        EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_DELETE, result, id);
        return EngineCore.nextId();
    }

    /** 101: a member adds users, each answered as in create. */
    static int privateMemberAdd(StructChannelMemberInfo info) {
        Channel c = channel(info.roomid);
        int result = c == null || c.type != 3 ? ERR_NO_CHANNEL : isMember(c, EngineCore.online) ? 0 : ERR_NOT_ALLOWED;
        StructChannelMemberInfo r = info;
        if (result == 0) {
            r = room(c);
            r.roomMembers = addMembers(c, info.roomMembers);
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_MEMBER_ADD, result, r);
        return EngineCore.nextId();
    }

    /** 102: the owner removes members: 200 each, 404 for one who is not a member (or is the owner). */
    static int privateMemberDel(StructChannelMemberInfo info) {
        Channel c = channel(info.roomid);
        int result = owner(c);
        StructChannelMemberInfo r = info;
        if (result == 0) {
            r = room(c);
            List<StructChannelMember> out = new ArrayList<StructChannelMember>();
            for (int i = 0; info.roomMembers != null && i < info.roomMembers.length; i++) {
                String id = info.roomMembers[i].ipocid;
                boolean removable = c.members.containsKey(id) && !id.equals(c.creator);
                StructChannelMember m = member(id, removable ? c.members.get(id) : 0, removable ? MEMBER_OK : ERR_NO_USER);
                m.userPhone = info.roomMembers[i].userPhone;
                if (removable) {
                    c.members.remove(id);
                    c.entered.remove(id);
                }
                out.add(m);
            }
            r.roomMembers = out.toArray(new StructChannelMember[0]);
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_PRIVATE_MEMBER_DEL, result, r);
        return EngineCore.nextId();
    }

    /** A peer's personal channel: 146 to the logged-in user when it is among the members. */
    static String peerPrivateCreate(String owner, String name, String... members) {
        Channel c = create(owner, name, 3);
        for (String m : members)
            if (EngineCore.user(m) != null)
                c.members.put(m, 3);
        if (isMember(c, EngineCore.online))
            EngineCore.post(AirEngine.EVENT_PUSH_CHANNEL_PRIVATE_CREATE, 0, push(c, owner));
        return c.id;
    }

    /** A peer deletes its personal channel: 147 to the logged-in user when it was a member. */
    static void peerPrivateDelete(String owner, String id) {
        Channel c = channel(id);
        if (c == null || c.type != 3 || !c.creator.equals(owner))
            throw new IllegalArgumentException(owner + " owns no personal channel " + id);
        channels.remove(id);
        if (isMember(c, EngineCore.online))
            EngineCore.post(AirEngine.EVENT_PUSH_CHANNEL_PRIVATE_DELETE, 0, push(c, owner));
    }

    private static StructPush push(Channel c, String owner) {
        StructPush p = new StructPush();
        p.push_id = EngineCore.nextId();
        p.content_res = c.id;
        p.content_text = c.name;
        p.owner_uid = owner;
        p.owner_name = name(owner);
        return p;
    }

    // ---- channel alert ----

    /** 106: 0 when the logged-in user is a member of the channel. */
    static void alert(String id, int forceIn) {
        Channel c = channel(id);
        EngineCore.post(AirEngine.EVENT_CHANNEL_SESSION_ALERT_SENT, c == null ? ERR_NO_CHANNEL : isMember(c, EngineCore.online) ? 0 : ERR_NOT_ALLOWED, null);
    }

    /** The logged-in user closes the ringing alert: no stop follows. */
    static void alertIncomingClose(int accept) {
        alerting = null;
    }

    /** A peer alerts a channel: 107 when the logged-in user is a member. */
    static void peerAlert(String from, String id, boolean forceIn) {
        Channel c = channel(id);
        if (!isMember(c, from) || !isMember(c, EngineCore.online))
            return;
        alerting = id;
        StructParamMessage m = new StructParamMessage();
        m.type = 10;
        m.cls = 1;
        m.m_id = "" + EngineCore.nextId();
        m.m_code = id;
        m.ipocid = from;
        m.name = name(from);
        m.accept = forceIn ? 1 : 0;
        m.dt_date = EngineCore.date();
        m.dt_time = EngineCore.time();
        m.member_count = c.members.size();
        EngineCore.post(AirEngine.EVENT_CHANNEL_SESSION_ALERT_INCOMING_START, 0, m);
    }

    /** The ringing alert of that channel ends: 108, arg1 0 on a timeout, 1 when the peer stopped it. */
    static void peerAlertStop(String id, boolean timedOut) {
        if (id.equals(alerting)) {
            alerting = null;
            EngineCore.post(AirEngine.EVENT_CHANNEL_SESSION_ALERT_INCOMING_STOP, timedOut ? 0 : 1, null);
        }
    }

    // ---- presence ----

    private static StructUserMark state(String ipocid) {
        StructUserMark m = EngineCore.mark(EngineCore.user(ipocid));
        m.ipwd = "";
        Integer s = presence.get(ipocid);
        m.userType = s == null ? 0 : s;
        return m;
    }

    /**
     * 142 type 0 with the subscribed users' states. A custom subscription names users (any
     * separators; unknown ids are left out); an organisation one covers every other account,
     * since the stand-in keeps a single organisation.
     */
    static void presenceSubscribe(int custom, String param) {
        presenceUsers.clear();
        if (custom == 1) {
            for (String id : (param == null ? "" : param).split("[^0-9A-Za-z_]+"))
                if (EngineCore.user(id) != null && !presenceUsers.contains(id) && !id.equals(EngineCore.online))
                    presenceUsers.add(id);
        } else {
            for (String id : EngineCore.users.keySet())
                if (!id.equals(EngineCore.online))
                    presenceUsers.add(id);
        }
        presenceSid = EngineCore.nextId();
        List<StructUserMark> tos = new ArrayList<StructUserMark>();
        for (String id : presenceUsers)
            tos.add(state(id));
        EngineCore.post(AirEngine.EVENT_PRESENCE, 0, presencePush(0, tos));
    }

    static void presenceUnsubscribe() {
        presenceSid = 0;
        presenceUsers.clear();
    }

    private static StructPush presencePush(int type, List<StructUserMark> tos) {
        StructPush p = new StructPush();
        p.sid = presenceSid;
        p.presence_type = type;
        p.presence_page = 0;
        p.tos = tos.toArray(new StructUserMark[0]);
        return p;
    }

    /** A peer's presence changes (0 offline, 1 online, 2 background): 142 type 1 to a subscriber. */
    static void peerPresence(String ipocid, int state) {
        if (state == 1 || state == 2)
            presence.put(ipocid, state);
        else
            presence.remove(ipocid);
        if (presenceSid != 0 && EngineCore.online != null && presenceUsers.contains(ipocid)) {
            List<StructUserMark> tos = new ArrayList<StructUserMark>();
            tos.add(state(ipocid));
            EngineCore.post(AirEngine.EVENT_PRESENCE, 0, presencePush(1, tos));
        }
    }

    // ---- search, subscription, notices, attach ----

    /** 88: public channels whose name holds the keyword (any case), from begin, at most count (0 all). */
    static int search(String keyword, int sort, int begin, int count) {
        List<StructChannel> found = new ArrayList<StructChannel>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
        for (Channel c : channels.values())
            if (c.type != 3 && !k.isEmpty() && c.name.toLowerCase(Locale.US).contains(k))
                found.add(struct(c));
        int from = Math.min(Math.max(begin, 0), found.size());
        int to = count > 0 ? Math.min(from + count, found.size()) : found.size();
        StructParamInfo info = new StructParamInfo();
        info.channels = found.subList(from, to).toArray(new StructChannel[0]);
        info.isSearchFinish = to == found.size() ? 1 : 0;
        EngineCore.post(AirEngine.EVENT_CHANNEL_SEARCH, EngineCore.online == null ? 1 : 0, info);
        return EngineCore.nextId();
    }

    /** 89: joins (1) or leaves (0) a public channel; its owner can't leave. */
    static int subscript(String id, int isAdd) {
        Channel c = channel(id);
        String me = EngineCore.online;
        int result = 0;
        if (c == null || c.type == 3 || me == null)
            result = ERR_NO_CHANNEL;
        else if (isAdd == 1 && !c.members.containsKey(me) && c.members.size() >= c.maxUser)
            result = ERR_FULL;
        else if (isAdd == 1 && !c.members.containsKey(me))
            c.members.put(me, 3);
        else if (isAdd != 1 && me.equals(c.creator))
            result = ERR_NOT_ALLOWED;
        else if (isAdd != 1) {
            c.members.remove(me);
            c.entered.remove(me);
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_SUBSCRIPT, result, id);
        return EngineCore.nextId();
    }

    private static int memberResult(Channel c) {
        return c == null ? ERR_NO_CHANNEL : isMember(c, EngineCore.online) ? 0 : ERR_NOT_ALLOWED;
    }

    /** 96: the channel's notices, for its members. */
    static int noticeGet(String id) {
        Channel c = channel(id);
        int result = memberResult(c);
        StructChannelNoticeList list = new StructChannelNoticeList();
        list.roomId = id;
        list.threads = result == 0 ? c.notices.toArray(new StructChannelNotice[0]) : new StructChannelNotice[0];
        EngineCore.post(AirEngine.EVENT_CHANNEL_NOTICE_GET, result, list);
        return EngineCore.nextId();
    }

    /** 97: a member posts a notice. */
    static int noticePut(String id, String content) {
        Channel c = channel(id);
        int result = memberResult(c);
        if (result == 0) {
            StructChannelNotice n = new StructChannelNotice();
            n.ownerIpocId = EngineCore.online;
            n.ownerDisplayName = name(EngineCore.online);
            n.datetime = EngineCore.date() + EngineCore.time();
            n.content = content;
            c.notices.add(n);
        }
        EngineCore.post(AirEngine.EVENT_CHANNEL_NOTICE_PUT, result, id);
        return EngineCore.nextId();
    }

    /** 35: stores the room the user attaches to ("" none), which must be one of the user's channels. */
    static int attachSet(String id) {
        int result = id == null || id.isEmpty() ? 0 : memberResult(channel(id));
        if (result == 0 && EngineCore.online != null) {
            if (id == null || id.isEmpty())
                attach.remove(EngineCore.online);
            else
                attach.put(EngineCore.online, id);
        }
        EngineCore.post(AirEngine.EVENT_USER_CHANNEL_ATTACH_SET, EngineCore.online == null ? 1 : result, id);
        return EngineCore.nextId();
    }
}
