// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in engine, tasks (unified codes 9003-9005): tasks that peers dispatch (pushed as 143
 * with 215 to the members logged in), each member's state, and the reports on a task.
 */
class EngineTasks {
    static class Task {
        String code, title, detail, creator;
        final Map<String, Integer> members = new LinkedHashMap<String, Integer>();
        final List<JSONObject> reports = new ArrayList<JSONObject>();
    }

    static final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

    static int unified(String code, JSONObject req, JSONObject rsp) throws JSONException {
        if (!code.matches("900[345]"))
            return EngineUnified.NOT_MINE;
        EngineCore.User u = EngineUnified.auth(req);
        if (u == null)
            return EngineUnified.UNAUTHORIZED;
        JSONArray r = new JSONArray();
        if (code.equals("9003")) {
            // the user's tasks in the asked state; a state below 0 asks for all
            int state = req.optInt("state");
            for (Task t : tasks.values()) {
                Integer mine = t.members.get(u.ipocid);
                if (mine != null && (state < 0 || mine == state)) {
                    JSONArray m = new JSONArray();
                    for (Map.Entry<String, Integer> e : t.members.entrySet())
                        m.put(new JSONObject().put("uid", e.getKey()).put("uname", EngineGamebox.name(e.getKey())).put("ts", e.getValue()));
                    r.put(new JSONObject().put("tc", t.code).put("tt", t.title).put("td", t.detail)
                            .put("tl", t.creator).put("tln", EngineGamebox.name(t.creator))
                            .put("tci", t.creator).put("tcn", EngineGamebox.name(t.creator)).put("m", m));
                }
            }
        } else {
            Task t = tasks.get(req.optString("tc"));
            if (t == null || !t.members.containsKey(u.ipocid))
                return EngineUnified.NOT_FOUND;
            if (code.equals("9004")) {
                t.members.put(u.ipocid, req.optInt("ts"));
                return EngineUnified.OK;
            }
            for (JSONObject o : t.reports)
                r.put(o);
        }
        rsp.put("r", r);
        return EngineUnified.OK;
    }

    /** A task from creator to members (state 0), pushed to those logged in; returns its code. */
    static String dispatch(String creator, String title, String detail, String... members) {
        Task t = new Task();
        t.code = "T" + EngineCore.nextId();
        t.title = title;
        t.detail = detail;
        t.creator = creator;
        for (String m : members)
            t.members.put(m, 0);
        tasks.put(t.code, t);
        try {
            String push = new JSONObject().put("tid", t.code).put("tn", title).toString();
            for (String m : members)
                if (EngineCore.isOnline(m))
                    EngineCore.post(AirEngine.EVENT_PUSH_CONTENT, 215, push);
            return t.code;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void report(String code, String desc, String url) {
        try {
            tasks.get(code).reports.add(new JSONObject().put("desc", desc).put("url", url).put("tm", EngineCore.date() + EngineCore.time()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void reset() {
        tasks.clear();
    }
}
