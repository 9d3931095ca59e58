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
        EngineChannels.reset();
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

    // ---- channels (J8-J10, J18, J26): EngineChannels ----

    @Implementation
    protected static int serviceChannelListGet(int type) {
        return EngineChannels.listGet(type);
    }

    @Implementation
    protected static int serviceChannelOnline() {
        return EngineChannels.online();
    }

    @Implementation
    protected static void serviceChannelMembersGet(String id, int start) {
        EngineChannels.membersGet(id, start);
    }

    @Implementation
    protected static int serviceChannelPrivateCreate(StructChannelMemberInfo info, String code) {
        return EngineChannels.privateCreate(info, code);
    }

    @Implementation
    protected static int serviceChannelPrivateUpdate(StructChannelMemberInfo info) {
        return EngineChannels.privateUpdate(info);
    }

    @Implementation
    protected static int serviceChannelPrivateDelete(String id) {
        return EngineChannels.privateDelete(id);
    }

    @Implementation
    protected static int serviceChannelPrivateMemberAdd(StructChannelMemberInfo info) {
        return EngineChannels.privateMemberAdd(info);
    }

    @Implementation
    protected static int serviceChannelPrivateMemberDel(StructChannelMemberInfo info) {
        return EngineChannels.privateMemberDel(info);
    }

    @Implementation
    protected static void serviceChannelAlert(String id, int forceIn) {
        EngineChannels.alert(id, forceIn);
    }

    @Implementation
    protected static void serviceChannelAlertIncomingClose(int accept) {
        EngineChannels.alertIncomingClose(accept);
    }

    @Implementation
    public static void servicePresenceSubscribe(int custom, String param) {
        EngineChannels.presenceSubscribe(custom, param);
    }

    @Implementation
    public static void servicePresenceUnsubscribe() {
        EngineChannels.presenceUnsubscribe();
    }

    @Implementation
    protected static int serviceChannelSearch(String keyword, int sort, int begin, int count) {
        return EngineChannels.search(keyword, sort, begin, count);
    }

    @Implementation
    protected static int serviceChannelSubscript(String id, int isAdd) {
        return EngineChannels.subscript(id, isAdd);
    }

    @Implementation
    protected static int serviceChannelNoticeGet(String id) {
        return EngineChannels.noticeGet(id);
    }

    @Implementation
    protected static int serviceChannelNoticePut(String id, String content) {
        return EngineChannels.noticePut(id, content);
    }

    @Implementation
    protected static int serviceUserInfoSetAutoAttachRoom(String id) {
        return EngineChannels.attachSet(id);
    }
}
