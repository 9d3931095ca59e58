// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had; see ShadowAirNative.
package com.valrenia.sdk.engine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the state of the native engine libvalrenia.so and of the push-to-talk server behind
 * it (see ShadowAirNative). Everything here is filled from what the Java side sends and from what
 * peers do (EnginePeer); ids come from a counter. Each area's natives (Engine*.java) keep their own
 * tables next to these and clear them in their reset().
 */
public class EngineCore {

    /** A server account. */
    public static class User {
        public String ipocid = "";
        public String password = "";
        public String name = "";
        public String phone = "";
    }

    static final Map<String, User> users = new LinkedHashMap<String, User>();
    /** ipocid of the logged-in user, null while offline. */
    static String online = null;
    /** ipocid of the user logged in when serviceNetworkClose took the connection down, until serviceNetworkOpen */
    static String closed = null;
    /** the run kept in the background: set by serviceLoginBackground (a serviceLogin clears it) and by serviceLogout's flag (1) */
    public static boolean keepBackground = false;

    // serviceConfig / serviceLoginType / serviceConfigServer, as the Java side sent them
    public static String host = "";
    public static int port = 0;
    public static int loginType = 0;
    static String mdsrHost = "";
    static int mdsrPort = 0;
    /** the server's function switches (EnginePeer.functions), null until set */
    static StructFuncSetting functions = null;

    /** messages waiting for a user who was offline, by receiver */
    static final Map<String, List<StructParamMessage>> offline = new HashMap<String, List<StructParamMessage>>();
    /** dialog session codes, by the sorted pair of members */
    static final Map<String, String> dialogs = new HashMap<String, String>();

    private static int counter = 1000;

    static int nextId() {
        return ++counter;
    }

    static User user(String ipocid) {
        return ipocid == null ? null : users.get(ipocid);
    }

    static boolean isOnline(String ipocid) {
        return ipocid != null && ipocid.equals(online);
    }

    static StructUserMark mark(User u) {
        StructUserMark m = new StructUserMark();
        m.ipocid = u.ipocid;
        m.userName = u.name;
        m.ipwd = u.password;
        return m;
    }

    /** The code of the dialog between two users, made on first use. */
    static String dialogCode(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "," + b : b + "," + a;
        String code = dialogs.get(key);
        if (code == null) {
            code = "" + nextId();
            dialogs.put(key, code);
        }
        return code;
    }

    static String date() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    static String time() {
        return new SimpleDateFormat("HHmmss", Locale.US).format(new Date());
    }

    /** The engine's way back: runs in the native call; the Java side queues it on the main Looper. */
    static void post(int id, int arg, Object obj) {
        AirEngine.SendMessage(id, arg, obj);
    }

    /** Keeps a message for a receiver who is offline; serviceMessageGet hands them out. */
    static void keepOffline(String to, StructParamMessage m) {
        List<StructParamMessage> list = offline.get(to);
        if (list == null) {
            list = new ArrayList<StructParamMessage>();
            offline.put(to, list);
        }
        list.add(m);
    }

    static void reset() {
        users.clear();
        online = null;
        closed = null;
        keepBackground = false;
        host = "";
        port = 0;
        loginType = 0;
        mdsrHost = "";
        mdsrPort = 0;
        functions = null;
        offline.clear();
        dialogs.clear();
        counter = 1000;
    }
}
