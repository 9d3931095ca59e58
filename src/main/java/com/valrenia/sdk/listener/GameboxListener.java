/*
 * Callbacks for gamebox channels and apps, grouped by the inline markers. Queries cover channel
 * lists, search, info, members and app sync. Operation results cover frequency reports, create,
 * edit, delete and member changes. Pushes cover deletion and member removal, addition or
 * application. User callbacks cover a user's own channels and gameboxes.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

public interface GameboxListener {

    public void onGameboxChannelList(int type, List<AirChannel> channels, String keyword);
    public void onGameboxChannelSearch(boolean isSuccess, List<AirChannel> channels, boolean isPage);

    public void onGameboxChannelInfo(boolean result, AirChannel channel);
    public void onGameboxChannelMemberList(int type, AirChannel channel, List<AirContact> members);
    public void onGameboxAppSync(int type, List<AirGamebox> gameboxes);

    // operation
    public void onGameboxUserFrequencyReport(int result);
    public void onGameboxChannelOperationCreate(int result, AirChannel channel);
    public void onGameboxChannelOperationEdit(int result, AirChannel channel);
    /**
     * Delete reports only the channel id string, unlike create and edit, which return the whole
     * AirChannel.
     */
    public void onGameboxChannelOperationDelete(int result, String channelId);

    public void onGameboxChannelMemberOperation(int result, AirChannel channel, int type);

    // push
    public void onGameboxChannelOperationDeletePush(AirChannel channel);
    /**
     * Removal pushes carry isAll and isInside flags plus an AirMessage, while the add push carries
     * an isNotify flag instead.
     */
    public void onGameboxChannelMemberPushDel(AirChannel channel, List<AirContact> members, boolean isAll, boolean isInside, AirMessage msg);
    public void onGameboxChannelMemberPushAdd(AirChannel channel, List<AirContact> members, boolean isNotify, AirMessage msg);
    public void onGameboxChannelMemberPushApply(AirChannel channel, AirContact acontact, AirMessage msg);

    // user
    public void onGameboxUserOwnChannels(int type, List<AirChannel> channels);
    /**
     * Of the user callbacks, only this one names the user id the gameboxes belong to.
     */
    public void onGameboxUserOwn(int type, String userId, List<AirGamebox> gameboxes);

}
