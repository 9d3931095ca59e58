package com.valrenia.sdk;

import com.valrenia.sdk.controller.GameboxController;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.GameboxListener;

import java.util.List;

/**
 * Facade over GameboxController. It forwards requests to the controller and relays the
 * controller's callbacks to a single OnGameboxListener set by the app.
 */
public class ValreniaGamebox implements GameboxListener {

    /**
     * Values for the action argument of both GameboxAppSync overloads.
     */
    public final static int         APP_SYNC_ACTION_ALL = 0;
    public final static int         APP_SYNC_ACTION_NEW = 1;
    public final static int         APP_SYNC_ACTION_REMOVE = 2;
    /**
     * Key names used in JSON push payloads for the owner and members of a channel.
     */
    public final static String      JSON_PUSH_OWNER_ID = "oid";
    public final static String      JSON_PUSH_OWNER_NAME = "oname";
    public final static String      JSON_PUSH_OWNER_PHOTO = "ophoto";
    public final static String      JSON_PUSH_MEMBER = "m";
    public final static String      JSON_PUSH_MEMBER_ID = "mid";
    public final static String      JSON_PUSH_MEMBER_NAME = "mname";
    public final static String      JSON_PUSH_MEMBER_PHOTO = "mphoto";
    /**
     * Member operation codes, numbered 0 to 6, passed as the int operation argument of
     * GameboxChannelMemberOperation and echoed back in onGameboxChannelMemberOperation.
     */
    public static final int         MEMBER_OPR_OWNER_ADD_USER = 0x00;
    public static final int         MEMBER_OPR_OWNER_REMOVE_USER = 0x01;
    public static final int         MEMBER_OPR_USER_IN = 0x02;
    public static final int         MEMBER_OPR_USER_OUT = 0x03;
    public static final int         MEMBER_OPR_OWNER_APPROVE_ACCEPT = 0x04;
    public static final int         MEMBER_OPR_OWNER_APPROVE_REJECT = 0x05;
    public static final int         MEMBER_OPR_OWNER_INVITE_USER = 0x06;

    /**
     * Holds the single instance. It is created lazily by getInstance and never cleared.
     */
    private static ValreniaGamebox   instance = null;
    private OnGameboxListener       onGameboxListener = null;

    private ValreniaGamebox() {
    }


    /**
     * Get instance of ValreniaGamebox
     *
     * @return instance
     */
    public static ValreniaGamebox getInstance() {
        // The instance is built on the first call, and every later call returns the same object.
        if (instance == null)
            instance = new ValreniaGamebox();
        return instance;
    }


    /**
     * Sets the listener and registers or unregisters this facade with the controller in one step.
     * Setting null detaches the facade from GameboxController, so no further callbacks arrive
     * here.
     */
    public void setGameboxListener(OnGameboxListener listener) {
        // The field is assigned before registering, so a callback that fires right after
        // registration already finds the new listener.
        this.onGameboxListener = listener;
        if (listener != null)
            GameboxController.setListener(ValreniaGamebox.this);
        else
            GameboxController.setListener(null);
    }

    /**
     * Get game app list.
     *
     * @return List of GameApp
     */
    public List<AirGamebox> getGameAppList() {
        return GameboxController.getGameAppList();
    }

    /**
     * Indicate game app information of specify app code
     *
     * @param gameCode game app code
     */
    public AirGamebox GameboxGet(String gameCode) {
        return GameboxController.getGamebox(gameCode);
    }

    /**
     * Find game app channel for specify gameApp and channelId
     *
     * @param gamebox
     * @param channelId
     * @return
     */
    public AirChannel GameboxFindChannel(AirGamebox gamebox, String channelId) {
        if (gamebox != null && gamebox.getChannels() != null) {
            for (AirChannel channel : gamebox.getChannels()) {
                if (channel.getId() != null && channel.getId().equals(channelId))
                    return channel;
            }
        }
        return null;
    }

    /**
     * Sync game app list with the specify list.
     *
     * @param list
     * @param action
     */
    public void GameboxAppSync(List<AirGamebox> list, int action) {
        // The action should be one of the APP_SYNC_ACTION_ constants.
        GameboxController.GameboxAppSync(list, action);
    }

    /**
     * Sync game app list with the specify game app.
     *
     * @param gameCode
     * @param action
     */
    public void GameboxAppSync(String gameCode, int action) {
        GameboxController.GameboxAppSync(gameCode, action);
    }

    /**
     * Compare two list of GameApp
     *
     * @param original original list
     * @param current current list
     * @return list of what original is different to current list
     */
    public List<AirGamebox> GameboxAppSyncCompare(List<AirGamebox> original, List<AirGamebox> current) {
        // This only delegates. The comparison result comes from the controller.
        return GameboxController.GameboxAppSyncCompare(original, current);
    }

    /**
     * Query own list of game app.
     *
     * @param uid user identifier
     */
    public void GameboxUserOwn(String uid) {
        // Results arrive asynchronously through onGameboxUserOwn, not as a return value.
        GameboxController.GameboxUserOwn(uid);
    }

    /**
     * Query own list of game app channel.
     *
     * @param uid user identifier
     */
    public void GameboxUserOwnChannel(String uid) {
        // Results arrive through onGameboxUserOwnChannels.
        GameboxController.GameboxUserOwnChannel(uid);
    }

    /**
     * Set report time in seconds.
     *
     * @param seconds
     */
    public void GameboxUserFrequencyReportTime(int seconds) {
        GameboxController.GameboxUserFrequencyReportTime(seconds);
    }

    /**
     * Report game app user activity for the specify game app.
     *
     * @param gameCode
     */
    public void GameboxUserFrequencyReport(String gameCode) {
        GameboxController.GameboxUserFrequencyReport(gameCode);
    }

    /**
     * Query the list of game app channels.
     *
     * @param gameCode
     */
    public void GameboxChannelList(String gameCode) {
        // Results arrive through onGameboxChannelList together with the gameCode that was queried.
        GameboxController.GameboxChannelList(gameCode);
    }

    /**
     * Search channels
     *
     * @param gameCode
     * @param key search key
     */
    public void GameboxChannelSearch(String gameCode, String key) {
        // Results arrive through onGameboxChannelSearch. Its isFinished flag tells whether
        // GameboxChannelSearchMore can fetch further pages.
        GameboxController.GameboxChannelSearch(gameCode, key);
    }


    /**
     * Search more channels.
     */
    public void GameboxChannelSearchMore() {
        GameboxController.GameboxChannelSearchMore();
    }


    /**
     * Clean search cache.
     */
    public void GameboxChannelSearchClean() {
        GameboxController.GameboxChannelSearchClean();
    }


    /**
     * Query information of a game app channel.
     *
     * @param channelId channelId
     */
    public void GameboxChannelInfo(String channelId) {
        GameboxController.GameboxChannelInfo(channelId);
    }

    /**
     * Create channel to specify game app.
     *
     * @param gameCode
     * @param channelName
     * @param channelDescription
     * @param channelPhotoId
     */
    public void GameboxChannelOperationCreate(String gameCode, String channelName, String channelDescription, String channelPhotoId) {
        GameboxController.GameboxChannelOperationCreate(gameCode, channelName, channelDescription, channelPhotoId);
    }

    /**
     * Delete channel from specify game app.
     *
     * @param gameCode
     * @param channelId
     */
    public void GameboxChannelOperationDelete(String gameCode, String channelId) {
        GameboxController.GameboxChannelOperationDelete(gameCode, channelId);
    }

    /**
     * Edit channel for specify game app
     *
     * @param gameCode
     * @param channelId
     * @param channelName
     * @param channelDescription
     * @param channelPhotoId
     */
    public void GameboxChannelOperationEdit(String gameCode, String channelId, String channelName, String channelDescription, String channelPhotoId) {
        GameboxController.GameboxChannelOperationEdit(gameCode, channelId, channelName, channelDescription, channelPhotoId);
    }

    /**
     * Query members to specify game app channel.
     *
     * @param channel
     */
    public void GameboxChannelMemberList(AirChannel channel) {
        GameboxController.GameboxChannelMemberList(channel);
    }


    /**
     * Query members to specify game app channel by gameCode and channelId.
     *
     * @param gameCode
     * @param channelId
     */
    public void GameboxChannelMemberList(String gameCode, String channelId) {
        GameboxController.GameboxChannelMemberList(gameCode, channelId);
    }


    /**
     * Operation members to specify game app channel.
     *
     * @param channel
     * @param operation
     * @param contacts
     */
    public boolean GameboxChannelMemberOperation(AirChannel channel, int operation, String[] contacts) {
        // This overload returns the controller's boolean. The result of the request itself arrives
        // through onGameboxChannelMemberOperation.
        return GameboxController.GameboxChannelMemberOperation(channel, operation, contacts);
    }

    /**
     * Operation members to specify game app channel by gameCode and channelId.
     *
     * @param channelId
     * @param gameCode
     * @param operation
     * @param contactArray
     */
    public void GameboxChannelMemberOperation(String channelId, String gameCode, int operation, String[] contactArray) {
        // The argument order here is channelId, then gameCode. This is the reverse of
        // GameboxChannelMemberList(gameCode, channelId), so swapped arguments still compile.
        GameboxController.GameboxChannelMemberOperation(channelId, gameCode, operation, contactArray);
    }




    /**
     * Every callback below forwards only while a listener is set. Events that arrive while it is
     * null are dropped, not queued.
     */
    @Override
    public void onGameboxAppSync(int httpStatus, List<AirGamebox> gameboxList) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxAppSync(httpStatus, gameboxList);
    }

    @Override
    public void onGameboxChannelList(int httpStatus, List<AirChannel> gameboxChannelList, String gameCode) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelList(httpStatus, gameboxChannelList, gameCode);
    }

    @Override
    public void onGameboxChannelSearch(boolean isOk, List<AirChannel> channels, boolean isFinished) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelSearch(isOk, channels, isFinished);
    }

    @Override
    public void onGameboxChannelMemberList(int httpStatus, AirChannel gameboxChannel, List<AirContact> contactList) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelMemberList(httpStatus, gameboxChannel, contactList);
    }

    @Override
    public void onGameboxChannelMemberOperation(int httpStatus, AirChannel gameboxChannel, int operation) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelMemberOperation(httpStatus, gameboxChannel, operation);
    }

    @Override
    public void onGameboxChannelOperationCreate(int httpStatus, AirChannel gameboxChannel) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelOperationCreate(httpStatus, gameboxChannel);
    }

    @Override
    public void onGameboxChannelOperationDelete(int httpStatus, String channelId) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelOperationDelete(httpStatus, channelId);
    }

    /**
     * Push-originated delete, as opposed to the result of this client's own delete request in
     * onGameboxChannelOperationDelete.
     */
    @Override
    public void onGameboxChannelOperationDeletePush(AirChannel gameboxChannel) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelOperationDeletePush(gameboxChannel);
    }

    @Override
    public void onGameboxChannelOperationEdit(int httpStatus, AirChannel gameboxChannel) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelOperationEdit(httpStatus, gameboxChannel);
    }

    @Override
    public void onGameboxUserFrequencyReport(int httpStatus) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxUserFrequencyReport(httpStatus);
    }

    @Override
    public void onGameboxUserOwn(int httpStatus, String userId, List<AirGamebox> gameboxList) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxUserOwn(httpStatus, userId, gameboxList);
    }

    @Override
    public void onGameboxUserOwnChannels(int httpStatus, List<AirChannel> gameboxChannelList) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxUserOwnChannels(httpStatus, gameboxChannelList);
    }

    @Override
    public void onGameboxChannelMemberPushAdd(AirChannel gameboxChannel, List<AirContact> contactList, boolean isOwnerAdd, AirMessage msg) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelMemberPushAdd(gameboxChannel, contactList, isOwnerAdd, msg);
    }

    @Override
    public void onGameboxChannelMemberPushApply(AirChannel gameboxChannel, AirContact contactApply, AirMessage msg) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelMemberPushApply(gameboxChannel, contactApply, msg);
    }

    @Override
    public void onGameboxChannelMemberPushDel(AirChannel gameboxChannel, List<AirContact> members, boolean isOwnerDel, boolean isDelMe, AirMessage msg) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelMemberPushDel(gameboxChannel, members, isOwnerDel, isDelMe, msg);
    }


    @Override
    public void onGameboxChannelInfo(boolean isSuccess, AirChannel gameboxChannel) {
        if (onGameboxListener != null)
            onGameboxListener.onGameboxChannelInfo(isSuccess, gameboxChannel);
    }

}
