package com.valrenia.sdk;

import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.MessageListener;
import com.valrenia.sdk.listener.ResRecordListener;
import com.valrenia.sdk.util.Log;

import java.util.List;

/**
 * The VALRENIA SDK messages manager for instances messages
 * 
 */
public class ValreniaMessage implements MessageListener, ResRecordListener
{
    /**
     * MessageStatus: start fail
     */
    public final static int REC_RESULT_ERROR = -1;
    /**
     * MessageStatus: small
     */
    public final static int REC_RESULT_ERR_SMALL = -2;
    /**
     * MessageStatus: cancel by user
     */
    public final static int REC_RESULT_CANCEL = -3;
    /**
     * MessageStatus: success
     */
    public final static int REC_RESULT_OK = 0;
    
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object and its listener fields.
     */
    private static ValreniaMessage mInstance = new ValreniaMessage();
    private OnMessageListener onMessageListener = null;
    private OnMessageListListener onMessageListListener = null;
    private OnMessagePttListener onMessagePttListener = null;

    /**
     * Private so that getInstance is the only way to reach the instance.
     */
    private ValreniaMessage()
    {
    }

    public static ValreniaMessage getInstance()
    {
        return mInstance;
    }

    /**
     * Setup the OnMessageListener hooks
     * 
     * @param l
     *            The OnMessageListener hook to listening message event
     */
    public void setOnMessageListener(OnMessageListener l)
    {
        // Only this setter registers this object with MessageController and ResRecordController.
        // Setting the list or PTT listener alone never registers it.
        onMessageListener = l;
        // A non-null listener attaches this object to both controllers. Null detaches it from
        // both, so message and record events stop reaching this class together.
        if (onMessageListener != null)
        {
            MessageController.SetMessageListener(this);
            ResRecordController.setRecordListener(this);
        } else
        {
            MessageController.SetMessageListener(null);
            ResRecordController.setRecordListener(null);
        }
    }

    public void setOnMessageListListener(OnMessageListListener l)
    {
        // Stores the listener only, with no controller registration. It is also replaced whenever
        // MessageListMoreLoad(AirSession, ...) is called.
        onMessageListListener = l;
    }

    public void setOnMessagePttListener(OnMessagePttListener l)
    {
        onMessagePttListener = l;
    }

    /**
     * Setup Max number of records
     * 
     * @param number
     *            Max number of records
     */
    public void setMessageListNumberMax(int number)
    {
        MessageController.setMessageListNumberMax(number);
    }

    /**
     * Synchronize load Messages in the group by request pages
     * 
     * @param session
     *            The group to load data
     * @param l
     *            The OnMessageListListener hook to listening query completed
     *            event
     */
    public void MessageListMoreLoad(AirSession session, OnMessageListListener l)
    {
        // Replaces any listener set through setOnMessageListListener. The last caller wins, and
        // earlier listeners stop receiving list results.
        onMessageListListener = l;
        MessageController.messageListMoreLoad(session);
    }

    /**
     * Synchronize load Messages in the group by request pages
     * 
     * @param sid
     *            The group session code to load data
     */
    public void MessageListMoreLoad(String sid)
    {
        // Leaves the current list listener unchanged. Results go to whichever listener was set
        // last.
        MessageController.messageListMoreLoad(sid);
    }

    /**
     * Clean and reload new Messages
     * 
     * @param session
     *            The group to reload data
     */
    public void MessageListMoreClean(AirSession session)
    {
        MessageController.messageListMoreClean(session);
    }

    /**
     * Clean and reload new Messages
     * 
     * @param sid
     *            The group session code to reload data
     */
    public void MessageListMoreClean(String sid)
    {
        MessageController.MessageListMoreClean(sid);
    }

    /**
     * Cleanup group all messages records
     * 
     * @param session
     *            The group to cleanup
     */
    public void MessageCleanBySession(AirSession session)
    {
        MessageController.messageCleanBySession(session);
    }

    /**
     * Setup PATH of stored message records file
     * 
     * @param path
     *            The PATH of stored message records file
     */
    public void setMessageRecordPath(String path)
    {
        ResRecordController.setRecordPath(path);
    }

    /**
     * Generate a system notice message, It will not be sent to the group and
     * only local cache
     * 
     * @param session
     *            The group to generate
     * @param message
     *            The notice message text
     * @param notify
     *            To show up a notice on the notification bar
     */
    public AirMessage MessageSystemGenerate(AirSession session, String message, boolean notify)
    {
        return MessageController.MessageSystem(session, message, notify);
    }

    /**
     * Generate a system notice message, It will not be sent to the group and
     * only local cache
     * 
     * @param session
     *            The group to generate
     * @param contact
     *            The user to generate
     * @param message
     *            The notice message text
     * @param notify
     *            To show up a notice on the notification bar
     */
    public AirMessage MessageSystemGenerate(AirSession session, AirContact contact, String message,
            boolean notify)
    {
        return MessageController.MessageSystem(session, contact, message, notify);
    }

    /**
     * Send a message to group
     * 
     * @param session
     *            The group to send
     * @param message
     *            The message to send
     * @param messageToAll
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageSend(AirSession session, String message, boolean messageToAll,
            boolean offlineMessage)
    {
        // Stays null, and nothing is sent, when session is null.
        AirMessage m = null;
        if (session != null)
        {
            // Type 0 sessions go through the session-object overload with a null attachment. Every
            // other type is routed by its session code instead.
            if (session.getType() == 0)
            {
                // messageToAll selects mode 0, otherwise mode 2. The text is sent with an empty
                // second string argument.
                m = MessageController.MessageSend(session,
                        message,
                        "",
                        messageToAll ? 0
                                : 2,
                        null,
                        offlineMessage);
            } else
            {
                m = MessageController.MessageSend(session.getSessionCode(),
                        message,
                        "",
                        messageToAll ? 0
                                : 2,
                        offlineMessage);
            }
        }
        return m;
    }

    /**
     * Send a message to user
     * 
     * @param contact
     *            The user to send
     * @param message
     *            The message to send
     * @param messageToForAll
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageSend(AirContact contact, String message, boolean messageToForAll,
            boolean offlineMessage)
    {
        // Stays null, and nothing is sent, when contact is null.
        AirMessage m = null;
        if (contact != null)
        {
            // The contact is matched to a session first. This overload always uses the
            // session-object send, whatever that session's type.
            AirSession session = SessionController.SessionMatch(contact);
            m = MessageController.MessageSend(session,
                    message,
                    "",
                    messageToForAll ? 0
                            : 2,
                    null,
                    offlineMessage);
        }
        return m;
    }

    /**
     * Send a message to users
     * 
     * @param contacts
     *            The list users to send
     * @param message
     *            The message to send
     * @param messageToForAll
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageSend(List<AirContact> contacts, String message, boolean messageToForAll,
            boolean offlineMessage)
    {
        AirMessage m = null;
        // Returns null without sending when the list is null or empty. Otherwise every contact is
        // matched into a single session.
        if (contacts != null && contacts.size() != 0)
        {
            AirSession session = SessionController.SessionMatch(contacts);
            m = MessageController.MessageSend(session,
                    message,
                    "",
                    messageToForAll ? 0
                            : 2,
                    null,
                    offlineMessage);
        }
        return m;
    }

    /**
     * Send a message to channel
     * 
     * @param channelId
     *            The channel id to send
     * @param message
     *            The message to send
     * @param messageToForAll
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageSend(String channelId, String message, boolean messageToForAll,
            boolean offlineMessage)
    {
        // No null check here. The channel id is handed to the controller exactly as given.
        AirMessage m = MessageController.MessageSend(channelId,
                message,
                "",
                messageToForAll ? 0
                        : 2,
                offlineMessage);
        return m;
    }

    /**
     * Send a image message to channel
     * 
     * @param channelId
     *            The channel id to send
     * @param image
     *            The image data
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageImageSend(String channelId, byte[] image, boolean offlineMessage)
    {
        // The channel id is resolved to a session so the image can go through the session-object
        // overload.
        AirSession session = SessionController.SessionMatchChannel(channelId);
        // Images are sent in mode 4 with empty text. The raw bytes are the attachment, and the
        // offline flag is passed through.
        AirMessage m = MessageController.MessageSend(session,
                "",
                "",
                4,
                image,
                offlineMessage);
        return m;
    }

    /**
     * Send a image message to session
     * 
     * @param session
     *            The session to send
     * @param image
     *            The image data
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     * @return The sent message entity
     */
    public AirMessage MessageImageSend(AirSession session, byte[] image, boolean offlineMessage)
    {
        // Same call as the channel overload, but the session is used directly without a null
        // check.
        AirMessage m = MessageController.MessageSend(session,
                "",
                "",
                4,
                image,
                offlineMessage);
        return m;
    }

    /**
     * Download and display full online image message
     * 
     * @param message
     *            The image_type message entity
     */
    public void MessageImageDownload(AirMessage message)
    {
        MessageController.MessageImageDownload(message);
    }

    /**
     * Start to record the voice messages
     * 
     * @param session
     *            The group to send message after recording over
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public void MessageRecordStart(AirSession session, boolean offlineMessage)
    {
        // All RecordStart overloads pass 0 as the first argument. The target session is captured
        // now and used when recording ends.
        ResRecordController.RecordStart(0,
                session,
                offlineMessage);
    }

    /**
     * Start to record the voice messages
     * 
     * @param contact
     *            The user to send message after recording over
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public void MessageRecordStart(AirContact contact, boolean offlineMessage)
    {
        // Contact recording goes to the session matched for that contact.
        AirSession session = SessionController.SessionMatch(contact);
        ResRecordController.RecordStart(0,
                session,
                offlineMessage);
    }

    /**
     * Start to record the voice messages
     * 
     * @param contacts
     *            The users to send message after recording over
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public void MessageRecordStart(List<AirContact> contacts, boolean offlineMessage)
    {
        // A null or empty list starts no recording, so no record events follow from this call.
        if (contacts != null && contacts.size() != 0)
        {
            AirSession session = SessionController.SessionMatch(contacts);
            ResRecordController.RecordStart(0,
                    session,
                    offlineMessage);
        }
    }

    /**
     * Start to record the voice messages
     * 
     * @param channelId
     *            The channel id to send message after recording over
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public void MessageRecordStart(String channelId, boolean offlineMessage)
    {
        AirSession session = SessionController.SessionMatchChannel(channelId);
        ResRecordController.RecordStart(0,
                session,
                offlineMessage);
    }

    /**
     * Resend the voice record message to group
     * 
     * @param session
     *            The group to resend
     * @param messageCode
     *            The message code to resend
     * @param recId
     *            The record resource id to resend
     * @param recSeconds
     *            The record duration seconds
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public String MessageRecordResend(AirSession session, String messageCode, String recId,
            int recSeconds, boolean offlineMessage)
    {
        // Returns the controller's result string unchanged.
        return ResRecordController.RecordResend(0,
                session,
                messageCode,
                recId,
                recSeconds,
                offlineMessage);
    }

    /**
     * Resend the voice record message to user
     * 
     * @param contact
     *            The user to resend
     * @param messageCode
     *            The message code to resend
     * @param recId
     *            The record resource id to resend
     * @param recSeconds
     *            The record duration seconds
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public String MessageRecordResend(AirContact contact, String messageCode, String recId,
            int recSeconds, boolean offlineMessage)
    {
        AirSession session = SessionController.SessionMatch(contact);
        return ResRecordController.RecordResend(0,
                session,
                messageCode,
                recId,
                recSeconds,
                offlineMessage);
    }

    /**
     * Resend the voice record message to users
     * 
     * @param contacts
     *            The users to resend
     * @param messageCode
     *            The message code to resend
     * @param recId
     *            The record resource id to resend
     * @param recSeconds
     *            The record duration seconds
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public String MessageRecordResend(List<AirContact> contacts, String messageCode, String recId,
            int recSeconds, boolean offlineMessage)
    {
        // A null or empty list resends nothing and returns an empty string, not null.
        if (contacts != null && contacts.size() != 0)
        {
            AirSession session = SessionController.SessionMatch(contacts);
            return ResRecordController.RecordResend(0,
                    session,
                    messageCode,
                    recId,
                    recSeconds,
                    offlineMessage);
        }
        return "";
    }

    /**
     * Resend the voice record message to channel
     * 
     * @param channelId
     *            The channel to resend
     * @param messageCode
     *            The message code to resend
     * @param recId
     *            The record resource id to resend
     * @param recSeconds
     *            The record duration seconds
     * @param offlineMessage
     *            The switch of whether offline messages can be sent
     */
    public String MessageRecordResend(String channelId, String messageCode, String recId,
            int recSeconds, boolean offlineMessage)
    {
        // Logs every argument before the channel is resolved, so the call is logged even if
        // matching fails.
        Log.i(ValreniaMessage.class, "MessageRecordResend channelId=" + channelId
                + " msgCode=" + messageCode
                + " msgResId=" + recId
                + " msgRecordSeconds=" + recSeconds
                + " allowOfflineSend="
                + offlineMessage);
        AirSession session = SessionController.SessionMatchChannel(channelId);
        return ResRecordController.RecordResend(0,
                session,
                messageCode,
                recId,
                recSeconds,
                offlineMessage);
    }

    /**
     * Stop record
     * 
     * @param cancel
     *            Cancel the recording without send message to group
     */
    public void MessageRecordStop(boolean cancel)
    {
        // With cancel true the recording is dropped instead of being sent to the session chosen at
        // start.
        ResRecordController.RecordStop(cancel);
    }

    /**
     * Start playing the voice messages
     * 
     * @param session
     *            The group to play
     * @param messageCode
     *            The message code to play
     * @param recId
     *            The resource id to play
     */
    public void MessageRecordPlayStart(AirSession session, String messageCode, String recId)
    {
        // Records the message as played in the session before playback starts. Neither session nor
        // code is checked for null here.
        MessageController.recordMessagePlay(session, messageCode);
        ResRecordController.RecPlayStart(messageCode, recId);
    }

    /**
     * Start playing the voice messages
     * 
     * @param session
     *            The group to play
     * @param message
     *            The message entity to play
     */
    public void MessageRecordPlayStart(AirSession session, AirMessage message)
    {
        // Does nothing unless both the session and the message are non-null.
        if (session != null && message != null)
        {
            MessageController.recordMessagePlay(session, message.getMessageCode());
            // For voice messages the image URI field carries the record resource id passed to
            // playback.
            ResRecordController.RecPlayStart(message.getMessageCode(), message.getImageUri());
        }
    }

    /**
     * Start playing the voice messages
     * 
     * @param messageCode
     *            The message code to play
     * @param recId
     *            The resource id to play
     */
    public void MessageRecordPlayStart(String messageCode, String recId)
    {
        // Starts playback without updating the session's message state, unlike the session
        // overloads.
        ResRecordController.RecPlayStart(messageCode, recId);
    }

    /**
     * Start playing the voice messages
     * 
     * @param message
     *            The message entity to play
     */
    public void MessageRecordPlayStart(AirMessage message)
    {
        if (message != null)
        {
            ResRecordController.RecPlayStart(message.getMessageCode(), message.getImageUri());
        }
    }

    /**
     * Start playing the local voice messages
     * 
     * @param message
     *            The message entity to play
     */
    public boolean MessageRecordPlayStartLocal(AirMessage message)
    {
        // Stays false when message is null. Otherwise it holds the controller's result for local
        // playback.
        boolean isLoad = false;
        if (message != null)
        {
            isLoad = ResRecordController.RecPlayStartLocal(message.getMessageCode(),
                    message.getImageUri());
        }
        return isLoad;
    }

    /**
     * Start to load voice messages cache only without playing
     * 
     * @param message
     *            The message entity to load
     */
    public void MessageRecordPlayDownload(AirMessage message)
    {
        if (message != null)
        {
            // Loads into cache only; the image URI serves as the record resource id.
            ResRecordController.RecPlayLoad(message.getMessageCode(), message.getImageUri());
        }
    }

    /**
     * Start to load voice messages cache only
     * 
     * @param messageCode
     *            The message code to load
     * @param recId
     *            The resource id to load
     */
    public void MessageRecordPlayDownload(String messageCode, String recId)
    {
        ResRecordController.RecPlayLoad(messageCode, recId);
    }

    /**
     * Stop playing voice messages
     */
    public void MessageRecordPlayStop()
    {
        ResRecordController.RecPlayStop();
    }

    /**
     * Remove message from group
     * 
     * @param sessionCode
     *            The group to remove
     * @param messageCode
     *            The message code to remove
     */
    public void MessageRemove(String sessionCode, String messageCode)
    {
        MessageController.messageRemove(sessionCode, messageCode);
    }

    /**
     * Remove message from group
     * 
     * @param sessionCode
     *            The group to remove
     * @param message
     *            The message entity to remove
     */
    public void MessageRemove(String sessionCode, AirMessage message)
    {
        MessageController.messageRemove(sessionCode, message);
    }

    /**
     * Remove all messages from group
     * 
     * @param sessionCode
     *            The group to remove
     */
    public void MessageRemoveAll(String sessionCode)
    {
        MessageController.messageRemoveAll(sessionCode);
    }

    /**
     * Cleanup a cache files of messages via resource id, and can not be
     * restored
     * 
     * @param resId
     *            The resource id to cleanup
     * @return true-success
     */
    public boolean RecordFileClean(String resId)
    {
        // Per the original comment, deleted cache files cannot be restored.
        return ResRecordController.RecFileClean(resId);
    }

    /**
     * Cleanup a cache files of messages via resource id list, and can not be
     * restored
     * 
     * @param arrResId
     *            The array(List) of resource id
     * @return true-success
     */
    public boolean RecordFileClean(String[] arrResId)
    {
        return ResRecordController.RecFileClean(arrResId);
    }

    /**
     * Cleanup all cache files of messages, and can not be restored
     * 
     * @return true-success
     */
    public boolean RecordFileCleanAll()
    {
        return ResRecordController.RecFileCleanAll();
    }

    /***************************************************************************
     * 
     * Implement Interface MessageListener
     * 
     **************************************************************************/
    @Override
    public void onMessageIncomingEvent(AirMessage message)
    {
        // Null messages are dropped, and so are all events while no OnMessageListener is set.
        if (message != null && onMessageListener != null)
        {
            // A message of type 0 is reported as foreground; every other type is reported as
            // background.
            boolean foreground = message.getType() == 0;
            onMessageListener.onMessageIncomingRecv(foreground, message);
        }
    }

    @Override
    public void onMessageIncomingListEvent(List<AirMessage> list)
    {
        // Only a null list is filtered; an empty list is still forwarded.
        if (list != null && onMessageListener != null)
        {
            onMessageListener.onMessageIncomingRecv(list);
        }
    }

    @Override
    public void onMessageOutgoingSentEvent(boolean statusCode, AirMessage message,
            int messageTransferred)
    {
        if (message != null && onMessageListener != null)
        {
            // Counts as sent only when the status is true and messageTransferred is 0. For
            // example, true with 1 is reported as not sent, and as kept offline.
            boolean sent = statusCode && messageTransferred == 0;
            onMessageListener.onMessageOutgoingSent(sent, message, messageTransferred == 1);
        }
    }

    @Override
    public void onMessagePttRecordEvent(AirSession session, AirMessage message)
    {
        // Requires both listeners. A PTT record event is dropped while no OnMessageListener is
        // set, even if a PTT listener exists.
        if (message != null && onMessageListener != null && onMessagePttListener != null)
        {
            // The message code and image URI are passed separately, as the resource id, alongside
            // the whole message.
            onMessagePttListener.onMessagePttRecord(session,
                    message,
                    message.getMessageCode(),
                    message.getImageUri());
        }
    }

    @Override
    public void onMessageListMoreLoad(String sessionCode, List<AirMessage> messages)
    {
        // Checks only the list listener. Messages are forwarded as received, including null or
        // empty lists.
        if (onMessageListListener != null)
        {
            onMessageListListener.onMessageListLoad(sessionCode, messages);
        }
    }

    @Override
    public void onMessageUpdatedEvent(AirMessage message)
    {
        // Unlike the incoming event, this does not filter null, so the listener can receive a null
        // message.
        if (onMessageListener != null)
        {
            onMessageListener.onMessageUpdated(message);
        }
    }

    /***************************************************************************
     * 
     * Implement Interface ResRecordListener
     * 
     **************************************************************************/
    @Override
    public void eventRecordPlayLoading(String messageCode, String recId)
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordPlayLoading(messageCode, recId);
        }
    }

    @Override
    public void eventRecordPlayLoaded(boolean statusCode, String messageCode, String recId,
            byte[] recData)
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordPlayLoaded(statusCode, messageCode, recId, recData);
        }
    }

    @Override
    public void eventRecordPlayStart(String messageCode, String recId)
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordPlayStart(messageCode, recId);
        }
    }

    @Override
    public void eventRecordPlayStop(String messageCode, String recId)
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordPlayStop(messageCode, recId);
        }
    }

    @Override
    public void eventRecordStart()
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordStart();
        }
    }

    @Override
    public void eventRecordStop(int recStatus, String recResId)
    {
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordStop(recStatus, recResId);
        }
    }

    @Override
    public void eventRecordTransferred(boolean statusCode, String messageCode, String recResId)
    {
        // statusCode is not forwarded. The listener gets the same call whether the transfer
        // succeeded or failed.
        if (onMessageListener != null)
        {
            onMessageListener.onMessageRecordTransfered(messageCode, recResId);
        }
    }
}
