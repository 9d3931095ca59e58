/*
 * Declares a storage contract for the SDK's entities, grouped by contacts, sessions, session
 * members, messages, channels, the user record and system notices. The contract covers append,
 * update, delete, clean and load operations keyed by session code, channel code, ipoc id or
 * message id. Several load methods return void and take a list or entity argument, so their
 * results can only reach the caller through that argument.
 */
package com.valrenia.sdk.entity;

import java.util.List;

public interface DBProxy {
	
    public void DbSetUID(String uid);

    public void DbActionRun();

    public void ContactDbAppend(AirContact contact);

    public void ContactDbUpdate(AirContact contact);

    public void ContactDbDelete(String ipocId);

    public void ContactDbSet(List<AirContact> contacts);

    /**
     * Returns nothing, so any loaded contacts must arrive through the passed list.
     */
    public void ContactDbGetList(List<AirContact> contacts);

    public void ContactDbCleanList();

    public void SessionDbAppend(AirSession session);

    /**
     * Takes a selection string alongside the session, unlike the other update methods, which take
     * only the entity.
     */
    public void SessionDbUpdate(String where, AirSession session);

    public void SessionDbDelete(String sessionCode);

    public void SessionDbOrder(String sessionCode);

    public void SessionDbClean();

    public void SessionDbCleanUnread(String sessionCode);

    public List<AirSession> SessionDbLoad();

    public void SessionMemberDbAppend(String sessionCode, AirContact member);

    public void SessionMemberDbDelete(String sessionCode, String userNumber);

    public void SessionMemberDbClean(String sessionCode);

    public void SessionMemberDbSave(String sessionCode, List<AirContact> members);

    /**
     * Void with an AirSession argument, so loaded members can only reach the caller through that
     * session object.
     */
    public void SessionMemberDbLoad(AirSession dialog);

    public void MessageDbAppend(String sessionCode, AirMessage msg);

    public void MessageDbUpdate(AirMessage msgWhere);

    public void MessageDbDelete(String sessionCode, String MID);

    public void MessageDbClean(String sessionCode);

    public void MessageDbCleanAll();

    /**
     * Takes a start index and a count, alongside the overload below that loads into a session
     * object.
     */
    public List<AirMessage> MessageDbLoad(String sessionCode, int index, int size);

    public void MessageDbLoad(AirSession dialog);

    public void ChannelDbClean();

    public void ChannelDbAppend(AirChannel channel);

    public void ChannelDbUpdate(AirChannel channel);

    public void ChannelDbDelete(String channelCode);

    public List<AirChannel> ChannelDbLoad();

    public void ChannelDbSave(List<AirChannel> channels);

    /**
     * Overloads ChannelDbLoad(). This form returns nothing and can only deliver channels through
     * the given list.
     */
    public void ChannelDbLoad(List<AirChannel> channels);

    public void ChannelMemberDbSave(AirChannel channel);

    public void ChannelMemberDbLoad(AirChannel channel);

    public void ChannelMemberDbClean(String channelCode);

    public void UserDbSet(AirContact aContact);

    /**
     * Like UserDbSet, this works on the passed contact rather than returning one.
     */
    public void UserDbLoad(AirContact aContact);

    public void UserDbClean();

    public void SystemNoticeAppend(AirNotice notice);

    /**
     * Delivers notices only through the given list.
     */
    public void SystemNoticeLoad(List<AirNotice> noticelist);

    public void SystemNoticeDelete(int id);

    public void SystemNoticeClean();
}
