// Stand-in for the native engine libvalrenia.so (AirNative) of the valrenia SDK, which can't be had.
package com.valrenia.sdk.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine libvalrenia.so behind AirNative, which can't be had: a
 * Robolectric shadow (registered in robolectric.properties) over a small in-memory engine that
 * plays the push-to-talk server. No socket is opened.
 *
 * Each native that a job calls is an @Implementation here that hands on, in one line, to its
 * area's file (EngineAccount, ...). The area answers from the state in EngineCore and from what
 * the Java side sends, by calling AirEngine.SendMessage inside the native call, as the engine
 * does. Arguments follow AirEngine's order and meaning. What other users do comes from
 * EnginePeer. Natives not listed keep Robolectric's default (no-op, 0 or null).
 */
@Implements(AirNative.class)
public class ShadowAirNative {

    /** Empties the engine (no account, offline, nothing configured): tests call it in @Before. */
    public static void reset() {
        EngineCore.reset();
    }

    // ---- account (J1-J3): EngineAccount ----

    @Implementation
    protected static void serviceConfig(String host, int port, String deviceType, String deviceId, String version) {
        EngineAccount.config(host, port, deviceType, deviceId, version);
    }

    @Implementation
    protected static void serviceConfigServer(String spIp, int spPort, int spLocalPort, String spMsgIp, int spMsgPort,
                                              String mdsrIp, int mdsrPort, String webUrl) {
        EngineAccount.configServer(spIp, spPort, spLocalPort, spMsgIp, spMsgPort, mdsrIp, mdsrPort, webUrl);
    }

    @Implementation
    protected static void serviceLoginType(int mode) {
        EngineAccount.loginType(mode);
    }

    @Implementation
    protected static void serviceLogin(String userId, String password) {
        EngineAccount.login(userId, password);
    }

    @Implementation
    protected static int serviceState() {
        return EngineAccount.state();
    }

    @Implementation
    protected static void serviceLogout(int keepBackground) {
        EngineAccount.logout(keepBackground);
    }

    @Implementation
    protected static void serviceMessageGet() {
        EngineAccount.messageGet();
    }
}
