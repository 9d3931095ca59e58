/*
 * Keeps the in-memory message lists of chat sessions in step with the engine service, an optional
 * database proxy and a single listener, all through static state. For an outgoing message,
 * AirEngine is asked for a message code first, and messageGenerate then appends a local message
 * under that code. Later engine callbacks for sending, receiving, image download and image upload
 * find the message by its code, update its state, save it and notify the listener. Image transfers
 * are held in a map keyed by code between the request and its completion event. Recording messages
 * go through start, stop and send, in that order. Older history is paged in from the database on a
 * worker thread, and its result comes back through an engine event.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructUrl;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.MessageListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages all messages by session.
 */
public class MessageController {

    // Constant of flags for the UI's message state change reason.
    public static final int UI_MESSAGE_FLAG_OFFLINE = 1;
    public static final int UI_MESSAGE_FLAG_NDN = 3;
    public static final int UI_MESSAGE_FLAG_SEND_FAST = 4;
    public static final int UI_MESSAGE_FLAG_RECV_BUSY = 5;
    public static final int UI_MESSAGE_FLAG_MEDIA_TYPE_UNSUPPORT = 6;

    /**
     * Only one listener is held, and setting a new one replaces the old. Every notify path checks
     * it for null, so with no listener set the state changes still happen but no callbacks are
     * made.
     */
    public static MessageListener messageListener = null;
    public static boolean recvChannelImage = true;
    /**
     * Used in two ways: as the page size when older messages are loaded from the database, and as
     * the number of newest messages that messageListMoreClean keeps in memory.
     */
    public static int messageListMaxNumber = 20;

    /**
     * When this is null, messages live only in memory. Every save, update or delete in this class
     * checks for null first and skips the database step.
     */
    private static DBProxy dbProxy = null;
    /**
     * Maps a message code to a message whose image is still being transferred. Sent images are
     * added in MessageSend and removed by MessageImageUploadEvent. Received images are added in
     * MessageImageDownload and removed by MessageImageDownloadEvent. An event whose code is not in
     * the map does not change any message.
     */
    private static HashMap<String, AirMessage> mMessageImages = new HashMap<String, AirMessage>();

    /**
     * Cap on PTT history recordings kept per session; recordPttMessageClean deletes any beyond
     * this count, starting from the oldest.
     */
    public static int RECORD_PTT_MESSAGE_MAX_COUNT = 50;

    /**
     * Set the message event listener for session/message changed
     *
     * @param m message listener
     * @see MessageListener
     */
    public static void SetMessageListener(MessageListener m) {
        messageListener = m;
    }

    /**
     * Set the database proxy for save/load of message contents.
     *
     * @param d db proxy
     * @see DBProxy
     */
    public static void SetDbProxy(DBProxy d) {
        dbProxy = d;
    }

    /**
     * Set the max number of message in messagelist of the session.
     *
     * @param n max number(default 20)
     */
    public static void setMessageListNumberMax(int n) {
        // Takes effect on the next page load or trim. Messages already in memory are not changed
        // here.
        messageListMaxNumber = n;
    }

    /**
     * Get the message object from message list of the session
     *
     * @param session     the session object
     * @param messageCode the message code
     * @return message object
     */
    public static AirMessage getMessageByMessageCode(AirSession session, String messageCode) {
        // Returns null when the session or code is null, or when no message matches.
        AirMessage msg = null;
        if (session == null || messageCode == null) {
            return msg;
        }
        List<AirMessage> msgs = session.getMessages();
        if (msgs != null) {
            // Searches from the newest message backwards, so if two messages share a code, the
            // most recent one is returned.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                AirMessage m = msgs.get(i);
                if (m != null) {
                    // The stored message code is assumed to be non-null. Only the argument is
                    // checked above.
                    if (m.getMessageCode().equals(messageCode)) {
                        msg = msgs.get(i);
                        break;
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Searches every session in the list that SessionController returns. The break only leaves the
     * inner loop, so when several sessions hold the code, the match in the last session in list
     * order is the one returned. A null code skips every session and returns null.
     */
    public static AirMessage getMessageByMessageCode(String messageCode) {
        AirMessage msg = null;
        for (int x = 0; x < SessionController.SessionListGet().size(); x++) {
            AirSession session = SessionController.SessionListGet().get(x);
            if (session == null || messageCode == null) {
                continue;
            }
            List<AirMessage> msgs = session.getMessages();
            if (msgs != null) {
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    AirMessage m = msgs.get(i);
                    if (m != null) {
                        if (m.getMessageCode().equals(messageCode)) {
                            msg = msgs.get(i);
                            break;
                        }
                    }
                }
            }
        }
        return msg;
    }

    /**
     * Generate the message object into the session
     *
     * @param session
     * @param messageCode
     * @param messageType
     * @param from
     * @param body
     * @return generated message
     */
    public static AirMessage messageGenerate(AirSession session, String messageCode, int messageType, AirContact from, String body) {
        // Passing null for date and time makes the full overload stamp the message with the
        // current date and time.
        return messageGenerate(session, messageCode, messageType, from, body, null, null);
    }

    /**
     * Generate the message object into the session
     *
     * @param session
     * @param messageCode
     * @param messageType
     * @param from
     * @param body
     * @param dt_date
     * @param dt_time
     * @return
     */
    public static AirMessage messageGenerate(AirSession session, String messageCode, int messageType, AirContact from, String body, String dt_date, String dt_time) {
        // The session must not be null, because its message list is read right away. The new
        // message is appended at the end, becomes the session's last message, and is saved with a
        // database append.
        AirMessage msg;
        List<AirMessage> msgs = session.getMessages();
        // An empty or null date or time falls back to the current value. Received messages pass
        // the server's timestamps through these parameters.
        String date = Utils.isEmpty(dt_date) ? Utils.getDate() : dt_date;
        String time = Utils.isEmpty(dt_time) ? Utils.getTime() : dt_time;
        // Without a sender, the id, name and photo fields get empty strings instead of null.
        // System messages and sends always pass a contact, so this branch is only reached by a
        // direct caller that passes null.
        if (from != null) {
            msg = new AirMessage(messageCode, session.getSessionCode(), session, messageType,
                    from.getIpocId(), from.getDisplayName(), from.getPhotoId(), body, time, date);
        } else {
            msg = new AirMessage(messageCode, session.getSessionCode(), session,
                    messageType, "", "", "", body, time, date);
        }

        // image message
        if (messageType == 4) {
            // For type 4 (image), the caller's body is discarded and replaced by this fixed
            // placeholder. The picture itself is attached later with setImage or setImageUri.
            msg.setBody("(图片)");
        }

        msgs.add(msg);
        session.setMessageLast(msg);
        // The list is written back even though it is the same list that was just appended to.
        session.setMessages(msgs);

        // save to database
        if (dbProxy != null) {
            // This is an append. Callers that change the message's state after it is generated
            // then call MessageDbUpdate to save the new state.
            dbProxy.MessageDbAppend(session.getSessionCode(), msg);
        }

        return msg;
    }

    /**
     * Finds a message sent by the current user, matched on both the sender's id and the message
     * code. Each session is searched from newest to oldest. As in getMessageByMessageCode(String),
     * the match in the last session wins. The code must not be null, because equals is called on
     * it.
     */
    public static AirMessage messageSendFind(String messageCode) {
        AirMessage msg = null;

        List<AirSession> sessionList = SessionController.SessionListGet();
        for (int x = 0; x < sessionList.size(); x++) {
            List<AirMessage> msglst = sessionList.get(x).getMessages();
            for (int i = msglst.size() - 1; i >= 0; i--) {
                if (AccountController.getUserInfo().getIpocId().equals(msglst.get(i).getIpocidFrom())
                        && messageCode.equals(msglst.get(i).getMessageCode())) {
                    msg = msglst.get(i);
                    break;
                }
            }
        }
        return msg;
    }

    /**
     * Remove the message of messagecode from the session and database.
     *
     * @param sessionCode
     * @param msgCode
     */
    public static void messageRemove(String sessionCode, String msgCode) {
        // Does nothing when either the session or the message code cannot be found.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            AirMessage msg = getMessageByMessageCode(session, msgCode);
            if (msg != null) {
                messageRemove(sessionCode, msg);
            }
        }
    }

    /**
     * Remove the message object from the session and database.
     *
     * @param sessionCode
     * @param msg
     */
    public static void messageRemove(String sessionCode, AirMessage msg) {
        // The database row is deleted even when no session matches sessionCode. The in-memory list
        // is changed only when the session is found.
        if (msg != null) {
            AirSession session = SessionController.sessionFindByCode(sessionCode);
            // Type 5 messages are recordings whose file is named by the image URI. Playback is
            // stopped here without checking whether this message is the one playing, and then its
            // file is removed.
            if (msg.getType() == 5) {
                ResRecordController.RecPlayStop();
                ResRecordController.RecFileClean(msg.getImageUri());
            }
            if (dbProxy != null) {
                dbProxy.MessageDbDelete(sessionCode, msg.getMessageCode());
            }
            if (session != null) {
                session.getMessages().remove(msg);
            }
        }
    }

    /**
     * Remove all messages of the session.
     *
     * @param sessionCode
     */
    public static void messageRemoveAll(String sessionCode) {
        // Clears recordings, database rows and the in-memory list in that order, so no playing
        // recording is left pointing at a deleted file.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            // stop recording playback & remove recording files
            List<AirMessage> msgs = session.getMessages();
            if (msgs != null) {
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    AirMessage m = msgs.get(i);
                    if (m != null && m.getType() == 5) {
                        // Unlike the single-message remove, playback is stopped only when this
                        // particular message is marked as playing.
                        if (m.isRecordPlaying()) {
                            ResRecordController.RecPlayStop();
                        }
                        ResRecordController.RecFileClean(m.getImageUri());
                    }
                }
            }
            // clean database
            if (dbProxy != null) {
                dbProxy.MessageDbClean(sessionCode);
            }
            // Calls getMessages again instead of using msgs, because msgs may be null.
            session.getMessages().clear();
        }
    }

    /**
     * Empties only the in-memory list. Database rows and recording files stay, so a later page
     * load can read those messages back.
     */
    public static void messageCleanBySession(AirSession s) {
        if (s != null) {
            if (s.getMessages() != null) {
                s.getMessages().clear();
            }
        }
    }

    /**
     * Carries a session code and its loaded page from the worker thread in messageListMoreLoad to
     * messageListMoreLoadEvent through an AirEngine event. The event handler casts its parameter
     * to this type, so it only accepts objects built here.
     */
    private static class messageList {
        public String sessionCode = "";
        public List<AirMessage> msgs = null;
    }

    /**
     * Load more message of the session.
     *
     * @param session
     */
    public static void messageListMoreLoad(AirSession session) {
        // A null session does nothing, and no load event is posted.
        if (session != null) {
            final AirSession s = session;
            Thread thread = new Thread() {

                @Override
                public void run() {
                    List<AirMessage> msgs = null;
                    if (dbProxy != null) {
                        Log.i(MessageController.class, "messageListMoreLoad 1");
                        // Uses the number of messages already in memory as the offset and
                        // messageListMaxNumber as the count. With 20 messages held and a limit of
                        // 20, it asks for rows 20 to 39 of the session's history.
                        msgs = dbProxy.MessageDbLoad(s.getSessionCode(), s.getMessages().size(), messageListMaxNumber);
                        Log.i(MessageController.class, "messageListMoreLoad sessionCode=" + s.getSessionCode() + " currentMsgSize=" + s.getMessages().size() + " expectMsgCount" + messageListMaxNumber + " actualMsgCountLoaded=" + (msgs == null ? 0 : msgs.size()));
                        if (msgs != null && msgs.size() > 0) {
                            // Older messages go in at the front, so the list stays ordered from
                            // oldest to newest.
                            s.getMessages().addAll(0, msgs);
                            // A full page suggests more history may exist. For example, with a
                            // limit of 20, a load that returns 20 rows keeps the flag set, and one
                            // that returns 7 clears it.
                            s.setMessageMore(msgs.size() == messageListMaxNumber);
                        } else {
                            s.setMessageMore(false);
                        }
                        Log.i(MessageController.class, "messageListMoreLoad sessionCode=" + s.getSessionCode() + " totalMsgSize=" + s.getMessages().size());
                    }
                    try {
                        // An interrupt only prints the stack trace and the event is still posted.
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    messageList list = new messageList();
                    list.sessionCode = s.getSessionCode();
                    // The event is always posted, even without a database proxy, and carries an
                    // empty list instead of null. The listener therefore always hears back.
                    list.msgs = msgs == null ? (new ArrayList<AirMessage>()) : msgs;
                    // The session type travels as the event's integer argument and comes back as
                    // sessionType in messageListMoreLoadEvent.
                    AirEngine.SendMessage(AirEngine.EVENT_MMI_MSG_LIST_LOAD, s.getType(), 0, list);
                }
            };
            thread.start();
        }
    }

    /**
     * Load more message of the session.
     *
     * @param sessionCode
     */
    public static void messageListMoreLoad(String sessionCode) {
        // An unknown code gives a null session, which the overload ignores.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        messageListMoreLoad(session);
    }

    /**
     * Call that when more message loaded for callback to the event listener.
     *
     * @param sessionType
     * @param param       sessionCode: session code list: loaded messages in new<br>
     */
    public static void messageListMoreLoadEvent(int sessionType, Object param) {
        // param has to be the messageList that messageListMoreLoad posted, or this cast throws.
        String sessionCode = ((messageList) param).sessionCode;
        List<AirMessage> msgList = ((messageList) param).msgs;
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            if (msgList != null && msgList.size() > 0) {
                for (AirMessage msg : msgList) {
                    // Messages with no sender name to fix are skipped: null entries and the
                    // current user's own messages.
                    if (msg == null || TextUtils.equals(msg.getIpocidFrom(), AccountController.getUserIpocId())) {
                        continue;
                    }
                    String display = msg.getInameFrom();
                    // Type 0 sessions take the name from the session's own members. Type 1
                    // sessions look it up among the members of the matching channel. If no member
                    // matches, the stored sender name is kept.
                    if (sessionType == 0) {
                        AirContact member = session.MemberFind(msg.getIpocidFrom());
                        if (member != null) {
                            display = member.getDisplayName();
                        }
                    } else if (sessionType == 1) {
                        AirChannel channel = ChannelController.dataChannelGet(sessionCode);
                        if (channel != null) {
                            AirContact member = channel.MembersFind(msg.getIpocidFrom());
                            if (member != null) {
                                display = member.getDisplayName();
                            }
                        }
                    }
                    msg.setInameFrom(display);
                }
            }
            Log.i(MessageController.class, "messageListMoreLoadEvent sessionCode=" + sessionCode + " allMsgLoadedSize=" + session.getMessages().size());
        }
        // The listener is called even when the session no longer exists, so it still gets the code
        // and the loaded list.
        if (messageListener != null) {
            messageListener.onMessageListMoreLoad(sessionCode, msgList);
        }
    }

    /**
     * Clean the more loaded messages in the message list at the saved
     * parameter in the SessionController.
     *
     * @param session
     * @see SessionController
     */
    public static void messageListMoreClean(AirSession session) {
        if (session != null) {
            int size = session.getMessages().size();
            // The more flag is cleared whether or not any messages are trimmed. After this,
            // history has to be loaded again from the database.
            session.setMessageMore(false);
            if (size > messageListMaxNumber) {
                // Each pass removes the oldest message at index 0, and the loop runs size -
                // messageListMaxNumber times. With 25 messages and a limit of 20 it runs for i
                // = 24 down to 20, five removals, leaving the newest 20.
                for (int i = size - 1; i >= messageListMaxNumber; i--) {
                    session.getMessages().remove(0);
                }
            }
        }
    }

    /**
     * Clean the more loaded messages in the message list at the saved
     * parameter in the SessionController.
     *
     * @param sessionCode
     * @see SessionController
     */
    public static void MessageListMoreClean(String sessionCode) {
        // An unknown code gives a null session, which the overload ignores.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        messageListMoreClean(session);
    }

    /**
     * Generate a system message into the session
     *
     * @param session
     * @param body    message body
     * @param isNew   TRUE for counting unread message of session
     * @return the message object generated
     */
    public static AirMessage MessageSystem(AirSession session, String body, boolean isNew) {
        // The current user becomes the sender, and the message type defaults to 1 through the
        // four-argument overload.
        return MessageSystem(session, AccountController.getUserInfo(), body, isNew);
    }

    public static AirMessage MessageSystem(AirSession session, String body, boolean isNew, int msgType) {
        return MessageSystem(session, AccountController.getUserInfo(), body, isNew, msgType);
    }

    /**
     * Generate a system message from a specified contact into the session
     *
     * @param session
     * @param from
     * @param body
     * @param isNew
     * @return message object
     */
    public static AirMessage MessageSystem(AirSession session, AirContact from, String body, boolean isNew) {
        // Message type 1 is the default for system messages that do not name a type.
        return MessageSystem(session, from, body, isNew, 1);
    }

    /**
     * Generate a system message from a specified contact into the session
     *
     * @param session message session
     * @param from    message sender
     * @param body    message body
     * @param isNew   is new message to calculate unread
     * @param msgType message type
     * @return message object
     */
    public static AirMessage MessageSystem(AirSession session, AirContact from, String body, boolean isNew, int msgType) {
        // Returns null and changes nothing when the session is null. The message code comes from
        // the engine's id generator, not from a server send.
        AirMessage msg = null;
        if (session != null) {
            // A null sender falls back to the current user, so the message always carries sender
            // fields.
            msg = MessageController.messageGenerate(session, AirEngine.serviceMessageIdGenerate(), msgType, (from == null ? AccountController.getUserInfo() : from), body);
            if (isNew) {
                // Only new messages count as unread and trigger the incoming callback. Both paths
                // still save the session and reorder it.
                session.setMessageUnreadCount(session.getMessageUnreadCount() + 1);
            }
            SessionController.sessionDbUpdate(session.getSessionCode(), session);
            SessionController.sessionOrder(session);
            if (isNew && messageListener != null) {
                messageListener.onMessageIncomingEvent(msg);
            }
        }
        return msg;
    }

    /**
     * Send a message to a specified channel.
     *
     * @param channelId
     * @param bodyText
     * @param bodyRes
     * @param msgType
     * @param allowOfflineSend
     * @return message object
     */
    public static AirMessage MessageSend(String channelId, String bodyText, String bodyRes, int msgType, boolean allowOfflineSend) {
        String msgCode;
        AirMessage msg;
        // The engine send comes first because the code it returns becomes the local message's
        // code. Later send events find the message by this code through messageSendFind.
        msgCode = AirEngine.serviceMessageSend(msgType, channelId, null, bodyText, bodyRes, allowOfflineSend);
        // SessionMatchChannel returns the session that messageGenerate appends to. messageGenerate
        // needs it to be non-null.
        AirSession session = SessionController.SessionMatchChannel(channelId);
        msg = MessageController.messageGenerate(session, msgCode, msgType, AccountController.getUserInfo(), bodyText);
        // Every outgoing message starts in state 0 until MessageSendEvent sets the state reported
        // by the engine.
        msg.setState(0);
        SessionController.sessionOrder(session);
        return msg;
    }

    public static AirMessage MessageSend(int msgType, AirSession session, String bodyText, byte[] pic, boolean allowOfflineSend) {
        // Reorders the arguments for the full overload and passes an empty resource string.
        return MessageSend(session, bodyText, "", msgType, pic, allowOfflineSend);
    }

    /**
     * Send a message to a specified session.
     *
     * @param session
     * @param bodyText
     * @param bodyRes
     * @param msgType
     * @param allowOfflineSend
     * @param pic
     * @return message object
     */
    public static AirMessage MessageSend(AirSession session, String bodyText, String bodyRes, int msgType, byte[] pic, boolean allowOfflineSend) {
        String msgCode;
        AirMessage msg = null;
        // Returns null without sending anything when the session is null.
        if (session != null) {
            String[] ipocids = null;
            // Builds the recipient list from every session member. It stays null when the session
            // has no members.
            if (session.getMemberAll().size() > 0) {
                ipocids = new String[session.getMemberAll().size()];
                for (int i = 0; i < session.getMemberAll().size(); i++) {
                    ipocids[i] = session.getMemberAll().get(i).getIpocId();
                }
            }
            if (msgType == 4) {
                // The session code goes through sessionCodeTempFilter before being sent.
                // MessageSendEvent later replaces a temporary session code with the one the server
                // assigns.
                msgCode = AirEngine.serviceMessageSendWithImage(msgType, AirSession.sessionCodeTempFilter(session.getSessionCode()), ipocids, bodyText, pic, allowOfflineSend);
                msg = MessageController.messageGenerate(session, msgCode, msgType, AccountController.getUserInfo(), bodyText);
                msg.setImage(pic);
                IOoperate io = new IOoperate();
                // The picture bytes are written to local storage under the message code, so the
                // file name matches the key used in mMessageImages.
                io.imageWrite(msgCode, msg.getImage());
                // Registered so MessageImageUploadEvent can set the uploaded URL on this message
                // and save it.
                mMessageImages.put(msgCode, msg);
            } else {
                msgCode = AirEngine.serviceMessageSend(msgType, AirSession.sessionCodeTempFilter(session.getSessionCode()), ipocids, bodyText, bodyRes, allowOfflineSend);
                msg = MessageController.messageGenerate(session, msgCode, msgType, AccountController.getUserInfo(), bodyText);
            }
            msg.setState(0);
            // Type 0 sessions become visible once the user sends in them. The visible list is then
            // rebuilt and the session reordered.
            if (session.getType() == 0) {
                session.setVisible(true);
            }
            SessionController.SessionListVisibleRefresh();
            SessionController.sessionOrder(session);
        }
        return msg;
    }

    /**
     * Send a message event arrived from the Engine library, find the relative
     * message object from the sending list and updated the state.
     *
     * @param isOk
     * @param message
     */
    public static void MessageSendEvent(boolean isOk, StructParamMessage message) {
        if (message == null) {
            return;
        }
        try {
            // The engine reports the code it returned at send time, so only messages from the
            // current user can match.
            AirMessage msg = messageSendFind(message.m_id);
            if (msg != null) {
                if (msg.getSession() != null) {
                    // The old code is captured before any rename, so the session's database row is
                    // updated under the code it had before the rename.
                    String sid = msg.getSession().getSessionCode();
                    // A temporary session is renamed only when the server gives a real code,
                    // meaning not empty and not "0". Both the message and its session take the new
                    // code.
                    if (!Utils.isEmpty(message.m_code) && !message.m_code.equals("0") && AirSession.sessionCodeIsTemp(sid)) {
                        msg.setSessionCode(message.m_code);
                        msg.getSession().setSessionCode(message.m_code);
                    }
                    // An accept value of -1 skips the session database update. recordMessageSend
                    // passes -1 to the listener for the same callback.
                    if (message.accept != -1) {
                        SessionController.sessionDbUpdate(sid, msg.getSession());
                    }
                }

                // Any state change is saved to the database before the listener hears of it, so a
                // listener that reloads from the database sees the new state.
                msg.setState(message.state);
                if (dbProxy != null) {
                    dbProxy.MessageDbUpdate(msg);
                }
                if (messageListener != null) {
                    messageListener.onMessageOutgoingSentEvent(isOk, msg, message.accept);
                }
            }
        } catch (Exception e) {
            Log.i(MessageController.class, "MessageSendEvent--->error-->" + e.toString());
        }
    }

    /**
     * Receive a message from the service.
     *
     * @param isOk
     * @param message
     * @return message object
     */
    public static AirMessage MessageRecvEvent(boolean isOk, StructParamMessage message) {
        // Live receive: the listener is notified for each message.
        return MessageRecvEvent(isOk, message, false);
    }

    /**
     * Returns null for a null message, for a missing session code or sender id, for a session code
     * of "0", or for a class other than 0 or 1. When isList is true, the message comes from an
     * offline batch, so sender and session names are taken from member data and no per-message
     * callback is made.
     */
    public static AirMessage MessageRecvEvent(boolean isOk, StructParamMessage message, boolean isList) {
        AirMessage msg = null;
        if (message == null) {
            return msg;
        }
        int messageType = message.type;
        int messageCls = message.cls;
        if (Utils.isEmpty(message.m_code) || message.m_code.equals("0") || Utils.isEmpty(message.ipocid)) {
            return msg;
        }
        if (Utils.isEmpty(message.name)) {
            // A missing sender name falls back to the sender id, so display fields are never
            // empty.
            message.name = message.ipocid;
        }
        Log.i(MessageController.class, "MessageRecvEvent isList=" + isList + " cls=" + messageCls + " type=" + messageType + " sid=" + message.m_code + " uid=" + message.ipocid + " uname=" + message.name);
        try {
            AirContact c = ContactController.getContact(message.ipocid);
            // A sender not in the contacts gets a temporary contact built from the message fields.
            // It is used only to fill the message's sender fields.
            if (c == null) {
                c = new AirContact();
                c.setPhoto(null);
                c.setIpocId(message.ipocid);
                c.setDisplayName(message.name);
                c.setPhotoId(message.photo);
            }
            AirSession s;
            // Class 0 uses the session that matches the code, here called a dialog, and makes it
            // visible. Class 1 uses a channel session and hides it from the visible list. Any
            // other class is dropped.
            if (messageCls == 0) {
                s = SessionController.sessionMatchCode(message.m_code);
                // A dialog with no members yet takes its name and photo from the sender.
                if (s.getMemberAll().size() == 0) {
                    s.setDisplayName(message.name);
                    s.setPhotoId(message.photo);
                }
                s.setVisible(true);
            } else if (messageCls == 1) {
                s = SessionController.SessionMatchChannel(message.m_code);
                s.setVisible(false);
                // For channels of category 1, GameboxController is also asked for channel info.
                if (AirChannel.getCategory(message.m_code) == 1) {
                    GameboxController.GameboxChannelInfo(message.m_code);
                }
            } else {
                return null;
            }
            if (isList) {
                if (messageCls == 0) {
                    AirContact con = s.MemberFind(c.getIpocId());
                    if (con != null) {
                        c.setDisplayName(con.getDisplayName());
                        s.setDisplayName(AirSession.sessionNameBuild(s.getMemberAll()));
                        s.setPhotoId(con.getPhotoId());
                    }
                } else if (messageCls == 1) {
                    AirChannel channel = ChannelController.dataChannelGet(message.m_code);
                    if (channel != null) {
                        AirContact con = channel.MembersFind(c.getIpocId());
                        if (con != null) {
                            c.setDisplayName(con.getDisplayName());
                        }
                        s.setDisplayName(channel.getDisplayName());
                        s.setPhotoId(channel.getPhotoId());
                    }
                }
            }
            if (messageCls == 0) {
                // update dialog member
                SessionController.SessionListVisibleRefresh();
                // Passes the member count from the message so the dialog's member list can be
                // refreshed.
                SessionController.SessionDialogMemberGet(s, message.member_count);
            }

            // Never set to false here, so notification depends only on isList and whether a
            // listener exists.
            boolean isNotify = true;
            if (message.type == 4) {
                String content = message.messageExtra;
                if (content != null) {
                    content = content.trim();
                }
                // Received images start with only a trimmed URI, state 10 and the placeholder
                // body. MessageImageDownload then requests the bytes and registers the message in
                // mMessageImages.
                msg = messageGenerate(s, message.m_id, messageType, c, "(图片)", message.dt_date, message.dt_time);
                msg.setImageUri(content);
                msg.setState(10);
                MessageImageDownload(msg);
            } else if (message.type == 5) {
                msg = messageGenerate(s, message.m_id, messageType, c, "(录音)", message.dt_date, message.dt_time);
                msg.setImageUri(message.messageExtra);
                // The message text holds the recording length and must be numeric. A non-numeric
                // value throws here after messageGenerate has already appended and saved the
                // message, so the catch below logs it and the returned message keeps its generated
                // state.
                msg.setImageLength(!Utils.isEmpty(message.message) ? Integer.parseInt(message.message) : 0);
                msg.setState(12);
            } else if (message.type == 7) {
                msg = messageGenerate(s, message.m_id, messageType, c, message.message, message.dt_date, message.dt_time);
                msg.setImageUri(message.messageExtra);
                msg.setState(12);
            } else {
                msg = messageGenerate(s, message.m_id, messageType, c, message.message, message.dt_date, message.dt_time);
                msg.setState(4);
            }

            // Class is set after generation, so the database append inside messageGenerate does
            // not include it and the update below saves it.
            msg.setCls(messageCls);

            // save to database
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(msg);
            }

            // Every received message adds one to the unread count, offline batch messages
            // included.
            s.setMessageUnreadCount(s.getMessageUnreadCount() + 1);
            if (isNotify && !isList && messageListener != null) {
                messageListener.onMessageIncomingEvent(msg);
            }
            SessionController.sessionDbUpdate(s.getSessionCode(), s);
            SessionController.sessionOrder(s);
        } catch (Exception e) {
            Log.i(MessageController.class, "eventMessageRecv--->error-->" + e.toString());
        }

        return msg;
    }

    /**
     * Receive the offline messages at once by the broadcast notices.
     *
     * @param isOk
     * @param notices
     */
    public static void MessageRecvOfflineEvent(boolean isOk, StructNotice notices) {
        // A failed or null notice does nothing, and the broadcast count is not updated.
        if (!isOk || notices == null) {
            return;
        }
        if (notices.messages != null && notices.messages.length > 0) {
            List<AirMessage> msgs = new ArrayList<AirMessage>();
            for (int i = 0; i < notices.messages.length; i++) {
                StructParamMessage message = notices.messages[i];
                // Offline timestamps are normalised through Utils.getDateFormatted before they are
                // used as the message date and time.
                message.dt_date = Utils.getDateFormatted(message.dt_date);
                message.dt_time = Utils.getDateFormatted(message.dt_time);
                // Passing isList as true means these messages get no per-message callback. The
                // whole batch is delivered once below.
                AirMessage msg = MessageRecvEvent(true, message, true);
                // Messages that MessageRecvEvent rejects come back as null and are still added, so
                // the list passed to the listener can contain nulls.
                msgs.add(msg);
            }
            if (messageListener != null) {
                messageListener.onMessageIncomingListEvent(msgs);
            }
        }
        // The broadcast count is forwarded whether or not the batch had messages.
        if (notices.count > 0) {
            AccountInfoController.systemBroadcastNumberEvent(notices.count);
        }
    }

    public static void MessageRecvChannelBlackEvent(StructParamMessage systemNotice) {
    }

    /**
     * Download the image attachment in the message
     *
     * @param message
     * @see MessageController
     */
    public static void MessageImageDownload(AirMessage message) {
        if (message != null) {
            // Registered before the request is sent, so the completion event can find the message
            // by its code.
            mMessageImages.put(message.getMessageCode(), message);
            message.setState(10);
            // The engine is asked for the image by message code and URI. The bytes arrive later
            // through MessageImageDownloadEvent.
            AirEngine.serviceMessageImageDownload(message.getMessageCode(), message.getImageUri());
            if (messageListener != null) {
                messageListener.onMessageUpdatedEvent(message);
            }
        }
    }

    /**
     * attachment download complete event, update the message state and save to
     * database.
     *
     * @param isOk
     * @param image
     */
    public static void MessageImageDownloadEvent(boolean isOk, StructImage image) {
        if (image != null) {
            // Looks up the waiting message by the code from the event. Success stores the bytes,
            // sets state 4 and writes the file under the message code. Failure sets state 5.
            AirMessage msg = mMessageImages.get(image.code);
            if (msg != null) {
                if (isOk) {
                    msg.setImage(image.buf);
                    msg.setState(4);
                    IOoperate io = new IOoperate();
                    io.imageWrite(msg.getMessageCode(), msg.getImage());
                } else {
                    msg.setState(5);
                }
                if (dbProxy != null) {
                    dbProxy.MessageDbUpdate(msg);
                }
                // The entry is removed after either result, so a retry has to go through
                // MessageImageDownload again.
                mMessageImages.remove(image.code);
            }
            // Called whether or not the code matched a waiting message, and passes whatever the
            // lookup returned.
            if (messageListener != null) {
                messageListener.onMessageUpdatedEvent(msg);
            }
        }
    }

    /**
     * attachment upload complete, update to the waiting message and save to
     * database
     *
     * @param isOk
     * @param uri
     */
    public static void MessageImageUploadEvent(boolean isOk, StructUrl uri) {
        if (uri != null) {
            AirMessage msg = mMessageImages.get(uri.code);
            if (msg != null) {
                // On failure, the message keeps its old URI but is still saved and removed from
                // the map.
                if (isOk) {
                    msg.setImageUri(uri.url);
                }
                if (dbProxy != null) {
                    dbProxy.MessageDbUpdate(msg);
                }
                mMessageImages.remove(uri.code);
            }
        }
    }

    /**
     * Mark a received recording message as played.
     *
     * @param session
     * @param messageCode
     */
    public static void recordMessagePlay(AirSession session, String messageCode) {
        AirMessage msg = getMessageByMessageCode(session, messageCode);
        // Only recordings from other users that are not already in state 4 are changed. Playing
        // one's own recording, or playing a recording again, does nothing.
        if (msg != null && msg.getState() != 4) {
            if (!msg.getIpocidFrom().equals(AccountController.getUserIpocId())) {
                msg.setState(4);
                if (dbProxy != null) {
                    dbProxy.MessageDbUpdate(msg);
                }
                if (messageListener != null) {
                    messageListener.onMessageUpdatedEvent(msg);
                }
            }
        }
    }

    /**
     * Begin a recording for media type message of the session.
     *
     * @param session
     * @param allowOfflineSend
     * @return message object
     */
    public static String recordMessageStart(AirSession session, boolean allowOfflineSend) {
        String[] ipocids = null;
        // The session must not be null. Recipients are collected the same way as in MessageSend.
        if (session.getMemberAll().size() > 0) {
            ipocids = new String[session.getMemberAll().size()];
            for (int i = 0; i < session.getMemberAll().size(); i++) {
                ipocids[i] = session.getMemberAll().get(i).getIpocId();
            }
        }
        // Opens an engine send dialog for a type 5 recording. The code it returns becomes the
        // message code, which the stop, send and remove steps then use.
        String code = AirEngine.serviceMessageSendDialogOpen(5, AirSession.sessionCodeTempFilter(session.getSessionCode()), ipocids, allowOfflineSend);
        Log.i(MessageController.class, "recordMessageStart sessionCode=" + session.getSessionCode());
        // The message is appended and saved at once with state 11, before any audio exists.
        AirMessage msg = messageGenerate(session, code, 5, AccountController.getUserInfo(), "(录音)");
        msg.setState(11);
        if (messageListener != null) {
            messageListener.onMessageUpdatedEvent(msg);
        }
        // Returns the code the engine gave, which the caller passes to recordMessageStop,
        // recordMessageSend or recordMessageRemove.
        return msg.getMessageCode();
    }

    /**
     * Stop recording for media type message of the session.
     *
     * @param session
     * @param messageCode
     * @param recordLen
     */
    public static void recordMessageStop(AirSession session, String messageCode, int recordLen) {
        AirMessage msg = getMessageByMessageCode(session, messageCode);
        if (msg != null) {
            msg.setState(1);
            // The local recording is named by its message code, so the URI is set to that code.
            // recordMessageSend later replaces it with the server resource id.
            msg.setImageUri(messageCode);
            msg.setImageLength(recordLen);
            if (messageListener != null) {
                messageListener.onMessageUpdatedEvent(msg);
            }
        }
    }

    /**
     * Remove the recording message from message list of the session.
     *
     * @param session
     * @param messageCode
     */
    public static void recordMessageRemove(AirSession session, String messageCode) {
        if (session != null) {
            List<AirMessage> msgs = session.getMessages();
            // Removes only the newest message with this code. The database row goes too, and the
            // engine dialog opened by recordMessageStart is closed.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if (msgs.get(i).getMessageCode().equals(messageCode)) {
                    AirMessage msg = msgs.get(i);
                    msgs.remove(i);
                    if (dbProxy != null) {
                        dbProxy.MessageDbDelete(session.getSessionCode(), messageCode);
                    }
                    AirEngine.serviceMessageSendDialogClose(messageCode);
                    if (messageListener != null) {
                        // Gets the message that was just removed, so the listener can drop it from
                        // its view.
                        messageListener.onMessageUpdatedEvent(msg);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Transmit a recording data resource to the service for the recording file with recId.
     *
     * @param isOk
     * @param session
     * @param messageCode
     * @param resId
     */
    public static void recordMessageSend(boolean isOk, AirSession session, String messageCode, String resId) {
        // A null session makes the lookup return null, so nothing happens.
        AirMessage msg = getMessageByMessageCode(session, messageCode);
        if (msg != null) {
            if (isOk) {
                // Sends the length as a string along with the uploaded resource id, then sets
                // state 3 and replaces the local URI with the resource id.
                AirEngine.serviceMessageSendDialogExecute(messageCode, "" + msg.getImageLength(), resId);
                msg.setState(3);
                msg.setImageUri(resId);
            } else {
                msg.setState(5);
            }
            // Like a normal send, a type 0 session is made visible and reordered whether the
            // recording went through or not.
            if (session.getType() == 0) {
                session.setVisible(true);
            }
            SessionController.SessionListVisibleRefresh();
            SessionController.sessionOrder(session);
            // save to database
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(msg);
            }
            if (messageListener != null) {
                // Passes -1 as the accept value, since there is no server session response here.
                messageListener.onMessageOutgoingSentEvent(isOk, msg, -1);
            }
        }
    }

    /**
     * Set the recording message to playback state and start playing timer.
     *
     * @param messageCode
     */
    public static void recordMessagePlayStateStart(String messageCode) {
        // Looks through every session, because only the code is known. The timer is reset to the
        // full recording length.
        AirMessage msg = getMessageByMessageCode(messageCode);
        if (msg != null) {
            msg.setRecordPlaying(true);
            msg.setRecordTimer(msg.getImageLength());
        }
    }

    /**
     * Stop the timer of the playback recording message.
     *
     * @param messageCode
     */
    public static void recordMessagePlayStateStop(String messageCode) {
        AirMessage msg = getMessageByMessageCode(messageCode);
        if (msg != null) {
            msg.setRecordPlaying(false);
            // The timer goes back to the full length when playback stops, so the next play starts
            // from the full length again.
            msg.setRecordTimer(msg.getImageLength());
        }
    }

    /**
     * Add a PTT record message into the session for history playback.
     *
     * @param ipocid
     * @param sindex
     * @param resId
     * @param resSecond
     */
    public static void recordPttMessage(String ipocid, int sindex, String resId, int resSecond) {
        // Does nothing when no session has this index.
        AirSession s = SessionController.sessionFindByIndex(sindex);
        if (s != null) {
            AirContact c = null;
            // The sender's name comes from the first match of these, in order: the current user, a
            // dialog member, or a member of the matching channel. Otherwise a contact is built
            // with the id as its name.
            if (ipocid.equals(AccountController.getUserIpocId())) {
                c = AccountController.getUserInfo();
            } else if (s.getType() == 0) {
                c = s.MemberFind(ipocid);
            } else if (s.getType() == 1) {
                AirChannel channel = ChannelController.dataChannelGet(s.getSessionCode());
                if (channel != null) {
                    c = channel.MembersFind(ipocid);
                }
            }
            if (c == null) {
                c = new AirContact();
                c.setIpocId(ipocid);
                c.setDisplayName(ipocid);
            }
            // The resource id is used as both the message code and the URI. The current time is
            // always used, and record type 1 marks the message as PTT history.
            AirMessage msg = messageGenerate(s, resId, 5, c, "(录音)", Utils.getDate(), Utils.getTime());
            msg.setImageUri(resId);
            msg.setImageLength(resSecond);
            msg.setRecordType(1);
            msg.setState(4);
            // save to database
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(msg);
            }
            // The new message becomes the session's playback message before older PTT records are
            // pruned.
            s.setMessagePlayback(msg);
            recordPttMessageClean(s);
            if (messageListener != null) {
                messageListener.onMessagePttRecordEvent(s, msg);
            }
        }
    }

    /**
     * Counts PTT recordings (type 5, record type 1) from newest to oldest and deletes every one
     * past the cap: its file, its database row and its list entry. With 52 such messages and a cap
     * of 50, the two oldest are removed.
     */
    private static void recordPttMessageClean(AirSession session) {
        if (session != null) {
            // msg list
            int count = 0;
            List<AirMessage> msgs = session.getMessages();
            // Going backwards means removing index i does not shift the entries still to be
            // visited.
            for (int i = msgs.size() - 1; i >= 0; i--) {
                if (msgs.get(i).getType() == 5 && msgs.get(i).getRecordType() == 1) {
                    count++;
                    if (count > RECORD_PTT_MESSAGE_MAX_COUNT) {
                        IOoperate io = new IOoperate();
                        io.deleteFile("/sdcard/ValreNia/record/" + msgs.get(i).getImageUri());
                        // delete from database
                        if (dbProxy != null) {
                            dbProxy.MessageDbDelete(session.getSessionCode(), msgs.get(i).getMessageCode());
                        }
                        msgs.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Get the accumulation of the un-read messages for all sessions.
     *
     * @return number
     */
    public static int checkUnReadMessage() {
        int total = 0;
        // Only sessions in the visible list are counted. MessageRecvEvent marks channel sessions
        // invisible, so their unread counts are skipped while they stay hidden.
        for (int i = 0; i < SessionController.SessionListVisibleGet().size(); i++) {
            AirSession s = SessionController.SessionListVisibleGet().get(i);
            if (s != null) {
                total += s.getMessageUnreadCount();
            }
        }
        return total;
    }

}
