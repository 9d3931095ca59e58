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
        EngineUserInfo.reset();
        EngineGamebox.reset();
        EngineTasks.reset();
        EngineGifts.reset();
        EngineWeibo.reset();
        EngineMessages.reset();
        EngineRecords.reset();
        EngineContacts.reset();
        EngineResources.reset();
        EngineSessions.reset();
    }

    // ---- account: EngineAccount ----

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
        EngineAccount.login(userId, password, false);
    }

    @Implementation
    protected static void serviceLoginBackground(String userId, String password) {
        EngineAccount.login(userId, password, true);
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

    @Implementation
    protected static void serviceNetworkClose() {
        EngineAccount.networkClose();
    }

    @Implementation
    protected static void serviceNetworkOpen() {
        EngineAccount.networkOpen();
    }

    // ---- channels: EngineChannels ----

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

    // ---- account side: EngineUnified, EngineUserInfo ----

    @Implementation
    protected static int serviceUserInfoGenerateTempCodeByPhoneNumber(String phone) {
        return EngineUserInfo.tempCode(phone);
    }

    @Implementation
    protected static int serviceUserInfoRegisterByPhoneNumber(String phone, String name, String tempCode, String password, String market) {
        return EngineUserInfo.register(phone, name, tempCode, password, market);
    }

    @Implementation
    protected static int serviceUserInfoAccountMatch(String userKey, String userName, String teamId) {
        return EngineUserInfo.accountMatch(userKey, userName, teamId);
    }

    @Implementation
    protected static int serviceUserInfoRegister(StructUser user, String market) {
        return EngineUserInfo.autoRegister(user, market);
    }

    @Implementation
    protected static int serviceUserInfoGetIpocid(String name, String password) {
        return EngineUserInfo.ipocidGet(name, password);
    }

    @Implementation
    protected static void serviceVersionCheck(String ipocid, String platform, String type, String model, String version, int market, String lang) {
        EngineUserInfo.version(ipocid, platform, type, model, version, market, lang);
    }

    @Implementation
    protected static void serviceNoticeGet() {
        EngineUserInfo.noticeGet();
    }

    @Implementation
    protected static int serviceUserInfoTagsHobby(int version) {
        return EngineUserInfo.tags(AirEngine.EVENT_USER_INFO_TAGS_HOBBY, EngineUserInfo.hobbyTags, null, 1, Integer.MAX_VALUE);
    }

    @Implementation
    protected static int serviceUserInfoTagsTrade(int version) {
        return EngineUserInfo.tags(AirEngine.EVENT_USER_INFO_TAGS_TRADE, EngineUserInfo.tradeTags, null, 1, Integer.MAX_VALUE);
    }

    @Implementation
    protected static int serviceUserInfoTagsUniversitySearch(String keyword, int numBegin, int numMax) {
        return EngineUserInfo.tags(AirEngine.EVENT_USER_INFO_TAGS_UNIVERSITY, EngineUserInfo.universities, keyword, numBegin, numMax);
    }

    @Implementation
    protected static int serviceUserInfoSetReferer(String refererId) {
        return EngineUserInfo.setReferer(refererId);
    }

    @Implementation
    protected static int serviceUserInfoSetting(int type, int value) {
        return EngineUserInfo.setting(type, value);
    }

    // ---- gifts, coins, weibo (game boxes and tasks go through serviceUnifiedInterface): EngineGifts, EngineWeibo ----

    @Implementation
    protected static int serviceGiftListGet() {
        return EngineGifts.listGet();
    }

    @Implementation
    protected static int serviceGiftSend(String ipocid, int giftId, int count, String roomId, String content, int toAll) {
        return EngineGifts.send(ipocid, giftId, count, roomId, content, toAll);
    }

    @Implementation
    protected static int serviceGiftSendTry(String toId, String toName, int giftId) {
        return EngineGifts.sendTry(toId, toName, giftId);
    }

    @Implementation
    protected static int serviceGiftListTopUser(String ipocid, int giftId, int topNum) {
        return EngineGifts.topUser(ipocid, giftId, topNum);
    }

    @Implementation
    protected static int serviceGiftListCount() {
        return EngineGifts.listCount();
    }

    @Implementation
    protected static int serviceGiftListRecordRecv(int giftId, int numBegin, int numOffset) {
        return EngineGifts.records(true, giftId, numBegin, numOffset);
    }

    @Implementation
    protected static int serviceGiftListRecordSent(int giftId, int numBegin, int numOffset) {
        return EngineGifts.records(false, giftId, numBegin, numOffset);
    }

    @Implementation
    protected static int serviceCoinCharge(String cardNo, String cardPwd, String cardType, int money) {
        return EngineGifts.coinCharge(cardNo, cardPwd, cardType, money);
    }

    @Implementation
    protected static int serviceCoinSend(String password, String to, String content, int amount) {
        return EngineGifts.coinSend(password, to, content, amount);
    }

    @Implementation
    protected static void serviceWeiboBindInfo(int category) {
        EngineWeibo.bindInfo(category);
    }

    @Implementation
    protected static void serviceWeiboBindConfirm(int category, String codeToken, String codeSecret) {
        EngineWeibo.bindConfirm(category, codeToken, codeSecret);
    }

    @Implementation
    protected static void serviceWeiboSend(int[] categories, int count, String content, int resType, String resId, byte[] data, int length) {
        EngineWeibo.send(categories, count, content, resType, resId, data, length);
    }

    // ---- messages, voice messages, contacts, resources: EngineMessages, EngineRecords, EngineContacts, EngineResources ----

    @Implementation
    protected static String serviceMessageSend(int type, String sessionCode, StructUser[] receivers, String text, String res, int offline) {
        return EngineMessages.send(type, sessionCode, receivers, text, res, offline);
    }

    @Implementation
    protected static String serviceMessageSendWithImage(int type, String sessionCode, StructUser[] receivers, String text, byte[] image, int offline) {
        return EngineMessages.sendWithImage(type, sessionCode, receivers, text, image, offline);
    }

    @Implementation
    protected static String serviceMessageIdGenerate() {
        return EngineMessages.idGenerate();
    }

    @Implementation
    protected static void serviceMessageImageDownload(String mid, String url) {
        EngineMessages.imageDownload(mid, url);
    }

    @Implementation
    protected static String serviceMessageSendDialogOpen(int type, String sessionCode, StructUser[] receivers, int offline) {
        return EngineMessages.dialogOpen(type, sessionCode, receivers, offline);
    }

    @Implementation
    protected static void serviceMessageSendDialogExecute(String messageCode, String text, String resId) {
        EngineMessages.dialogExecute(messageCode, text, resId);
    }

    @Implementation
    protected static void serviceMessageSendDialogClose(String messageCode) {
        EngineMessages.dialogClose(messageCode);
    }

    @Implementation
    protected static void serviceRecordStart(String code) {
        EngineRecords.start(code);
    }

    @Implementation
    protected static void serviceRecRecordData(byte[] buffer, int len) {
        EngineRecords.recordData(buffer, len);
    }

    @Implementation
    protected static void serviceRecordStop(int cancel) {
        EngineRecords.stop(cancel);
    }

    @Implementation
    protected static void serviceRecordStartLocal(String code, byte[] amr, int len) {
        EngineRecords.startLocal(code, amr, len);
    }

    @Implementation
    protected static void serviceRecordPlayStart(String code, String resId) {
        EngineRecords.playStart(code, resId);
    }

    @Implementation
    protected static void serviceRecordPlayStartLocal(String code, String resId, byte[] amr, int len) {
        EngineRecords.playLocal(code, resId, amr, len);
    }

    @Implementation
    protected static void serviceRecordPlayLoad(String code, String resId) {
        EngineRecords.load(code, resId);
    }

    @Implementation
    protected static void serviceRecordPlayStop() {
        EngineRecords.playStop();
    }

    @Implementation
    protected static void serviceRecPlayData(byte[] buffer, int[] len) {
        EngineRecords.playData(buffer, len);
    }

    /** The contact codes (EngineContacts); the other codes go to EngineUnified. */
    @Implementation
    protected static void serviceUnifiedInterface(String code, String request) {
        if (!EngineContacts.unified(code, request)) EngineUnified.unified(code, request);
    }

    @Implementation
    protected static int serviceLocationReport(String ipocid, String latitude, String longitude, int type) {
        return EngineResources.locationReport(ipocid, latitude, longitude, type);
    }

    @Implementation
    protected static void serviceResourceReport(int type, String ext, byte[] data, int len, String content, int locType, String x, String y) {
        EngineResources.report(type, ext, data, len, content, locType, x, y);
    }

    @Implementation
    protected static void serviceResourceReportTask(String task, int type, String ext, byte[] data, int len, String content, int locType, String x, String y) {
        EngineResources.reportTask(task, type, ext, data, len, content, locType, x, y);
    }

    @Implementation
    protected static void serviceResourceReportOma(int broken, int type, String fileName, String content, byte[] data, int len, int locType, String x, String y) {
        EngineResources.reportOma(broken, type, fileName, content, data, len, locType, x, y);
    }

    @Implementation
    protected static void serviceResourceUpload(int target, int type, byte[] data, int len, String extension) {
        EngineResources.upload(target, data, len, extension);
    }

    @Implementation
    protected static void serviceResourcePhotoGet(String code, String photoId, int size) {
        EngineResources.photoGet(code, photoId, size);
    }

    @Implementation
    protected static void serviceResourceListGet(int type) {
        EngineResources.listGet(type);
    }

    @Implementation
    protected static void serviceResourcePhotoChange(String photoId) {
        EngineResources.photoChange(photoId);
    }

    @Implementation
    protected static void serviceResourceRemove(int type, String photoId) {
        EngineResources.remove(type, photoId);
    }

    @Implementation
    protected static void serviceResourceHitTop(int type, int hitType, int sex) {
        EngineResources.hitTop(type, hitType, sex);
    }

    @Implementation
    protected static void serviceResourceHitMine(int type, String resId, int sex) {
        EngineResources.hitMine(type, resId, sex);
    }

    @Implementation
    protected static void serviceResourceNotesGet(int type, String resId, int numBegin, int numCount) {
        EngineResources.notesGet(type, resId, numBegin, numCount);
    }

    @Implementation
    protected static void serviceResourceNoteComment(int type, String resId, String content) {
        EngineResources.noteComment(type, resId, content);
    }

    @Implementation
    protected static void serviceResourceNoteScore(int type, String resId, String score, String content) {
        EngineResources.noteScore(type, resId, score, content);
    }

    @Implementation
    protected static void serviceResourceNoteReply(int type, String resId, String noteId, String content) {
        EngineResources.noteReply(type, resId, noteId, content);
    }

    @Implementation
    protected static void serviceResourceNoteRemove(int type, String resId, String noteId, String replyId) {
        EngineResources.noteRemove(type, resId, noteId, replyId);
    }

    @Implementation
    protected static void serviceVideoAddr() {
        EngineResources.videoAddr();
    }

    // ---- sessions, calls, talk: EngineSessions ----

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
    protected static void serviceDialogSetIsb(int isb) {
        EngineSessions.isb(isb);
    }

    @Implementation
    protected static void serviceDialogSetAnswerMode(int mode) {
        EngineSessions.answerMode(mode);
    }

    @Implementation
    protected static void serviceSessionLock(int sessionId, int state) {
        EngineSessions.lock(sessionId, state);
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

    @Implementation
    protected static void serviceConfigMediaRecordPath(String path) {
        EngineSessions.recordPath(path);
    }
}
