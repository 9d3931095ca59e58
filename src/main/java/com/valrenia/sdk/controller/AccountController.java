/*
 * Static hub for the signed-in account. It holds the current user, server settings and session
 * flags, sends login, logout, network and call commands to AirEngine, and turns engine result
 * events into UserAccountListener callbacks. serviceAddressSet has to come first: until it marks
 * the address ready, serviceRun skips the address setup, and login, loginAutoBoot and
 * NetworkConnectionOpen send nothing to the engine. One shared AirContact, userInfo, is filled by
 * login, match and registration results and is handed to the listener callbacks, so listeners see
 * it change over time. The DB proxy, GPS proxy and listener are optional, and every use checks
 * them for null.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructFuncSetting;
import com.valrenia.sdk.engine.StructIpocids;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.entity.GPSProxy;
import com.valrenia.sdk.listener.UserAccountListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.TimeOut;
import com.valrenia.sdk.util.Utils;

public class AccountController {

    public static final int UI_RUNNING_TYPE_NONE = 0;
    public static final int UI_RUNNING_TYPE_BACKGROUND = 1;
    public static final int UI_RUNNING_TYPE_FOREGROUND = 2;

    /**
     * These results are passed to UserLoginEvent and UserHeartbeatEvent.
     */
    public static final int UI_LOGIN_RESULT_OK = 0;
    public static final int UI_LOGIN_RESULT_ERR = -1;
    public static final int UI_LOGIN_RESULT_ERR_INVALID = 1;
    public static final int UI_LOGIN_RESULT_ERR_USER_NOTEXIST = 2;
    public static final int UI_LOGIN_RESULT_ERR_USER_PWD = 3;
    public static final int UI_LOGIN_RESULT_ERR_USER_IN_BLACKLIST = 4;
    public static final int UI_LOGIN_RESULT_ERR_PWD_DUP = 5;
    public static final int UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE = 6;
    public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_LIMITED = 7;
    public static final int UI_LOGIN_RESULT_ERR_CODE_EXPIRE = 8;
    public static final int UI_LOGIN_RESULT_ERR_NETWORK = 9;
    public static final int UI_LOGIN_RESULT_ERR_SINGLE = 10;
    public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_EXPIRE = 11;
    public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_FORBIDDEN = 12;
    public static final int UI_LOGIN_RESULT_ERR_LICENSE = 500;

    /**
     * Market code sent with each automatic registration request.
     */
    public static final String AT_MARKET_CODE = "AS0001";

    public static String DEVLOP_MODE_KEY = "DEVLOP_MODE_KEY";
    public static boolean DEVLOP_MODE = true;
    public static boolean isValreNia = true;
    public static IOoperate iOpr = new IOoperate();

    /**
     * Passed to AirEngine.serviceConfig with the service address, so these should be set before
     * serviceRun or loginAutoBoot.
     */
    public static String DEVICE_TYPE = "";
    public static String DEVICE_ID = "";
    public static String VERSION = "";
    /**
     * The CFG_ server values below reach the engine only while this is true, through serviceRun
     * and loginAutoBoot.
     */
    public static boolean CfgReady = false;
    public static String CFG_SP = "";
    public static int CFG_SP_PORT = 0;
    public static int CFG_SP_PORT_LOCAL = 0;
    public static String CFG_SP_MSG_IP = "";
    public static int CFG_SP_MSG_PORT = 0;
    public static String CFG_MDSR = "";
    public static int CFG_MDSR_PORT = 0;
    public static String CFG_WEB = "";

    /**
     * Set by a successful login result and cleared by logout or the UI_LOGIN_RESULT_ERR_SINGLE
     * heartbeat code. With accountInfoAutoLoad on, the GPS proxy starts only when a login result
     * finds this false.
     */
    private static boolean isRunning = false;
    /**
     * Remembered so NetworkConnectionOpen can repeat a full login in the saved foreground or
     * background mode, instead of only reopening the network.
     */
    private static boolean isRunningAutoBoot = false;
    private static boolean isRunningAutoBootForeground = false;
    /**
     * Makes DbLocalDataLoad run its loads at most once while true.
     */
    private static boolean isDatabaseLoaded = false;
    private static DBProxy dbProxy = null;
    private static GPSProxy gpsProxy = null;

    private static UserAccountListener userAccountListener = null;
    /**
     * The one user object shared by all callbacks; its fields are replaced in place, never the
     * object itself.
     */
    private static AirContact userInfo = new AirContact();

    private static boolean serviceAddressIsReady = false;

    private static String serviceAddressIp = "voice.example";
    private static int serviceAddressPort = 4001;

    /**
     * When true, a successful login also starts the GPS proxy; when false, login only marks the
     * account running.
     */
    private static boolean accountInfoAutoLoad = false;
    /**
     * When true, each successful login asks the engine for messages stored while offline.
     */
    private static boolean accountInfoOfflineMsgLoad = true;

    public static boolean isAccountRunning() {
        return isRunning;
    }

    public static void traceMode(int mode) {
        AirEngine.serviceTraceMode(mode);
    }

    public static void SetDbProxy(DBProxy proxy) {
        dbProxy = proxy;
    }

    public static void SetGpsProxy(GPSProxy proxy) {
        gpsProxy = proxy;
    }

    public static void setUserAccountListener(UserAccountListener listener) {
        userAccountListener = listener;
    }

    /***
     * 查詢驗證網址
     */
    public static String getDmWebIP() {
        //取得DM webURL
        String tempIp = AirEngine.serviceDmWebUrl();
        int index1 = tempIp.indexOf("//");
        tempIp = tempIp.substring(index1 + 2);
        int index2 = tempIp.indexOf(":");
        return tempIp.substring(0, index2);
    }

    // =========================================================================================
    // Local Database
    // =========================================================================================
    private static void DbLocalDataLoad(String uid) {
        // An empty uid leaves the flag false, so a later call with a real id still loads.
        if (!isDatabaseLoaded) {
            if (!Utils.isEmpty(uid)) {
                if (dbProxy != null) {
                    dbProxy.DbSetUID(uid);
                    dbProxy.UserDbLoad(userInfo);
                    // Fills the shared contact list in place from the database.
                    dbProxy.ContactDbGetList(ContactController.getContactList());
                }
                // The session, channel, message and notice loads run even without a DB proxy, and
                // still mark the data as loaded.
                SessionController.DbSessionListLoad();
                ChannelController.DbChannelLoad();
                ChannelController.DbChannelMessageLoad();
                AccountInfoController.systemNoticeLoadFromDB();
                isDatabaseLoaded = true;
            }
        }
    }

    /**
     * Clears stored data through the proxy only; in-memory lists and isDatabaseLoaded are left as
     * they are.
     */
    public static void DbLocalDataClean() {
        if (dbProxy != null) {
            dbProxy.UserDbClean();
            dbProxy.ContactDbCleanList();
            dbProxy.ChannelDbClean();
            dbProxy.SessionDbClean();
            dbProxy.MessageDbCleanAll();
        }
    }

    // =========================================================================================
    // Account State
    // =========================================================================================
    public static boolean accountState() {
        return AirEngine.serviceState();
    }

    // =========================================================================================
    // User Information
    // =========================================================================================
    public static AirContact getUserInfo() {
        return userInfo;
    }

    public static String getUserIpocId() {
        // Null fields read as "", so callers can compare or concatenate without checks.
        return (userInfo.getIpocId() == null) ? "" : userInfo.getIpocId();
    }

    public static String getUserPassword() {
        return (userInfo.getPwd() == null) ? "" : userInfo.getPwd();
    }

    public static String getUserPasswordMD5() {
        return AirEngine.servicePasswordMD5();
    }

    public static String getUserImsi() {
        return (userInfo.getImsi() == null) ? "" : userInfo.getImsi();
    }

    // =========================================================================================
    // Service of Account
    // =========================================================================================
    public static void serviceAddressSet(String serverIp, int serverPort) {
        serviceAddressIp = serverIp;
        serviceAddressPort = serverPort;
        // Marks the address ready. The login and network paths check only this flag, not the
        // values.
        serviceAddressIsReady = true;
    }

    public static void serviceRun() {
        if (serviceAddressIsReady) {
            AirEngine.serviceConfig(serviceAddressIp, serviceAddressPort, DEVICE_TYPE, DEVICE_ID, VERSION);
            AirEngine.serviceLoginType(1);
        }
        if (CfgReady)
            AirEngine.serviceConfigServer(CFG_SP, CFG_SP_PORT, CFG_SP_PORT_LOCAL, CFG_SP_MSG_IP, CFG_SP_MSG_PORT, CFG_MDSR, CFG_MDSR_PORT, CFG_WEB);
        // Runs whether or not an address or server configuration was set.
        iOpr.createRootFolder();
    }

    public static void serviceFunctionSetting(StructFuncSetting setting) {
        // Settings that arrive with no listener registered are dropped, not stored.
        if (userAccountListener != null) {
            AirFunctionSetting functionSetting = new AirFunctionSetting();
            functionSetting.centerCall = setting.centerCall;
            functionSetting.centerCallNumber = setting.centerCallNumber;
            functionSetting.centerLocation = setting.centerLocation;
            functionSetting.centerLocationFrequency = setting.centerLocationFrequency;
            functionSetting.centerReport = setting.centerReport;
            functionSetting.channelManage = setting.channelManage;
            functionSetting.userRegistration = setting.userRegistration;
            functionSetting.userAll = setting.userAll;
            functionSetting.manual = setting.manual;
            functionSetting.broadcast = setting.broadcast;
            functionSetting.video = setting.video;
            userAccountListener.UserFunctionSetting(functionSetting);
        }
    }

    public static void setAccountInfoAutoLoad(boolean accountInfoAutoLoad) {
        AccountController.accountInfoAutoLoad = accountInfoAutoLoad;
    }

    public static void setAccountInfoOfflineMsgLoad(boolean accountInfoOfflineMsgLoad) {
        AccountController.accountInfoOfflineMsgLoad = accountInfoOfflineMsgLoad;
    }

    public static void loginAutoBoot(String userId, String userPwd, boolean isForeground) {
        // Only configures the engine and records the mode. The credentials are checked for
        // emptiness but not kept; the login itself is sent later by NetworkConnectionOpen with the
        // credentials it is given.
        if (serviceAddressIsReady && !Utils.isEmpty(serviceAddressIp) && !Utils.isEmpty(userId) && !Utils.isEmpty(userPwd)) {
            Log.i(AccountController.class, ">>>>------->>>>>> Auto Login!!!");
            AirEngine.serviceConfig(serviceAddressIp, serviceAddressPort, DEVICE_TYPE, DEVICE_ID, VERSION);
            if (CfgReady)
                AirEngine.serviceConfigServer(CFG_SP, CFG_SP_PORT, CFG_SP_PORT_LOCAL, CFG_SP_MSG_IP, CFG_SP_MSG_PORT, CFG_MDSR, CFG_MDSR_PORT, CFG_WEB);
            isRunningAutoBoot = true;
            isRunningAutoBootForeground = isForeground;
        }
    }

    public static void login(String userId, String userPwd, boolean isForeground) {
        if (serviceAddressIsReady) {
            // Local data loads before the credential check, so a user id with an empty password
            // still loads that user's database without logging in.
            DbLocalDataLoad(userId);
            // A background login is remembered as auto-boot, so a later NetworkConnectionOpen
            // repeats it rather than only reopening the network.
            isRunningAutoBoot = !isForeground;
            if (!Utils.isEmpty(userId) && !Utils.isEmpty(userPwd)) {
                if (isForeground)
                    AirEngine.serviceLogin(userId, userPwd);
                else
                    AirEngine.serviceLoginBackground(userId, userPwd);
            }
        }
    }

    public static void loginEvent(int result, StructUserMark user) {
        // handler time out
        TimeOut.time_out_handler.removeMessages(TimeOut.EVENT_LOGIN_TIMEOUT);
        // Both timeouts are cancelled for every result, success or failure, so neither fires after
        // the engine has answered.
        TimeOut.time_out_handler.removeMessages(TimeOut.EVENT_CONNECTION_TIMEOUT);
        // login result
        if (result == UI_LOGIN_RESULT_OK) {
            // On failure userInfo keeps its earlier contents, and the listener still receives it
            // with the error code.
            userInfo.setIpocId(user.ipocid);
            userInfo.setDisplayName(user.userName);
            userInfo.setPwd(user.ipwd);
            if (accountInfoAutoLoad) {
                // GPS starts only on a success that finds the account not yet running, so repeated
                // login results do not restart it.
                if (!isRunning) {
                    if (gpsProxy != null && gpsProxy.isStateEnabled()) {
                        gpsProxy.StartRun();
                    }
                    isRunning = true;
                }
            } else {
                isRunning = true;
            }

            Log.i(AccountController.class, "isRunning == true!!");

            if (accountInfoOfflineMsgLoad) {
                AirEngine.serviceMessageGet();
            }
        }
        if (userAccountListener != null)
            userAccountListener.UserLoginEvent(result, userInfo);
        else
            Log.i(AccountController.class, "userAccountListener is NULL!");
    }

    public static void logout(boolean isKeepBackground) {
        AirEngine.serviceLogout(isKeepBackground);
        // Cleared at once rather than in logoutEvent, which only notifies and stops GPS.
        isRunning = false;
    }

    public static void logoutEvent() {
        if (userAccountListener != null)
            userAccountListener.UserLogoutEvent(false);
        if (gpsProxy != null && gpsProxy.isStateEnabled()) {
            gpsProxy.StopRun();
        }
    }

    public static void heartbeatExceptionEvent(int result) {
        // Only this code clears isRunning; other heartbeat codes are passed on and leave it set.
        if (result == UI_LOGIN_RESULT_ERR_SINGLE) {
            isRunning = false;
        }
        if (userAccountListener != null)
            userAccountListener.UserHeartbeatEvent(result);
        // GPS is stopped only when the engine reports the service down, so an error while the
        // engine stays up keeps GPS running.
        if (!accountState() && gpsProxy != null && gpsProxy.isStateEnabled()) {
            gpsProxy.StopRun();
        }
    }

    public static void NetworkConnectionOpen(String userId, String userPwd) {
        if (serviceAddressIsReady) {
            // After an auto-boot or background login, a reconnect sends a full login with the
            // given credentials; otherwise only AirEngine.serviceNetworkOpen is called.
            if (isRunningAutoBoot) {
                login(userId, userPwd, isRunningAutoBootForeground);
            } else {
                AirEngine.serviceNetworkOpen();
            }
        }
    }

    public static void NetworkConnectionClose() {
        AirEngine.serviceNetworkClose();
        // Network loss is reported through the heartbeat callback as code 9, the same path as
        // server heartbeat errors.
        if (userAccountListener != null)
            userAccountListener.UserHeartbeatEvent(AccountController.UI_LOGIN_RESULT_ERR_NETWORK);
    }

    public static void CallStart() {
        AirEngine.serviceCallStart();
    }

    public static void CallStop() {
        AirEngine.serviceCallStop();
    }

    public static void userAccountCheck(String imsi, String imei) {
        // The IMSI is stored on the shared user before the engine check, whatever its result.
        userInfo.setImsi(imsi);
        AirEngine.serviceUserInfoAccountCheck(imsi, imei);
    }

    public static void userAccountCheckEvent(boolean isOk, StructIpocids user) {
    }

    public static void userAccountMatch(String userKey, String userName, String teamId) {
        AirEngine.serviceUserInfoAccountMatch(userKey, userName, teamId);
    }

    public static void userAccountMatchEvent(boolean isOk, StructUser user) {
        // On failure or a null user, the listener still gets userInfo with its earlier contents.
        if (isOk && user != null) {
            AirContact.ConvertStructUserToContact(userInfo, user);
        }
        if (userAccountListener != null) {
            userAccountListener.UserAccountMatch(isOk, userInfo);
        }
    }

    public static void userAutoRegister(String imsi) {
        // The register timeout is armed even when the IMSI is empty and no request is sent.
        TimeOut.RegisteTimeOutMessage(TimeOut.EVENT_REGISTER_TIMEOUT, TimeOut.TIMEROUT, null);
        if (!Utils.isEmpty(imsi)) {
            AirContact user = new AirContact();
            user.setImsi(imsi);
            user.setUser(imsi);
            // User name and password are both the IMSI itself.
            user.setPwd(imsi);
            // Four characters ending one before the last: for "460001234567890" that is indices 10
            // to 13, "6789". An IMSI shorter than five characters makes subSequence throw.
            user.setDisplayName("" + imsi.subSequence(imsi.length() - 5, imsi.length() - 1));
            AirEngine.serviceUserInfoRegister(user, AT_MARKET_CODE);
        }
    }

    public static void userAutoRegisterEvent(boolean isOk, StructUser user) {
        // Handler Message remove
        TimeOut.time_out_handler.removeMessages(TimeOut.EVENT_REGISTER_TIMEOUT);
        if (isOk && user != null) {
            AirContact.ConvertStructUserToContact(userInfo, user);
            // Logs in at once in the foreground with the returned id and password. This still
            // requires serviceAddressIsReady, and the listener learns of the registration only
            // after the login request is sent.
            login(user.ipocid, user.password, true);
        }
        if (userAccountListener != null)
            userAccountListener.UserRegisterEvent(isOk, userInfo);
    }

}
