// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in engine, contact area: the unified-interface codes 8010 (list), 8011 (search),
 * 8012 (add/delete), 8020 (blacklist) and 8021 (blacklist add/delete) over per-user tables of
 * followed and blacklisted users. Each answer is (2, 0, StructUnifiedInterface) with the sent
 * request, a status (0, or 404 for an unknown or absent user) and the "m" list its parser reads.
 * A peer's new follow is pushed to a logged-in user (150, EnginePeer.follow).
 */
class EngineContacts {
    private static final int NOT_FOUND = 404;

    /** followed users, by user */
    static final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    static final Map<String, Set<String>> blacklist = new HashMap<String, Set<String>>();

    static Set<String> of(Map<String, Set<String>> table, String ipocid) {
        Set<String> s = table.get(ipocid);
        if (s == null) {
            s = new LinkedHashSet<String>();
            table.put(ipocid, s);
        }
        return s;
    }

    /** Answers the contact codes; false for a code of another area. */
    static boolean unified(String code, String request) {
        if (!code.startsWith("801") && !code.startsWith("802"))
            return false;
        StructUnifiedInterface u = new StructUnifiedInterface();
        u.code = code;
        u.request = request;
        try {
            JSONObject req = new JSONObject(request);
            String me = req.optString("uid");
            String tid = req.optString("tid");
            boolean add = req.optInt("type") == 0;
            List<String> list = new ArrayList<String>();
            if (code.equals("8010")) {
                int rel = req.optInt("rel");
                for (String uid : EngineCore.users.keySet()) {
                    int r = relation(me, uid);
                    if (r == 5 || r == 0 && rel == 0 || r == 1 && (rel == 1 || rel == 2))
                        list.add(uid);
                }
            } else if (code.equals("8011")) {
                String key = req.optString("skey1").toLowerCase();
                int stype = req.optInt("stype");
                for (EngineCore.User c : EngineCore.users.values())
                    if (stype == 0 && c.ipocid.contains(key) || stype == 1 && c.name.toLowerCase().contains(key))
                        list.add(c.ipocid);
                int pos = Math.min(req.optInt("ppos"), list.size());
                list = new ArrayList<String>(list.subList(pos, Math.min(list.size(), pos + req.optInt("pcnt"))));
            } else if (code.equals("8020")) {
                list.addAll(of(blacklist, me));
            } else {
                Set<String> table = of(code.equals("8012") ? follows : blacklist, me);
                boolean done = add ? EngineCore.user(tid) != null && !tid.equals(me) && table.add(tid) : table.remove(tid);
                if (done && add && table != of(follows, me))
                    of(follows, me).remove(tid);
                u.codeStatus = done ? 0 : NOT_FOUND;
            }
            JSONArray m = new JSONArray();
            for (String uid : list)
                m.put(new JSONObject().put("uid", uid).put("uname", EngineCore.user(uid).name).put("uphoto", "")
                        .put("sex", 0).put("birth", "").put("sign", "").put("rel", relation(me, uid)));
            u.response = new JSONObject().put("m", m).toString();
        } catch (JSONException e) {
            u.codeStatus = -1;
            u.response = "{}";
        }
        EngineCore.post(AirEngine.EVENT_UNIFIED_INTERFACE, 0, u);
        return true;
    }

    /** 0 followed, 1 a fan (follows me), 5 both, -1 neither; lists 0 and 1 hold 5 too, 2 as 1. */
    private static int relation(String me, String uid) {
        boolean f = of(follows, me).contains(uid);
        boolean g = of(follows, uid).contains(me);
        return f && g ? 5 : f ? 0 : g ? 1 : -1;
    }

    static void reset() {
        follows.clear();
        blacklist.clear();
    }
}
