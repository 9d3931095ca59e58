/*
 * Forwards the app's session calls to SessionController, SessionMediaController, AudioController,
 * ResRecordController and AirEngine, and relays those controllers' callbacks to the app's own
 * listeners. Most listener setters store the app listener in a field and register this object with
 * the matching controller, or clear that registration when given null. The callback methods then
 * forward only while the stored field is non-null, so events that arrive with no app listener are
 * dropped. A few session calls pick their path by session type, where type 0 is a dialog and type
 * 1 is a channel.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.audio.StreamDataWaveListener;
import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.controller.SessionMediaController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.SessionIncomingListener;
import com.valrenia.sdk.listener.SessionListener;
import com.valrenia.sdk.listener.SessionMediaListener;
import com.valrenia.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 由{@link SessionController}和{@link SessionMediaController}聚合而成，对外提供会话接入功能。
 * 
 */
public class ValreniaSessionManager implements SessionListener, SessionMediaListener, SessionIncomingListener,
                StreamDataWaveListener
{
    /** 专线调度号码 **/
    public static final int SPECIAL_NUMBER_DISPATCHER = 101;

    /**
     * Reason codes for a finished talk turn, 0 to 6. This class does not read them itself;
     * onMediaStateTalkEnd passes the controller's reason int through unchanged.
     */
    public static final int TALK_FINISH_REASON_RELEASED = 0; // 松开结束
    public static final int TALK_FINISH_REASON_GRABED = 1; // 被抢结束
    public static final int TALK_FINISH_REASON_TIMEOUT = 2; // 超时结束
    public static final int TALK_FINISH_REASON_TIMEUP = 3; // 限时结束
    public static final int TALK_FINISH_REASON_EXCEPTION = 4; // 异常结束
    public static final int TALK_FINISH_REASON_LISTEN_ONLY = 5; // 禁止讲话
    public static final int TALK_FINISH_REASON_SPEAKING_FULL = 6; // 发言队列已满

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object and never null.
     */
    private static ValreniaSessionManager mInstance = new ValreniaSessionManager();
    /**
     * The app-side listeners. A null field means the matching callbacks below do nothing.
     */
    private OnSessionIncomingListener onSessionIncomingListener = null;
    private OnSessionListener onSessionListener = null;
    private OnMediaListener onMediaListener = null;
    private OnMediaWaveListener onMediaWaveListener = null;

    private ValreniaSessionManager() {
    }

    public static ValreniaSessionManager getInstance() {
        return mInstance;
    }

    /**
     * 设置会话来电的事件监听
     * 
     * @param l
     *            监听实例
     */
    public void setOnSessionIncomingListener(OnSessionIncomingListener l) {
        // The controller gets this object rather than l, so the controller's callback names can be
        // mapped to the app's (onIncomingCallAlertStart to onSessionIncomingAlertStart). Passing
        // null unregisters at the controller as well.
        if (l == null)
            SessionController.SetIncomingListener(null);
        else
            SessionController.SetIncomingListener(this);
        // The field is stored after the controller registration.
        onSessionIncomingListener = l;
    }

    /**
     * 设置会话事件监听
     * 
     * @param l
     *            监听实例
     */
    public void setOnSessionListener(OnSessionListener l) {
        // Same pattern as the incoming listener: a non-null l routes SessionController events
        // through the SessionListener methods below.
        if (l == null)
            SessionController.SetSessionListener(null);
        else
            SessionController.SetSessionListener(this);
        onSessionListener = l;
    }

    /**
     * 设置媒体事件监听
     * 
     * @param l
     *            监听实例
     */
    public void setOnMediaListener(OnMediaListener l) {
        // A non-null l routes SessionMediaController events through the media callback methods
        // below.
        if (l == null)
            SessionMediaController.SetSessionMediaListener(null);
        else
            SessionMediaController.SetSessionMediaListener(this);
        onMediaListener = l;
    }
    
    /**
     * 设置媒体操作声音的事件监听
     * 
     * @param l
     *            监听实例
     */
    public void setOnMediaSoundListener(OnMediaSoundListener l) {
        // Unlike the other setters, the sound listener goes straight to the controller. No field
        // is kept here, and this class forwards none of its events.
        SessionMediaController.MediaSoundListenrSet(l);
    }

    /**
     * 设置媒体波形图事件变化的监听
     * 
     * @param l
     *            监听实例
     */
    public void setOnMediaWaveListener(OnMediaWaveListener l) {
        // A non-null l makes AudioController call onAudioDataWaveChange, which forwards the value
        // to l.
        if (l == null)
            AudioController.setAudioWaveListener(null);
        else
            AudioController.setAudioWaveListener(this);
        onMediaWaveListener = l;
    }

    /**
     * 设置音频放大
     * @param isamplier 是否放大
     */
    public void setAudioAmplifier(boolean isamplier) {
        // Passed straight to the audio player setting, with no state kept here.
        AudioController.setPlayerAmplifier(isamplier);
    }
    
    /**
     * 设置媒体引擎设置
     * 
     * @param heartbeatPeriod 心跳包发送间隔
     * @param heartbeatCountLimit 防火墙老化时间
     */
    public void setMediaEngineSetting(int heartbeatPeriod, int heartbeatCountLimit) {
    	// Both values go to the engine as given; no range check is done here.
    	AirEngine.serviceConfigMediaSetting(heartbeatPeriod, heartbeatCountLimit);
    }
    
    /**
     * Switches real-time recording on in ResRecordController; MediaRealtimeRecordDisable switches
     * it off.
     */
    public void MediaRealtimeRecordEnable() {
    	ResRecordController.RecordRealtimeEnable();
    }
    
    public void MediaRealtimeRecordDisable() {
    	ResRecordController.RecordRealtimeDisable();
    }


    /**
     * 设置是否在会话列表中展示频道会话
     * 
     * @param isShow
     *            是否展示频道会话
     */
    public void setShowChannelsInSessionList(boolean isShow) {
        // This flag also decides which list getSessionList returns.
        SessionController.SetShowChannelSessions(isShow);
    }

    /**
     * 获取通道会话
     * @param channelId 通道号码
     */
    public AirSession SessionMatch(String channelId) {
        // Channel lookups go through SessionMatchChannel, while the contact overloads go through
        // SessionMatch.
        return SessionController.SessionMatchChannel(channelId);
    }

    public AirSession SessionMatch(AirChannel channel) {
        return SessionController.SessionMatchChannel(channel);
    }

    /**
     * 获取与指定联系人的会话
     * 
     * @param members
     *            联系人列表
     */
    public AirSession SessionMatch(List<AirContact> members) {
        return SessionController.SessionMatch(members);
    }

    /**
     * 获取与指定联系人的会话
     * 
     * @param member
     *            联系人
     */
    public AirSession SessionMatch(AirContact member) {
        return SessionController.SessionMatch(member);
    }

    /**
     * 调整排序锁
     */
    public void SessionLock(AirSession session, boolean isLock) {
        SessionController.SessionLock(session, isLock);
    }

    /**
     * 拨打会话电话
     */
    public AirSession SessionCall(AirSession session) {
        // Dials the given session and returns the same reference it was given.
        SessionController.SessionDialogCall(session);
        return session;
    }

    /**
     * 获取与指定联系人的会话并发起呼叫
     * 
     * @param members
     *            联系人列表
     */
    public AirSession SessionCall(List<AirContact> members) {
        // Matches or creates the dialog for these members, then dials the result; no null check is
        // done here.
        AirSession sesion = SessionController.SessionMatch(members);
        SessionController.SessionDialogCall(sesion);
        return sesion;
    }

    /**
     * 呼叫通道
     * 
     * @param channelId
     *            通道号码
     */
    public AirSession SessionCall(String channelId) {
        // A channel is entered rather than dialed, and the session the controller returns is
        // handed back.
        return SessionController.SessionChannelEnter(channelId);
    }

    /**
     * 呼叫已存在的多人会话
     * 
     * @param sessionCode
     *            已存在的多人会话
     * @param members
     *            会话成员
     * */
    public void SessionCallJoin(String sessionCode, List<String> members) {
        // A null or empty member list only logs and makes no controller call.
        if (members != null && members.size() > 0) {
            // Looks up the code with sessionMatchCode. Only a session that exists and has type 0
            // is updated; anything else is logged.
            AirSession session = SessionController.sessionMatchCode(sessionCode);
            // 类型0为对话会话
            if (session != null && session.getType() == 0) {
                // Each id string becomes a contact whose ipocid and display name are both that id.
                // For example, ["1001","1002"] yields two contacts, named "1001" and "1002".
                ArrayList<AirContact> list = new ArrayList<AirContact>();
                for (int i = 0; i < members.size(); i++) {
                    AirContact ct = new AirContact();
                    ct.setIpocId(members.get(i));
                    ct.setDisplayName(members.get(i));
                    list.add(ct);
                }
                // The whole built list is sent in one update call.
                SessionController.SessionDialogMemberUpdate(session, list);
            } else
                Log.i(ValreniaSessionManager.class, "Session " + sessionCode + " is not a dialog!");
        } else
            Log.i(ValreniaSessionManager.class, "memberIds is null!");

    }

    /**
     * 呼叫专线(专线号码)
     * 
     * @param specialNum
     *            专线号码，如{@link #SPECIAL_NUMBER_DISPATCHER}
     * @param displayName
     *            专线名字
     */
    public AirSession SessionCallSpecial(int specialNum, String displayName) {
        // Looks up the session for the special number and name, then dials it with the extra
        // argument 1, as the session overload below also does.
        AirSession sesion = SessionController.SessionMatchSpecial(specialNum, displayName);
        SessionController.SessionDialogCall(sesion, 1);
        return sesion;
    }

    /**
     * 呼叫专线
     * 
     * @param sesion
     *            专线会话
     */
    public AirSession SessionCallSpecial(AirSession sesion) {
        SessionController.SessionDialogCall(sesion, 1);
        return sesion;
    }

    /**
     * 结束会话
     * 
     * @param session
     *            会话
     */
    public AirSession SessionBye(AirSession session) {
        // A null session makes no call and returns null.
        if (session != null) {
            // 类型1为频道会话
            if (session.getType() == 1) {
                SessionController.SessionChannelExit(session);
            } else {
                SessionController.SessionDialogBye(session);
            }
        }
        return session;
    }

    /**
     * 结束通道会话
     * 
     * @param channelId
     *            通道号码
     */
    public AirSession SessionBye(String channelId) {
        // Exits the channel by its id and returns the controller's session.
        return SessionController.SessionChannelExit(channelId);
    }

    /**
     * 接通来电
     */
    public void SessionIncomingAccept(AirSession session) {
        // The app is told the session is establishing before the accept is sent. Outgoing dialog
        // calls and channel connects report the same event.
        if (onSessionListener != null)
            onSessionListener.onSessionEstablishing(session);
        SessionController.SessionDialogIncomingAccept(session);
    }

    /**
     * 拒接来电
     */
    public void SessionIncomingReject(AirSession session) {
        // Reject and busy both go to the controller as given, with no listener event raised here.
        SessionController.SessionDialogIncomingReject(session);
    }

    /**
     * 忙线拒接来电
     */
    public void SessionIncomingBusy      (AirSession session) {
        SessionController.SessionDialogIncomingBusy(session);
    }

    /**
     * 通过会话码查找会话
     */
    public AirSession SessionFindByCode(String sessionId) {
        return SessionController.sessionFindByCode(sessionId);
    }

    /**
     * 彻底删除会话记录
     */
    public void SessionRemove(String sessionId) {
        // Only a dialog (type 0) is passed on for removal. For any other type, or an unknown code,
        // nothing is removed.
        AirSession session = SessionController.sessionFindByCode(sessionId);
        if (session != null) {
            if (session.getType() == 0)
                SessionController.SessionDialogRemove(session);
            else
                session.getType();
        }
    }

    /**
     * 多人会话增加成员
     * 
     * @param session
     *            要增加成员的会话
     * @param members
     *            会话成员列表
     */
    public void sessionMemberUpdate(AirSession session, List<AirContact> members) {
        SessionController.SessionDialogMemberUpdate(session, members);
    }

    /**
     * 多人会话增加成员
     * 
     * @param sessionId
     *            要增加成员的会话ID
     * @param members
     *            会话成员列表
     */
    public void sessionMemberUpdate(String sessionId, List<AirContact> members) {
        // Resolves the id with sessionMatchCode, the same lookup SessionCallJoin uses, and passes
        // the result on without a check.
        AirSession session = SessionController.sessionMatchCode(sessionId);
        SessionController.SessionDialogMemberUpdate(session, members);
    }

    /**
     * 设置被叫应答策略
     * 
     * @param isPresenceCheck
     *            应答模式
     */
    public void setSessionDialogSetAnswerMode(int isPresenceCheck) {
        // The answer mode int is passed through unchanged.
        SessionController.SessionDialogSetAnswerMode(isPresenceCheck);
    }

    /**
     * 设置是否禁止被邀请会话
     * 
     * @param isDeny
     *            是否禁止，true：是
     */
    public void setSessionDialogSetIsbMode(boolean isDeny) {
        // true asks the controller to refuse being invited into sessions.
        SessionController.SessionDialogSetIsb(isDeny);
    }

    /**********************************************************************************
     * 以下是SessionListener的实现
     **********************************************************************************/
    @Override
    public void onSessionDialogEstablish(AirSession session)
    {
        // A dialog establish is always reported as success (true), whereas onSessionChannelConnect
        // passes its isOk through.
        if (onSessionListener != null)
            onSessionListener.onSessionEstablished(session, true);
    }

    @Override
    public void onSessionDialogMemberUpdate(AirSession session, List<AirContact> members, boolean isPartial) {
        if (onSessionListener != null)
            onSessionListener.onSessionMemberUpdate(session, members, isPartial);
    }

    /**
     * An outgoing dialog call maps to onSessionEstablishing, the same app event as a channel
     * connecting or an accepted incoming call.
     */
    @Override
    public void onSessionDialogOutgoingCall(AirSession session) {
        if (onSessionListener != null)
            onSessionListener.onSessionEstablishing(session);
    }

    @Override
    public void onSessionDialogOutgoingRinging(AirSession session) {
        if (onSessionListener != null)
            onSessionListener.onSessionOutgoingRinging(session);
    }

    @Override
    public void onSessionPresenceEvent(AirSession session, List<AirContact> membersAll,
                    List<AirContact> membersPresence) {
        if (onSessionListener != null)
            onSessionListener.onSessionPresence(session, membersAll, membersPresence);
    }

    @Override
    public void onSessionDialogRelease(AirSession session, int reason)
    {
        // Dialog release and channel disconnect both map to onSessionReleased, so the app cannot
        // tell them apart by method.
        if (onSessionListener != null)
            onSessionListener.onSessionReleased(session, reason);
    }

    /**
     * 根据会话码查找会话
     */
    public AirSession getSessionByCode(String sessionId) {
        // Same lookup as SessionFindByCode.
        return SessionController.sessionFindByCode(sessionId);
    }

    /**
     * 获取会话列表
     */
    public List<AirSession> getSessionList() {
        // With channel sessions shown, the full list is returned; otherwise only the list the
        // controller marks visible.
        if (SessionController.isShowChannelSessions()) {
            return SessionController.SessionListGet();
        } else {
            return SessionController.SessionListVisibleGet();
        }
    }

    @Override
    public void onSessionChannelConnect(boolean isOk, AirSession session)
    {
        // The channel's success flag is forwarded as given, so a failed connect also arrives as
        // onSessionEstablished with false.
        if (onSessionListener != null)
            onSessionListener.onSessionEstablished(session, isOk);

    }

    @Override
    public void onSessionChannelConnecting(AirSession session)
    {
        if (onSessionListener != null)
            onSessionListener.onSessionEstablishing(session);
    }

    @Override
    public void onSessionChannelDisconnect(AirSession session, int reason)
    {
        if (onSessionListener != null)
            onSessionListener.onSessionReleased(session, reason);
    }

    /**
     * Incoming alerts go to the separate incoming listener, not to onSessionListener.
     */
    @Override
    public void onIncomingCallAlertStart(AirSession session, AirContact from, boolean accept_auto) {
        if (onSessionIncomingListener != null)
            onSessionIncomingListener.onSessionIncomingAlertStart(session, from, accept_auto);
    }

    @Override
    public void onIncomingCallAlertStop(AirSession session)
    {
        if (onSessionIncomingListener != null)
            onSessionIncomingListener.onSessionIncomingAlertStop(session);

    }

    /**********************************************************************************
     * 以下是SessionMediaListener的实现
     **********************************************************************************/
    /**
     * 发言请求
     */
    public boolean TalkRequest(AirSession session) {
        // Same as the two-argument form with forceGrab false. It returns the controller's boolean
        // for the press-down request.
        return SessionMediaController.VoicePressDown(session, false);
    }

    /**
     * 发言请求
     * 
     * @param forceGrab
     *            是否抢占
     */
    public boolean TalkRequest(AirSession session, boolean forceGrab) {
        return SessionMediaController.VoicePressDown(session, forceGrab);
    }

    /**
     * 发言释放
     */
    public void TalkRelease(AirSession session) {
        // Ends a turn started by TalkRequest; the press-down and press-up steps are separate
        // calls.
        SessionMediaController.VoicePressUp(session);
    }

    /**
     * 发言点击
     */
    public boolean TalkButtonClick(AirSession session) {
        // The click form uses the controller's single VoicePress call instead of a press-down and
        // press-up pair.
        return SessionMediaController.VoicePress(session, false);
    }

    /**
     * 发言点击
     * 
     * @param forceGrab
     *            是否抢占
     */
    public boolean TalkButtonClick(AirSession session, boolean forceGrab) {
        return SessionMediaController.VoicePress(session, forceGrab);
    }

    /**
     * This and the media callbacks below forward each controller state event unchanged to
     * onMediaListener when it is set.
     */
    @Override
    public void onMediaStateTalkPreparing(AirSession session) {
        if (onMediaListener != null)
            onMediaListener.onMediaStateTalkPreparing(session);

    }

    @Override
    public void onMediaStateTalkEnd(AirSession session, int reason) {
        if (onMediaListener != null)
            onMediaListener.onMediaStateTalkEnd(session, reason);
    }

    @Override
    public void onMediaStateTalk(AirSession session) {
        if (onMediaListener != null)
            onMediaListener.onMediaStateTalk(session);
    }

    @Override
    public void onMediaStateListen(AirSession session, AirContact speaker) {
        if (onMediaListener != null)
            onMediaListener.onMediaStateListen(session, speaker);
    }

    @Override
    public void onMediaStateListenEnd(AirSession session)
    {
        if (onMediaListener != null)
            onMediaListener.onMediaStateListenEnd(session);

    }


    @Override
    public void onMediaStateListenVoice(AirSession session)
    {
        if (onMediaListener != null)
            onMediaListener.onMediaStateListenVoice(session);
    }

    /**
     * The controller's queue list is passed through as the same reference, not copied here.
     */
    @Override
    public void onMediaQueue(AirSession session, ArrayList<AirContact> queue) {
        if (onMediaListener != null)
            onMediaListener.onMediaQueue(session, queue);
    }

    @Override
    public void onMediaQueueIn(AirSession session) {
        if (onMediaListener != null)
            onMediaListener.onMediaQueueIn(session);
    }

    @Override
    public void onMediaQueueOut(AirSession session) {
        if (onMediaListener != null)
            onMediaListener.onMediaQueueOut(session);
    }

    /**********************************************************************************
     * 以下是StreamDataWaveListener的实现
     **********************************************************************************/

    @Override
    public void onAudioDataWaveChange(int wd) {
        // The wave value is forwarded unchanged; no scaling is done here.
        if (onMediaWaveListener != null)
            onMediaWaveListener.onMediaAudioWaveChanged(wd);
    }

}
