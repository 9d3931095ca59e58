/*
 * Static controller that drives push-to-talk for AirSession objects. It turns button presses into
 * engine talk requests or into call/enter and hang-up/exit actions, and it updates each session's
 * media and button states from engine events. VoicePress picks VoicePressDown or VoicePressUp from
 * the session state and the button state. The *Event methods look the session up by index through
 * SessionController, update it, play a prompt through OnMediaSoundListener and then notify
 * SessionMediaListener. The button state is set to 2 after a talk request, 5 on talk begin, 4 when
 * queued, 3 after release and 0 when talk or queueing ends, and VoicePress switches on those
 * values.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.OnMediaSoundListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.SessionMediaListener;
import com.valrenia.sdk.util.Log;

import java.util.ArrayList;

/**
 * 会话语音控制：PTT按键、讲话/收听状态、提示音、讲话队列
 * 
 */
public class SessionMediaController {

    /**
     * Prompt IDs that MediaSoundPlay maps to the matching OnMediaSoundListener callback; any value
     * outside 0 to 6 plays nothing.
     */
    public final static int MEDIA_SOUND_ME_ON = 0;
    public final static int MEDIA_SOUND_ME_OFF = 1;
    public final static int MEDIA_SOUND_OTHER_ON = 2;
    public final static int MEDIA_SOUND_OTHER_OFF = 3;
    public final static int MEDIA_SOUND_TALK_DENY = 4;
    public final static int MEDIA_SOUND_TALK_REQUEST_BEGIN = 5;
    public final static int MEDIA_SOUND_TALK_REQUEST_END = 6;

    /**
     * Reasons passed to MediaStateTalkEndEvent: 0, 1 and 3 play the talk-end prompt; 2, 4, 5 and 6
     * play the deny prompt; any other value plays none but still notifies the listener.
     */
    public final static int TALK_FINISH_REASON_RELEASED = 0;
    public final static int TALK_FINISH_REASON_GRABED = 1;
    public final static int TALK_FINISH_REASON_TIMEOUT = 2;
    public final static int TALK_FINISH_REASON_TIMEUP = 3;
    public final static int TALK_FINISH_REASON_EXCEPTION = 4;
    public final static int TALK_FINISH_REASON_LISTEN_ONLY = 5;
    public final static int TALK_FINISH_REASON_SPEAKING_FULL = 6;

    private static SessionMediaListener sessionMediaListener = null;
    private static OnMediaSoundListener mediaSoundListener = null;

    /**
     * 注册一个语音服务接口侦听器
     * 
     * @param listener
     */
    public static void SetSessionMediaListener(SessionMediaListener listener) {
        SessionMediaController.sessionMediaListener = listener;
    }

    /**
     * 作为 VoicePress 的一部分，不要在UI层实现此接口
     * 
     * @param session
     * @param toGrap
     */
    public static boolean VoicePressDown(AirSession session, boolean toGrap) {
        // Returns true only when the press started a dialog call or a channel enter; a talk
        // request on a joined session returns false, and a session in state 1 is left alone.
        boolean call = false;
        if (session != null) {
            // 会话状态：0 未加入，1 呼叫中，2 已加入
            if (session.getSessionState() == 2) {
                // The request prompt plays before the request is sent; the button becomes 2, and
                // later engine events set it to 5 on talk begin or 4 on queueing.
                MediaSoundPlay(session, MEDIA_SOUND_TALK_REQUEST_BEGIN);
                // The grab choice is sent to the engine as 1 or 0.
                AirEngine.serviceMediaTalkRequest(session.getSessionIndex(), (toGrap ? 1 : 0));
                session.setMediaButtonState(2);
                if (sessionMediaListener != null) {
                    sessionMediaListener.onMediaStateTalkPreparing(session);
                }
            } else if (session.getSessionState() == 0) {
                // 会话类型：0 对话，1 频道
                switch (session.getType()) {
                // A session type other than 0 or 1 triggers no call, yet the method still returns
                // true.
                case 0:
                    SessionController.SessionDialogCall(session);
                    break;
                case 1:
                    SessionController.SessionChannelEnter(session.getSessionCode());
                    break;
                }
                call = true;
            }
        }
        return call;
    }

    /**
     * 作为 VoicePress 的一部分，不要在UI层实现此接口
     * 
     * @param session
     */
    public static void VoicePressUp(AirSession session) {
        if (session != null) {
            // Joined: releases talk and sets the button to 3. Calling (state 1): hangs up the
            // dialog or exits the channel. State 0: nothing happens.
            if (session.getSessionState() == 2) {
                AirEngine.serviceMediaTalkRelease();
                session.setMediaButtonState(3);
            } else if (session.getSessionState() == 1) {
                switch (session.getType()) {
                case 0:
                    SessionController.SessionDialogBye(session);
                    break;
                case 1:
                    SessionController.SessionChannelExit(session);
                    break;
                }
            }
        }
    }

    /**
     * 实现PTT按钮功能，根据当前状态切换 start <--> stop
     * 
     * @param session
     * @param toGrap
     */
    public static boolean VoicePress(AirSession session, boolean toGrap) {
        boolean call = false;
        if (session != null) {
            // Example: a joined session with button 0 or 3 goes to VoicePressDown, and button 2, 4
            // or 5 goes to VoicePressUp. Any other button value, or a session state outside 0 to
            // 2, does nothing.
            if (session.getSessionState() == 0) {
                // 如果在在通话之外，直接开始呼叫/进入
                call = VoicePressDown(session, toGrap);
            } else if (session.getSessionState() == 1) {
                // 如果在通话中，点击选择挂断
                VoicePressUp(session);
            } else if (session.getSessionState() == 2) {
                // 如果已经加入会话，通过会话的按键状态判断当前状态
                switch (session.getMediaButtonState()) {
                case 0:
                    call = VoicePressDown(session, toGrap);
                    break;
                case 2:
                    VoicePressUp(session);
                    break;
                case 5:
                    VoicePressUp(session);
                    break;
                case 3:
                    call = VoicePressDown(session, toGrap);
                    break;
                case 4:
                    VoicePressUp(session);
                    break;
                }
            }
        }
        return call;
    }

    // -------------------------------------------
    // Media Sound
    // -------------------------------------------
    public static void MediaSoundListenrSet(OnMediaSoundListener listener) {
        mediaSoundListener = listener;
    }

    
    private static void MediaSoundPlay(AirSession session, int soundId, String content) {
        // Exceptions from listener callbacks are caught and printed here rather than reaching the
        // event handler that asked for the prompt.
        try {
            if (mediaSoundListener != null) {
                // 正在播放语音时禁止播放提示音
                if (!ResRecordController.isRecordingOrPlaying()) {
                    switch (soundId) {
                    case MEDIA_SOUND_ME_ON:
                        mediaSoundListener.onMediaSoundTalkBegin(session);
                        break;
                    case MEDIA_SOUND_OTHER_ON:
                        // Only the listen-begin prompt receives the content text; the other
                        // prompts get the session alone.
                        mediaSoundListener.onMediaSoundListenBegin(session, content);
                        break;
                    case MEDIA_SOUND_ME_OFF:
                        mediaSoundListener.onMediaSoundTalkEnd(session);
                        break;
                    case MEDIA_SOUND_OTHER_OFF:
                        mediaSoundListener.onMediaSoundListenEnd(session);
                        break;
                    case MEDIA_SOUND_TALK_DENY:
                        mediaSoundListener.onMediaSoundTalkDeny(session);
                        break;
                    case MEDIA_SOUND_TALK_REQUEST_BEGIN:
                        mediaSoundListener.onMediaSoundTalkRequestBegin(session);
                        break;
                    case MEDIA_SOUND_TALK_REQUEST_END:
                        mediaSoundListener.onMediaSoundTalkRequestEnd(session);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private static void MediaSoundPlay(AirSession session, int soundId) {
        MediaSoundPlay(session, soundId, "");
    }

    /**
     * Only event IDs 57 and 61 play prompts, and unknown session indexes are ignored. For 61, obj
     * must be a StructUserMark or null, since any other type throws ClassCastException outside
     * MediaSoundPlay's catch. A null speaker gives empty content.
     */
    public static void MediaSoundHandle(int eventId, int sessionIndex, Object obj) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // 57: 开始讲话，61: 开始收听
            if (eventId == 57) {
                MediaSoundPlay(session, MEDIA_SOUND_ME_ON);
            } else if (eventId == 61) {
                String content = "";
                StructUserMark speaker = (StructUserMark) obj;
                if (speaker != null) {
                    content = speaker.userName;
                }
                MediaSoundPlay(session, MEDIA_SOUND_OTHER_ON, content);
            }
        }
    }

    // -------------------------------------------
    // Media State
    // -------------------------------------------
    /**
     * 消息通知： 开始讲话
     */
    public static void MediaStateTalkBeginEvent(int sessionIndex) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // The local user becomes the speaker, the media state becomes 2 and the button 5, so
            // the next VoicePress on this session releases talk.
            session.setSpeaker(AccountController.getUserInfo());
            // 语音状态：0 空闲，1 收听中，2 讲话中
            session.setMediaState(2);
            session.setMediaButtonState(5);
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaStateTalk(session);
            }
        }
    }

    /**
     * 消息通知： 取消讲话
     */
    public static void MediaStateTalkEndEvent(int sessionIndex, int reason) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // The media state is reset only if it was talking, so a listening state (1) is left as
            // is; the button always returns to 0.
            if (session.getMediaState() == 2) {
                session.setMediaState(0);
            }
            session.setMediaButtonState(0);

            //  放音逻辑，根据需求放音
            switch (reason) {
            case TALK_FINISH_REASON_RELEASED:
            case TALK_FINISH_REASON_GRABED:
            case TALK_FINISH_REASON_TIMEUP:
                MediaSoundPlay(session, MEDIA_SOUND_ME_OFF);
                break;
            case TALK_FINISH_REASON_TIMEOUT:
            case TALK_FINISH_REASON_EXCEPTION:
            case TALK_FINISH_REASON_LISTEN_ONLY:
            case TALK_FINISH_REASON_SPEAKING_FULL:
                MediaSoundPlay(session, MEDIA_SOUND_TALK_DENY);
                break;
            }

            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaStateTalkEnd(session, reason);
            }
        }
    }

    /**
     * 消息通知：进入讲话排队
     */
    public static void MediaStateTalkQueueInEvent(int sessionIndex) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // Queueing sets button 4; queue-in and queue-out both play the request-end prompt.
            session.setMediaButtonState(4);
            MediaSoundPlay(session, MEDIA_SOUND_TALK_REQUEST_END);
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaQueueIn(session);
            }
        }
    }

    /**
     * 消息通知：退出讲话排队
     */
    public static void MediaStateTalkQueueOutEvent(int sessionIndex) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            session.setMediaButtonState(0);
            MediaSoundPlay(session, MEDIA_SOUND_TALK_REQUEST_END);
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaQueueOut(session);
            }
        }
    }

    /**
     * 消息通知：开始收听语音
     */
    public static void MediaStateListenBeginEvent(int sessionIndex, StructUserMark user) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            AirContact speaker = null;
            // Channel sessions (type 1) look the speaker up among channel members, and others
            // among session members. An unknown speaker gets a new AirContact built from the
            // event's user mark.
            if (session.getType() == 1) {
                AirChannel ch = ChannelController.dataChannelGet(session.getSessionCode());
                if (ch != null) {
                    speaker = ch.MembersFind(user.ipocid);
                }
            } else {
                speaker = session.MemberFind(user.ipocid);
            }
            if (speaker == null) {
                speaker = new AirContact();
                speaker.setIpocId(user.ipocid);
                speaker.setDisplayName(user.userName);
                speaker.setPhotoId(user.photoId);
            }
            session.setSpeaker(speaker);
            // No prompt is played here; MEDIA_SOUND_OTHER_ON is only played from MediaSoundHandle.
            session.setMediaState(1);
            Log.i(SessionMediaController.class, "MEDIA-ListenBegin");
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaStateListen(session, speaker);
            }
        }
    }
    
    /**
     * 消息通知：停止收听语音
     */
    public static void MediaStateListenEndEvent(int sessionIndex) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // Sets the media state to 0 unconditionally, unlike the talk-end event, which first
            // checks for talking.
            session.setMediaState(0);
            MediaSoundPlay(session, MEDIA_SOUND_OTHER_OFF);
            Log.i(SessionMediaController.class, "MEDIA-ListenEnd");
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaStateListenEnd(session);
            }
        }
    }
    
    /**
     * 消息通知：接收到语音数据，开始播放
     */
    public static void MediaStateListenVoiceEvent(int sessionIndex) {
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            // Nothing in this class sets this flag back to false.
            session.setVoicePlaying(true);
            Log.i(SessionMediaController.class, "MEDIA-ListenVoice");
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaStateListenVoice(session);
            }
        }
    }

    /**
     * 消息通知：讲话队列成员列表
     */
    public static void MediaQueueListEvent(StructPush push) {
        // Matched by channel code; the list from usersQueues is cleared and refilled in place, and
        // that same list is passed to the listener.
        AirSession session = SessionController.SessionMatchChannel(push.sname);
        if (session != null) {
            ArrayList<AirContact> queue = session.usersQueues();
            queue.clear();
            // A null tos leaves the queue empty. Example: with two entries where one is a known
            // member, the queue holds that member object plus a new AirContact for the other, in
            // push order.
            for (int i = 0; push.tos != null && i < push.tos.length; i++) {
                AirContact member = null;
                if (session.getType() == 1) {
                    AirChannel channel = ChannelController.dataChannelGet(push.sname);
                    if (channel != null) {
                        member = channel.MembersFind(push.tos[i].ipocid);
                    }
                } else {
                    member = session.MemberFind(push.tos[i].ipocid);
                }
                if (member == null) {
                    member = new AirContact();
                    member.setIpocId(push.tos[i].ipocid);
                    member.setDisplayName(push.tos[i].userName);
                    member.setPhotoId(push.tos[i].photoId);
                }
                queue.add(member);
            }
            if (sessionMediaListener != null) {
                sessionMediaListener.onMediaQueue(session, queue);
            }
        }
    }

}
