// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, account side (account manager and account match, registration and
 * auto-registration, user info, version, notices and pushes, user extras): answers
 * from EngineCore's users and the tables here.
 * The latest version, the tag tables and the organisations are the server's settings, set by a
 * test or example; what other users cause comes from EnginePeer.
 */
public class EngineUserInfo {
    /** the release the server offers; none while empty */
    public static String latestVersion = "";
    public static String latestUrl = "";
    /** tag tables */
    public static final List<String> hobbyTags = new ArrayList<String>();
    public static final List<String> tradeTags = new ArrayList<String>();
    public static final List<String> universities = new ArrayList<String>();

    /** What the server keeps of a user beyond EngineCore.User. */
    static class Profile {
        String uact = "", photo = "", birth = "", sign = "", referer = "";
        int sex = 0, org = -1, role = 0;
        final Map<Integer, Integer> settings = new HashMap<Integer, Integer>();
    }

    static class Org {
        int id, parent;
        String name;
    }

    static final Map<String, Profile> profiles = new HashMap<String, Profile>();
    /** device key (8050 ukey) -> ipocid */
    static final Map<String, String> devices = new HashMap<String, String>();
    /** phone -> temp code sent by SMS */
    static final Map<String, String> tempCodes = new HashMap<String, String>();
    static final Map<Integer, Org> orgs = new LinkedHashMap<Integer, Org>();
    /** system notices and pushes waiting for a user */
    static final Map<String, List<StructParamMessage>> notices = new HashMap<String, List<StructParamMessage>>();
    static final Map<String, List<StructPush>> pushes = new HashMap<String, List<StructPush>>();
    static final List<String> defects = new ArrayList<String>();

    static Profile profile(String ipocid) {
        Profile p = profiles.get(ipocid);
        if (p == null) {
            p = new Profile();
            profiles.put(ipocid, p);
        }
        return p;
    }

    /** An organisation under parent (0 = the root). */
    public static void org(int id, String name, int parent) {
        Org o = new Org();
        o.id = id;
        o.name = name;
        o.parent = parent;
        orgs.put(id, o);
    }

    /** Puts a user into an organisation with a role. */
    public static void orgMember(String ipocid, int orgId, int role) {
        profile(ipocid).org = orgId;
        profile(ipocid).role = role;
    }

    static <T> void keep(Map<String, List<T>> map, String to, T item) {
        List<T> list = map.get(to);
        if (list == null) {
            list = new ArrayList<T>();
            map.put(to, list);
        }
        list.add(item);
    }

    // ---- unified codes 8000-8054, 8900-8910 ----

    static int unified(String code, JSONObject req, JSONObject rsp) throws JSONException {
        switch (code) {
            case "8050": return check(req, rsp);
            case "8054": return getId(req, rsp);
            case "8051": case "8052": case "8000": case "8001": case "8900": case "8901": case "8910":
                break;
            default:
                return EngineUnified.NOT_MINE;
        }
        EngineCore.User u = EngineUnified.auth(req);
        if (u == null)
            return EngineUnified.UNAUTHORIZED;
        Profile p = profile(u.ipocid);
        switch (code) {
            case "8051": {
                String uact = req.optString("uact");
                for (Map.Entry<String, Profile> e : profiles.entrySet())
                    if (e.getValue().uact.equals(uact) && !e.getKey().equals(u.ipocid))
                        return EngineUnified.DUPLICATE;
                if (uact.isEmpty())
                    return EngineUnified.FORBIDDEN;
                p.uact = uact;
                u.password = req.optString("pwdnew");
                return EngineUnified.OK;
            }
            case "8052":
                u.password = req.optString("pwdnew");
                return EngineUnified.OK;
            case "8000": {
                EngineCore.User t = EngineCore.user(req.optString("tid"));
                if (t == null)
                    return EngineUnified.NOT_FOUND;
                Profile tp = profile(t.ipocid);
                rsp.put("uact", tp.uact).put("uname", t.name).put("uphoto", tp.photo).put("sex", tp.sex)
                        .put("birth", tp.birth).put("sign", tp.sign).put("state", EngineCore.isOnline(t.ipocid) ? 1 : 0);
                return EngineUnified.OK;
            }
            case "8001":
                u.name = req.optString("uname", u.name);
                p.photo = req.optString("uphoto", p.photo);
                p.sex = req.optInt("sex", p.sex);
                p.birth = req.optString("birth", p.birth);
                p.sign = req.optString("sign", p.sign);
                return EngineUnified.OK;
            case "8900":
                return tree(req.optInt("oid"), rsp);
            case "8901":
                return search(req.optString("key"), rsp);
            default: // 8910
                defects.add(u.ipocid + ": " + req.optString("ct"));
                return EngineUnified.OK;
        }
    }

    /** 8050: the user of a device key; a new key gets a new account (flag 0). */
    private static int check(JSONObject req, JSONObject rsp) throws JSONException {
        String ukey = req.optString("ukey");
        int i = ukey.indexOf("-M:");
        String device = ukey.startsWith("I:") && i > 2 ? ukey.substring(2, i) : "";
        if (device.isEmpty() || device.equals("null"))
            return EngineUnified.FORBIDDEN;
        String id = devices.get(ukey);
        int flag = 1;
        if (id == null) {
            flag = 0;
            id = newUserId();
            EnginePeer.user(id, "" + EngineCore.nextId(), "");
            devices.put(ukey, id);
        }
        EngineCore.User u = EngineCore.user(id);
        rsp.put("uid", id).put("uact", profile(id).uact).put("pwd", u.password).put("flag", flag);
        return EngineUnified.OK;
    }

    /** 8054: the user bound to an account name and password. */
    private static int getId(JSONObject req, JSONObject rsp) throws JSONException {
        EngineCore.User u = byAccount(req.optString("uact"));
        if (u == null || !u.password.equals(req.optString("pwd")))
            return EngineUnified.NOT_FOUND;
        rsp.put("uid", u.ipocid);
        return EngineUnified.OK;
    }

    /** The user bound to an account name (8051), null for none. */
    static EngineCore.User byAccount(String uact) {
        for (Map.Entry<String, Profile> e : profiles.entrySet())
            if (e.getValue().uact.equals(uact) && !uact.isEmpty())
                return EngineCore.user(e.getKey());
        return null;
    }

    private static JSONObject member(EngineCore.User u, Profile p) throws JSONException {
        return new JSONObject().put("id", u.ipocid).put("name", u.name).put("r", p.role)
                .put("s", EngineCore.isOnline(u.ipocid) ? 1 : 0).put("ot", 0);
    }

    /** 8900: the sub-organisations (ot 1, oc = their entries) and the users of one level. */
    private static int tree(int oid, JSONObject rsp) throws JSONException {
        if (oid != 0 && !orgs.containsKey(oid))
            return EngineUnified.NOT_FOUND;
        JSONArray m = new JSONArray();
        for (Org o : orgs.values()) {
            if (o.parent == oid) {
                int oc = 0;
                for (Org c : orgs.values())
                    oc += c.parent == o.id ? 1 : 0;
                for (Profile p : profiles.values())
                    oc += p.org == o.id ? 1 : 0;
                m.put(new JSONObject().put("id", o.id).put("name", o.name).put("ot", 1).put("oc", oc));
            }
        }
        for (Map.Entry<String, Profile> e : profiles.entrySet())
            if (e.getValue().org == oid && EngineCore.user(e.getKey()) != null)
                m.put(member(EngineCore.user(e.getKey()), e.getValue()));
        rsp.put("m", m);
        return EngineUnified.OK;
    }

    /** 8901: users of the organisations whose name holds the key, with their organisation as "on". */
    private static int search(String key, JSONObject rsp) throws JSONException {
        JSONArray m = new JSONArray();
        for (Map.Entry<String, Profile> e : profiles.entrySet()) {
            EngineCore.User u = EngineCore.user(e.getKey());
            Profile p = e.getValue();
            if (u != null && p.org >= 0 && u.name.contains(key)) {
                Org o = orgs.get(p.org);
                m.put(member(u, p).put("on", o == null ? "" : o.name));
            }
        }
        rsp.put("m", m);
        return EngineUnified.OK;
    }

    // ---- natives ----

    /** 24: a new code by SMS for a phone number that no account holds yet. */
    static int tempCode(String phone) {
        boolean ok = phone != null && phone.matches("\\d{5,}") && byPhone(phone) == null;
        if (ok)
            tempCodes.put(phone, String.format("%06d", EngineCore.nextId() * 7919 % 1000000));
        EngineCore.post(AirEngine.EVENT_USER_TEMPCODE_GET, ok ? 0 : -1, null);
        return 0;
    }

    /** 22: a new account for the phone when the code is the one sent to it. */
    static int register(String phone, String name, String code, String password, String market) {
        String sent = tempCodes.get(phone);
        if (sent == null || !sent.equals(code) || password == null || password.isEmpty()) {
            EngineCore.post(AirEngine.EVENT_USER_REGISTER_BY_PHONENUMBER, -1, "");
            return 0;
        }
        tempCodes.remove(phone);
        String id = newUserId();
        EnginePeer.user(id, password, name);
        EngineCore.user(id).phone = phone;
        EngineCore.post(AirEngine.EVENT_USER_REGISTER_BY_PHONENUMBER, 0, id);
        return 0;
    }

    /**
     * 16: a new account with the password and name sent, bound to the user name sent; a taken name
     * or no password is refused.
     */
    static int autoRegister(StructUser sent, String market) {
        if (sent.password.isEmpty() || byAccount(sent.user) != null) {
            EngineCore.post(AirEngine.EVENT_USER_REGISTER, -1, null);
            return 0;
        }
        String id = newUserId();
        EnginePeer.user(id, sent.password, sent.name);
        profile(id).uact = sent.user;
        EngineCore.post(AirEngine.EVENT_USER_REGISTER, 0, struct(EngineCore.user(id)));
        return 0;
    }

    /** 36: the user whose id or bound account name is the key and whose name is the name sent, else -1. */
    static int accountMatch(String key, String name, String teamId) {
        EngineCore.User u = EngineCore.user(key);
        if (u == null)
            u = byAccount(key);
        boolean ok = u != null && u.name.equals(name);
        EngineCore.post(AirEngine.EVENT_USER_ACCOUNT_MATCH, ok ? 0 : -1, ok ? struct(u) : null);
        return 0;
    }

    /** An account as the SDK reads it back (id, bound name, password, name, phone). */
    private static StructUser struct(EngineCore.User u) {
        StructUser s = new StructUser();
        s.ipocid = u.ipocid;
        s.user = profile(u.ipocid).uact;
        s.password = u.password;
        s.name = u.name;
        s.iphonenumber = u.phone;
        return s;
    }

    /** A new account id, past those that tests and examples chose. */
    static String newUserId() {
        String id;
        do {
            id = "" + EngineCore.nextId();
        } while (EngineCore.user(id) != null);
        return id;
    }

    static EngineCore.User byPhone(String phone) {
        for (EngineCore.User u : EngineCore.users.values())
            if (u.phone.equals(phone))
                return u;
        return null;
    }

    /** 21: the account of a phone number or user id with its password. */
    static int ipocidGet(String name, String password) {
        EngineCore.User u = EngineCore.user(name);
        if (u == null)
            u = byPhone(name);
        boolean ok = u != null && u.password.equals(password);
        EngineCore.post(AirEngine.EVENT_USER_IPOCID_GET, ok ? 0 : -1, ok ? EngineCore.mark(u) : null);
        return 0;
    }

    /** 0: flag 0 when the sent version is the latest, else 1; fails with no version on either side. */
    static void version(String ipocid, String platform, String type, String model, String version, int market, String lang) {
        if (version == null || version.isEmpty() || latestVersion.isEmpty()) {
            EngineCore.post(AirEngine.EVENT_VERSION_CHECK, -1, null);
            return;
        }
        StructVersion v = new StructVersion();
        v.flag = version.equals(latestVersion) ? 0 : 1;
        v.versionInfo = latestVersion;
        v.url = latestUrl;
        EngineCore.post(AirEngine.EVENT_VERSION_CHECK, 0, v);
    }

    /** 80 with the user's waiting notices (null while offline), then 145 with the pushes kept while offline. */
    static void noticeGet() {
        String me = EngineCore.online;
        if (me == null) {
            EngineCore.post(AirEngine.EVENT_MY_NOTICE_LIST, -1, null);
            return;
        }
        List<StructParamMessage> list = notices.remove(me);
        StructNotice n = new StructNotice();
        n.messages = list == null ? new StructParamMessage[0] : list.toArray(new StructParamMessage[0]);
        n.count = n.messages.length;
        EngineCore.post(AirEngine.EVENT_MY_NOTICE_LIST, 0, n);
        List<StructPush> kept = pushes.remove(me);
        if (kept != null) {
            StructPushList pl = new StructPushList();
            pl.pushList = kept.toArray(new StructPush[0]);
            EngineCore.post(AirEngine.EVENT_PUSH_CUSTOM_OFFLINE, 0, pl);
        }
    }

    /** 30-32 from a tag table (universities by keyword, from numBegin 1), failing while offline. */
    static int tags(int event, List<String> table, String keyword, int begin, int max) {
        if (EngineCore.online == null) {
            EngineCore.post(event, -1, null);
            return 0;
        }
        List<StructTag> found = new ArrayList<StructTag>();
        int seen = 0;
        for (String t : table) {
            if (keyword == null || t.contains(keyword)) {
                if (++seen >= Math.max(begin, 1) && found.size() < max) {
                    StructTag tag = new StructTag();
                    tag.tag = t;
                    found.add(tag);
                }
            }
        }
        StructTags tags = new StructTags();
        tags.tags = found.toArray(new StructTag[0]);
        EngineCore.post(event, 0, tags);
        return 0;
    }

    /** 34: a known user other than oneself becomes the referer. */
    static int setReferer(String id) {
        String me = EngineCore.online;
        boolean ok = me != null && EngineCore.user(id) != null && !id.equals(me);
        if (ok)
            profile(me).referer = id;
        EngineCore.post(AirEngine.EVENT_USER_SET_REFERER, ok ? 0 : -1, id);
        return 0;
    }

    /** 18 echoes a stored setting. */
    static int setting(int type, int value) {
        if (EngineCore.online != null) {
            profile(EngineCore.online).settings.put(type, value);
            EngineCore.post(AirEngine.EVENT_USER_SETTING, type, "" + value);
        }
        return 0;
    }

    static void reset() {
        latestVersion = "";
        latestUrl = "";
        hobbyTags.clear();
        tradeTags.clear();
        universities.clear();
        profiles.clear();
        devices.clear();
        tempCodes.clear();
        orgs.clear();
        notices.clear();
        pushes.clear();
        defects.clear();
    }
}
