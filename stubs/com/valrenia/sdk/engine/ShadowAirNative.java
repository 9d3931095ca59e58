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
        EngineSessions.reset();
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

    // ---- sessions, calls, talk (J11-J14, J23): EngineSessions ----

    @Implementation
    protected static void serviceSessionChannelEnter(int[] sessionKey, String channelId) {
        EngineSessions.channelEnter(sessionKey, channelId);
    }

    @Implementation
    protected static void serviceSessionChannelExit(String channelId) {
        EngineSessions.channelExit(channelId);
    }

    @Implementation
    protected static int serviceDialogCall(int[] sessionIndex, String sessionCode, StructUser[] users, int cls) {
        EngineSessions.dialogCall(sessionIndex, sessionCode, users, cls);
        return 0;
    }

    @Implementation
    protected static int serviceDialogCallInvite(int sessionIndex, StructUser[] users, int cls) {
        EngineSessions.callInvite(sessionIndex, users);
        return 0;
    }

    @Implementation
    protected static int serviceDialogAcceptCall(int sessionIndex) {
        return EngineSessions.answer(sessionIndex, -1);
    }

    @Implementation
    protected static int serviceDialogRejectCall(int sessionIndex) {
        return EngineSessions.answer(sessionIndex, EngineSessions.RELEASE_REJECTED);
    }

    @Implementation
    protected static int serviceDialogBusyCall(int sessionIndex) {
        return EngineSessions.answer(sessionIndex, EngineSessions.RELEASE_BUSY);
    }

    @Implementation
    protected static int serviceDialogBye(int sessionIndex) {
        return EngineSessions.bye(sessionIndex);
    }

    @Implementation
    protected static void serviceDialogMemberGet(String sessionCode) {
        EngineSessions.memberGet(sessionCode);
    }

    @Implementation
    protected static int serviceDialogMemberUpdate(String sessionCode, StructUser[] users) {
        EngineSessions.memberUpdate(sessionCode, users);
        return 0;
    }

    @Implementation
    protected static void serviceMediaTalkRequest(int sessionIndex, int grab) {
        EngineSessions.talkRequest(sessionIndex, grab);
    }

    @Implementation
    protected static void serviceMediaTalkRelease() {
        EngineSessions.talkRelease();
    }

    @Implementation
    protected static void serviceAudioPlayerData(byte[] buffer, int[] len) {
        EngineSessions.playerData(buffer, len);
    }

    @Implementation
    protected static void serviceAudioRecorderData(byte[] buffer, int len) {
        EngineSessions.recorderData(buffer, len);
    }

    @Implementation
    protected static void serviceAudioRecorderAmrMode(int mode) {
        EngineSessions.amrMode(mode);
    }
}
