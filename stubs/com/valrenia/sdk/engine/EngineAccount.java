// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.util.List;

/**
 * Stand-in engine, account area (start, login in the foreground or the background, the
 * network closed and opened, logout): the natives ShadowAirNative hands on here, answered from
 * EngineCore's state, and the server's pushes to the logged-in user (function switches, heartbeat
 * exceptions) that EnginePeer causes.
 */
class EngineAccount {
    /** heartbeat exception codes of the 5 event, as AccountController names them */
    private static final int HEARTBEAT_NETWORK = 9, HEARTBEAT_SINGLE = 10;

    static void config(String host, int port, String deviceType, String deviceId, String version) {
        EngineCore.host = host;
        EngineCore.port = port;
    }

    static void configServer(String spIp, int spPort, int spLocalPort, String spMsgIp, int spMsgPort,
                             String mdsrIp, int mdsrPort, String webUrl) {
        EngineCore.mdsrHost = mdsrIp;
        EngineCore.mdsrPort = mdsrPort;
    }

    static void loginType(int mode) {
        EngineCore.loginType = mode;
    }

    /**
     * 3 with 0 (ok), 2 (no such user) or 3 (wrong password); a login then gets the function
     * switches (1). A background login (serviceLoginBackground) keeps the run in the background.
     */
    static void login(String uid, String pwd, boolean background) {
        EngineCore.User u = EngineCore.user(uid);
        int result = u == null ? 2 : u.password.equals(pwd) ? 0 : 3;
        if (result == 0) {
            EngineCore.online = uid;
            EngineCore.closed = null;
            EngineCore.keepBackground = background;
        }
        StructUserMark m;
        if (u != null) {
            m = EngineCore.mark(u);
        } else {
            m = new StructUserMark();
            m.ipocid = uid;
        }
        EngineCore.post(AirEngine.EVENT_LOGIN, result, m);
        if (result == 0 && EngineCore.functions != null)
            EngineCore.post(AirEngine.EVENT_FUNC_SETTING, 0, EngineCore.functions);
    }

    /** The logged-in user's connection goes down: offline (serviceState 0) until networkOpen. */
    static void networkClose() {
        if (EngineCore.online != null) {
            EngineCore.closed = EngineCore.online;
            EngineCore.online = null;
        }
    }

    /** The connection that networkClose took down comes back. */
    static void networkOpen() {
        if (EngineCore.closed != null) {
            EngineCore.online = EngineCore.closed;
            EngineCore.closed = null;
        }
    }

    /** The server's function switches change: kept, and pushed (1) to a logged-in user. */
    static void functions(StructFuncSetting setting) {
        EngineCore.functions = setting;
        if (EngineCore.online != null)
            EngineCore.post(AirEngine.EVENT_FUNC_SETTING, 0, setting);
    }

    /** The account logs in on another device: a user logged in here with it is put offline (5, 10). */
    static void loginElsewhere(String ipocid) {
        if (EngineCore.isOnline(ipocid)) {
            EngineCore.online = null;
            EngineCore.post(AirEngine.EVENT_HEARTBEAT_EXCEPTION, HEARTBEAT_SINGLE, null);
        }
    }

    /** The heartbeat fails: 5 with 9 to a logged-in user, who stays logged in. */
    static void networkLost() {
        if (EngineCore.online != null)
            EngineCore.post(AirEngine.EVENT_HEARTBEAT_EXCEPTION, HEARTBEAT_NETWORK, null);
    }

    static int state() {
        return EngineCore.online != null ? 1 : 0;
    }

    static void logout(int keepBackground) {
        EngineCore.online = null;
        EngineCore.closed = null;
        EngineCore.keepBackground = keepBackground == 1;
        EngineCore.post(AirEngine.EVENT_LOGOUT, 0, null);
    }

    /** 12 with the messages kept while the user was offline, which are then dropped. */
    static void messageGet() {
        StructNotice n = new StructNotice();
        List<StructParamMessage> kept = EngineCore.offline.remove(EngineCore.online);
        n.messages = kept == null ? new StructParamMessage[0] : kept.toArray(new StructParamMessage[0]);
        EngineCore.post(AirEngine.EVENT_SESSION_MESSAGE_OFFLINE, 0, n);
    }
}
