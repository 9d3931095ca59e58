package com.valrenia.sdk.engine;

/**
 * 
 * the Valrenia native method
 * 
 */
public class AirNative {

    static {
        // The static block runs once, when the class is first used, and every native method below
        // needs this library loaded; calling one whose library is not loaded throws
        // UnsatisfiedLinkError.
        try {
            // On Android, System.loadLibrary adds the platform prefix and suffix, so this looks
            // for libvalrenia.so in the app's native library directory.
            System.loadLibrary("valrenia");
        }
        catch (Exception e) {

        }
    }

    /**
     * 用来内部获取通话信息
     * @param buffer 音频Buffer
     * @param len buffer长度
     */
    public static native void serviceAudioPlayerData(byte[] buffer, int[] len);

    /**
     * 用来内部获取通话信息
     * @param buffer 音频Buffer
     * @param len buffer长度
     */
    public static native void serviceAudioRecorderData(byte[] buffer, int len);
    
    /**
     * 用来内部获取通话信息
     * @param buffer 音频Buffer
     * @param len buffer长度
     */
    public static native void serviceAudioVoipPlayerData(byte[] buffer, int[] len);
    
    /**
     * 用来内部获取通话信息
     * @param buffer 音频Buffer
     * @param len buffer长度
     */
    public static native void serviceAudioVoipRecorderData(byte[] buffer, int len);

    /**
     * 用来内部获取播放录音信息
     * @param buffer 播放数据Buffer
     * @param len buffer长度
     */
    public static native void serviceRecPlayData(byte[] buffer, int[] len);

    /**
     * 用来内部获取录音信息
     * @param buffer 录音数据Buffer
     * @param len buffer长度
     */
    public static native void serviceRecRecordData(byte[] buffer, int len);

    /**
     * 底层事件通知
     * @param type 消息类型
     * @param param 消息结构体
     */
    public static native void servicePresenceSubscribe(int type, String param);

    /**
     * 取消底层事件通知
     */
    public static native void servicePresenceUnsubscribe();

    /**
     * 设置AMR录音Mode
     * @param mode 录音模式
     */
    public static native void serviceAudioRecorderAmrMode(int mode);

    /**
     * 配置init
     */
    protected static native void serviceConfig(String centerIp, int centerPort, String deviceType,
            String deviceId, String version);

    /**
     * 基本配置server
     */
    protected static native void serviceConfigServer(String spIp, int spPort, int spLocalPort,
            String spMsgIp, int spMsgPort, String mdsrIp, int mdsrPort, String webUrl);

    /**
     * 配置录音路径
     * @param path 路径
     */
    protected static native void serviceConfigMediaRecordPath(String path);

    /**
     * 配置音频属性
     * @param heartbeatPeriod 心跳包发送间隔
     * @param bits 采样位数
     */
    protected static native void serviceConfigMediaSetting(int heartbeatPeriod, int bits);

    /**
     * 登陆
     * 设置已注册的Id和密码进行登陆
     */
    protected static native void serviceLogin(String userId, String password);

    /**
     * 后台登陆
     */
    protected static native void serviceLoginBackground(String userId, String password);

    /**
     * 确定登陆类型
     * @param mode 连接的服务器推送方式
     */
    protected static native void serviceLoginType(int mode);

    /**
     * 获取当前登陆状态
     * @return 当前登陆状态
     */
    protected static native int serviceState();

    /**
     * 获取基准时间
     */
    protected static native long serviceBaseTime();

    /**
     * 登出
     * @param reason 登出的原因
     */
    protected static native void serviceLogout(int reason);

    /**
     * 获取消息
     */
    protected static native void serviceMessageGet();

    /**
     * 开启MMI
     */
    protected static native void serviceMmiTrace(String tag, String log, int prio);

    /**
     * 关闭服务的网络
     */
    protected static native void serviceNetworkClose();

    /**
     * 打开网络
     */
    protected static native void serviceNetworkOpen();

    /**
     * 获取所有的房间概要信息
     * return 请求标识
     */
    protected static native int serviceChannelOnline();

    /**
     * 获取我关注的频道
     * @param constants 频道类型
     * return 请求标识
     */
    protected static native int serviceChannelListGet(int constants);

    /**
     * 关注/取消关注频道
     * @param id 频道的id
     * @param isAdd 是否关注
     * return 请求标识
     */
    protected static native int serviceChannelSubscript(String id, int isAdd);

    /**
     * 对频道进行关注与设置
     * @param channelId 频道id
     * @param forceIn 操作类型
     */
    protected static native void serviceChannelAlert(String channelId, int forceIn);

    /**
     * This and the other protected natives can only be called from this package or from
     * subclasses; the public ones above are open to any caller.
     */
    protected static native void serviceChannelAlertIncomingClose(int param);

    /**
     * 群组申请：加群/加好友等
     * return
     */
    protected static native int serviceChannelMemberConfrim(int result, String confirmIpocId,
            String roomId, String content);

    // 进入讨论组
    protected static native int serviceChannelMemberApply(String roomId, String content);

    // 用户离开频道
    protected static native int serviceChannelMemberExit(String id);

    // 修改频道成员角色信息
    protected static native int serviceChannelMemberModify(String ipocid, String roomId,
            int give_flag, int take_flag);

    /**
     * 搜索频道接口
     * @param keyword 关键字（name）
     * @param sort 搜索类型
     * @param begin 开始的结果id
     * @param count 获取结果数量
     * return 请求标识
     */
    protected static native int serviceChannelSearch(String keyword, int sort, int begin, int count);

    /**
     * 获取频道群成员
     * @param id 频道id
     * @param start 开始结果
     */
    protected static native void serviceChannelMembersGet(String id, int start);

    /**
     * 获取频道公告
     * @param id 频道id
     * return 请求序号，回调中使用
     */
    protected static native int serviceChannelNoticeGet(String id);

    /**
     * 设置频道公告
     * @param id 频道id
     * @param notice 公告内容
     * return
     */
    protected static native int serviceChannelNoticePut(String id, String notice);

    /**
     * 频道设置存储
     * @param id 频道id
     * @param isSpeak 发言设置
     * @param isMessage 消息设置
     * @param isGame 红包设置
     */
    protected static native void serviceChannelSettingSet(String id, int isSpeak, int isMessage, int isGame);

    /**
     * 创建私人对讲组
     * @param info 频道信息
     * @param code 会话key
     * return
     */
    protected static native int serviceChannelPrivateCreate(StructChannelMemberInfo info, String code);

    /**
     * 删除私人对讲组
     * @param roomId 会话key
     * return
     */
    protected static native int serviceChannelPrivateDelete(String roomId);

    /**
     * 更新私人对讲组
     * @param channel 频道信息
     * return
     */
    protected static native int serviceChannelPrivateUpdate(StructChannelMemberInfo channel);

    /**
     * 私人对讲组添加成员
     * @param channel 频道信息
     * return
     */
    protected static native int serviceChannelPrivateMemberAdd(StructChannelMemberInfo channel);

    /**
     * 私人对讲组删除成员
     * @param channel 频道信息
     * return
     */
    protected static native int serviceChannelPrivateMemberDel(StructChannelMemberInfo channel);

    /**
     * 获取私人对讲组设置
     * @param roomId 会话key
     * return
     */
    protected static native int serviceChannelPrivateSettingGet(String roomId);

    /**
     * 通讯录获取
     */
    protected static native int serviceContactGet(int constants);

    /**
     * 添加联系人
     * @param ipocid 用户id
     * @param name 联系人名字
     * @param photoId 头像id
     * return 请求标识
     */
    protected static native int serviceContactAdd(String ipocid, String name, String photoId);

    /**
     * 删除联系人
     * @param ipocid 用户id
     * @param name 联系人名字
     * return 请求标识
     */
    protected static native int serviceContactDel(String ipocid, String name);

    /**
     * 修改联系人备注
     * return 请求标识
     */
    protected static native int serviceContactRemark(String contactIpocId, String remark);

    /**
     * 添加房间到联系人中
     * @param id 房间id
     * return 请求标识
     */
    protected static native int serviceContactFollowRoom(String id);

    /**
     * 获取联系人状态
     * @param code 联系人code（userId或者ipocid都可以）
     * return 请求标识
     */
    protected static native int serviceContactStatusGet(String code);

    /**
     * 通讯录搜索
     * @param keyword 搜索key
     * @param beginNum 开始值
     * @param expectedNum 获取数量
     * @param isFirst 是否首次搜索
     * return 请求标识
     */
    protected static native int serviceContactSearch(String keyword, int beginNum, int expectedNum, int isFirst);

    /**
     * 更新联系人
     * @param old_contact
     * @param new_contact
     * return 请求标识
     */
    protected static native int serviceContactSync(StructUser[] old_contact, StructUser[] new_contact);

    /**
     * 获取多个联系人
     * @param users 用户列表，传入id或者ipocId都可以
     * return 请求标识
     */
    protected static native int serviceContactInfoM(StructUser[] users);

    /**
     * 终止联系人获取
     */
    protected static native void serviceContactInfoMTerminate();

    /**
     * 获取用户头像
     * @param code 用户id
     * return 请求标识
     */
    protected static native int serviceContactPhotoidGet(String code);

    protected static native int serviceContactInfo(String ipocid, String version);

    protected static native void serviceContactPreferSet(String ipocid);

    /**
     * 获取联系人分组
     * return 请求标识
     */
    protected static native int serviceContactPreferTreeGet();

    /**
     * 获取用户位置
     */
    protected static native void serviceContactSearchLocation(int sex, String locationX, String locationY,
            int beginNum, int expectedNum, int isFirst);

    /**
     * 发起会议
     */
    protected static native int serviceDialogCall(int[] sessionIndex, String sessionCode,
            StructUser[] users, int cls);

    /**
     * 添加会议成员
     */
    protected static native int serviceDialogCallInvite(int sessionIndex, StructUser[] users, int cls);

    /**
     * 接受呼叫
     * @param sessionIndex sessionKey标识
     */
    protected static native int serviceDialogAcceptCall(int sessionIndex);

    /**
     * 回复繁忙
     * @param sessionIndex sessionKey标识
     */
    protected static native int serviceDialogBusyCall(int sessionIndex);

    /**
     * 拒绝呼叫
     * @param sessionIndex sessionKey标识
     */
    protected static native int serviceDialogRejectCall(int sessionIndex);

    /**
     * 挂断呼叫
     * @param sessionIndex sessionKey标识
     */
    protected static native int serviceDialogBye(int sessionIndex);

    /**
     * 获取会议成员
     */
    protected static native void serviceDialogMemberGet(String sessionCode);

    /**
     * 更新会议成员
     * @param users
     */
    protected static native int serviceDialogMemberUpdate(String sessionCode, StructUser[] users);

    /**
     * 设置自动接听
     */
    protected static native void serviceDialogSetAnswerMode(int mode);

    /**
     * 设置会议标识
     */
    protected static native void serviceDialogSetIsb(int isb);

    /**
     * 获取公告或者广播
     */
    protected static native void serviceNoticeGet();

    /**
     * 获取短信中心
     */
    protected static native String serviceSmsCenter();

    /**
     * 获取礼物列表
     */
    protected static native int serviceGiftListGet();

    protected static native int serviceGiftListCount();

    /**
     * 获取鲜花信息
     */
    protected static native void serviceChannelGiftRoseGet();

    /**
     * 频道礼物排行
     * @param channelId 频道id
     */
    protected static native void serviceChannelGiftRankList(String channelId);

    // 礼物记录
    
    /**
     * 送出的礼物记录
     * @param numBegin 起始结果
     * @param numOffset 间隔数量
     */
    protected static native int serviceGiftListRecordSent(int giftId, int numBegin, int numOffset);
    
    /**
     * 收到的礼物记录
     * @param numBegin 起始结果
     * @param numOffset 间隔数量
     */
    protected static native int serviceGiftListRecordRecv(int giftId, int numBegin, int numOffset);

    /**
     * 直播间排行用户
     * @param giftId 礼物id
     * @param topNum 排行数量
     */
    protected static native int serviceGiftListTopUser(String ipocid, int giftId, int topNum);

    /**
     * 赠送礼物
     * @param ipocid 接收人id
     * @param giftId 礼物id
     * @param count 数量
     * @param roomId 房间id
     * @param content 祝福语
     */
    protected static native int serviceGiftSend(String ipocid, int giftId, int count, String roomId, String content, int toAll);
    
    /**
     * 试赠送礼物
     * @param toId 接收人id
     * @param toName 接收人名字
     * @param giftId 礼物id
     */
    protected static native int serviceGiftSendTry(String toId, String toName, int giftId);

    protected static native int serviceCoinCharge(String cardNo, String cardPwd, String cardType, int money);

    protected static native int serviceCoinSend(String password, String to, String content, int amount);
    
    /**
     * 聊天消息网页地址
     */
    protected static native String serviceDmWebUrl();

    /**
     * 上传资源到服务器
     * @param type 资源类型
     * @param content 发送资源的文件路径
     * @param size 文件大小
     */
    protected static native void serviceResourceUpload(int type, int flag, byte[] bytes, int size, String content);

    /**
     * 上报用户资源
     */
    protected static native void serviceResourceReport(int resType, String resTypeExt, byte[] image, int imageLen, String content, int locationType, String locationX, String locationY);

    /**
     * 移除用户资源
     */
    protected static native void serviceResourceRemove(int type, String resId);

    protected static native void serviceResourcePhotoChange(String photoId);

    protected static native void serviceResourcePhotoGetTerminate();

    protected static native void serviceResourcePhotoGet(String code, String photoId, int size);

    protected static native void serviceResourceListGet(int type);

    protected static native void serviceResourceNotesGet(int type, String resId, int numBegin, int numCount);

    protected static native void serviceResourceNoteScore(int type, String resId, String score, String content);

    protected static native void serviceResourceNoteComment(int type, String resId, String content);

    protected static native void serviceResourceNoteReply(int type, String resId, String noteId, String content);

    protected static native void serviceResourceNoteRemove(int type, String resId, String noteId, String noteReplyId);

    protected static native void serviceResourceHitMine(int type, String resId, int sex);
    
    protected static native void serviceResourceHitTop(int resType, int hitType, int sex);
    
    protected static native void serviceResourceReportOma(int oma_type, int resType, String fileName, String content, byte[] image, int imageLen, int locationType, String locationX, String locationY);

    protected static native void serviceResourceReportTask(String taskId, int resType, String resTypeExt, byte[] image, int imageLen, String content, int locationType, String locationX, String locationY);
    
    /**
     * 进入对讲
     * @param sessionIndex 会话标识
     * @param channelId 工程频道中请传group_id，单呼群聊请置空
     */
    protected static native void serviceSessionChannelEnter(int[] sessionIndex, String channelId);

    /**
     * 离开对讲
     * @param channelId 工程频道中请传group_id，单呼群聊请置空
     */
    protected static native void serviceSessionChannelExit(String channelId);

    /**
     * 锁定会话
     * @param sessionIndex 会话id
     * @param lock 锁定状态
     */
    protected static native void serviceSessionLock(int sessionIndex, int lock);

    /**
     * 发送消息
     * @param type 消息的类型（文本、地图等）
     * @param sessionCode 如果是工程频道传入频道内的id，其他为空
     * @param text 消息的内容
     * @param receivers 接收人，如果是私聊则以此为准
     * @param res 数据
     * @param offline 消息标识
     */
    protected static native String serviceMessageSend(int type, String sessionCode, StructUser[] receivers, String text, String res, int offline);
    
    /**
     * Takes messageCode as a String, like serviceMessageSendDialogClose, while the serviceDialog*
     * call methods above take an int sessionIndex.
     */
    protected static native void serviceMessageSendDialogExecute(String messageCode, String text, String resId);
    
    protected static native String serviceMessageSendDialogOpen(int type, String sessionCode, StructUser[] receivers, int offline);
    
    /**
     * 关闭会话
     * @param messageCode 会话id
     */
    protected static native void serviceMessageSendDialogClose(String messageCode);
    
    /**
     * 发送带图片的消息
     */
    protected static native String serviceMessageSendWithImage(int type, String sessionCode, StructUser[] receivers, String text, byte[] image, int offline);
    
    /**
     * 消息随机id生成
     * @return 随机id
     */
    protected static native String serviceMessageIdGenerate();
    
    /**
     * 存到服务器上的图片（网络图片）下载
     * @param mid 消息code
     * @param url 图片存在服务器上的url
     */
    protected static native void serviceMessageImageDownload(String mid, String url);
    
    /**
     * 上报位置
     */
    protected static native int serviceLocationReport(String ipocid, String latitude, String longitude, int locationType);
    
    /**
     * 停止呼叫
     */
    protected static native void serviceCallStop();
    
    /**
     * 开始呼叫
     */
    protected static native void serviceCallStart();
    
    /**
     * 请求对讲
     */
    protected static native void serviceMediaTalkRequest(int sessionIndex, int grab);
    
    /**
     * 释放对讲
     */
    protected static native void serviceMediaTalkRelease();
    
    /**
     * 启动录音
     * @param code 消息code
     */
    protected static native void serviceRecordStart(String code);
    
    /**
     * 启动本地录音
     */
    protected static native void serviceRecordStartLocal(String code, byte[] amr, int amrLen);
    
    /**
     * 停止录音
     * @param endType 结束类型
     */
    protected static native void serviceRecordStop(int endType);
    
    /**
     * 录音播放开始
     * @param code 录音文件名
     * @param resId 录音文件路径
     */
    protected static native void serviceRecordPlayStart(String code, String resId);
    
    /**
     * 本地录音播放开始
     * @param code 录音文件名
     * @param resId 录音文件路径
     */
    protected static native void serviceRecordPlayStartLocal(String code, String resId, byte[] amr, int amrLen);
    
    /**
     * 录音播放下载
     * @param code 录音文件名
     * @param resId 录音文件路径
     */
    protected static native void serviceRecordPlayLoad(String code, String resId);
    
    /**
     * 录音播放停止
     */
    protected static native void serviceRecordPlayStop();

    /**
     * Each of rx, tx and cnt is an int array, so the native side can write values back into it; a
     * plain Java int is passed by value and could not be changed.
     */
    protected static native void serviceSocketBytes(int[] rx, int[] tx, int[] cnt);

    protected static native void serviceTraceMode(int mode);

    protected static native void serviceOMReport(int reportType, String userId, String resId, String content);

    protected static native void serviceUserIntegral(String ipocid);

    protected static native void serviceWeiboBindInfo(int category);

    protected static native void serviceWeiboBindConfirm(int category, String token, String secret);

    /**
     * categories is an int array and the other numeric arguments are plain ints, so only categories
     * can carry a value back from the native side.
     */
    protected static native void serviceWeiboSend(int[] categories, int categoryCount, String content, int resType, String resId, byte[] data, int dataLen);

    protected static native void serviceVideoAddr();

    protected static native void serviceUnifiedInterface(String code, String request);

    protected static native String servicePasswordMD5();

    protected static native int serviceUserInfoAccountMatch(String userKey, String userName, String teamId);

    protected static native int serviceUserInfoAccountCheck(String imsi, String imei);

    protected static native int serviceUserInfoRegister(StructUser userInfo, String marketCode);

    protected static native int serviceUserInfoUnregister(String ipocid, String password);

    protected static native int serviceUserInfoUpdate(StructUser userInfo);

    protected static native int serviceUserInfoSetPassword(String ipocid, String password, String passwordNew);

    protected static native int serviceUserInfoSetReferer(String refererId);

    protected static native int serviceUserInfoGetbackAccountByPhoneNumber(String ipocid, String phoneNumber, String tempCode, String passwordNew);

    protected static native int serviceUserInfoRegisterByPhoneNumber(String phoneNumber, String displayName, String tempCode, String password, String marketCode);

    protected static native int serviceUserInfoGenerateTempCodeByPhoneNumber(String phoneNumber);

    protected static native int serviceUserInfoBindPhoneNumTempCode(String phoneNumber);

    protected static native int serviceUserInfoUpdatePhoneNum(String phoneNumber, String tempCode, String password);

    protected static native int serviceUserInfoGenerateTempCodeByEmail(String email);

    protected static native int serviceUserInfoBindEmailTempCode(String email, String tempCode);

    protected static native int serviceUserInfoRegisterBusinessAccount(String groupId, String groupCode, String password, String displayName, String marketCode);

    // 用户设置
    protected static native int serviceUserInfoSetting(int settingType, int setting);

    // 获取用户信息
    protected static native int serviceUserInfoGet(String param0, String param1);

    // 配置用户自动加入的频道id
    protected static native int serviceUserInfoSetAutoAttachRoom(String roomId);

    // 获取用户ipocid
    protected static native int serviceUserInfoGetIpocid(String username, String password);

    protected static native void serviceSystemReport(String str);

    protected static native int serviceUserInfoTagsHobby(int version);

    protected static native int serviceUserInfoTagsTrade(int version);

    protected static native int serviceUserInfoTagsUniversitySearch(String keyword, int numBegin, int numMax);

    protected static native void serviceVersionCheck(String ipocid, String platform, String type, String model, String version, int market, String lang);

    /**
     * Only AirTimer uses the timer id and timeout calls below.
     */
    protected static native void serviceTimerApiEnable();

    /**
     * AirTimer.TimerIdGenerate returns this value unchanged. AirTimer.onReceive forwards only ids
     * above 0 to serviceTimerApiTimeout; an alarm for an id of 0 or less is dropped from the pool
     * without calling the engine.
     */
    protected static native int serviceTimerApiID();

    /**
     * AirTimer.onReceive calls this when an alarm for the current run fires. A result of 0 keeps a
     * repeating timer in AirTimer's pool. Any other result removes the entry, and so does any
     * result for a one-shot timer.
     */
    protected static native int serviceTimerApiTimeout(int timerId);
}
