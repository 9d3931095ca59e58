// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in engine, unified interface (serviceUnifiedInterface): hands each request code to the
 * area that keeps its tables and answers with 2 (StructUnifiedInterface: the code, the request as
 * sent, the area's response and status). A code that no area knows gets no answer.
 */
class EngineUnified {
    static final int OK = 0;
    static final int UNAUTHORIZED = 401;
    static final int FORBIDDEN = 403;
    static final int NOT_FOUND = 404;
    static final int DUPLICATE = 416;
    /** what an area returns for a code that isn't its own */
    static final int NOT_MINE = -1;

    static void unified(String code, String request) {
        JSONObject req;
        try {
            req = new JSONObject(request);
        } catch (JSONException | NullPointerException e) {
            req = new JSONObject();
        }
        JSONObject rsp = new JSONObject();
        try {
            int status = EngineUserInfo.unified(code, req, rsp);
            if (status == NOT_MINE)
                status = EngineGamebox.unified(code, req, rsp);
            if (status == NOT_MINE)
                status = EngineTasks.unified(code, req, rsp);
            if (status == NOT_MINE)
                return;
            StructUnifiedInterface u = new StructUnifiedInterface();
            u.code = code;
            u.request = request;
            u.response = status == OK ? rsp.toString() : "{}";
            u.codeStatus = status;
            EngineCore.post(AirEngine.EVENT_UNIFIED_INTERFACE, 0, u);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sender of a request ({uid, pwd}) while logged in with that password, else null. */
    static EngineCore.User auth(JSONObject req) {
        EngineCore.User u = EngineCore.user(req.optString("uid"));
        return u != null && EngineCore.isOnline(u.ipocid) && u.password.equals(req.optString("pwd")) ? u : null;
    }
}
