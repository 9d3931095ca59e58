package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * Callbacks for gamebox and channel requests. Two kinds arrive here. Replies to a request the
 * client made carry a result: an int code, or a boolean for onGameboxChannelSearch and
 * onGameboxChannelInfo. Pushes, named ...Push..., carry no result and report changes made
 * elsewhere. For onGameboxChannelList, a null cid means the list is complete. Otherwise the list
 * holds only the channels after the one with that id, so the caller appends rather than replaces.
 * onGameboxChannelMemberOperation reports type 1 for users and 2 for groups. In
 * onGameboxChannelMemberPushAdd, isDispatch set to true means no further callback follows for that
 * addition.
 */
public interface OnGameboxListener {
    /**
     * 获取assign interface账号下的gamebox
     * @param resultCode - 结果码
     * @param list - gamebox数据列表 {@link AirGamebox}
     */
    void onGameboxAppSync(int resultCode, List<AirGamebox> list);

    /**
     * 获取某一个userId下的所有gamebox
     * @param resultCode - 结果码
     * @param userId - 需要查询gamebox的user id
     * @param list - gamebox 数据列表 {@link AirGamebox}
     */
    void onGameboxUserOwn(int resultCode, String userId, List<AirGamebox> list);

    /**
     * 获取用户频道列表
     * @param resultCode - 结果码
     * @param list - 频道列表 {@link AirChannel}
     */
    void onGameboxUserOwnChannels(int resultCode, List<AirChannel> list);

    /**
     * 创建项目频道
     * @param resultCode - 异常时，结果代码
     * @param airChannel - 频道实体数据 {@link AirChannel}
     */
    void onGameboxChannelOperationCreate(int resultCode, AirChannel airChannel);
    /**
     * 删除项目频道
     * @param resultCode - 异常时，结果代码
     * @param cid - 待删除的频道的id
     */
    void onGameboxChannelOperationDelete(int resultCode, String cid);
    /**
     * 动态更改某频道内的用户和所属群组
     * @param resultCode - 异常时，结果代码
     * @param airChannel - 频道实体数据 {@link AirChannel}
     */
    void onGameboxChannelOperationEdit(int resultCode, AirChannel airChannel);
    /**
     * 删除项目频道
     * @param airChannel - 频道实体数据 {@link AirChannel}
     */
    void onGameboxChannelOperationDeletePush(AirChannel airChannel);

    /**
     * 查询某一个频道下的所有用户id和所属群组接口
     * @param resultCode - 异常时，结果代码
     * @param airChannel - 频道实体数据 {@link AirChannel}
     * @param list - 频道成员列表 {@link AirContact}
     */
    void onGameboxChannelMemberList(int resultCode, AirChannel airChannel, List<AirContact> list);
    /**
     * 批量添加成员
     * @param resultCode - 异常时，结果代码
     * @param airChannel - 频道实体数据 {@link AirChannel}
     * @param type - 1添加用户2添加群组
     */
    void onGameboxChannelMemberOperation(int resultCode, AirChannel airChannel, int type);

    /**
     * 添加成员推送
     * @param airChannel - 频道实体数据 {@link AirChannel}
     * @param list - 频道成员列表 {@link AirContact}
     * @param isDispatch - 是否拨打一次，true后续就不会再回调
     * @param airMessage - 频道会话消息 {@link AirMessage}
     */
    void onGameboxChannelMemberPushAdd(AirChannel airChannel, List<AirContact> list, boolean isDispatch, AirMessage airMessage);
    /**
     * 删除成员推送
     * @param airChannel - 频道实体数据 {@link AirChannel}
     * @param list - 频道成员列表 {@link AirContact}
     * @param isRefreshList - 是否刷新列表
     * @param isRefreshContacts - 是否刷新contacts
     * @param airMessage - 频道会话消息 {@link AirMessage}
     */
    void onGameboxChannelMemberPushDel(AirChannel airChannel, List<AirContact> list, boolean isRefreshList, boolean isRefreshContacts, AirMessage airMessage);
    /**
     * 申请成员推送
     * @param airChannel - 频道实体数据 {@link AirChannel}
     * @param airContact - 申请成员的contact
     * @param airMessage - 频道会话消息 {@link AirMessage}
     */
    void onGameboxChannelMemberPushApply(AirChannel airChannel, AirContact airContact, AirMessage airMessage);

    /**
     * 模糊搜索用户包含的群组
     * @param result - 网络请求结果 true is ok, false is error
     * @param list - 频道列表  {@link AirChannel}
     */
    void onGameboxChannelSearch(boolean result, List<AirChannel> list, boolean words);

    /**
     * 获取用户频道详情信息
     * @param result - 网络请求结果 true is ok, false is error
     * @param airChannel - 频道数据
     */
    void onGameboxChannelInfo(boolean result, AirChannel airChannel);

    /**
     * 获取频道列表
     * @param resultCode - 结果代码, 0成功, 否则失败
     * @param list - 频道数据列表
     * @param cid - 基于此频道id后的所有视频列表，如果是null为全量，否则找到id为此的频道，然后排除掉此频道后，后面的都在这次的列表里面
     */
    void onGameboxChannelList(int resultCode, List<AirChannel> list, String cid);

    /**
     * 上报gamebox的使用情况
     * @param resultCode - 结果代码, 0成功, 否则失败
     */
    void onGameboxUserFrequencyReport(int resultCode);
}
