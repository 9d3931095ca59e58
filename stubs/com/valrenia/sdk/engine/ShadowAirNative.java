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
        EngineMessages.reset();
        EngineRecords.reset();
        EngineContacts.reset();
        EngineResources.reset();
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

    // ---- messages, voice messages, contacts, resources (J15-J17, J20-J22, J28): EngineMessages, EngineRecords, EngineContacts, EngineResources ----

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

    /** The contact codes (EngineContacts); other areas' codes join in this one native. */
    @Implementation
    protected static void serviceUnifiedInterface(String code, String request) {
        EngineContacts.unified(code, request);
    }

    @Implementation
    protected static int serviceLocationReport(String ipocid, String latitude, String longitude, int type) {
        return EngineResources.locationReport(ipocid, latitude, longitude, type);
    }

    @Implementation
    protected static void serviceResourceReport(int type, String ext, byte[] data, int len, String content, int locType, String x, String y) {
        EngineResources.report(data, len);
    }

    @Implementation
    protected static void serviceResourceReportTask(String task, int type, String ext, byte[] data, int len, String content, int locType, String x, String y) {
        EngineResources.report(data, len);
    }

    @Implementation
    protected static void serviceResourceReportOma(int broken, int type, String fileName, String content, byte[] data, int len, int locType, String x, String y) {
        EngineResources.report(data, len);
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
    protected static void serviceResourceNotesGet(int type, String resId, int numBegin, int numCount) {
        EngineResources.notesGet(type, resId, numBegin, numCount);
    }

    @Implementation
    protected static void serviceResourceNoteComment(int type, String resId, String content) {
        EngineResources.noteComment(type, resId, content);
    }

    @Implementation
    protected static void serviceResourceNoteRemove(int type, String resId, String noteId, String replyId) {
        EngineResources.noteRemove(type, resId, noteId, replyId);
    }

    @Implementation
    protected static void serviceVideoAddr() {
        EngineResources.videoAddr();
    }
}
