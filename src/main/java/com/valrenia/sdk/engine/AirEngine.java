/*
 * Connects application code with a native service layer in both directions through static members
 * only. Outgoing calls go through the service* methods, which reshape Java arguments and forward
 * them to AirNative: booleans become 1 or 0, ipocid strings become StructUser arrays, and one-slot
 * int arrays carry session indexes back. Incoming results arrive through SendMessage or its
 * variants as EVENT_ codes and are posted to a static Handler, whose handleMessage casts each
 * payload and passes it to the matching controller. Each posted event calls
 * AirPower.PowerManagerWakeup before posting, and handleMessage calls PowerManagerSleep with the
 * same "MMIEVENT-" tag after dispatch.
 */
package com.valrenia.sdk.engine;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.audio.StreamData;
import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.controller.AccountInterface;
import com.valrenia.sdk.controller.AirCoinController;
import com.valrenia.sdk.controller.AirGiftController;
import com.valrenia.sdk.controller.AirWeiboController;
import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.controller.SessionMediaController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.util.Log;

/**
 * All members are static, so there is one shared Handler and one set of codes per process. The
 * EVENT_ ints below serve as Message.what values, written by the SendMessage methods and read by
 * the switch in handleMessage.
 */
public class AirEngine {
    public static final int debug = 163;

    // 返回
    public static final int EVENT_PARAM_FAILED = -1; // 失败
    /**
     * The result code travels in Message.arg1. Most handler cases test arg1 ==
     * EVENT_PARAM_SUCCEED, so any nonzero arg1 counts as failure there, not only -1. Other cases
     * pass arg1 to the controller unchanged and leave it to interpret the value.
     */
    public static final int EVENT_PARAM_SUCCEED = 0; // 成功

    // MMI与MMI组件通信
    public static final int EVENT_BASE = 0;
    /**
     * The business codes defined below run from 0 to 152. The MMI codes near the end start at 155,
     * so they are not inside the EVENT_BASE..EVENT_MAX span.
     */
    public static final int EVENT_MAX = 153;

    // 业务系统相关消息
    public static final int EVENT_VERSION_CHECK = 0; // 版本检测
    /**
     * EVENT_VERSION_CHECK shares the value 0 with EVENT_BASE, and the switch in handleMessage has
     * a case only for the former. When adding a code, keep its value distinct from every code that
     * has a case there, or Java rejects the duplicate case label.
     */
    public static final int EVENT_FUNC_SETTING = 1; // 功能设置
    public static final int EVENT_UNIFIED_INTERFACE = 2; // 统一接口
    public static final int EVENT_LOGIN = 3; // 登录
    public static final int EVENT_LOGOUT = 4; // 登出
    /**
     * handleMessage passes arg1 to heartbeatExceptionEvent as a raw int with no payload, so its
     * meaning is set by whoever sends the event.
     */
    public static final int EVENT_HEARTBEAT_EXCEPTION = 5; // 心跳超时

    // 对讲　 
    public static final int EVENT_SESSION_OUTGOING_DOING = 6;
    /**
     * Two of the session codes carry their values inside a String payload. For
     * EVENT_SESSION_RELEASE, handleMessage parses obj with Integer.parseInt. For
     * EVENT_SESSION_ESTABLISH it passes the String on unchanged. EVENT_SESSION_INCOMING_ALERT
     * carries a StructUser instead.
     */
    public static final int EVENT_SESSION_INCOMING_ALERT = 7; // 来电提醒
    public static final int EVENT_SESSION_ESTABLISH = 8; // 对讲建立
    public static final int EVENT_SESSION_RELEASE = 9; // 对讲释放

    // 消息
    public static final int EVENT_SESSION_MESSAGE_RECV = 10; // 消息接受
    /**
     * The message events pass a success flag taken from arg1. Their payload types differ:
     * StructParamMessage for received and sent messages, StructNotice for offline messages,
     * StructImage for downloads and StructUrl for uploads.
     */
    public static final int EVENT_SESSION_MESSAGE_SENT = 11; // 消息发送
    public static final int EVENT_SESSION_MESSAGE_OFFLINE = 12; // 离线消息接受
    public static final int EVENT_SESSION_MESSAGE_IMAGE_DOWNLOAD = 13; // 下载多媒体
    public static final int EVENT_SESSION_MESSAGE_IMAGE_UPLOAD = 14; // 上传多媒体

    // 用户信息
    public static final int EVENT_USER_TOKEN_SET = 15; // 会话令牌设置
    /**
     * Account events use two shapes. Some, such as EVENT_USER_REGISTER, turn arg1 into a success
     * flag. Others, such as EVENT_USER_SETTING or EVENT_USER_SET_REFERER, pass arg1 raw with a
     * String payload, so the controller decides what the number means.
     */
    public static final int EVENT_USER_REGISTER = 16; // 注册
    public static final int EVENT_USER_UNREGISTER = 17; // 反注册
    public static final int EVENT_USER_SETTING = 18; // 用户设置
    public static final int EVENT_USER_INFO_GET = 19; // 获取用户信息
    public static final int EVENT_USER_INFO_UPDATE = 20; // 更新用户信息
    public static final int EVENT_USER_IPOCID_GET = 21; // 获取 IPOCID
    public static final int EVENT_USER_REGISTER_BY_PHONENUMBER = 22; // 手机号注册
    public static final int EVENT_USER_GETBACKACCOUNT_BY_PHONENUMBER = 23; // 验证码找回密码
    public static final int EVENT_USER_TEMPCODE_GET = 24; // 根据手机号码获取验证码
    public static final int EVENT_USER_ACCOUNT_CHECK = 25; // 检查IPOC用户账户信息
    public static final int EVENT_USER_SET_PASSWORD = 26; // 设置用户密码
    public static final int EVENT_USER_BIND_PHONE_CODE_GET = 27; // 根据用户ID获取绑定手机验证码
    public static final int EVENT_USER_BIND_EMAIL_CODE_GET = 28; // 根据邮箱获取验证码
    public static final int EVENT_USER_UPDATE_PHONENUM = 29; // 更新用户手机号
    public static final int EVENT_USER_INFO_TAGS_HOBBY = 30; // 兴趣爱好标签
    public static final int EVENT_USER_INFO_TAGS_TRADE = 31; // 行业标签
    public static final int EVENT_USER_INFO_TAGS_UNIVERSITY = 32; // 大学列表
    public static final int EVENT_USER_INTEGRAL = 33; // 积分，常去部落
    public static final int EVENT_USER_SET_REFERER = 34; // 设置推荐人
    public static final int EVENT_USER_CHANNEL_ATTACH_SET = 35; // 设置自动挂接部落
    public static final int EVENT_USER_ACCOUNT_MATCH = 36; // 账号配对

    // 通信录
    public static final int EVENT_CONTACT_LIST = 37; // 通信录
    /**
     * Of the contact codes in this block, EVENT_CONTACT_SEARCH_LOCATION is the one with a
     * handleMessage case. It passes a success flag and a StructParamInfo. Contact push notices
     * come separately as EVENT_PUSH_CONTACT_NOTIFY with a StructPush.
     */
    public static final int EVENT_CONTACT_INFO = 38; // 通信录
    public static final int EVENT_CONTACT_RELATION_INFORM = 39; // 关系刷新通知
    public static final int EVENT_CONTACT_ADD = 40; // 添加联系人
    public static final int EVENT_CONTACT_DEL = 41; // 删除联系人
    public static final int EVENT_CONTACT_SEARCH = 42; // 搜索
    public static final int EVENT_CONTACT_SYNC = 43; // 通信录同步
    public static final int EVENT_CONTACT_NOTIFY_TO_SYNC = 44; // 通信录通知同步
    public static final int EVENT_CONTACT_NOTIFY_SYNCED_CONTACT = 45; // 通信录同步完成通知
    public static final int EVENT_CONTACT_REMARK = 46; // 通信录同步备注名
    public static final int EVENT_CONTACT_PREFER_TREE = 47; // 聊天首选清单
    public static final int EVENT_CONTACT_PREFER_SET = 48; // 设置首选对讲对象
    public static final int EVENT_CONTACT_PHOTOID_GET = 49; // 获取联系人头像ID
    /**
     * Goes to ContactController.contactNearbyEvent as a success flag plus a StructParamInfo cast
     * from obj. A payload of any other type throws ClassCastException, which the handler's catch
     * logs.
     */
    public static final int EVENT_CONTACT_SEARCH_LOCATION = 50; // 按位置搜索附近的人
    public static final int EVENT_CONTACT_REPORT = 51; // 举报用户
    public static final int EVENT_CONTACT_GET_ONLINE_STATUS = 52; // 查询联系人在线状况
    public static final int EVENT_CONTACT_FOLLOW_CHANNEL = 53; // 全部关注联系人所在部落

    // 多媒体订阅和发布 
    public static final int EVENT_MEDIA_CHANNEL_CONNECTING = 54;
    /**
     * For this code, obj must be a numeric String, and SessionChannelEnterEvent receives true only
     * when it parses to exactly 1. For example, "1" gives true while "0" or "2" give false. arg1
     * goes through as the channel session ID that is also logged.
     */
    public static final int EVENT_MEDIA_CHANNEL_CONNECT = 55;
    public static final int EVENT_MEDIA_CHANNEL_DISCONNECT = 56;
    public static final int EVENT_MEDIA_STATE_TALK_BEGIN = 57;
    public static final int EVENT_MEDIA_STATE_TALK_END = 58;
    public static final int EVENT_MEDIA_STATE_TALK_QUEUE_IN = 59;
    public static final int EVENT_MEDIA_STATE_TALK_QUEUE_OUT = 60;
    public static final int EVENT_MEDIA_STATE_LISTEN_BEGIN = 61;
    public static final int EVENT_MEDIA_STATE_LISTEN_END = 62;
    public static final int EVENT_MEDIA_STATE_LISTEN_VOICE = 63;
    /**
     * Carries a StructPush for SessionMediaController.MediaQueueListEvent. arg1 is ignored for
     * this code.
     */
    public static final int EVENT_MEDIA_QUEUE = 64;

    // 音频
    public static final int EVENT_AUDIO_EXCEPTION = 65;
    /**
     * The four player and recorder start/stop codes never reach the Handler when sent with the
     * three-argument SendMessage. They call AudioController directly on the caller's thread, with
     * no wakeup. The four-argument SendMessage and SendMessageDelay do not intercept them.
     */
    public static final int EVENT_AUDIO_PLAYER_START = 66;
    public static final int EVENT_AUDIO_PLAYER_STOP = 67;
    public static final int EVENT_AUDIO_RECORDER_START = 68;
    public static final int EVENT_AUDIO_RECORDER_STOP = 69;
    public static final int EVENT_AUDIO_VOIP_START = 70;
    public static final int EVENT_AUDIO_VOIP_STOP = 71;

    // 业务交互
    // 录音上传
    public static final int EVENT_REC_RECORD_START = 72;//录音开始
    /**
     * The recording events differ in what they forward. RECORD_STOP passes arg1 raw with a
     * StructImage, RECORD_TRANSFERRED turns arg1 into a success flag, and RECORD_START calls its
     * controller with no arguments.
     */
    public static final int EVENT_REC_RECORD_STOP = 73;//录音停止
    public static final int EVENT_REC_RECORD_TRANSFERRED = 74;//传输完成
    // 播放
    public static final int EVENT_REC_PLAY_LOADING = 75;//record被激活，下载中
    /**
     * Every playback event passes a StructImage. EVENT_REC_PLAY_LOADED alone adds a success flag;
     * the others ignore arg1.
     */
    public static final int EVENT_REC_PLAY_LOADED = 76;//下载完成
    public static final int EVENT_REC_PLAY_START = 77;//播放开始
    public static final int EVENT_REC_PLAY_STOP = 78;//播放结束时调用
    /**
     * This code passes through the same Handler queue as all other posted events. Each delivery
     * therefore makes its own wakeup and sleep call pair and waits behind any events queued before
     * it.
     */
    public static final int EVENT_REC_RTP_DATA = 79;//播放音频时反复调用

    // 系统通知
    public static final int EVENT_MY_NOTICE_LIST = 80;//我的推送消息列表

    // 系统状态
    public static final int EVENT_BACKGROUND = 81;//进入后台
    /**
     * EVENT_CHANNEL_ONLINE reaches ChannelOnlineCountEvent only when arg1 equals
     * EVENT_PARAM_SUCCEED. On failure, the event is logged and dropped without any controller
     * call.
     */
    public static final int EVENT_CHANNEL_LIST_GET = 82;//频道列表
    public static final int EVENT_CHANNEL_TREE = 83;//频道列表
    public static final int EVENT_CHANNEL_GROUPTREE = 84;//业务部落树列表
    public static final int EVENT_CHANNEL_ONLINE = 85;//多频道在线人数
    /**
     * EVENT_CHANNEL_MEMBER_lIST passes only its StructChannelMemberInfo, with no result code.
     * EVENT_CHANNEL_MEMBER_PRESENCE goes to SessionController rather than ChannelController, with
     * raw arg1 and a StructPush.
     */
    public static final int EVENT_CHANNEL_MEMBER_lIST = 86;//频道成员列表
    public static final int EVENT_CHANNEL_MEMBER_PRESENCE = 87;//通道成员状态改变通知
    public static final int EVENT_CHANNEL_SEARCH = 88;//搜索结果
    public static final int EVENT_CHANNEL_SUBSCRIPT = 89;//绑定部落
    public static final int EVENT_CHANNEL_MEMBER_APPLY = 90;//申请部落讲组权限
    public static final int EVENT_CHANNEL_MEMBER_CONFRIM = 91;//审批部落讲组权限
    public static final int EVENT_CHANNEL_MEMBER_EXIT = 92;//退出部落
    public static final int EVENT_CHANNEL_MEMBER_MODIFY = 93;//修改部落用户权限
    public static final int EVENT_CHANNEL_RECOMMEND_GET = 94;//搜索部落推荐列表
    public static final int EVENT_CHANNEL_RECOMMEND_ALLOW = 95;//允许推荐部落
    public static final int EVENT_CHANNEL_NOTICE_GET = 96;//获取讲组公告
    public static final int EVENT_CHANNEL_NOTICE_PUT = 97;//发布讲组公告
    public static final int EVENT_CHANNEL_PRIVATE_CREATE = 98;//创建讲组
    public static final int EVENT_CHANNEL_PRIVATE_UPDATE = 99;//修改讲组
    public static final int EVENT_CHANNEL_PRIVATE_DELETE = 100;//删除讲组
    public static final int EVENT_CHANNEL_PRIVATE_MEMBER_ADD = 101;//讲组添加成员
    public static final int EVENT_CHANNEL_PRIVATE_MEMBER_DEL = 102;//讲组删除成员
    public static final int EVENT_CHANNEL_PRIVATE_SETTING = 103;//讲组设置
    public static final int EVENT_CHANNEL_SETTING_SET = 104;//公用讲组禁言、禁文、静音设置
    public static final int EVENT_CHANNEL_BLACK_NOTIFY = 105;//禁言禁文通知

    // 业务交互
    public static final int EVENT_CHANNEL_SESSION_ALERT_SENT = 106;//讲组广播发送
    public static final int EVENT_CHANNEL_SESSION_ALERT_INCOMING_START = 107;//讲组广播接收
    public static final int EVENT_CHANNEL_SESSION_ALERT_INCOMING_STOP = 108;

    // 礼物服务
    public static final int EVENT_GIFT_FROM_CHANNEL = 109; // 获取频道的礼品列表
    /**
     * Most gift events go to AirGiftController. EVENT_GIFT_FROM_CHANNEL and EVENT_GIFT_RANK_LIST
     * go to ChannelController instead, and the rank list passes a StructUserTree with no result
     * code. EVENT_GIFT_SEND passes arg1 raw, while the other gift cases turn it into a success
     * flag.
     */
    public static final int EVENT_GIFT_SEND = 110;
    public static final int EVENT_GIFT_SEND_TRY = 111; // 获取送礼轮次
    public static final int EVENT_GIFT_LIST_TOP_USER = 112; // 获取送礼排行榜
    public static final int EVENT_GIFT_LIST_COUNT = 113; // 查看礼物数量
    public static final int EVENT_GIFT_LIST_RECORD_RECV = 114; // 查看礼物接收清单
    public static final int EVENT_GIFT_LIST_RECORD_SENT = 115; // 查看礼物发送清单
    public static final int EVENT_GIFT_LIST_GET = 116; // 获取礼物背包
    public static final int EVENT_GIFT_RANK_LIST = 117; // 送礼排行榜

    // 远程资源
    public static final int EVENT_RESOURCE_UPLOAD_PROGRESS = 118;
    /**
     * handleMessage filters resource codes 119 to 130: a null payload is dropped, and so is any
     * payload whose type (res_type for note payloads) is not SERVICE_RESOURCE_TYPE_PHOTO.
     * EVENT_RESOURCE_UPLOAD_PROGRESS passes only arg1. EVENT_RESOURCE_REPORTED is forwarded
     * without either check.
     */
    public static final int EVENT_RESOURCE_GET = 119;
    public static final int EVENT_RESOURCE_UPLOADED = 120;
    public static final int EVENT_RESOURCE_REMOVED = 121;
    public static final int EVENT_RESOURCE_PHOTO_CHANGED = 122;
    public static final int EVENT_RESOURCE_LIST_GET = 123;
    public static final int EVENT_RESOURCE_LIST_HIT_TOP = 124;
    public static final int EVENT_RESOURCE_LIST_HIT_MINE = 125;
    public static final int EVENT_RESOURCE_COMMENTS_GET = 126;
    public static final int EVENT_RESOURCE_COMMENT_REMOVE = 127;
    public static final int EVENT_RESOURCE_COMMENT_SCORE = 128;
    public static final int EVENT_RESOURCE_COMMENT_SUBMIT = 129;
    public static final int EVENT_RESOURCE_COMMENT_REPLY = 130;
    public static final int EVENT_RESOURCE_REPORTED = 131;

    // 社交绑定
    public static final int EVENT_WEIBO_BIND_INFO = 132;
    public static final int EVENT_WEIBO_BIND_CONFIRM = 133;
    public static final int EVENT_WEIBO_SENT = 134;

    // 金币
    public static final int EVENT_COIN_CHARGE = 135;
    /**
     * EVENT_COIN_CHARGE passes its payload as a plain Object together with a success flag.
     * EVENT_COIN_SEND passes only the raw arg1.
     */
    public static final int EVENT_COIN_SEND = 136;

    // GPS 上报
    public static final int EVENT_LOCATION_REPORT = 137;

    // 群发用户列表
    public static final int EVENT_DIALOG_MEMBER_UPDATE = 138;
    /**
     * EVENT_DIALOG_MEMBER_UPDATE, EVENT_DIALOG_MEMBER_UPDATE_NOTIFY and EVENT_DIALOG_PRESENCE pass
     * arg1 raw to SessionController. EVENT_DIALOG_MEMBER_GET turns arg1 into a success flag.
     */
    public static final int EVENT_DIALOG_MEMBER_GET = 139;
    public static final int EVENT_DIALOG_MEMBER_UPDATE_NOTIFY = 140;
    public static final int EVENT_DIALOG_PRESENCE = 141;
    /**
     * EVENT_PRESENCE goes to ContactPresenceController with only its StructPush. arg1 is not
     * forwarded.
     */
    public static final int EVENT_PRESENCE = 142;

    // 推送消息
    public static final int EVENT_PUSH_CONTENT = 143;
    /**
     * EVENT_PUSH_CUSTOM and EVENT_PUSH_CUSTOM_OFFLINE both call
     * AccountInfoController.systemPushEvent, one with a StructPush and one with a StructPushList.
     * The cast in each case chooses which overload runs.
     */
    public static final int EVENT_PUSH_CUSTOM = 144;
    public static final int EVENT_PUSH_CUSTOM_OFFLINE = 145;
    public static final int EVENT_PUSH_CHANNEL_PRIVATE_CREATE = 146;
    public static final int EVENT_PUSH_CHANNEL_PRIVATE_DELETE = 147;
    public static final int EVENT_PUSH_CHANNEL_PRIVATE_UPDATE = 148;
    public static final int EVENT_PUSH_BROADCAST = 149;
    public static final int EVENT_PUSH_CONTACT_NOTIFY = 150;
    public static final int EVENT_PUSH_VIDEO_SHARE = 151;
    public static final int EVENT_PUSH_VIDEO_ADDR = 152;

    // MMI消息
    public static final int EVENT_MMI_AUDIO_EXCEPTION = 155;
    /**
     * These MMI codes carry interface-side data. AUDIO_WAVE passes arg1 to
     * StreamData.computeWaveVolumeListener, VISUALIZER_RECORDER passes a byte[] payload, and
     * VISUALIZER_PLAYER calls its controller with no arguments.
     */
    public static final int EVENT_MMI_AUDIO_WAVE = 156;
    public static final int EVENT_MMI_AUDIO_VISUALIZER_PLAYER = 157;
    public static final int EVENT_MMI_AUDIO_VISUALIZER_RECORDER = 158;
    public static final int EVENT_MMI_PHOTO_UPLOAD = 159;
    public static final int EVENT_MMI_SHOW_USERINFO = 160;
    public static final int EVENT_MMI_MSG_LIST_LOAD = 161;


    /**
     * handleMessage compares these values against the type field of resource payloads and
     * dispatches only SERVICE_RESOURCE_TYPE_PHOTO there.
     */
    public static final int SERVICE_RESOURCE_TYPE_PHOTO = 1;
    public static final int SERVICE_RESOURCE_TYPE_AUDIO = 2;
    public static final int SERVICE_RESOURCE_TYPE_VIDEO = 3;

    public static final int PCM_DATA_SEND_LEN = 320;
    public static final int PCM_DATA_RECV_LEN = 3200;

    public static void serviceTraceMode(int mode) {
        AirNative.serviceTraceMode(mode);
    }

    /**
     * Every trace line gets a newline appended before it goes to the native trace, so callers
     * should not add their own. Because the code uses string concatenation, a null log becomes
     * "null" followed by the newline rather than throwing.
     */
    public static void serviceMmiTrace(String tag, String log, int prio) {
        log = log + "\n" ;
        AirNative.serviceMmiTrace(tag, log, prio);
    }

    /**
     * AudioController.AudioRun runs first on every call, before the native configuration. deviceId
     * is the one argument normalised here: null becomes an empty string. The other strings, and
     * the port, pass through unchanged with no checks.
     */
    public static void serviceConfig(String centerIp, int centerPort, String deviceType, String deviceId, String version) {
        AudioController.AudioRun();
        if (null == deviceId) deviceId = "";
        AirNative.serviceConfig(centerIp, centerPort, deviceType, deviceId, version);
    }

    /**
     * Passes every endpoint through exactly as given. No null, port-range or URL checks are made
     * in this wrapper.
     */
    public static void serviceConfigServer(String spIp, int spPort, int spLocalPort, String spMsgId, int spMsgPort,
                                           String mdsrIp, int mdsrPort, String webUrl) {
        AirNative.serviceConfigServer(spIp, spPort, spLocalPort, spMsgId, spMsgPort, mdsrIp, mdsrPort, webUrl);
    }

    /*
     * 配置软开关, 采用系统定时器
     */
    public static void serviceTimerApiEnable() {
        AirNative.serviceTimerApiEnable();
    }

    /*
          * 配置录音保存路径
          */
    public static void serviceConfigMediaRecordPath(String path) {
        AirNative.serviceConfigMediaRecordPath(path);
    }

    /*
          * 配置音频流心跳间隔和音频流心跳方式
          *
          * @param hbSeconds
          *            音频流心跳间隔（秒）
          *
          * @param hbNatSize
          *            NAT空包大小（字节数）
          */
    public static void serviceConfigMediaSetting(int hbSeconds, int hbNatSize) {
        AirNative.serviceConfigMediaSetting(hbSeconds, hbNatSize);
    }

    /**
     * Turns the native int state into a boolean, and only exactly 1 gives true. For example,
     * native results of 0, 2 or -1 all return false.
     */
    public static boolean serviceState() {
        return (AirNative.serviceState() == 1);
    }

    /**
     * The native call returns nothing, so the three int arrays are its only output. Callers
     * allocate them, and whatever the native side stores in them is visible after the call
     * returns.
     */
    public static void serviceSocketBytes(int[] pRecvBytes, int[] pSentBytes, int[] pTime) {
        AirNative.serviceSocketBytes(pRecvBytes, pSentBytes, pTime);
    }

    public static long serviceBaseTime() {
        return AirNative.serviceBaseTime();
    }

    /*
      * 打开网络
      */
    public static void serviceNetworkOpen() {
        AirNative.serviceNetworkOpen();
    }

    /*
     * 关闭网络
     */
    public static void serviceNetworkClose() {
        AirNative.serviceNetworkClose();
    }


    public static void serviceCallStart() {
        AirNative.serviceCallStart();
    }

    public static void serviceCallStop() {
        AirNative.serviceCallStop();
    }


    /**
     * Forwards to AirNative.serviceVersionCheck with every argument in the same order. This
     * wrapper returns nothing.
     */
    public static void serviceVersion(String ipocid, String phone_platform, String phone_type, String phone_model, String current_version, int market_type, String lang) {
        AirNative.serviceVersionCheck(ipocid, phone_platform, phone_type, phone_model, current_version, market_type, lang);
    }

    public static String serviceSmsCenter() {
        return AirNative.serviceSmsCenter();
    }

    public static String servicePasswordMD5() {
        return AirNative.servicePasswordMD5();
    }

    public static String serviceDmWebUrl() {
        return AirNative.serviceDmWebUrl();
    }

    public static void serviceLoginType(int type) {
        AirNative.serviceLoginType(type);
    }

    /**
     * Takes the same two arguments as serviceLogin but calls a separate native entry,
     * serviceLoginBackground.
     */
    public static void serviceLoginBackground(String userId, String userPwd) {
        AirNative.serviceLoginBackground(userId, userPwd);
    }

    public static void serviceLogin(String userId, String userPwd) {
        AirNative.serviceLogin(userId, userPwd);
    }


    /**
     * toKeepBackground becomes 1 for true and 0 for false, the same boolean-to-int mapping used
     * across these wrappers.
     */
    public static void serviceLogout(boolean toKeepBackground) {
        AirNative.serviceLogout(toKeepBackground ? 1 : 0);
    }

    public static void serviceSystemReport(String json) {
        AirNative.serviceSystemReport(json);
    }


    public static String serviceMessageIdGenerate() {
        return AirNative.serviceMessageIdGenerate();
    }

    /**
     * Wraps each ipocid in a new StructUser with only its ipocid field set, keeping the order. For
     * example, {"a","b"} becomes two StructUser objects, the first for "a". offline becomes 1 or
     * 0, and the native String result is returned unchanged.
     */
    public static String serviceMessageSend(int type, String session_code, String[] ipocids, String contentText,
                                    String contentRes, boolean offline) {
        // Stays null when ipocids is null or empty, so the native call receives null rather than a
        // zero-length array in both cases.
        StructUser[] destinations = null;
        if (null != ipocids && ipocids.length > 0) {
            destinations = new StructUser[ipocids.length];
            for (int i = 0; i < ipocids.length; i++) {
                destinations[i] = new StructUser();
                destinations[i].ipocid = ipocids[i];
            }
        }
        return AirNative.serviceMessageSend(type, session_code, destinations, contentText, contentRes, offline ? 1 : 0);
    }

    /**
     * Converts recipients the same way as serviceMessageSend, null or empty giving null. The
     * content resource is passed as a raw byte array instead of a String.
     */
    public static String serviceMessageSendWithImage(int type, String session_code, String[] ipocids, String contentText,
                                             byte[] contentResBuf, boolean offline) {
        StructUser[] destinations = null;
        if (null != ipocids && ipocids.length > 0) {
            destinations = new StructUser[ipocids.length];
            for (int i = 0; i < ipocids.length; i++) {
                destinations[i] = new StructUser();
                destinations[i].ipocid = ipocids[i];
            }
        }
        return AirNative.serviceMessageSendWithImage(type, session_code, destinations, contentText, contentResBuf, offline ? 1 : 0);
    }

    /**
     * Converts recipients the same way as serviceMessageSend but passes no text or resource
     * content, only the type, session code, recipients and offline flag. The native String result
     * is returned.
     */
    public static String serviceMessageSendDialogOpen(int type, String session_code, String[] ipocids, boolean offline) {
        StructUser[] destinations = null;
        if (null != ipocids && ipocids.length > 0) {
            destinations = new StructUser[ipocids.length];
            for (int i = 0; i < ipocids.length; i++) {
                destinations[i] = new StructUser();
                destinations[i].ipocid = ipocids[i];
            }
        }
        return AirNative.serviceMessageSendDialogOpen(type, session_code, destinations, offline ? 1 : 0);
    }

    /**
     * Takes a messageCode plus text and resource content, and forwards all three unchanged.
     */
    public static void serviceMessageSendDialogExecute(String messageCode, String contentText, String contentRes) {
        AirNative.serviceMessageSendDialogExecute(messageCode, contentText, contentRes);
    }

    public static void serviceMessageSendDialogClose(String messageCode) {
        AirNative.serviceMessageSendDialogClose(messageCode);
    }

    public static void serviceMessageImageDownload(String mid, String url) {
        AirNative.serviceMessageImageDownload(mid, url);
    }


    /**
     * The session wrappers from here on map to native serviceDialog* calls. This one forwards the
     * answer mode int unchanged.
     */
    public static void serviceSessionSetAnswerMode(int mode) {
        AirNative.serviceDialogSetAnswerMode(mode);
    }

    /**
     * isb becomes 1 for true and 0 for false.
     */
    public static void serviceSessionSetIsb(boolean isb) {
        AirNative.serviceDialogSetIsb(isb ? 1 : 0);
    }

    /**
     * The native call writes the new session index into a one-element array, and its first slot is
     * returned. If the native side writes nothing, the result is 0, the default value of a new int
     * array. Recipients convert as in serviceMessageSend, with null or empty ipocids sending null.
     */
    public static int serviceSessionCall(String sessionCode, String[] ipocids, int cls) {
        int[] sessionIndex = new int[1];
        StructUser[] destinations = null;
        if (null != ipocids && ipocids.length > 0) {
            destinations = new StructUser[ipocids.length];
            for (int i = 0; i < ipocids.length; i++) {
                destinations[i] = new StructUser();
                destinations[i].ipocid = ipocids[i];
            }
        }
        // The native return value is ignored here; only the index written into sessionIndex[0]
        // reaches the caller.
        AirNative.serviceDialogCall(sessionIndex, sessionCode, destinations, cls);
        return sessionIndex[0];
    }

    /**
     * Unlike serviceSessionCall, ipocids is not checked. A null array throws NullPointerException
     * at ipocids.length before any native call. An empty array sends a zero-length StructUser
     * array rather than null.
     */
    public static void serviceSessionCallInvite(int sessionIndex, String[] ipocids, int cls) {
        StructUser[] destinations = new StructUser[ipocids.length];
        for (int i = 0; i < ipocids.length; i++) {
            destinations[i] = new StructUser();
            destinations[i].ipocid = ipocids[i];
        }
        AirNative.serviceDialogCallInvite(sessionIndex, destinations, cls);
    }

    /**
     * Returns the native result for accepting the indexed session unchanged. The reject, busy and
     * leave wrappers below follow the same pattern.
     */
    public static int serviceSessionAcceptCall(int sessionIndex) {
        return AirNative.serviceDialogAcceptCall(sessionIndex);
    }

    /**
     * Like serviceSessionCallInvite, there is no null check. Null ipocids throws
     * NullPointerException, and an empty array sends zero destinations for the session code.
     */
    public static void serviceSessionMemberUpdate(String sessionCode, String[] ipocids) {
        StructUser[] destinations = new StructUser[ipocids.length];
        for (int i = 0; i < ipocids.length; i++) {
            destinations[i] = new StructUser();
            destinations[i].ipocid = ipocids[i];
        }
        AirNative.serviceDialogMemberUpdate(sessionCode, destinations);
    }

    public static void serviceSessionMemberGet(String sessionCode) {
        AirNative.serviceDialogMemberGet(sessionCode);
    }

    public static int serviceSessionRejectCall(int sessionIndex) {
        return AirNative.serviceDialogRejectCall(sessionIndex);
    }

    public static int serviceSessionBusyCall(int sessionIndex) {
        return AirNative.serviceDialogBusyCall(sessionIndex);
    }


    /**
     * Leaving a session maps to the native serviceDialogBye, and its int result is returned
     * unchanged.
     */
    public static int serviceSessionLeaveCall(int sessionIndex) {
        return AirNative.serviceDialogBye(sessionIndex);
    }

    /**
     * Uses the same out-parameter pattern as serviceSessionCall: the native side writes the index
     * into slot 0, and 0 comes back if it writes nothing.
     */
    public static int serviceSessionChannelEnter(String channelId) {
        int[] sessionIndex = new int[1];
        AirNative.serviceSessionChannelEnter(sessionIndex, channelId);
        return sessionIndex[0];
    }

    public static void serviceSessionChannelExit(String channelId) {
        AirNative.serviceSessionChannelExit(channelId);
    }

    /**
     * isLock becomes 1 or 0 for the native call on the given session index.
     */
    public static void serviceSessionLock(int sessionIndex, boolean isLock) {
        AirNative.serviceSessionLock(sessionIndex, isLock ? 1 : 0);
    }

    /**
     * isForceIn becomes 1 or 0.
     */
    public static void serviceChannelAlert(String channelId, boolean isForceIn) {
        AirNative.serviceChannelAlert(channelId, isForceIn ? 1 : 0);
    }

    /**
     * isAccept becomes 1 or 0.
     */
    public static void serviceChannelAlertIncomingClose(boolean isAccept) {
        AirNative.serviceChannelAlertIncomingClose(isAccept ? 1 : 0);
    }

    public static void serviceChannelOnline(){
        AirNative.serviceChannelOnline();
    }

    /**
     * Forwards to the native serviceChannelMembersGet (plural) with the room ID and version
     * unchanged.
     */
    public static void serviceChannelMemberGet(String roomId, int version)
    {
        AirNative.serviceChannelMembersGet(roomId, version);
    }


    /**
     * Logs the session index first. isGrap is already an int and passes through without
     * conversion, unlike the boolean flags elsewhere.
     */
    public static void serviceMediaTalkRequest(int sessionIndex, int isGrap) {
        Log.i(AirEngine.class, "serviceMediaTalkRequest sessionid = " + sessionIndex);
        AirNative.serviceMediaTalkRequest(sessionIndex, isGrap);
    }

    public static void serviceMediaTalkRelease() {
        Log.i(AirEngine.class, "serviceMediaTalkRelease");
        AirNative.serviceMediaTalkRelease();
    }

    public static void serviceRecordStart(String code) {
        AirNative.serviceRecordStart(code);
    }

    /**
     * amrLen is passed separately from the array. This wrapper does not compare it with
     * amr.length, so it may describe only a prefix of the buffer.
     */
    public static void serviceRecordStartLocal(String code, byte[] amr, int amrLen) {
        AirNative.serviceRecordStartLocal(code, amr, amrLen);
    }

    /**
     * isCancel becomes 1 or 0.
     */
    public static void serviceRecordStop(boolean isCancel){
        AirNative.serviceRecordStop(isCancel ? 1 : 0);
    }

    public static void serviceRecordPlayStart(String code, String resId) {
    	AirNative.serviceRecordPlayStart(code, resId);
    }

    /**
     * Like serviceRecordStartLocal, it takes a byte buffer plus a separate length and checks
     * neither against the other.
     */
    public static void serviceRecordPlayStartLocal(String code, String resId, byte[] amr, int amrLen) {
        AirNative.serviceRecordPlayStartLocal(code, resId, amr, amrLen);
    }

    public static void serviceRecordPlayLoad(String code, String resId) {
        AirNative.serviceRecordPlayLoad(code, resId);
    }

    public static void serviceRecordPlayStop() {
    	AirNative.serviceRecordPlayStop();
    }

    /**
     * len is an int array, unlike the plain int in serviceAudioRecorderData. Any value the native
     * call stores in it is visible to the caller after return.
     */
    public static void serviceAudioPlayerData(byte[] data, int[] len) {
        AirNative.serviceAudioPlayerData(data, len);
    }

    public static void serviceAudioRecorderData(byte[] data, int len) {
        AirNative.serviceAudioRecorderData(data, len);
    }
    
    /**
     * Passes the mode int to the native call unchanged.
     */
    public static void serviceAudioRecorderAmrMode(int mode) {
    	AirNative.serviceAudioRecorderAmrMode(mode);
    }

    /**
     * isCustom becomes 1 or 0, and param passes through unchanged.
     */
    public static void servicePresenceSubscribe(boolean isCustom, String param) {
        AirNative.servicePresenceSubscribe(isCustom ? 1 : 0, param);
    }

    public static void servicePresenceUnsubscribe() {
        AirNative.servicePresenceUnsubscribe();
    }

    public static void serviceVideoAddr() {
        AirNative.serviceVideoAddr();
    }

    /**
     * Copies only imsi, user, password, display name and iPhoneNumber from the contact into a
     * fresh StructUser. Its other fields, ipocid among them, keep their defaults. The native int
     * result is returned.
     */
    public static int serviceUserInfoRegister(AirContact user, String marketCode) {
        StructUser userInfo = new StructUser();
        userInfo.imsi = user.getImsi();
        userInfo.user = user.getUser();
        userInfo.password = user.getPwd();
        userInfo.name = user.getDisplayName();
        userInfo.iphonenumber = user.getiPhoneNumber();
        return AirNative.serviceUserInfoRegister(userInfo, marketCode);
    }

    public static int serviceUserInfoUnregister(String ipocid, String password) {
        return AirNative.serviceUserInfoUnregister(ipocid, password);
    }

    /**
     * Calls the native lookup with empty strings for both arguments, so callers cannot supply an
     * identity through this wrapper.
     */
    public static int serviceUserInfoGet() {
        return AirNative.serviceUserInfoGet("", "");
    }

    public static int serviceUserInfoSetting(int settingType, int setting) {
        return AirNative.serviceUserInfoSetting(settingType, setting);
    }

    /**
     * Copies the full profile into a fresh StructUser, including ipocid, which
     * serviceUserInfoRegister leaves unset. Each getter's value is copied as returned, nulls
     * included.
     */
    public static int serviceUserInfoUpdate(AirContact user) {
        StructUser userInfo = new StructUser();
        userInfo.ipocid = user.getIpocId();
        userInfo.user = user.getUser();
        userInfo.password = user.getPwd();
        userInfo.name = user.getDisplayName();
        userInfo.iphonenumber = user.getiPhoneNumber();
        userInfo.iemail = user.getiEmail();
        userInfo.imsn = user.getiMsn();
        userInfo.iqq = user.getiQq();
        userInfo.photo = user.getPhoto();
        userInfo.photoId = user.getPhotoId();
        userInfo.tag = user.getTag();
        userInfo.birthday = user.getBirthday();
        userInfo.sex = user.getSex();
        userInfo.referrer = user.getReferrer();
        userInfo.address = user.getAddress();
        userInfo.hobby = user.getHobby();
        // The native trade field is filled from the contact's getJob value.
        userInfo.trade = user.getJob();
        userInfo.university = user.getUniversity();
        userInfo.corporation = user.getCorporation();
        return AirNative.serviceUserInfoUpdate(userInfo);
    }

    public static int serviceUserInfoGetIpocid(String username, String password) {
        return AirNative.serviceUserInfoGetIpocid(username, password);
    }

    public static void serviceUserIntegral(String ipocid) {
        AirNative.serviceUserIntegral(ipocid);
    }


    public static void serviceUserInfoSetAutoAttachRoom(String Croomid)
    {
        AirNative.serviceUserInfoSetAutoAttachRoom(Croomid);
    }

    public static int serviceGiftListGet()
    {
        return AirNative.serviceGiftListGet();
    }

    /**
     * toall is an int passed through unchanged, not converted from a boolean.
     */
    public static int serviceGiftSend(String ipocid, int giftid, int count, String roomid, String content, int toall)
    {
        return AirNative.serviceGiftSend(ipocid, giftid, count, roomid, content, toall);
    }

    public static int serviceGiftSendTry(String toid, String toname, int giftid)
    {
        return AirNative.serviceGiftSendTry(toid, toname, giftid);
    }

    public static int serviceGiftListTopUser(String ipocid, int giftid, int topNum)
    {
        return AirNative.serviceGiftListTopUser(ipocid, giftid, topNum);
    }

    public static int serviceGiftListCount()
    {
        return AirNative.serviceGiftListCount();
    }

    public static int serviceGiftListRecordRecv(int giftid, int numBegin, int numOffset)
    {
        return AirNative.serviceGiftListRecordRecv(giftid, numBegin, numOffset);
    }

   public static int serviceGiftListRecordSent(int giftid, int numBegin, int numOffset)
    {
        return AirNative.serviceGiftListRecordSent(giftid, numBegin, numOffset);
    }

    public static int serviceUserInfoAccountCheck(String imsi, String imei) {
        return AirNative.serviceUserInfoAccountCheck(imsi, imei);
    }

    public static int serviceUserInfoAccountMatch(String userKey, String userName, String teamId) {
        return AirNative.serviceUserInfoAccountMatch(userKey, userName, teamId);
    }

    /**
     * Forwards all five registration strings unchanged and returns the native int result.
     */
    public static int serviceUserInfoRegisterByPhoneNumber(String phonenumber, String displayname, String tempcode, String password, String marketcode) {
        return AirNative.serviceUserInfoRegisterByPhoneNumber(phonenumber, displayname, tempcode, password, marketcode);
    }

    public static int serviceUserInfoRegisterBusinessAccount(String groupID, String groupCode, String password, String displayname, String marketcode) {
        return AirNative.serviceUserInfoRegisterBusinessAccount(groupID, groupCode, password, displayname, marketcode);
    }

    /**
     * Forwards the ipocid, phone number, temp code and new password unchanged.
     */
    public static int serviceUserInfoGetbackAccountByPhoneNumber(String ipocid, String phonenumber, String tempcode, String password_new) {
        return AirNative.serviceUserInfoGetbackAccountByPhoneNumber(ipocid, phonenumber, tempcode, password_new);
    }

    public static int serviceUserInfoGenerateTempCodeByPhoneNumber(String phonenumber) {
        return AirNative.serviceUserInfoGenerateTempCodeByPhoneNumber(phonenumber);
    }

    public static int serviceUserInfoGenerateTempCodeByEmail(String email) {
        return AirNative.serviceUserInfoGenerateTempCodeByEmail(email);
    }

    public static int serviceUserInfoBindPhoneNumTempCode(String phoneNum) {
        return AirNative.serviceUserInfoBindPhoneNumTempCode(phoneNum);
    }

    public static int serviceUserInfoBindEmailTempCode(String email, String tempcode) {
        return AirNative.serviceUserInfoBindEmailTempCode(email, tempcode);
    }

    /**
     * Sends both the current password and the new one, unchanged.
     */
    public static int serviceUserInfoSetPassword(String ipocid, String password, String password_new) {
        return AirNative.serviceUserInfoSetPassword(ipocid, password, password_new);
    }

    public static int serviceUserInfoSetReferer(String refererId) {
        return AirNative.serviceUserInfoSetReferer(refererId);
    }

    public static int serviceUserInfoUpdatePhoneNum(String phoneNum, String tempCode, String password) {
        return AirNative.serviceUserInfoUpdatePhoneNum(phoneNum, tempCode, password);
    }

    public static int serviceUserInfoTagsHobby(int version) {
        return AirNative.serviceUserInfoTagsHobby(version);
    }

    public static int serviceUserInfoTagsTrade(int version) {
        return AirNative.serviceUserInfoTagsTrade(version);
    }

    public static int serviceUserInfoTagsUniversitySearch(String keyword, int numBegin, int numMax) {
        return AirNative.serviceUserInfoTagsUniversitySearch(keyword, numBegin, numMax);
    }

    public static void serviceOMReport(int reportType, String reportUsrId, String reportResId, String reportContent) {
    	AirNative.serviceOMReport(reportType, reportUsrId, reportResId, reportContent);
    }

    public static int serviceContactGet(int relation) {
        return AirNative.serviceContactGet(relation);
    }

    public static int serviceContactPhotoidGet(String ipocid) {
        return AirNative.serviceContactPhotoidGet(ipocid);
    }

    public static int serviceContactPreferTreeGet() {
        return AirNative.serviceContactPreferTreeGet();
    }

    /**
     * A null or empty version is replaced by "0" before the native call; any other value passes
     * through. For example, null and "" both send "0", while "12" sends "12".
     */
    public static int serviceContactInfo(String contact_ipocid, String version) {
        if (version == null || version.length() == 0) version = "0";
        return AirNative.serviceContactInfo(contact_ipocid, version);
    }

    /**
     * Takes a StructUser array built by the caller and passes it unchanged.
     */
    public static int serviceContactInfoM(StructUser[] contacts) {
        return AirNative.serviceContactInfoM(contacts);
    }

    public static void serviceContactInfoMTerminate() {
        AirNative.serviceContactInfoMTerminate();
    }

    public static int serviceContactAdd(String contact_ipocid, String contact_name, String contact_photoid) {
        return AirNative.serviceContactAdd(contact_ipocid, contact_name, contact_photoid);
    }

    public static int serviceContactDel(String contact_ipocid, String contact_name) {
        return AirNative.serviceContactDel(contact_ipocid, contact_name);
    }

    /**
     * isFirst is an int passed through unchanged, as in serviceContactSearchLocation.
     */
    public static int serviceContactSearch(String keyword, int iBeginNum, int iExpetedNum, int isFirst) {
        return AirNative.serviceContactSearch(keyword, iBeginNum, iExpetedNum, isFirst);
    }

    public static void serviceContactSearchLocation(int sex, String locationX, String locationY, int beginNum, int expectedNum, int isFirst) {
        AirNative.serviceContactSearchLocation(sex, locationX, locationY, beginNum, expectedNum, isFirst);
    }

    /**
     * Passes both StructUser arrays to the native sync exactly as given, with no conversion or
     * null check.
     */
    public static int serviceContactSync(StructUser[] newPb, StructUser[] oldPb) {
        return AirNative.serviceContactSync(newPb, oldPb);
    }

    public static int serviceContactRemark(String contactIpocId, String remark) {
        return AirNative.serviceContactRemark(contactIpocId, remark);
    }

    public static void serviceContactPreferSet(String ipocid) {
        AirNative.serviceContactPreferSet(ipocid);
    }

    public static int serviceContactStatusGet(String contact_id) {
        return AirNative.serviceContactStatusGet(contact_id);
    }

    public static int serviceContactFollowRoom(String ipocid) {
        return AirNative.serviceContactFollowRoom(ipocid);
    }

    /**
     * Latitude and longitude travel as strings, not numbers, and are passed through unchanged.
     */
    public static int serviceLocationReport(String ipocid, String latitude, String longitude, int locationType) {
        return AirNative.serviceLocationReport(ipocid, latitude, longitude, locationType);
    }


    public static int serviceChannelSearch(String keyword, int sort, int begrecordnum, int offrecordnum) {
        return AirNative.serviceChannelSearch(keyword, sort, begrecordnum, offrecordnum);
    }

    /**
     * toSubscript becomes 1 or 0.
     */
    public static int serviceChannelSubscript(String croomid, boolean toSubscript) {
        return AirNative.serviceChannelSubscript(croomid, toSubscript ? 1 : 0);
    }

    /**
     * Forwards the result code, target ipocid, room ID and content to the native call of the same
     * name.
     */
    public static int serviceChannelMemberConfrim(int result, String confrimIpocId, String CroomId, String content) {
        return AirNative.serviceChannelMemberConfrim(result, confrimIpocId, CroomId, content);
    }

    public static int serviceChannelMemberModify(String confrimIpocId, String CroomId, int memberType, int memberTalkDuration) {
        return AirNative.serviceChannelMemberModify(confrimIpocId, CroomId, memberType, memberTalkDuration);
    }

    public static int serviceChannelMemberApply(String CroomId, String content) {
        return AirNative.serviceChannelMemberApply(CroomId, content);
    }

    public static int serviceChannelMemberExit(String CroomId) {
        return AirNative.serviceChannelMemberExit(CroomId);
    }

    public static void serviceChannelGiftRankList(String croomid) {
        AirNative.serviceChannelGiftRankList(croomid);
    }

    public static int serviceChannelNoticeGet(String CroomId) {
        return AirNative.serviceChannelNoticeGet(CroomId);
    }

    public static int serviceChannelNoticePut(String CroomId, String Content) {
        return AirNative.serviceChannelNoticePut(CroomId, Content);
    }


    public static int serviceChannelListGet(int type) {
        return AirNative.serviceChannelListGet(type);
    }

    public static void serviceMessageGet() {
        AirNative.serviceMessageGet();
    }

    public static void serviceNoticeGet() {
        AirNative.serviceNoticeGet();
    }


    /**
     * The channel-private wrappers pass StructChannelMemberInfo objects built by the caller
     * without copying or checking them.
     */
    public static int serviceChannelPrivateCreate(StructChannelMemberInfo info, String code) {
        return AirNative.serviceChannelPrivateCreate(info, code);
    }

    public static int serviceChannelPrivateUpdate(StructChannelMemberInfo info) {
        return AirNative.serviceChannelPrivateUpdate(info);
    }

    public static int serviceChannelPrivateDelete(String CroomId) {
        return AirNative.serviceChannelPrivateDelete(CroomId);
    }

    public static int serviceChannelPrivateMemberAdd(StructChannelMemberInfo info) {
        return AirNative.serviceChannelPrivateMemberAdd(info);
    }

    public static int serviceChannelPrivateMemberDel(StructChannelMemberInfo info) {
        return AirNative.serviceChannelPrivateMemberDel(info);
    }

    public static int serviceChannelPrivateSettingGet(String Croomid) {
        return AirNative.serviceChannelPrivateSettingGet(Croomid);
    }

    // 参数为“允许”，本地接口需要的是“禁止”标志
    public static void serviceChannelSettingSet(String croomid, boolean allowSpeak, boolean allowMessage, boolean allowGame) {
        // Each allow flag is inverted on the way out. For example, allowSpeak=true,
        // allowMessage=false, allowGame=true sends 0, 1, 0.
        AirNative.serviceChannelSettingSet(croomid, allowSpeak ? 0 : 1, allowMessage ? 0 : 1, allowGame ? 0 : 1);
    }


    public static void serviceResourcePhotoGet(String code, String photoId, int size) {
        AirNative.serviceResourcePhotoGet(code, photoId, size);
    }

    public static void serviceResourcePhotoGetTerminate() {
        AirNative.serviceResourcePhotoGetTerminate();
    }

    public static void serviceResourcePhotoChange(String photoId) {
        AirNative.serviceResourcePhotoChange(photoId);
    }


    /**
     * The image buffer and its length are passed separately and not checked against each other.
     */
    public static void serviceResourceUpload(int resTarget, int resType, byte[] image, int imageLen, String content) {
        AirNative.serviceResourceUpload(resTarget, resType, image, imageLen, content);
    }

    public static void serviceResourceReport(int resType, String resTypeExt, byte[] image, int imageLen, String content, int locationType, String locationX, String locationY) {
        AirNative.serviceResourceReport(resType, resTypeExt, image, imageLen, content, locationType, locationX, locationY);
    }

    public static void serviceResourceReportTask(String taskId, int resType, String resTypeExt, byte[] image, int imageLen, String content, int locationType, String locationX, String locationY) {
        AirNative.serviceResourceReportTask(taskId, resType, resTypeExt, image, imageLen, content, locationType, locationX, locationY);
    }
    /**
     * isBroken is a boxed Boolean. A null value throws NullPointerException during unboxing before
     * the native call runs; true sends 1 and false sends 0.
     */
    public static void serviceResourceReportOma(Boolean isBroken, int resType,String fileName,String content, byte[]image,int imageLen,int locationType,String locationX,String locationY) {
            AirNative.serviceResourceReportOma(isBroken?1:0 ,resType,fileName,content,image,imageLen,locationType,locationX, locationY);
    }

    public static void serviceResourceRemove(int resType, String resId) {
        AirNative.serviceResourceRemove(resType, resId);
    }

    public static void serviceResourceListGet(int resType) {
        AirNative.serviceResourceListGet(resType);
    }

    public static void serviceResourceHitTop(int resType, int hitType, int sex) {
        AirNative.serviceResourceHitTop(resType, hitType, sex);
    }

    public static void serviceResourceHitMine(int resType, String resId, int sex) {
        AirNative.serviceResourceHitMine(resType, resId, sex);
    }

    public static void serviceResourceNotesGet(int resType, String resId, int numBegin, int numCount) {
        AirNative.serviceResourceNotesGet(resType, resId, numBegin, numCount);
    }

    public static void serviceResourceNoteRemove(int resType, String resId, String noteId, String noteReplyId) {
        AirNative.serviceResourceNoteRemove(resType, resId, noteId, noteReplyId);
    }

    public static void serviceResourceNoteScore(int resType, String resId, String score, String content) {
        AirNative.serviceResourceNoteScore(resType, resId, score, content);
    }

    public static void serviceResourceNoteComment(int resType, String resId, String content) {
        AirNative.serviceResourceNoteComment(resType, resId, content);
    }

    public static void serviceResourceNoteReply(int resType, String resId, String noteId, String content) {
        AirNative.serviceResourceNoteReply(resType, resId, noteId, content);
    }

    public static void serviceChannelGiftRoseGet() {
        AirNative.serviceChannelGiftRoseGet();
    }

    public static void serviceWeiboBindInfo(int category) {
        AirNative.serviceWeiboBindInfo(category);
    }

    public static void serviceWeiboBindConfirm(int category, String codeToken, String codeSecret) {
        AirNative.serviceWeiboBindConfirm(category, codeToken, codeSecret);
    }

    /**
     * Does nothing when categorys is null. Otherwise it sends the array with its length, and
     * dataBuf with its length or 0 when dataBuf is null. For example, categorys {1,2} with a
     * 500-byte dataBuf passes lengths 2 and 500.
     */
    public static void serviceWeiboSend(int[] categorys, String content, int resType, String resId, byte[] dataBuf) {
        if (categorys != null) {
            AirNative.serviceWeiboSend(categorys, categorys.length, content, resType, resId, dataBuf, (dataBuf != null ? dataBuf.length : 0));
        }
    }

    public static int serviceCoinCharge(String cardno, String cardpwd, String cardtype, int money) {
        return AirNative.serviceCoinCharge(cardno, cardpwd, cardtype, money);
    }

    public static int serviceCoinSend(String zpassword, String to, String content, int amount) {
        return AirNative.serviceCoinSend(zpassword, to, content, amount);
    }

    /**
     * Forwards the code and request strings unchanged.
     */
    public static void serviceUnifiedInterface(String code, String request) {
        AirNative.serviceUnifiedInterface(code, request);
    }



    /**
     * Built in the static initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that first initializes AirEngine. That thread must have a Looper or
     * construction throws. Posted events then run on that thread one at a time, in queue order.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msgval) {
            // Logs the code and arg1 on entry. A second log after dispatch marks completion, so
            // each event leaves both lines even when dispatch throws.
            Log.i(AirEngine.class, "MMI eventId=[" + msgval.what + "]   (recv)arg=[" + msgval.arg1 + "]");
            // All dispatch sits inside one try. A bad cast, a failed Integer.parseInt or an
            // exception from a controller is therefore logged instead of escaping to the Looper.
            // The finishing log and PowerManagerSleep after the catch still run.
            try {
                // Codes with no case fall through the switch: only the two log lines and
                // PowerManagerSleep run for them.
                switch (msgval.what) {
                    case EVENT_UNIFIED_INTERFACE:
                        AccountInterface.systemInterfaceEvent((StructUnifiedInterface) msgval.obj);
                        break;
                    case EVENT_VERSION_CHECK:
                        // The success flag comes from arg1 and the payload is cast to
                        // StructVersion.
                        AccountInfoController.versionCheckEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructVersion) msgval.obj);
                        break;
                    case EVENT_FUNC_SETTING:
                        AccountController.serviceFunctionSetting((StructFuncSetting) msgval.obj);
                        break;

                    case EVENT_LOGIN:
                        // arg1 goes to loginEvent raw together with a StructUserMark payload.
                        AccountController.loginEvent(msgval.arg1, (StructUserMark) msgval.obj);
                        break;
                    case EVENT_LOGOUT:
                        // Logout passes neither arg1 nor a payload.
                        AccountController.logoutEvent();
                        break;

                    case EVENT_HEARTBEAT_EXCEPTION:
                        AccountController.heartbeatExceptionEvent(msgval.arg1);
                        break;


                    case EVENT_SESSION_OUTGOING_DOING:
                        // Passes the raw arg1 and a StructSessionDoing payload to
                        // SessionController.
                        SessionController.SessionDialogStateDoingEvent(msgval.arg1, (StructSessionDoing) msgval.obj);
                        break;

                    case EVENT_SESSION_INCOMING_ALERT:
                        SessionController.SessionDialogStateIncomingEvent(msgval.arg1, (StructUser) msgval.obj);
                        break;

                    case EVENT_SESSION_ESTABLISH:
                        SessionController.SessionDialogStateEstablishEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_SESSION_RELEASE:
                        // obj must be a decimal String. For example, "3" becomes int 3. A null obj
                        // or text such as "x" throws, the catch below logs it, and the controller
                        // is not called.
                        SessionController.SessionDialogStateByeEvent(msgval.arg1, Integer.parseInt((String) msgval.obj));
                        break;

                    case EVENT_SESSION_MESSAGE_RECV:
                        MessageController.MessageRecvEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamMessage) msgval.obj);
                        break;
                    case EVENT_SESSION_MESSAGE_SENT:
                        MessageController.MessageSendEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamMessage) msgval.obj);
                        break;
                    case EVENT_SESSION_MESSAGE_OFFLINE:
                        MessageController.MessageRecvOfflineEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructNotice) msgval.obj);
                        break;
                    case EVENT_SESSION_MESSAGE_IMAGE_DOWNLOAD:
                        MessageController.MessageImageDownloadEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructImage) msgval.obj);
                        break;
                    case EVENT_SESSION_MESSAGE_IMAGE_UPLOAD:
                        MessageController.MessageImageUploadEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructUrl) msgval.obj);
                        break;

                    case EVENT_USER_REGISTER:
                        // arg1 becomes a success flag, and the payload is cast to StructUser.
                        AccountController.userAutoRegisterEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructUser) msgval.obj);
                        break;
                    case EVENT_USER_SETTING:
                        AccountInfoController.userInfoSettingEvent(msgval.arg1, (String) msgval.obj);
                        break;

                    case EVENT_USER_IPOCID_GET:
                        AccountInfoController.userIpocidGetEvent(msgval.arg1, (StructUserMark) msgval.obj);
                        break;


                    case EVENT_USER_REGISTER_BY_PHONENUMBER:
                        AccountInfoController.userRegisterByPhoneNumberEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_USER_GETBACKACCOUNT_BY_PHONENUMBER:
                        AccountInfoController.userGetbackAccountByPhoneNumberEvent(msgval.arg1, (StructParamInfo) msgval.obj);
                        break;
                    case EVENT_USER_BIND_PHONE_CODE_GET:
                    // Both bind-phone and temp-code events go to one controller method, which gets
                    // only the success flag and no payload.
                    case EVENT_USER_TEMPCODE_GET:
                        AccountInfoController.userGenerateTempCodeByPhoneNumberEvent(msgval.arg1 == EVENT_PARAM_SUCCEED);
                        break;

                    case EVENT_USER_ACCOUNT_CHECK:
                        // The payload is cast to StructIpocids, a type used by no other case here.
                        AccountController.userAccountCheckEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructIpocids) msgval.obj);
                        break;
                    case EVENT_USER_ACCOUNT_MATCH:
                        AccountController.userAccountMatchEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructUser) msgval.obj);
                        break;
                    case EVENT_USER_SET_PASSWORD:
                        AccountInfoController.userSetPasswordEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (String) msgval.obj);
                        break;
                    case EVENT_USER_UPDATE_PHONENUM:
                        AccountInfoController.userUpdatePhoneNumEvent(msgval.arg1 == EVENT_PARAM_SUCCEED);
                        break;
                    case EVENT_USER_INFO_TAGS_HOBBY:
                        AccountInfoController.userInfoTagsHobbyGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructTags) msgval.obj);
                        break;
                    case EVENT_USER_INFO_TAGS_TRADE:
                        AccountInfoController.userInfoTagsTradeGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructTags) msgval.obj);
                        break;
                    case EVENT_USER_INFO_TAGS_UNIVERSITY:
                        AccountInfoController.userInfoTagsUniversitySearchEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructTags) msgval.obj);
                        break;
                    case EVENT_USER_SET_REFERER:
                        AccountInfoController.userInfoSetRefererEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_USER_CHANNEL_ATTACH_SET:
                        // Although listed among the user events, this code is handled by
                        // ChannelController and passes only a success flag.
                        ChannelController.channelAutoAttachSetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED);
                        break;


                    case EVENT_CONTACT_SEARCH_LOCATION:
                        ContactController.contactNearbyEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamInfo) msgval.obj);
                        break;


                    case EVENT_MY_NOTICE_LIST:
                        AccountInfoController.systemNoticeEvent((StructNotice) msgval.obj);
                        break;



                    case EVENT_CHANNEL_LIST_GET:
                        ChannelController.ChannelListGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_ONLINE:
                        // The controller is skipped unless arg1 equals EVENT_PARAM_SUCCEED, so
                        // failed online counts reach no listener.
                        if (msgval.arg1 == EVENT_PARAM_SUCCEED) {
                            ChannelController.ChannelOnlineCountEvent((StructParamInfo) msgval.obj);
                        }
                        break;
                    case EVENT_CHANNEL_MEMBER_lIST:
                        ChannelController.ChannelMemberGetEvent((StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_MEMBER_PRESENCE:
                        // Channel member presence goes to SessionController, not
                        // ChannelController.
                        SessionController.SessionChannelPresenceEvent(msgval.arg1, (StructPush) msgval.obj);
                        break;
                    case EVENT_CHANNEL_SEARCH:
                        ChannelController.ChannelSearchGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_SUBSCRIPT:
                        Log.i(AirEngine.class, "EVENT_CHANNEL_SUBSCRIPT-----CALLBACK");
                        // Subscription results are logged before dispatch, and arg1 goes raw with
                        // a String payload.
                        ChannelController.channelSubscriptEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_MEMBER_APPLY:
                        ChannelController.channelMemberApplyEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_MEMBER_CONFRIM:
                        ChannelController.channelMemberConfrimEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_MEMBER_EXIT:
                        // Member exit turns arg1 into a flag, whereas apply, confirm and modify
                        // pass arg1 raw.
                        ChannelController.channelMemberExitEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_MEMBER_MODIFY:
                        ChannelController.channelMemberModifyEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_NOTICE_GET:
                        ChannelController.channelNoticeGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructChannelNoticeList) msgval.obj);
                        break;
                    case EVENT_CHANNEL_NOTICE_PUT:
                        ChannelController.channelNoticePutEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_CREATE:
                        // The private-channel create, update and member-change cases pass raw
                        // arg1. Delete and the settings read pass a success flag.
                        ChannelController.channelPrivateCreateEvent(msgval.arg1, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_UPDATE:
                        ChannelController.channelPrivateUpdateEvent(msgval.arg1, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_DELETE:
                        ChannelController.channelPrivateDeleteEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (String) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_MEMBER_ADD:
                        ChannelController.channelPrivateMemberAddEvent(msgval.arg1, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_MEMBER_DEL:
                        ChannelController.channelPrivateMemberDelEvent(msgval.arg1, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_PRIVATE_SETTING:
                        ChannelController.channelPrivateSettingGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_CHANNEL_SETTING_SET:
                        ChannelController.channelSettingSetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructChannelSetting) msgval.obj);
                        break;
                    case EVENT_CHANNEL_BLACK_NOTIFY:
                        // The ban notice passes only a StructParamMessage; arg1 is ignored.
                        ChannelController.channelBlackEvent((StructParamMessage) msgval.obj);
                        break;
                    case EVENT_CHANNEL_SESSION_ALERT_SENT:
                        ChannelController.ChannelAlertSentEvent(msgval.arg1 == EVENT_PARAM_SUCCEED);
                        break;
                    case EVENT_CHANNEL_SESSION_ALERT_INCOMING_START:
                        // Incoming alert start passes only its StructParamMessage, while the stop
                        // case below passes only a success flag.
                        ChannelController.ChannelAlertIncomingStart((StructParamMessage) msgval.obj);
                        break;
                    case EVENT_CHANNEL_SESSION_ALERT_INCOMING_STOP:
                        ChannelController.ChannelAlertIncomingStop(msgval.arg1 == EVENT_PARAM_SUCCEED);
                        break;

                    case EVENT_GIFT_FROM_CHANNEL:
                        // This gift event goes to ChannelController with a StructParamInfo, not to
                        // AirGiftController.
                        ChannelController.channelGiftEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructParamInfo) msgval.obj);
                        break;
                    case EVENT_GIFT_SEND:
                        // Gift send passes arg1 raw; the other gift cases turn it into a flag.
                        AirGiftController.giftSendEvent(msgval.arg1, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_SEND_TRY:
                        AirGiftController.giftSendTryEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_LIST_TOP_USER:
                        AirGiftController.giftListTopUserEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_LIST_COUNT:
                        AirGiftController.giftListMyCountEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_LIST_RECORD_RECV:
                        AirGiftController.giftListMyRecordRecvEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_LIST_RECORD_SENT:
                        AirGiftController.giftListMyRecordSentEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_LIST_GET:
                        AirGiftController.giftBoxEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructGifts) msgval.obj);
                        break;
                    case EVENT_GIFT_RANK_LIST:
                        ChannelController.channelGiftRankListEvent((StructUserTree) msgval.obj);
                        break;

                    // 远程资源：目前只处理图片类型
                    case EVENT_RESOURCE_UPLOAD_PROGRESS:
                        // Upload progress passes arg1 alone, with no payload and no type filter.
                        ResourceController.PhotoUploadProgressEvent(msgval.arg1);
                        break;
                    case EVENT_RESOURCE_GET:
                        // Checks obj for null before casting, so a null payload is dropped. The
                        // type check then drops non-photo resources. For example, an image with
                        // type 2, SERVICE_RESOURCE_TYPE_AUDIO, reaches no controller.
                        if (msgval.obj != null) {
                            StructImage image = (StructImage) msgval.obj;
                            if (image.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, image);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_UPLOADED:
                        if (msgval.obj != null) {
                            StructImage image = (StructImage) msgval.obj;
                            if (image.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoUploadEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, image);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_REMOVED:
                        if (msgval.obj != null) {
                            StructImage image = (StructImage) msgval.obj;
                            if (image.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoRemovedEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, image);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_PHOTO_CHANGED:
                        if (msgval.obj != null) {
                            StructImage image = (StructImage) msgval.obj;
                            if (image.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoChangedEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, image);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_LIST_GET:
                        if (msgval.obj != null) {
                            // List-style events carry a StructImages, and that container's type
                            // field decides whether dispatch happens.
                            StructImages images = (StructImages) msgval.obj;
                            if (images.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoListGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, images);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_LIST_HIT_TOP:
                        if (msgval.obj != null) {
                            StructImages images = (StructImages) msgval.obj;
                            if (images.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoHitTopEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, images);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_LIST_HIT_MINE:
                        if (msgval.obj != null) {
                            StructImages images = (StructImages) msgval.obj;
                            if (images.type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoHitMineEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, images);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_COMMENTS_GET:
                        if (msgval.obj != null) {
                            // Note payloads carry their resource type in res_type rather than
                            // type, and the same photo-only filter applies.
                            StructNotes notes = (StructNotes) msgval.obj;
                            if (notes.res_type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoNotesGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, notes);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_COMMENT_REMOVE:
                        if (msgval.obj != null) {
                            StructNote note = (StructNote) msgval.obj;
                            if (note.res_type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoNoteRemoveEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, note);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_COMMENT_SCORE:
                        if (msgval.obj != null) {
                            StructNote note = (StructNote) msgval.obj;
                            if (note.res_type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                // Score and comment submission pass arg1 raw. Note removal and
                                // reply turn it into a flag.
                                ResourceController.PhotoNoteScoreEvent(msgval.arg1, note);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_COMMENT_SUBMIT:
                        if (msgval.obj != null) {
                            StructNote note = (StructNote) msgval.obj;
                            if (note.res_type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoNoteCommentEvent(msgval.arg1, note);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_COMMENT_REPLY:
                        if (msgval.obj != null) {
                            // Replies arrive as a StructNoteThread and are filtered by res_type
                            // like the other note payloads.
                            StructNoteThread note = (StructNoteThread) msgval.obj;
                            if (note.res_type == SERVICE_RESOURCE_TYPE_PHOTO) {
                                ResourceController.PhotoNoteReplyEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, note);
                            }
                        }
                        break;
                    case EVENT_RESOURCE_REPORTED:
                        // Unlike the resource cases above, reports go through without a null or
                        // photo-type check, so any StructImage or null reaches the controller.
                        ResourceController.ResourceReportEvent(msgval.arg1, (StructImage) msgval.obj);
                        break;

                    case EVENT_WEIBO_BIND_INFO:
                        // Both bind events pass a success flag and a StructWeiboBind. The send
                        // case below uses StructWeiboSent.
                        AirWeiboController.WeiboBindInfoEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructWeiboBind) msgval.obj);
                        break;
                    case EVENT_WEIBO_BIND_CONFIRM:
                        AirWeiboController.WeiboBindConfirmEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructWeiboBind) msgval.obj);
                        break;
                    case EVENT_WEIBO_SENT:
                        AirWeiboController.WeiboSendEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructWeiboSent) msgval.obj);
                        break;

                    case EVENT_COIN_CHARGE:
                        // The payload goes through uncast as a plain Object.
                        AirCoinController.eventCoinCharge(msgval.arg1 == EVENT_PARAM_SUCCEED, msgval.obj);
                        break;
                    case EVENT_COIN_SEND:
                        AirCoinController.eventCoinSend(msgval.arg1);
                        break;

                    case EVENT_DIALOG_MEMBER_UPDATE:
                        // Dialog member update passes raw arg1 with a StructChannelMemberInfo.
                        SessionController.SessionDialogMemberUpdateEvent(msgval.arg1, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_DIALOG_MEMBER_GET:
                        SessionController.SessionDialogMemberGetEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructChannelMemberInfo) msgval.obj);
                        break;
                    case EVENT_DIALOG_MEMBER_UPDATE_NOTIFY:
                        SessionController.SessionDialogMemberUpdateNotifyEvent(msgval.arg1, (StructPush) msgval.obj);
                        break;
                    case EVENT_DIALOG_PRESENCE:
                        SessionController.SessionDialogPresenceEvent(msgval.arg1, (StructPush) msgval.obj);
                        break;
                    case EVENT_PRESENCE:
                        ContactPresenceController.ContactPresenceEvent((StructPush) msgval.obj);
                        break;

                    case EVENT_PUSH_CONTENT:
                        // Push content passes the raw arg1 and a String payload to
                        // AccountInterface.
                        AccountInterface.systemInterfacePushEvent(msgval.arg1, (String) msgval.obj);
                        break;
                    case EVENT_PUSH_CUSTOM:
                        // Dispatches to the StructPush overload. The offline case below uses the
                        // StructPushList overload of the same method.
                        AccountInfoController.systemPushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_CUSTOM_OFFLINE:
                        AccountInfoController.systemPushEvent((StructPushList) msgval.obj);
                        break;
                    case EVENT_PUSH_CHANNEL_PRIVATE_CREATE:
                        ChannelController.channelPrivateCreatePushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_CHANNEL_PRIVATE_DELETE:
                        ChannelController.channelPrivateDeletePushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_CHANNEL_PRIVATE_UPDATE:
                        ChannelController.channelPrivateUpdatePushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_BROADCAST:
                        AccountInfoController.systemBroadcastPushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_CONTACT_NOTIFY:
                        ContactController.ContactPushEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_PUSH_VIDEO_ADDR:
                        // The video address push turns arg1 into a success flag and casts the
                        // payload to StructServerAddr.
                        ResVideoController.VideoAddrEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructServerAddr) msgval.obj);
                        break;

                    case EVENT_MEDIA_QUEUE:
                        SessionMediaController.MediaQueueListEvent((StructPush) msgval.obj);
                        break;
                    case EVENT_MEDIA_CHANNEL_CONNECT:
                        Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msgval.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECT");
                        // The connected flag is true only when the String payload parses to 1.
                        SessionController.SessionChannelEnterEvent(msgval.arg1, Integer.parseInt((String) msgval.obj) == 1);
                        break;
                    case EVENT_MEDIA_CHANNEL_CONNECTING:
                        Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msgval.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECTING");
                        // Connecting passes only arg1, with no payload.
                        SessionController.SessionChannelEnteringEvent(msgval.arg1);
                        break;

                    case EVENT_MEDIA_CHANNEL_DISCONNECT:
                        Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msgval.arg1 + "] EVENT_MEDIA_CHANNEL_DISCONNECT");
                        // The disconnect payload is parsed to an int and passed as the second
                        // argument. A non-numeric string throws and is logged by the catch.
                        SessionController.SessionChannelExitEvent(msgval.arg1, Integer.parseInt((String) msgval.obj));
                        break;
                    case EVENT_MEDIA_STATE_TALK_BEGIN:
                        SessionMediaController.MediaStateTalkBeginEvent(msgval.arg1);
                        break;
                    case EVENT_MEDIA_STATE_TALK_QUEUE_IN:
                        SessionMediaController.MediaStateTalkQueueInEvent(msgval.arg1);
                        break;
                    case EVENT_MEDIA_STATE_TALK_QUEUE_OUT:
                        SessionMediaController.MediaStateTalkQueueOutEvent(msgval.arg1);
                        break;
                    case EVENT_MEDIA_STATE_TALK_END:
                        // Talk end also parses its String payload to an int, with the same
                        // NumberFormatException path.
                        SessionMediaController.MediaStateTalkEndEvent(msgval.arg1, Integer.parseInt((String) msgval.obj));
                        break;
                    case EVENT_MEDIA_STATE_LISTEN_BEGIN:
                        // Listen begin passes arg1 with a StructUserMark payload. Listen voice and
                        // listen end pass arg1 alone.
                        SessionMediaController.MediaStateListenBeginEvent(msgval.arg1, (StructUserMark) msgval.obj);
                        break;
                    case EVENT_MEDIA_STATE_LISTEN_VOICE:
                        SessionMediaController.MediaStateListenVoiceEvent(msgval.arg1);
                        break;
                    case EVENT_MEDIA_STATE_LISTEN_END:
                        SessionMediaController.MediaStateListenEndEvent(msgval.arg1);
                        break;

                    case EVENT_REC_RTP_DATA:
                        // RTP data passes only the StructImage; arg1 is ignored.
                        ResRecordController.RecRtpDataEvent((StructImage) msgval.obj);
                        break;
                    case EVENT_REC_PLAY_STOP:
                        ResRecordController.RecPlayStopEvent((StructImage) msgval.obj);
                        break;
                    case EVENT_REC_PLAY_START:
                        ResRecordController.RecPlayStartEvent((StructImage) msgval.obj);
                        break;
                    case EVENT_REC_PLAY_LOADED:
                        ResRecordController.RecPlayLoadedEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructImage) msgval.obj);
                        break;
                    case EVENT_REC_PLAY_LOADING:
                        ResRecordController.RecPlayLoadingEvent((StructImage) msgval.obj);
                        break;
                    case EVENT_REC_RECORD_TRANSFERRED:
                         // Transfer completion turns arg1 into a flag, whereas record stop below
                         // passes it raw.
                         ResRecordController.RecordTransferredEvent(msgval.arg1 == EVENT_PARAM_SUCCEED, (StructImage) msgval.obj);
                        break;
                    case EVENT_REC_RECORD_STOP:
                        ResRecordController.RecordStopEvent(msgval.arg1, (StructImage) msgval.obj);
                        break;
                    case EVENT_REC_RECORD_START:
                        // Record start takes no arguments, so any arg1 or payload is discarded.
                        ResRecordController.RecordStartEvent();
                        break;

                    case EVENT_MMI_AUDIO_VISUALIZER_PLAYER:
                        AudioController.onAudioVisualizerPlayerClean();
                        break;
                    case EVENT_MMI_AUDIO_VISUALIZER_RECORDER:
                        // The payload must be a byte[] here. Any other type throws
                        // ClassCastException, which the catch logs.
                        AudioController.onAudioVisualizerRecorderData((byte[]) msgval.obj);
                        break;
                    case EVENT_MMI_AUDIO_WAVE:
                        // Wave volume comes from arg1 alone.
                        StreamData.computeWaveVolumeListener(msgval.arg1);
                        break;
                    case EVENT_MMI_PHOTO_UPLOAD:
                        //调用头像上传
                        ResourceController.PhotoUploadEvent(msgval.arg1, (AirResPhoto) msgval.obj);
                     break;

                    case EVENT_MMI_MSG_LIST_LOAD:
                        // The raw arg1 and the uncast payload go to the message list loader.
                        MessageController.messageListMoreLoadEvent(msgval.arg1, msgval.obj);
                        break;

                }
            } catch (Exception ex) {
                // Only ex.toString() is logged, not the stack trace, and the event is then treated
                // as finished.
                Log.e(AirEngine.class, "MMI eventId=[" + msgval.what + "] [Exception] = " + ex.toString());
            }
            Log.i(AirEngine.class, "MMI eventId=[" + msgval.what + "]   FINISHED!!");
            // The tag "MMIEVENT-" plus the code matches the one each sender passes to
            // PowerManagerWakeup. For example, event 3 uses "MMIEVENT-3" for both calls.
            AirPower.PowerManagerSleep("MMIEVENT-" + msgval.what);
        }


    };

    /**
     * Main entry point for delivering an event with a single int argument. Audio player and
     * recorder codes are handled at once on the caller's thread; every other code is queued for
     * handleMessage.
     */
    public static void SendMessage(int eventId, int arg, Object obj) {
        switch (eventId) {
            // These four cases call AudioController synchronously and return. They make no wakeup
            // call and post nothing, so handleMessage and its sleep call never see these codes
            // from this path.
            case EVENT_AUDIO_PLAYER_START:
                AudioController.PlayerStart(arg);
                break;

            case EVENT_AUDIO_PLAYER_STOP:
                AudioController.PlayerStop(arg);
                break;

            case EVENT_AUDIO_RECORDER_START:
                AudioController.RecorderStart(arg);
                break;

            case EVENT_AUDIO_RECORDER_STOP:
                AudioController.RecorderStop(arg);
                break;

            default:
                // The wakeup runs before the post, so the matching PowerManagerSleep in
                // handleMessage always comes after it for this event.
                AirPower.PowerManagerWakeup("MMIEVENT-" + eventId);
                // MediaSoundHandle runs synchronously on the caller's thread with the same code,
                // arg and payload, before the event is queued.
                SessionMediaController.MediaSoundHandle(eventId, arg, obj);
                // arg2 is left at 0. The dispatch switch reads only what, arg1 and obj.
                Message msgval = new Message();
                msgval.what = eventId;
                msgval.arg1 = arg;
                msgval.obj = obj;
                // sendMessage only enqueues. The controller runs later on the Handler's thread,
                // after any messages already queued.
                handler.sendMessage(msgval);
                break;
        }
    }

    /**
     * Unlike the three-argument form, it neither intercepts audio codes nor calls
     * MediaSoundHandle. arg2 is set, but handleMessage never reads it, so it has no effect on
     * dispatch.
     */
    public static void SendMessage(int eventId, int arg1, int arg2, Object obj) {
        AirPower.PowerManagerWakeup("MMIEVENT-" + eventId);
    	Message msgval = new Message();
    	msgval.what = eventId;
    	msgval.arg1 = arg1;
    	msgval.arg2 = arg2;
    	msgval.obj = obj;
    	handler.sendMessage(msgval);
    }

    /**
     * The wakeup call happens now, but the matching sleep call happens only after handling, at
     * least delayMillseconds later. For example, 2000 puts two seconds or more between the two
     * calls. Audio codes are not intercepted and MediaSoundHandle is not called.
     */
    public static void SendMessageDelay(int eventId, int arg1, int arg2, Object obj, int delayMillseconds) {
        AirPower.PowerManagerWakeup("MMIEVENT-" + eventId);
    	Message msgval = new Message();
    	msgval.what = eventId;
    	msgval.arg1 = arg1;
    	msgval.arg2 = arg2;
    	msgval.obj = obj;
        // Handler.sendMessageDelayed treats a negative delay as zero, so such a message is queued
        // as if sent without delay.
        handler.sendMessageDelayed(msgval, delayMillseconds);
    }
}
