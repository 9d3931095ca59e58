// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in engine, game boxes (unified codes 8030-8046): the server's game catalogue (a
 * setting), each user's games, the game channels ("G" ids) with owner, members and applicants,
 * and the pushes (143 with 141-145) that a member operation sends to the users it concerns.
 */
public class EngineGamebox {
    static class Game {
        String gid, name;
    }

    static class Channel {
        String cid, gid, name = "", info = "", photo = "", owner;
        final List<String> members = new ArrayList<String>();
        final List<String> applicants = new ArrayList<String>();
    }

    static final Map<String, Game> games = new LinkedHashMap<String, Game>();
    static final Map<String, Set<String>> owned = new HashMap<String, Set<String>>();
    static final Map<String, Channel> channels = new LinkedHashMap<String, Channel>();
    /** uses reported per game (8032) */
    static final Map<String, Integer> frequency = new HashMap<String, Integer>();

    /** A game of the server's catalogue. */
    public static void game(String gid, String name) {
        Game g = new Game();
        g.gid = gid;
        g.name = name;
        games.put(gid, g);
    }

    static Set<String> owned(String uid) {
        Set<String> s = owned.get(uid);
        if (s == null) {
            s = new LinkedHashSet<String>();
            owned.put(uid, s);
        }
        return s;
    }

    /** A new game channel of the owner, its only member, with an id in the server's form ("G", a number). */
    static Channel create(String gid, String owner) {
        Channel ch = new Channel();
        ch.cid = "G" + EngineCore.nextId();
        ch.gid = gid;
        ch.owner = owner;
        ch.members.add(owner);
        channels.put(ch.cid, ch);
        return ch;
    }

    /** 0 owner, 1 member, 10 neither (GameboxController's role relations). */
    static int relation(Channel ch, String uid) {
        return uid.equals(ch.owner) ? 0 : ch.members.contains(uid) ? 1 : 10;
    }

    static String name(String uid) {
        EngineCore.User u = EngineCore.user(uid);
        return u == null ? "" : u.name;
    }

    static JSONObject gameJson(Game g) throws JSONException {
        return new JSONObject().put("gid", g.gid).put("name", g.name).put("icon", "").put("link", "").put("state", 0);
    }

    static JSONObject channelJson(Channel ch, String uid, JSONObject o) throws JSONException {
        return o.put("cid", ch.cid).put("cname", ch.name).put("cinfo", ch.info).put("cphoto", ch.photo)
                .put("oid", ch.owner).put("oname", name(ch.owner)).put("cnt", ch.members.size())
                .put("type", relation(ch, uid)).put("gid", ch.gid);
    }

    static int unified(String code, JSONObject req, JSONObject rsp) throws JSONException {
        if (!code.matches("80(3[0-3]|4[1-6])"))
            return EngineUnified.NOT_MINE;
        EngineCore.User u = EngineUnified.auth(req);
        if (u == null)
            return EngineUnified.UNAUTHORIZED;
        String uid = u.ipocid;
        JSONArray g = new JSONArray();
        switch (code) {
            case "8030": {
                Set<String> mine = owned(uid);
                int type = req.optInt("type");
                if (type == 0)
                    mine.clear();
                JSONArray list = req.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    if (type == 2)
                        mine.remove(list.optString(i));
                    else if (games.containsKey(list.optString(i)))
                        mine.add(list.optString(i));
                }
                // falls through: the user's games as they stand now
            }
            case "8031": {
                String tid = code.equals("8031") ? req.optString("tid") : uid;
                if (EngineCore.user(tid) == null)
                    return EngineUnified.NOT_FOUND;
                for (String gid : owned(tid))
                    g.put(gameJson(games.get(gid)));
                break;
            }
            case "8033":
                for (Channel ch : channels.values())
                    if (ch.members.contains(req.optString("tid")))
                        g.put(channelJson(ch, req.optString("tid"), gameJson(games.get(ch.gid))));
                break;
            case "8032": {
                JSONArray list = req.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    Integer f = frequency.get(o.optString("gid"));
                    frequency.put(o.optString("gid"), (f == null ? 0 : f) + o.optInt("f"));
                }
                return EngineUnified.OK;
            }
            case "8041":
            case "8044": {
                if (!games.containsKey(req.optString("gid")))
                    return EngineUnified.NOT_FOUND;
                int pos = req.optInt("ppos"), n = 0;
                for (Channel ch : channels.values()) {
                    if (ch.gid.equals(req.optString("gid")) && ch.name.contains(req.optString("key"))) {
                        if (code.equals("8041") || n++ >= pos && g.length() < req.optInt("pcnt"))
                            g.put(channelJson(ch, uid, new JSONObject()));
                    }
                }
                break;
            }
            case "8046": {
                Channel ch = channels.get(req.optString("cid"));
                if (ch == null)
                    return EngineUnified.NOT_FOUND;
                channelJson(ch, uid, rsp);
                return EngineUnified.OK;
            }
            case "8045": {
                Channel ch = channels.get(req.optString("cid"));
                if (ch == null)
                    return EngineUnified.NOT_FOUND;
                JSONArray m = new JSONArray();
                for (String id : ch.members)
                    m.put(new JSONObject().put("uid", id).put("uname", name(id)).put("uphoto", "").put("role", relation(ch, id)));
                rsp.put("m", m);
                return EngineUnified.OK;
            }
            case "8042":
                return channelOperation(uid, req, rsp);
            default: // 8043
                return memberOperation(uid, req.optString("cid"), req.optInt("type"), req.optJSONArray("m"));
        }
        rsp.put("g", g);
        return EngineUnified.OK;
    }

    /**
     * 8042: create (0), delete (1), edit (2); only the owner deletes and edits. Name, intro and
     * photo are set as sent, a field left out (as the SDK leaves out an empty one) to "".
     */
    static int channelOperation(String uid, JSONObject req, JSONObject rsp) throws JSONException {
        int type = req.optInt("type");
        Channel ch = channels.get(req.optString("cid"));
        if (type == 0) {
            if (!games.containsKey(req.optString("gid")))
                return EngineUnified.NOT_FOUND;
            ch = create(req.optString("gid"), uid);
            rsp.put("cid", ch.cid);
        } else if (ch == null) {
            return EngineUnified.NOT_FOUND;
        } else if (!uid.equals(ch.owner)) {
            return EngineUnified.FORBIDDEN;
        } else if (type == 1) {
            channels.remove(ch.cid);
            for (String m : ch.members)
                if (!m.equals(uid))
                    push(m, Push.REMOVE, pushJson(uid, ch, 0, null));
            return EngineUnified.OK;
        }
        ch.name = req.optString("cname");
        ch.info = req.optString("cinfo");
        ch.photo = req.optString("cphoto");
        return EngineUnified.OK;
    }

    /** Push types of 143 (AccountInterface.SYSTEM_PUSH_GAMEBOX_*). */
    interface Push {
        int MEMBER_ADD = 141, MEMBER_DEL = 142, REMOVE = 143, MEMBER_APPLY = 144, MEMBER_INVITE = 145;
    }

    /**
     * 8043 by the user uid (also what a peer does): the owner adds (0), removes (1), approves (4)
     * or rejects (5) applicants and invites (6); others apply (2), leave (3) or take an invite (7).
     * Each change is pushed to the users it concerns that are logged in.
     */
    static int memberOperation(String uid, String cid, int type, JSONArray m) throws JSONException {
        Channel ch = channels.get(cid);
        if (ch == null)
            return EngineUnified.NOT_FOUND;
        List<String> ids = new ArrayList<String>();
        for (int i = 0; m != null && i < m.length(); i++)
            if (EngineCore.user(m.optString(i)) != null)
                ids.add(m.optString(i));
        boolean owner = uid.equals(ch.owner);
        if ((type == 0 || type == 1 || type >= 4 && type <= 6) != owner)
            return EngineUnified.FORBIDDEN;
        switch (type) {
            case 0:
            case 4:
            case 7:
                if (type == 7)
                    ids = Collections.singletonList(uid);
                for (String id : ids) {
                    if (type == 4 && !ch.applicants.remove(id))
                        return EngineUnified.NOT_FOUND;
                    if (!ch.members.contains(id))
                        ch.members.add(id);
                }
                for (String to : ch.members)
                    if (!to.equals(uid))
                        push(to, Push.MEMBER_ADD, pushJson(uid, ch, type == 7 ? 1 : 0, ids));
                return EngineUnified.OK;
            case 1:
            case 3:
                if (type == 3)
                    ids = Collections.singletonList(uid);
                if (ids.contains(ch.owner) || !ch.members.containsAll(ids))
                    return EngineUnified.FORBIDDEN;
                JSONObject p = pushJson(uid, ch, type == 1 ? 0 : 1, ids);
                for (String to : ch.members)
                    if (!to.equals(uid))
                        push(to, Push.MEMBER_DEL, p);
                ch.members.removeAll(ids);
                return EngineUnified.OK;
            case 2:
                if (ch.members.contains(uid))
                    return EngineUnified.DUPLICATE;
                ch.applicants.add(uid);
                push(ch.owner, Push.MEMBER_APPLY, new JSONObject().put("gid", ch.gid).put("cid", cid)
                        .put("cname", ch.name).put("cphoto", ch.photo).put("uid", uid).put("uname", name(uid)).put("uphoto", ""));
                return EngineUnified.OK;
            case 5:
                ch.applicants.removeAll(ids);
                return EngineUnified.OK;
            case 6:
                for (String to : ids)
                    push(to, Push.MEMBER_INVITE, pushJson(uid, ch, 0, ids));
                return EngineUnified.OK;
            default:
                return EngineUnified.OK;
        }
    }

    /** A member push as GameboxController reads it: the actor (iid, in, ipt), the channel and members m. */
    static JSONObject pushJson(String actor, Channel ch, int mtype, List<String> ids) throws JSONException {
        JSONObject o = new JSONObject().put("iid", actor).put("in", name(actor)).put("ipt", "").put("gid", ch.gid)
                .put("cid", ch.cid).put("cname", ch.name).put("cphoto", ch.photo).put("mtype", mtype);
        if (ids != null) {
            JSONArray m = new JSONArray();
            for (String id : ids)
                m.put(new JSONObject().put("uid", id).put("uname", name(id)).put("uphoto", ""));
            o.put("m", m);
        }
        return o;
    }

    static void push(String to, int type, JSONObject content) {
        if (EngineCore.isOnline(to))
            EngineCore.post(AirEngine.EVENT_PUSH_CONTENT, type, content.toString());
    }

    static void reset() {
        games.clear();
        owned.clear();
        channels.clear();
        frequency.clear();
    }
}
