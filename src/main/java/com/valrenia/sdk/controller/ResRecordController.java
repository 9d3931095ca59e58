/*
 * Static controller that starts, stops and replays voice recordings through AirEngine and keeps
 * their audio as local files. Requests go out through AirEngine, and results come back through the
 * *Event methods. These update the MessageController message for the stored target session, save
 * or rename the local file, and then notify the registered ResRecordListener. All state is static
 * and shared: the target and session set by RecordStart or RecordResend are read by the stop and
 * transfer events that follow, so one recording is tracked at a time. The custom-path flag decides
 * every file name: a custom folder uses ".amr" names, the default "record" folder uses bare names.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.ResRecordListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 控制录音、录音文件读写、播放、加载
 * 
 * 
 */
public class ResRecordController {

    /**
     * Appended to file names only when a custom record folder is set; files in the default folder
     * carry no suffix.
     */
    private final static String REC_AMR_FILE = ".amr";

    /**
     * Result codes seen by RecordStopEvent: any value at or above REC_RESULT_OK (0) keeps the
     * message, and every negative value, e.g. REC_RESULT_CANCEL (-3), removes it.
     */
    public final static int REC_RESULT_ERROR = -1;
    public final static int REC_RESULT_ERR_SMALL = -2;
    public final static int REC_RESULT_CANCEL = -3;
    public final static int REC_RESULT_OK = 0;

    /**
     * The only target the start, stop and transfer paths act on; with any other value RecordStart
     * starts nothing and the events skip MessageController, while still saving files and notifying
     * the listener.
     */
    public final static int REC_TARGET_MESSAGE = 0;

    private static ResRecordListener recordListener = null;

    /**
     * Set true by RecordStartEvent and RecPlayStartEvent and false by their stop events;
     * SessionMediaController reads it to suppress prompt sounds during recording or playback.
     */
    private static boolean isRecordingOrPlaying = false;
    /**
     * Written by RecordStart and RecordResend and read by the stop and transfer events that
     * follow; a new start overwrites the previous target and session.
     */
    private static int recTarget = REC_TARGET_MESSAGE;
    private static AirSession recTargetSession = null;

    /**
     * Created lazily by whichever file method runs first, then reused by all of them.
     */
    private static IOoperate ioOperate = null;
    private static String ioOperatePath = null;
    /**
     * True only after setRecordPath received a non-empty path; every file helper branches on it.
     */
    private static boolean ioOperatePathCustomed = false;
    /**
     * Remembered so that setRecordPath can push a changed folder to the engine again while
     * realtime recording is on.
     */
    private static boolean isRealtimeEnabled = false;

    /**
     * 注册一个录音接口侦听器
     * 
     * @param listener
     */
    public static void setRecordListener(ResRecordListener listener) {
        ResRecordController.recordListener = listener;
    }

    /**
     * 设置录音文件保存路径<br/>
     * 路径为空时使用默认的 "record" 目录
     * 
     * @param path
     */
    public static void setRecordPath(String path) {
        ioOperatePath = path;
        if (Utils.isEmpty(ioOperatePath)) {
            ioOperatePathCustomed = false;
        } else {
            ioOperatePathCustomed = true;
        }
        Log.i(ResRecordController.class, "setRecordPath=" + path + " ioOperatePathCustomed=" + ioOperatePathCustomed);

        // Re-applying keeps the engine's realtime folder in step with the new path; clearing the
        // path while enabled falls back to the fixed default folder.
        if (isRealtimeEnabled) {
            RecordRealtimeEnable();
        }
    }

    /**
     * 开启实时录音功能<br/>
     * 实时录音文件保存路径默认为 "/sdcard/ValreNia/record" ，当有设置录音保存路径设置的情况下，实时录音路径会与录音保存路径一致
     * 
     */
    public static void RecordRealtimeEnable() {
        if (ioOperatePathCustomed) {
            AirEngine.serviceConfigMediaRecordPath(ioOperatePath);
        } else {
            AirEngine.serviceConfigMediaRecordPath("/sdcard/ValreNia/record");
        }
        isRealtimeEnabled = true;
    }

    /**
     * 关闭实时录音功能
     * 
     */
    public static void RecordRealtimeDisable() {
        AirEngine.serviceConfigMediaRecordPath(null);
        isRealtimeEnabled = false;
    }

    /**
     * 获取是否正在录音或播放的状态
     * 
     * @return
     */
    public static boolean isRecordingOrPlaying() {
        return isRecordingOrPlaying;
    }

    /**
     * 同过EngineStart调用原生层录音接口开始录音
     */
    public static void RecordStart(int target, AirSession targetSession, boolean allowOfflineSend) {
        recTarget = target;
        recTargetSession = targetSession;

        // MessageController creates the message first, and the code it returns is handed to the
        // engine as the recording's identifier.
        if (recTarget == REC_TARGET_MESSAGE) {
            String code = MessageController.recordMessageStart(recTargetSession, allowOfflineSend);
            AirEngine.serviceRecordStart(code);
        }
    }

    /**
     * 主动停止录音
     * 
     * @param isCanncelled
     *            是否取消录音
     */
    public static void RecordStop(boolean isCanncelled) {
        // Only requests the stop; the recording flag and message state are updated later in
        // RecordStopEvent.
        AirEngine.serviceRecordStop(isCanncelled);
    }

    /**
     * 消息通知：开始录音<br/>
     * 此接口只做显示UI更新作为，录音状态由内部维护<br/>
     */
    public static void RecordStartEvent() {
        isRecordingOrPlaying = true;
        if (recordListener != null) {
            recordListener.eventRecordStart();
        }
    }

    /**
     * 消息通知：录音结束<br/>
     * 此接口会自动保存录音文件，发送结果在 RecordTransferredEvent 回复
     * 
     * @param result
     * @param image
     */
    public static void RecordStopEvent(int result, StructImage image) {
        // 根据录制结果，更新或移除录音消息
        if (recTarget == REC_TARGET_MESSAGE) {
            // Non-negative results are passed on to recordMessageStop; negative ones drop the
            // message.
            if (result >= REC_RESULT_OK) {
                MessageController.recordMessageStop(recTargetSession, image.code, result);
            } else {
                MessageController.recordMessageRemove(recTargetSession, image.code);
            }
        }

        // 如果录音文件未成功保存，本地保存一次
        if (image.buf != null && image.buf.length > 0) {
            // Saves the buffer under the recording code only if no file of that name exists yet; a
            // null or empty buffer writes nothing.
            boolean isFileExist = RecFileIsExist(image.code);
            if (!isFileExist) {
                RecFileSave(image.buf, image.code);
            }
        }

        // 标记录音状态已结束
        isRecordingOrPlaying = false;

        // 通知录音结束
        if (recordListener != null) {
            recordListener.eventRecordStop(result, image.code);
        }
    }

    /**
     * 消息通知：录音消息发送结果<br/>
     * 对于成功被服务器接收的录音，sdk将本地文件重命名为resId
     * 
     * @param isOk
     * @param image
     */
    public static void RecordTransferredEvent(boolean isOk, StructImage image) {
        // Once the server accepts the audio, the local file named after the code is renamed to the
        // server resId, so a later play by resId finds it locally.
        if (recTarget == REC_TARGET_MESSAGE) {
            MessageController.recordMessageSend(isOk, recTargetSession, image.code, image.resId);
            if (isOk) {
                RecFileRename(image.code, image.resId);
            }
        }

        if (recordListener != null) {
            recordListener.eventRecordTransferred(isOk, image.code, image.resId);
        }
    }

    /**
     * 重新发送录音消息到服务器
     * 
     * @param msg
     * @return
     */
    public static String RecordResend(int target, AirSession targetSession, AirMessage msg, boolean allowOfflineSend) {
        // The message's image URI serves as the resource ID and its image length as the recorded
        // seconds.
        return RecordResend(target, targetSession, msg.getMessageCode(), msg.getImageUri(), msg.getImageLength(), allowOfflineSend);
    }

    /**
     * 重新发送录音消息到服务器
     * 
     * @param msgCode
     * @param msgResId
     * @return
     */
    public static String RecordResend(int target, AirSession targetSession, String msgCode, String msgResId, int msgRecordSeconds, boolean allowOfflineSend) {
        // An empty string is the result of every failed case, so callers can test it with an empty
        // check.
        String msg_code = "";
        if (Utils.isEmpty(msgCode) || Utils.isEmpty(msgResId)) {
            return msg_code;
        }

        // The audio must already exist locally under msgResId; without it nothing is resent and no
        // message is created.
        byte[] amr = RecFileRead(msgResId);
        if (amr == null || amr.length <= 0) {
            return msg_code;
        }

        recTarget = target;
        recTargetSession = targetSession;

        // A fresh message is created and immediately marked stopped with the old duration, giving
        // the resend its own code.
        msg_code = MessageController.recordMessageStart(recTargetSession, allowOfflineSend);
        MessageController.recordMessageStop(recTargetSession, msg_code, msgRecordSeconds);

        // Equal values mean the file was never renamed to a server resId. Example: code "A" and
        // resId "A" copies the audio under the new code and uploads it from memory. Code "A" and
        // resId "R9" reuses "R9" and marks the new message sent without any upload.
        if (msgCode.equals(msgResId)) {
            RecFileSave(amr, msg_code);
            AirEngine.serviceRecordStartLocal(msg_code, amr, amr.length);
        } else {
            MessageController.recordMessageSend(true, recTargetSession, msg_code, msgResId);
        }
        return msg_code;
    }

    /**
     * 同过EngineStart调用原生层接口开始播放录音<br/>
     * 如果本地已经缓存，直接播放本地录音
     * 
     * @param code
     *            播放方UI状态跟踪ID
     * @param resId
     *            语音资源ID
     * @return 返回值表示是否请求从网络加载录音资源，返回false表示本地已有语音并直接播放
     */
    public static boolean RecPlayStart(String code, String resId) {
        boolean isLoading = false;
        Log.i(ResRecordController.class, "RecPlayStart resId=" + resId);

        // Only a null read counts as missing; an empty array is still treated as found and played
        // locally.
        byte[] amr = RecFileRead(resId);
        if (amr == null) {
            Log.i(ResRecordController.class, "RecPlayStart: No local record! load from net!");
            // Returns true so the caller knows the audio is being fetched from the network rather
            // than played at once.
            AirEngine.serviceRecordPlayStart(code, resId);
            isLoading = true;
        } else {
            Log.i(ResRecordController.class, "RecPlayStart: Local record found!");
            AirEngine.serviceRecordPlayStartLocal(code, resId, amr, amr.length);
        }
        return isLoading;
    }

    /**
     * 同过EngineStart调用原生层语音接口开始播放录音<br/>
     * 该接口只查找本地文件进行播放，不会从服务器下载数据
     * 
     * @param code
     *            播放方UI状态跟踪ID
     * @param resId
     *            语音资源ID
     * @return 返回值表示是否找到本地语音并开始播放
     */
    public static boolean RecPlayStartLocal(String code, String resId) {
        // Here the flag means a local file was found and playback started; nothing is requested
        // from the network.
        boolean isLoading = false;

        byte[] amr = RecFileRead(resId);
        if (amr != null) {
            AirEngine.serviceRecordPlayStartLocal(code, resId, amr, amr.length);
            isLoading = true;
        }
        return isLoading;
    }

    /**
     * 同过EngineStart调用原生层接口请求加载录音资源<br/>
     * 如果设置了自定义保存路径，只有在该目录存在时才会请求加载
     * 
     * @param code
     *            播放方UI状态跟踪ID
     * @param resId
     *            语音资源ID
     */
    public static void RecPlayLoad(String code, String resId) {
        // With a custom folder the load is requested only if that folder exists, otherwise the
        // request is silently dropped; the default folder is not checked.
        if (ioOperatePathCustomed) {
            if (ioOperate == null) {
                ioOperate = new IOoperate();
            }
            if (ioOperate.isFolderExists(ioOperatePath)) {
                AirEngine.serviceRecordPlayLoad(code, resId);
            }
        } else {
            AirEngine.serviceRecordPlayLoad(code, resId);
        }
    }

    /**
     * 同过EngineStart调用原生层接口结束播放录音<br/>
     */
    public static void RecPlayStop() {
        AirEngine.serviceRecordPlayStop();
    }

    /**
     * 消息通知：正在缓冲录音<br/>
     * 
     * @param image
     */
    public static void RecPlayLoadingEvent(StructImage image) {
        if (recordListener != null) {
            recordListener.eventRecordPlayLoading(image.code, image.resId);
        }
    }

    /**
     * 消息通知：录音缓存结束<br/>
     * 自动保存到本地，使用resId作为文件名
     * 
     * @param image
     */
    public static void RecPlayLoadedEvent(boolean isOk, StructImage image) {
        // Only successful loads with data are cached, keyed by resId rather than code, so any
        // later play of that resource finds the file.
        if (isOk && image.buf != null && image.buf.length > 0) {
            boolean isFileExist = RecFileIsExist(image.resId);
            if (!isFileExist) {
                RecFileSave(image.buf, image.resId);
            }
        }
        if (recordListener != null) {
            // The listener is told on success and failure alike, receiving the buffer as it came
            // in.
            recordListener.eventRecordPlayLoaded(isOk, image.code, image.resId, image.buf);
        }
    }

    /**
     * 消息通知：开始播放录音<br/>
     * 如果播放目标是消息，会修改消息状态，不需要UI做任何响应
     * 
     * @param image
     */
    public static void RecPlayStartEvent(StructImage image) {
        Log.i(ResRecordController.class, "[ResRecordController] RecPlayStartEvent=" + image.code);
        // Playback shares the recording flag, so prompt sounds are also suppressed while a
        // recording plays.
        isRecordingOrPlaying = true;
        MessageController.recordMessagePlayStateStart(image.code);
        if (recordListener != null) {
            recordListener.eventRecordPlayStart(image.code, image.resId);
        }
    }

    /**
     * 消息通知：结束播放录音<br/>
     * 如果播放目标是消息，会修改消息状态，不需要UI做任何响应
     * 
     * @param image
     */
    public static void RecPlayStopEvent(StructImage image) {
        Log.i(ResRecordController.class, "[ResRecordController] RecPlayStopEvent=" + image.code);
        isRecordingOrPlaying = false;
        MessageController.recordMessagePlayStateStop(image.code);
        if (recordListener != null) {
            recordListener.eventRecordPlayStop(image.code, image.resId);
        }
    }

    /**
     * 清除指定的语音
     * 
     * @param resId
     * @return
     */
    public static boolean RecFileClean(String resId) {
        // Returns true whether or not a file existed or was deleted.
        boolean isOk = true;
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        // The default folder is IOoperate.FOLDER_PATH plus "record"; a trailing slash is added
        // below before the file name is appended.
        String path = ioOperatePathCustomed ? ioOperatePath : IOoperate.FOLDER_PATH + "record";
        boolean isFileExist = RecFileIsExist(resId);
        if (isFileExist) {
            if (!path.endsWith("/")) {
                path += "/";
            }
            // The deleted name mirrors RecFileSave: the ".amr" suffix only in the custom folder.
            if (ioOperatePathCustomed) {
                ioOperate.deleteFile(path + resId + REC_AMR_FILE);
            } else {
                ioOperate.deleteFile(path + resId);
            }
        }
        return isOk;
    }

    /**
     * 清除指定的语音列表
     * 
     * @param resIds
     * @return
     */
    public static boolean RecFileClean(String[] resIds) {
        // Returns false only for a null array; the results of the single deletes are not checked.
        boolean isOk = false;
        if (resIds != null) {
            for (int i = 0; i < resIds.length; i++) {
                RecFileClean(resIds[i]);
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * 清除所有已下载语音
     * 
     * @return
     */
    public static boolean RecFileCleanAll() {
        boolean isOk = true;
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        String path = ioOperatePathCustomed ? ioOperatePath : IOoperate.FOLDER_PATH + "record";
        // Every file listed in the folder is deleted by name, not only those this class wrote.
        ArrayList<File> fileList = ioOperate.getFiles(path);
        if (fileList != null && fileList.size() > 0) {
            if (!path.endsWith("/")) {
                path += "/";
            }
            for (int i = 0; i < fileList.size(); i++) {
                ioOperate.deleteFile(path + fileList.get(i).getName());
            }
        }
        return isOk;
    }

    /**
     * 检查录音文件是否存在
     * 
     * @param fName
     * @return
     */
    private static boolean RecFileIsExist(String fName) {
        boolean isFileExist = false;
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        // The default branch passes the relative folder name "record" and the bare name, matching
        // RecFileSave and RecFileRename.
        if (ioOperatePathCustomed) {
            isFileExist = ioOperate.fileExistCustom(ioOperatePath, fName + REC_AMR_FILE);
        } else {
            isFileExist = ioOperate.fileExist("record", fName);
        }
        return isFileExist;
    }

    /**
     * 保存录音文件
     * 
     * @param buf
     * @param fName
     */
    private static void RecFileSave(byte[] buf, String fName) {
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        if (ioOperatePathCustomed) {
            ioOperate.fileSaveCustom(ioOperatePath, fName + REC_AMR_FILE, buf, false);
        } else {
            ioOperate.fileSave("record", fName, buf, false);
        }
    }

    /**
     * 重命名录音文件
     * 
     * @param fName
     * @param fNewName
     */
    private static void RecFileRename(String fName, String fNewName) {
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        if (ioOperatePathCustomed) {
            ioOperate.fileRenameCustom(ioOperatePath, fName + REC_AMR_FILE, fNewName + REC_AMR_FILE);
        } else {
            ioOperate.fileRename("record", fName, fNewName);
        }
    }

    /**
     * 读取录音文件
     * 
     * @param fName
     * @return
     */
    private static byte[] RecFileRead(String fName) {
        byte[] amr = null;
        if (ioOperate == null) {
            ioOperate = new IOoperate();
        }
        if (ioOperatePathCustomed) {
            amr = ioOperate.fileReadCustom(ioOperatePath, fName + REC_AMR_FILE);
            if (amr == null) {
                // If the ".amr" name is absent in the custom folder, the bare name is tried, so
                // files saved without the suffix still load.
                amr = ioOperate.fileReadCustom(ioOperatePath, fName);
            }
        } else {
            amr = ioOperate.fileRead("record", fName);
        }
        return amr;
    }

    /**
     * 实时录音推送
     * 
     * @param image
     */
    public static void RecRtpDataEvent(StructImage image) {
        Log.i(ResRecordController.class, "[REAL-REC] ipocid=" + image.owner_ipocid + " sindex=" + image.id + " resId=" + image.resId + " time=" + image.size);
        // Forwards the realtime item to MessageController: the owner ID, image.id (logged as
        // sindex), the resId and image.size (logged as time).
        MessageController.recordPttMessage(image.owner_ipocid, image.id, image.resId, image.size);
    }
}
