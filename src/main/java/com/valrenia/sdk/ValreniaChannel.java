/*
 * Wraps ChannelController behind one shared instance that sends channel-list, member,
 * online-count, private-channel and alert requests, and passes the controller's callbacks out to
 * three app listeners. Three controller hooks are used. The channel hook is registered on each
 * list, member or count request. The private-channel hook stays registered while either the
 * channel-list or the personal listener is set. The alert hook follows the alert listener. Loading
 * flags track a single outstanding channel-list request from ChannelListGet to
 * eventChannelListGet. Private-channel create and delete pushes reach the channel-list listener.
 * Replies to this client's own private-channel requests reach the personal listener.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.listener.ChannelAlertListener;
import com.valrenia.sdk.listener.ChannelListener;
import com.valrenia.sdk.listener.ChannelPrivateListener;

import java.util.LinkedHashMap;
import java.util.List;

public class ValreniaChannel implements ChannelListener, ChannelPrivateListener, ChannelAlertListener {
    /**
     * Channel type codes. ChannelListGet forwards whatever int it receives and does not check it
     * against these values.
     */
    public static final int CHANNEL_TYPE_ALL = 0;
    public static final int CHANNEL_TYPE_SUB = 1;
    public static final int CHANNEL_TYPE_SECRET = 3;
    @SuppressWarnings("unused")
    public static final int CHANNEL_TYPE_TEMP = 5;

    /**
     * Created when the class loads. Each of the three listener fields below is a single slot, so
     * calling a setter again replaces the earlier listener.
     */
    private static ValreniaChannel mInstance = new ValreniaChannel();
    private OnChannelListener onChannelListener = null;
    private OnChannelPersonalListener onChannelPersonalListener = null;
    private OnChannelAlertListener onChannelAlertListener = null;

    /**
     * Together these record the state of the channel-list request. Loading is set after a request
     * is sent and is cleared only by eventChannelListGet, which also sets loaded and records
     * whether the load failed. Before the first reply all three are false.
     */
    private boolean isChannelListLoading = false;
    private boolean isChannelListLoaded = false;
    private boolean isChannelListLoadError = false;

    private ValreniaChannel() {

    }

    public static ValreniaChannel getInstance() {
        return mInstance;
    }

    public void setOnChannelListListener(OnChannelListener listener) {
        // This setter and setOnChannelPersonalListener set the same private-channel hook. The hook
        // is cleared only when both listeners are cleared. The plain channel
        // listener is only hooked when a request is sent.
        ChannelController.setPrivateChannelListener(listener == null && onChannelPersonalListener == null ? null : this);
        this.onChannelListener = listener;
    }

    public void setOnChannelPersonalListener(OnChannelPersonalListener listener) {
        this.onChannelPersonalListener = listener;
        ChannelController.setPrivateChannelListener(listener == null && onChannelListener == null ? null : this);
    }

    public void setOnChannelAlertListener(OnChannelAlertListener listener) {
        this.onChannelAlertListener = listener;
        ChannelController.setChannelAlertListener(listener == null ? null : this);
    }

    public boolean isChannelListLoading() {
        return isChannelListLoading;
    }

    public boolean isChannelListLoaded() {
        return isChannelListLoaded;
    }

    public boolean isChannelListLoadError() {
        return isChannelListLoadError;
    }

    public void ChannelListGet(int type) {
        // Ignores the call while a load is outstanding or while the account is not running, so at
        // most one list request is in flight, and a skipped call produces no callback. If the
        // reply never arrives, loading stays true and every later call is ignored.
        if (!isChannelListLoading && ValreniaAccount.getInstance().isAccountRunning()) {
            // The channel hook is set before the request is sent so that the reply reaches
            // eventChannelListGet.
            ChannelController.setChannelListener(this);
            ChannelController.ChannelListGetByType(type);
            isChannelListLoading = true;
        }
    }

    /**
     * These three getters return whatever the controller returns. Unlike the request methods, they
     * do not check that the account is running.
     */
    public AirChannel ChannelGetByCode(String sessionCode) {
        return ChannelController.dataChannelGet(sessionCode);
    }

    public List<AirContact> ChannelAllMembers() {
        return ChannelController.dataChannelAllMembers();
    }

    public List<AirChannel> getChannels() {
        return ChannelController.dataChannelsGet();
    }

    @Override
    public void eventChannelListGet(boolean ok) {
        if (onChannelListener != null) {
            // The listener receives the real outcome, which is also kept in
            // isChannelListLoadError.
            onChannelListener.onChannelListGet(ok, ChannelController.dataChannelsGet());
        }
        // Loaded becomes true even after a failed load, so callers must also check
        // isChannelListLoadError. Example: ok false leaves loaded true, loading false and error
        // true.
        isChannelListLoaded = true;
        isChannelListLoading = false;
        isChannelListLoadError = ok ? false : true;
    }

    public void ChannelMemberGet(String roomid) {
        // Like the other request methods, this does nothing when the account is not running. The
        // member list comes back through eventChannelMemberGet together with its roomid.
        if (ValreniaAccount.getInstance().isAccountRunning()) {
            ChannelController.setChannelListener(this);
            ChannelController.ChannelMemberGet(roomid);
        }
    }

    @Override
    public void eventChannelMemberGet(List<AirContact> contacts, String roomid) {
        if (onChannelListener != null) {
            onChannelListener.onChannelMemberListGet(roomid, contacts);
        }
    }

    public void ChannelOnlineCountGet() {
        if (ValreniaAccount.getInstance().isAccountRunning()) {
            ChannelController.setChannelListener(this);
            // Passes false and no timeout, while ChannelOnlineCountGetStart passes true plus the
            // caller's timeout. Either way the counts come back as a map through
            // eventChannelOnLineCountGet.
            ChannelController.ChannelOnlineCount(false);
        }
    }

    public void ChannelOnlineCountGetStart(int timeout) {
        if (ValreniaAccount.getInstance().isAccountRunning()) {
            ChannelController.setChannelListener(this);
            ChannelController.ChannelOnlineCount(true, timeout);
        }
    }

    public void ChannelOnlineCountGetStop() {
        if (ValreniaAccount.getInstance().isAccountRunning()) {
            // Leaves the channel hook registered and makes only the controller's terminate call.
            ChannelController.ChannelOnlineCountTerminate();
        }
    }

    @Override
    public void eventChannelOnLineCountGet(LinkedHashMap<String, Integer> channelOnlineCounts) {
        if (onChannelListener != null) {
            onChannelListener.onChannelOnlineCount(channelOnlineCounts);
        }
    }

    /**
     * The callbacks from here to eventChannelSettingSet are accepted from the controller but not
     * passed to any app listener.
     */
    @Override
    public void eventChannelOnLineCountGet() {
    }

    @Override
    public void eventChannelUserChange() {
    }

    @Override
    public void eventChannelMemberConfrim(int state) {
    }

    @Override
    public void eventChannelExitVip(boolean ok) {
    }

    @Override
    public void eventChannelTreeGet() {
    }

    @Override
    public void eventChannelUserBlack() {
    }

    @Override
    public void eventChannelRank(List<AirContactList> list) {

    }


    @Override
    public void eventChannelSettingSet(boolean result, boolean isAutoIn, boolean isOnMic, boolean isAllowSpeak) {
    }

    /**
     * Fills a new AirChannel with the private-channel defaults for member limit, talk duration and
     * queue size, and marks it private. The reply comes back through eventChannelPrivateCreate to
     * the personal listener. No account-running check is made here or in the other
     * personal-channel methods.
     */
    public void PersonalChannelCreate(String roomName, List<AirContactTiny> members) {
        AirChannel channel = new AirChannel();
        channel.setDisplayName(roomName);
        channel.setMaxNumber(AirChannel.PRIVATE_MEMBER_DEFAULT);
        channel.setTalkDuration(AirChannel.PRIVATE_TALK_DURATION_DEFAULT);
        channel.setQueueMax(AirChannel.PRIVATE_QUEUE_DEFAULT);
        channel.setRoomType(AirChannel.TYPE_PRIVATE);
        ChannelController.channelPrivateCreate(channel, members, "");
    }

    public void PersonalChannelDelete(String roomId) {
        ChannelController.channelPrivateDelete(roomId);
    }

    /**
     * Sends a full settings object instead of just the name, so the private defaults are applied
     * again alongside the new name. The room type is not set here. The reply arrives through
     * eventChannelPrivateUpdate as onChannelPersonalRename.
     */
    public void PersonalChannelRename(String roomId, String roomName) {
        AirChannel channel = new AirChannel();
        channel.setId(roomId);
        channel.setDisplayName(roomName);
        channel.setMaxNumber(AirChannel.PRIVATE_MEMBER_DEFAULT);
        channel.setTalkDuration(AirChannel.PRIVATE_TALK_DURATION_DEFAULT);
        channel.setQueueMax(AirChannel.PRIVATE_QUEUE_DEFAULT);
        ChannelController.channelPrivateUpdate(channel);
    }

    public void PersonalChannelMemberAdd(AirChannel channel, List<AirContactTiny> members) {
        // Returns with no request and no callback when the channel is null or the member list is
        // null or empty.
        if (channel == null || members == null || members.size() <= 0)
            return;
        StructChannelMemberInfo memberInfo = new StructChannelMemberInfo();
        memberInfo.roomid = channel.getId();
        // Builds one StructChannelMember per list entry, in list order. For example, three
        // contacts give an array of length 3, each entry tagged CURSETYPE_USER.
        memberInfo.roomMembers = new StructChannelMember[members.size()];
        for (int i = 0; i < members.size(); i++) {
            memberInfo.roomMembers[i] = new StructChannelMember();
            memberInfo.roomMembers[i].ipocid = members.get(i).getIpocId();
            memberInfo.roomMembers[i].userPhone = members.get(i).getiPhoneNumber();
            memberInfo.roomMembers[i].userName = members.get(i).getDisplayName();
            memberInfo.roomMembers[i].curseType = AirContact.CURSETYPE_USER;
        }
        ChannelController.channelPrivateMemberAdd(memberInfo);
    }

    /**
     * Works like PersonalChannelMemberAdd but takes full AirContact entries. The reply is
     * delivered through eventChannelPrivateMemberDel.
     */
    public void PersonalChannelMemberDel(AirChannel channel, List<AirContact> members) {
        if (channel == null || members == null || members.size() <= 0)
            return;
        StructChannelMemberInfo memberInfo = new StructChannelMemberInfo();
        memberInfo.roomid = channel.getId();
        memberInfo.roomMembers = new StructChannelMember[members.size()];
        for (int i = 0; i < members.size(); i++) {
            memberInfo.roomMembers[i] = new StructChannelMember();
            memberInfo.roomMembers[i].ipocid = members.get(i).getIpocId();
            memberInfo.roomMembers[i].userPhone = members.get(i).getiPhoneNumber();
            memberInfo.roomMembers[i].userName = members.get(i).getDisplayName();
            memberInfo.roomMembers[i].curseType = AirContact.CURSETYPE_USER;
        }
        ChannelController.channelPrivateMemberDel(memberInfo);
    }

    @Override
    public void eventChannelPrivateCreate(int code, AirChannel channel, List<AirContactTiny> members) {
        if (onChannelPersonalListener != null) {
            onChannelPersonalListener.onChannelPersonalCreate(code, channel, members);
        }
    }

    /**
     * Push notifications go to the channel-list listener, not the personal listener. This is why
     * setting only the channel-list listener still registers the private-channel hook.
     */
    @Override
    public void eventChannelPrivateCreatePush(AirChannel channel) {
        if (onChannelListener != null) {
            onChannelListener.onChannelPersonalCreateNotify(channel);
        }
    }

    @Override
    public void eventChannelPrivateUpdate(int code, AirChannel channel) {
        if (onChannelPersonalListener != null) {
            onChannelPersonalListener.onChannelPersonalRename(code, channel);
        }
    }

    /**
     * Update pushes are accepted but not passed on to any listener.
     */
    @Override
    public void eventChannelPrivateUpdatePush(AirChannel channel) {

    }

    @Override
    public void eventChannelPrivateDelete(boolean result, AirChannel channel) {
        if (onChannelPersonalListener != null) {
            onChannelPersonalListener.onChannelPersonalDelete(result, channel);
        }
    }

    @Override
    public void eventChannelPrivateDeletePush(AirChannel channel) {
        if (onChannelListener != null) {
            onChannelListener.onChannelPersonalDeleteNotify(channel);
        }
    }

    @Override
    public void eventChannelPrivateMemberAdd(int code, AirChannel channel, List<AirContactTiny> members) {
        if (onChannelPersonalListener != null) {
            onChannelPersonalListener.onChannelPersonalMemberAdd(code, channel, members);
        }
    }

    @Override
    public void eventChannelPrivateMemberDel(int code, AirChannel channel, List<AirContactTiny> members) {
        if (onChannelPersonalListener != null) {
            onChannelPersonalListener.onChannelPersonalMemberDel(code, channel, members);
        }
    }

    /**
     * The private-setting reply is accepted but not passed on.
     */
    @Override
    public void eventChannelPrivateSettingGet(AirChannel channel) {

    }

    /**
     * Shorthand for the two-argument form with isForceIn false.
     */
    public void ChannelAlert(String ipocid) {
        ChannelController.ChannelAlert(ipocid, false);
    }

    public void ChannelAlert(String ipocid, boolean isForceIn) {
        ChannelController.ChannelAlert(ipocid, isForceIn);
    }

    /**
     * Sends the caller's answer about an incoming alert straight to the controller, with no
     * listener or account check.
     */
    public void ChannelAlertIncomingClose(boolean isOk) {
        ChannelController.ChannelAlertIncomingClose(isOk);
    }

    /**
     * Alert callbacks arrive only while setOnChannelAlertListener holds a non-null listener,
     * because that setter unhooks this instance otherwise.
     */
    @Override
    public void onChannelAlertIncomingStart(AirChannel channel, AirContact caller, boolean isAutoClose) {
        if (onChannelAlertListener != null) {
            onChannelAlertListener.onChannelAlertIncomingStart(channel, caller, isAutoClose);
        }
    }

    @Override
    public void onChannelAlertSent(boolean result) {
        if (onChannelAlertListener != null) {
            onChannelAlertListener.onChannelAlertSent(result);
        }
    }

    @Override
    public void onChannelAlertIncomingStop() {
        if (onChannelAlertListener != null) {
            onChannelAlertListener.onChannelAlertIncomingStop();
        }
    }
}
