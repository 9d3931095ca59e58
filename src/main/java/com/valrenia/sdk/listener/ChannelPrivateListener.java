/*
 * Callbacks for private channels. They come in two kinds: pushed notices that a channel was
 * created, updated or deleted, and results of the client's own create, update, delete,
 * settings-fetch and member add or remove calls.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContactTiny;

import java.util.List;

public interface ChannelPrivateListener {
    public void eventChannelPrivateCreatePush(AirChannel channel);

    public void eventChannelPrivateUpdatePush(AirChannel channel);

    public void eventChannelPrivateDeletePush(AirChannel channel);

    /**
     * Create, member add and member delete each report an int result plus a list of AirContactTiny
     * entries that failed, whereas delete reports only a boolean.
     */
    public void eventChannelPrivateCreate(int result, AirChannel channel, List<AirContactTiny> failed);

    public void eventChannelPrivateUpdate(int result, AirChannel channel);

    public void eventChannelPrivateDelete(boolean success, AirChannel channel);

    public void eventChannelPrivateSettingGet(AirChannel channel);

    public void eventChannelPrivateMemberAdd(int result, AirChannel channel, List<AirContactTiny> failed);

    public void eventChannelPrivateMemberDel(int result, AirChannel channel, List<AirContactTiny> failed);

}
