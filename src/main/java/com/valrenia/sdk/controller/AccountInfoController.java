/*
 * Static account-side facade that turns profile, organization, settings, notice and push
 * operations into requests and turns their results into shared state changes and listener calls.
 * Request methods either hand arguments straight to AirEngine or build a JSON body with the
 * current user's id and password and send it through AccountInterface.systemInterface with an
 * interface code. The matching Event methods receive a status code together with the request and
 * response text, parse them, update the user record, the cached organization tree or the notice
 * list, persist through DBProxy when one is set, and then notify the registered listener. Listener
 * and DBProxy slots are single static fields, so anything set after an event has arrived misses
 * that event. The organization tree, the notice list and the unread-notice counter are
 * process-wide static state shared by every caller.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructPushList;
import com.valrenia.sdk.engine.StructTags;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.engine.StructVersion;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.AccountNoticeListener;
import com.valrenia.sdk.listener.AccountPushListener;
import com.valrenia.sdk.listener.UserDefectListener;
import com.valrenia.sdk.listener.UserInfoListener;
import com.valrenia.sdk.listener.UserInfoRefererListener;
import com.valrenia.sdk.listener.UserInfoTagsListener;
import com.valrenia.sdk.listener.UserSettingListener;
import com.valrenia.sdk.listener.VersionCheck;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoController {

    /**
     * JSON keys used both in the request bodies built here and in the organization, search,
     * profile and fence payloads parsed here; a key renamed on one side alone makes the matching
     * optXxx call fall back to its default value.
     */
    private static final String JSON_BODY_M = "m";
    private static final String JSON_BODY_M_ID = "id";
    private static final String JSON_BODY_M_NAME = "name";
    private static final String JSON_BODY_M_ROLE = "r";
    private static final String JSON_BODY_M_OC = "oc";
    private static final String JSON_BODY_M_OT = "ot";
    private static final String JSON_BODY_M_STATE = "s";
    private static final String JSON_BODY_M_ON = "on";
    private static final String JSON_BODY_OID = "oid";
    private static final String JSON_BODY_KEY = "key";
    private static final String JSON_BODY_CT = "ct";
    private static final String JSON_BODY_F = "f";
    private static final String JSON_BODY_FN = "fn";
    private static final String JSON_BODY_SEX = "sex";
    private static final String JSON_BODY_BIRTH = "birth";
    private static final String JSON_BODY_SIGN = "sign";
    private static final String JSON_BODY_STATE = "state";
    private static final String JSON_BODY_REL = "rel";

    /**
     * Setting type codes accepted by userInfoSetting and switched on in userInfoSettingEvent; any
     * other type is still forwarded to the listener but changes no field.
     */
    public static final int USER_SETTING_DISTRUB = 0;
    public static final int USER_SETTING_FOLLOW = 1;
    public static final int USER_SETTING_LOCATION = 2;
    public static final int USER_SETTING_ATTACH_ROOM = 3;

    /**
     * Flags passed to VersionCheck.UserVersionUpdate; VERSION_FLAG_IGNORE doubles as the value
     * reported when the check fails.
     */
    public static final int VERSION_FLAG_IGNORE = 0x00;
    public static final int VERSION_FLAG_OPTION = 0x01;
    public static final int VERSION_FLAG_FORCE = 0x02;

    /**
     * Static guard, so only the first versionCheck call in the process reaches the engine; it is
     * never reset here.
     */
    private static boolean isVersionChecked = false;

    /**
     * Each slot holds at most one listener and a new setter call replaces the previous one; every
     * event checks its slot for null, so a null slot silently drops that kind of result.
     */
    private static VersionCheck versionCheckListener = null;
    private static UserInfoTagsListener userinfoTagsListener = null;
    private static UserInfoRefererListener userinfoRefererListener = null;
    private static UserSettingListener userSettingListener = null;
    private static UserInfoListener userinfoListener = null;
    private static AccountNoticeListener accountNoticeListener = null;
    private static AccountPushListener accountPushListener = null;
    private static UserDefectListener userDefectListener = null;
    /**
     * When null, profile and notice changes are kept in memory only and nothing is written to or
     * read from the database.
     */
    private static DBProxy dbProxy = null;

    /**
     * Root of the cached organization tree; organization id 0 always resolves to this same object,
     * and loads replace children on the existing nodes rather than building a new tree.
     */
    private static AirContactGroup userOrganizationTree = new AirContactGroup();
    /**
     * Notices kept newest first; systemNoticeList hands out this very list, so callers see later
     * additions and clears.
     */
    private static List<AirNotice> systemNotices = new ArrayList<AirNotice>();
    /**
     * Unread notice counter, written to the "notice_count" key every time systemNoticeEvent or
     * systemNoticeNewClean changes it, and read back by systemNoticeLoadFromDB.
     */
    private static int systemNoticesNewCount = 0;

    public static void setUserInfoTagsListener(UserInfoTagsListener listener) {
        userinfoTagsListener = listener;
    }

    public static void setUserInfoRefererListener(UserInfoRefererListener listener) {
        userinfoRefererListener = listener;
    }

    public static void setUserSettingListener(UserSettingListener listener) {
        userSettingListener = listener;
    }

    public static void setUserInfoListener(UserInfoListener listener) {
        userinfoListener = listener;
    }

    public static void setAccountNoticeListener(AccountNoticeListener listener) {
        accountNoticeListener = listener;
    }

    public static void setAccountPushListener(AccountPushListener listener) {
        accountPushListener = listener;
    }

    public static void setUserDefectListener(UserDefectListener listener) {
        userDefectListener = listener;
    }

    public static void SetDbProxy(DBProxy proxy) {
        dbProxy = proxy;
    }

    /**
     * The listener is replaced on every call even when no new request is sent, so the answer to
     * the first request goes to whichever listener was registered last.
     */
    public static void versionCheck(VersionCheck listener, String ipocId, int marketType, String language, String phonePlatform, String phoneType, String phoneModel, String version) {
        versionCheckListener = listener;
        // Repeated calls skip the engine request; only the listener swap above takes effect.
        if (!isVersionChecked) {
            AirEngine.serviceVersion(ipocId, phonePlatform, phoneType, phoneModel, version, marketType, language);
        }
        isVersionChecked = true;
    }

    /**
     * A failed check or a null version still produces a callback, reported as VERSION_FLAG_IGNORE
     * with empty text and url, so the listener always hears back for an answered request.
     */
    public static void versionCheckEvent(boolean isOk, StructVersion version) {
        if (isOk == true && version != null) {
            if (versionCheckListener != null) {
                versionCheckListener.UserVersionUpdate(version.flag, version.versionInfo, version.url);
            }
        } else {
            if (versionCheckListener != null) {
                versionCheckListener.UserVersionUpdate(VERSION_FLAG_IGNORE, "", "");
            }
        }
    }

    /**
     * Returns the engine's result code as is; no Event method in this class reports a later
     * outcome for this registration.
     */
    public static int userRegisterBusinessAccount(String teamId, String groupCode, String password, String displayname) {
        return AirEngine.serviceUserInfoRegisterBusinessAccount(teamId, groupCode, password, displayname, "AS0001");
    }

    /**
     * The immediate return value is the engine's code for sending the request; the registration
     * result and new id arrive later through userRegisterByPhoneNumberEvent.
     */
    public static int userRegisterByPhoneNumber(String phonenumber, String displayname, String tempcode, String password) {
        return AirEngine.serviceUserInfoRegisterByPhoneNumber(phonenumber, displayname, tempcode, password, "AS0001");
    }

    public static void userRegisterByPhoneNumberEvent(int result, String ipocid) {
        if (userinfoListener != null) {
            userinfoListener.onUserInfoRegisterByPhoneNumber(result, ipocid);
        }
    }

    public static int userGetbackAccountByPhoneNumber(String ipocid, String phonenumber, String tempcode, String password_new) {
        return AirEngine.serviceUserInfoGetbackAccountByPhoneNumber(ipocid, phonenumber, tempcode, password_new);
    }

    public static void userGetbackAccountByPhoneNumberEvent(int result, StructParamInfo ipocids) {

    }

    public static int userGenerateTempCodeByPhoneNumber(String phonenumber) {
        return AirEngine.serviceUserInfoGenerateTempCodeByPhoneNumber(phonenumber);
    }

    public static void userGenerateTempCodeByPhoneNumberEvent(boolean isOk) {
        if (userinfoListener != null) {
            userinfoListener.onUserInfoGenerateTempCodeByPhoneNumber(isOk);
        }
    }

    public static int userBindPhoneNumTempCode(String phoneNum) {
        return AirEngine.serviceUserInfoBindPhoneNumTempCode(phoneNum);
    }

    public static int userUpdatePhoneNum(String phoneNum, String tempCode, String passWord) {
        return AirEngine.serviceUserInfoUpdatePhoneNum(phoneNum, tempCode, passWord);
    }

    public static void userUpdatePhoneNumEvent(boolean isOk) {
        if (userinfoListener != null) {
            userinfoListener.onUserInfoUpdatePhoneNum(isOk);
        }
    }

    public static int userSetPassword(String ipocid, String password, String password_new) {
        return AirEngine.serviceUserInfoSetPassword(ipocid, password, password_new);
    }

    /**
     * On success the new password is written into the shared user record before the listener runs,
     * so the listener already reads the updated value from AccountController.getUserInfo.
     */
    public static void userSetPasswordEvent(boolean isOk, String new_password) {
        if (isOk) {
            AccountController.getUserInfo().setPwd(new_password);
        }
        if (userinfoListener != null) {
            userinfoListener.onUserInfoSetPassword(isOk, new_password);
        }
    }

    public static int userIpocidGet(String username, String password) {
        return AirEngine.serviceUserInfoGetIpocid(username, password);
    }

    public static void userIpocidGetEvent(int result, StructUserMark user) {
        if (userinfoListener != null) {
            userinfoListener.onUserIdGetByPhoneNum(result, user);
        }
    }

    public static AirContactGroup getUserOrganizationTree() {
        return userOrganizationTree;
    }

    /**
     * Starts the search from the cached root, so only groups already loaded into the tree can be
     * found.
     */
    public static AirContactGroup getUserOrganization(int orgId) {
        AirContactGroup org = null;
        org = getUserOrganization(userOrganizationTree, orgId);
        return org;
    }

    /**
     * Depth-first search that returns the first group with a matching id, or null; for id 0 it
     * returns the root whatever parentGroup is, even null.
     */
    public static AirContactGroup getUserOrganization(AirContactGroup parentGroup, int orgId) {
        AirContactGroup org = null;
        if (orgId == 0) { // root org
            org = userOrganizationTree;
        } else if (parentGroup != null) {
            for (int i = 0; i < parentGroup.getChildGroups().size(); i++) {
                if (parentGroup.getChildGroups().get(i).getGroupId() == orgId) { // found
                    org = parentGroup.getChildGroups().get(i);
                    break;
                } else { // search from child
                    // Groups with no loaded child groups are not descended into, so an id that
                    // lives only in an unloaded subtree yields null.
                    if (parentGroup.getChildGroups().get(i).getChildGroups().size() > 0) {
                        org = getUserOrganization(parentGroup.getChildGroups().get(i), orgId);
                        if (org != null) {
                            break;
                        }
                    }
                }
            }
        }
        return org;
    }

    /**
     * The result is handled by userInfoGetOrganizationTreeEvent, which reads the oid back from
     * this request text to know which tree node to fill.
     */
    public static void userInfoGetOrganizationTree(int orgId) {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());
            request.put("pwd", AccountController.getUserPassword());
            request.put(JSON_BODY_OID, orgId);
            AccountInterface.systemInterface("8900", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the children of the requested node in place and passes that node to the listener. The
     * listener's flag follows codeStatus alone, so a response that fails to parse still reports
     * true with the node unchanged, while a nonzero status reports false with a null node.
     */
    public static void userInfoGetOrganizationTreeEvent(int codeStatus, String request, String response) {
        boolean result = true;
        AirContactGroup org = null;
        if (codeStatus == 0 && response != null) {
            try {
                // A missing or zero oid targets the root; any other id must already be in the
                // cached tree, otherwise org stays null and the response is ignored.
                int orgId = new JSONObject(request).optInt(JSON_BODY_OID);
                if (orgId == 0) {
                    org = userOrganizationTree;
                } else {
                    org = getUserOrganization(orgId);
                }
                if (org != null) {
                    JSONArray array = new JSONObject(response).optJSONArray(JSON_BODY_M);
                    // An empty or missing member array leaves the node's old children and loaded
                    // flag untouched instead of clearing them.
                    if (array != null && array.length() > 0) {
                        // Both child lists are emptied first so a reload replaces the node's
                        // members instead of appending duplicates.
                        org.getChildGroups().clear();
                        org.getChildContacts().clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject m = array.getJSONObject(i);
                            // An ot value of 1 marks a subgroup; any other value, including a
                            // missing one read as 0, is treated as a person.
                            if (m.optInt(JSON_BODY_M_OT) == 1) { // group
                                AirContactGroup g = new AirContactGroup();
                                g.setGroupId(m.optInt(JSON_BODY_M_ID));
                                g.setGroupName(m.optString(JSON_BODY_M_NAME));
                                // The oc value is kept as the subgroup's member count even though
                                // its own children are not fetched until it is requested by id.
                                g.setChildCount(m.optInt(JSON_BODY_M_OC));
                                g.setParentGroup(org);
                                org.getChildGroups().add(g);
                            } else { // people
                                AirContact c = new AirContact();
                                c.setIpocId(m.optString(JSON_BODY_M_ID));
                                c.setDisplayName(m.optString(JSON_BODY_M_NAME));
                                c.setType(m.optInt(JSON_BODY_M_ROLE));
                                c.setState(m.optInt(JSON_BODY_M_STATE));
                                // The logged-in user's own entry is forced to state 1 whatever the
                                // server reported.
                                if (TextUtils.equals(c.getIpocId(), AccountController.getUserIpocId())) {
                                    c.setState(1);
                                }
                                // Each contact is seeded for sorting as it is added, and the whole
                                // contact list is sorted once after the loop.
                                org.childContactsSortSeed(c);
                                org.getChildContacts().add(c);
                            }
                        }
                        org.childContactsSort();
                        org.setLoaded(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userinfoListener != null) {
            if (codeStatus == 0) {
                result = true;
            } else {
                result = false;
            }
            userinfoListener.onUserOrganizationTree(result, org);
        }
    }

    /**
     * The result is handled by userInfoGetOrganizationTreeSearchEvent, which builds a flat contact
     * list that is not merged into the cached tree.
     */
    public static void userInfoGetOrganizationTreeSearch(String key) {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());
            request.put("pwd", AccountController.getUserPassword());
            request.put(JSON_BODY_KEY, key);
            AccountInterface.systemInterface("8901", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener gets null contacts when the status is nonzero, the array is empty or missing,
     * or parsing fails; as with the tree load, its flag depends only on codeStatus.
     */
    public static void userInfoGetOrganizationTreeSearchEvent(int codeStatus, String request, String response) {
        boolean result = true;
        List<AirContact> contacts = null;
        if (codeStatus == 0 && response != null) {
            try {
                JSONArray array = new JSONObject(response).optJSONArray(JSON_BODY_M);
                if (array != null && array.length() > 0) {
                    contacts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject m = array.getJSONObject(i);
                        AirContact c = new AirContact();
                        c.setIpocId(m.optString(JSON_BODY_M_ID));
                        c.setDisplayName(m.optString(JSON_BODY_M_NAME));
                        c.setType(m.optInt(JSON_BODY_M_ROLE));
                        c.setState(m.optInt(JSON_BODY_M_STATE));
                        // Same rule as the tree load: the logged-in user always shows state 1.
                        if (TextUtils.equals(c.getIpocId(), AccountController.getUserIpocId())) {
                            c.setState(1);
                        }
                        // The on value is stored as the contact's address field.
                        c.setAddress(m.optString(JSON_BODY_M_ON));
                        contacts.add(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (userinfoListener != null) {
            if (codeStatus == 0) {
                result = true;
            } else {
                result = false;
            }
            userinfoListener.onUserOrganizationTreeSearch(result, contacts);
        }
    }

    /**
     * uid and pwd identify the requester and tid names the user whose profile is wanted;
     * userInfoGetEvent reads tid back from this request to decide which record to update.
     */
    public static void userInfoGet(String uid) {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());
            request.put("tid", uid);
            request.put("pwd", AccountController.getUserPassword());
            AccountInterface.systemInterface("8000", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the fetched profile onto an existing record and passes it to the listener, or passes
     * null when the status is nonzero or the response is missing; a JSON error after the record
     * was chosen leaves that record's fields unchanged.
     */
    public static void userInfoGetEvent(int codeStatus, String request, String response) {
        AirContact userInfo = null;
        if (codeStatus == 0 && response != null) {
            try {
                String uid = new JSONObject(request).optString("tid");
                JSONObject rsp = new JSONObject(response);
                String user = rsp.optString("uact");
                String uname = rsp.optString("uname");
                String uphoto = rsp.optString("uphoto");
                int usex = rsp.optInt(JSON_BODY_SEX);
                String ubirth = rsp.optString(JSON_BODY_BIRTH);
                int ustate = rsp.optInt(JSON_BODY_STATE);
                int urel = rsp.optInt(JSON_BODY_REL);
                String usign = rsp.optString(JSON_BODY_SIGN);

                // The logged-in user maps to the shared user record, a known contact to its
                // ContactController entry, and anyone else to a fresh AirContact that is handed to
                // the listener without being stored anywhere by this method.
                if (TextUtils.equals(uid, AccountController.getUserIpocId())) {
                    userInfo = AccountController.getUserInfo();
                } else {
                    userInfo = ContactController.getContact(uid);
                    if (userInfo == null) {
                        userInfo = new AirContact();
                        userInfo.setIpocId(uid);
                    }
                }
                userInfo.setUser(user);
                // The bound flag is derived from the account field: an empty or missing uact means
                // unbound.
                userInfo.setUserBind(!Utils.isEmpty(user));
                userInfo.setDisplayName(uname);
                userInfo.setSex(usex);
                userInfo.setBirthday(ubirth);
                userInfo.setPhotoId(uphoto);
                userInfo.setTag(usign);
                userInfo.setRelation(urel);
                userInfo.setState(ustate);
                // Only the logged-in user's own profile is persisted; other contacts are updated
                // in memory only.
                if (dbProxy != null && TextUtils.equals(uid, AccountController.getUserIpocId())) {
                    dbProxy.UserDbSet(userInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (userinfoListener != null) {
            userinfoListener.onUserInfoGetEvent(userInfo);
        }
    }

    /**
     * Sends a profile change for the logged-in user only; any other user, or a JSON error, returns
     * false with nothing sent. A true return means the request was sent, and the outcome arrives
     * through userInfoUpdateEvent.
     */
    public static boolean userInfoUpdate(AirContact user) {
        boolean result = true;
        try {
            if (TextUtils.equals(user.getIpocId(), AccountController.getUserIpocId())) {
                JSONObject request = new JSONObject();
                request.put("uid", AccountController.getUserIpocId());
                request.put("pwd", AccountController.getUserPassword());
                // Empty strings and a sex of 0 are left out of the request, so this call cannot
                // clear a field back to empty.
                if (!Utils.isEmpty(user.getDisplayName())) {
                    request.put("uname", user.getDisplayName());
                }
                if (!Utils.isEmpty(user.getPhotoId())) {
                    request.put("uphoto", user.getPhotoId());
                }
                if (user.getSex() != 0) {
                    request.put(JSON_BODY_SEX, user.getSex());
                }
                if (!Utils.isEmpty(user.getBirthday())) {
                    request.put(JSON_BODY_BIRTH, user.getBirthday());
                }
                if (!Utils.isEmpty(user.getTag())) {
                    request.put(JSON_BODY_SIGN, user.getTag());
                }
                AccountInterface.systemInterface("8001", request.toString());
            } else {
                result = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Applies the fields from the request that was sent, not from the response, because the
     * response carries no profile data here.
     */
    public static void userInfoUpdateEvent(int codeStatus, String request, String response) {
        AirContact userInfo = AccountController.getUserInfo();
        if (codeStatus == 0) {
            try {
                JSONObject req = new JSONObject(request);
                String displayName = req.optString("uname");
                String photoId = req.optString("uphoto");
                // optInt and optString give 0 and an empty string for fields left out of the
                // request, so the checks below skip exactly the fields userInfoUpdate did not
                // send.
                int sex = req.optInt(JSON_BODY_SEX);
                String birthday = req.optString(JSON_BODY_BIRTH);
                String tag = req.optString(JSON_BODY_SIGN);

                if (!Utils.isEmpty(displayName)) {
                    userInfo.setDisplayName(displayName);
                }
                if (!Utils.isEmpty(photoId)) {
                    userInfo.setPhotoId(photoId);
                }
                if (sex > 0) {
                    userInfo.setSex(sex);
                }
                if (!Utils.isEmpty(birthday)) {
                    userInfo.setBirthday(birthday);
                }
                if (!Utils.isEmpty(tag)) {
                    userInfo.setTag(tag);
                }
                if (dbProxy != null) {
                    dbProxy.UserDbSet(userInfo);
                }
                // The new display name is also pushed to channel membership so the user's name
                // shown in channels follows the profile.
                ChannelController.ChannelMemberUpdateMyDisplay(userInfo.getDisplayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener always receives the shared user record; on failure it is the unchanged
        // record with a false flag.
        if (userinfoListener != null) {
            userinfoListener.onUserInfoUpdateEvent(codeStatus == 0, userInfo);
        }
    }

    /**
     * Reports the profile incomplete when the display name is empty, equals the IMSI-derived
     * default, or the photo id is empty or "0".
     */
    public static boolean userInfoCompletionCheck() {
        String imsi_sub = "";
        String defaultDisplay = "";
        boolean isCompleted;

        AirContact user = AccountController.getUserInfo();

        // The default name is four characters taken from the IMSI, skipping its last digit: for a
        // 15-character IMSI that is substring(10, 14), indices 10 to 13. An IMSI shorter than 6
        // characters gives an empty default, which a non-empty name can never match.
        if (AccountController.getUserImsi().length() - 5 >= 1) {
            imsi_sub = AccountController.getUserImsi().substring(AccountController.getUserImsi().length() - 5, AccountController.getUserImsi().length() - 1);
        }
        // Appending to an empty string leaves defaultDisplay equal to imsi_sub; the comparison
        // below trims the user's name but not the default.
        defaultDisplay = defaultDisplay + imsi_sub;
        if (Utils.isEmpty(user.getDisplayName())) {
            isCompleted = false;
        } else if (defaultDisplay.equals(user.getDisplayName().trim())) {
            isCompleted = false;
        } else if (Utils.isEmpty(user.getPhotoId()) || (user.getPhotoId() != null && user.getPhotoId().equals("0"))) {
            isCompleted = false;
        } else {
            isCompleted = true;
        }

        return isCompleted;
    }

    /**
     * Flattens the engine's tag records into their text values in order, returning null on failure
     * or when there are no tags so listeners see null rather than an empty array.
     */
    private static String[] userInfoTagsEventHandle(boolean isOk, StructTags tags) {
        String[] t = null;
        if (isOk && tags.tags != null) {
            t = new String[tags.tags.length];
            for (int i = 0; i < tags.tags.length; i++) {
                t[i] = tags.tags[i].tag;
            }
        }
        return t;
    }

    public static void userInfoTagsHobbyGet() {
        AirEngine.serviceUserInfoTagsHobby(0);
    }

    public static void userInfoTagsHobbyGetEvent(boolean isOk, StructTags tags) {
        String[] t = userInfoTagsEventHandle(isOk, tags);
        if (userinfoTagsListener != null) {
            userinfoTagsListener.onUserInfoTagsHobby(isOk, t);
        }
    }

    public static void userInfoTagsTradeGet() {
        AirEngine.serviceUserInfoTagsTrade(0);
    }

    public static void userInfoTagsTradeGetEvent(boolean isOk, StructTags tags) {
        String[] t = userInfoTagsEventHandle(isOk, tags);
        if (userinfoTagsListener != null) {
            userinfoTagsListener.onUserInfoTagsTrade(isOk, t);
        }
    }

    public static void userInfoTagsUniversitySearch(String keyword) {
        AirEngine.serviceUserInfoTagsUniversitySearch(keyword, 1, 50);
    }

    public static void userInfoTagsUniversitySearchEvent(boolean isOk, StructTags tags) {
        String[] t = userInfoTagsEventHandle(isOk, tags);
        if (userinfoTagsListener != null) {
            userinfoTagsListener.onUserInfoTagsUniversitySearch(isOk, t);
        }
    }

    public static void userInfoSetReferer(String refererId) {
        AirEngine.serviceUserInfoSetReferer(refererId);
    }

    /**
     * On success the referrer id is stored on the user record and the listener gets that
     * referrer's contact, which is null if ContactController does not know it; on failure it gets
     * null with the result code.
     */
    public static void userInfoSetRefererEvent(int result, String refererId) {
        AirContact contact = null;
        if (result == 0) {
            AccountController.getUserInfo().setReferrer(refererId);
            contact = ContactController.getContact(refererId);
        }
        if (userinfoRefererListener != null) {
            userinfoRefererListener.onUserInfoSetReferer(result, contact);
        }
    }

    public static void userInfoSetting(int settingType, int setting) {
        AirEngine.serviceUserInfoSetting(settingType, setting);
    }

    /**
     * The setting arrives as text and is parsed to an int before use; each type maps the value
     * differently.
     */
    public static void userInfoSettingEvent(int type, String setting) {
        int set = Integer.parseInt(setting);
        AirContact userInfo = AccountController.getUserInfo();
        switch (type) {
            // Do-not-disturb and location tracking are treated as on when the value is 0,
            // attach-room as on when it is 1, and follow keeps the raw number.
            case USER_SETTING_DISTRUB:
                userInfo.setSettingDistrub((set == 0));
                break;
            case USER_SETTING_FOLLOW:
                userInfo.setSettingFollow(set);
                break;
            case USER_SETTING_LOCATION:
                userInfo.setSettingLbsTrack((set == 0));
                break;
            case USER_SETTING_ATTACH_ROOM:
                userInfo.setSettingAttach((set == 1));
                break;
            default:
                break;
        }
        Log.i(AccountController.class, String.format("eventUserInfoSetting type=[%d],set=[%d]", type, set));
        if (userSettingListener != null) {
            // The same listener method receives every setting type, including unknown ones,
            // together with the raw parsed value, so it must branch on type itself.
            userSettingListener.SettingDistrub(type, set);
        }
    }

    /**
     * The outcome reaches systemDefectReportEvent, which only reports whether codeStatus was 0 and
     * ignores the response body.
     */
    public static void systemDefectReport(String content) {
        try {
            JSONObject request = new JSONObject();
            request.put("uid", AccountController.getUserIpocId());
            request.put("pwd", AccountController.getUserPassword());
            request.put(JSON_BODY_CT, content);
            AccountInterface.systemInterface("8910", request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void systemDefectReportEvent(int codeStatus, String request, String response) {
        if (userDefectListener != null) {
            userDefectListener.onUserDefectReport((codeStatus == 0));
        }
    }

    /**
     * Loads persisted notices into the shared list without clearing it first, then restores the
     * unread counter from storage, with 0 when nothing was saved.
     */
    public static void systemNoticeLoadFromDB() {
        if (dbProxy != null) {
            dbProxy.SystemNoticeLoad(systemNotices);
        }
        systemNoticesNewCount = new IOoperate().getInt("notice_count", 0);
    }

    /**
     * Resets the unread counter in memory and in storage; the notices themselves stay in the list.
     */
    public static void systemNoticeNewClean() {
        systemNoticesNewCount = 0;
        IOoperate ioOperate = new IOoperate();
        ioOperate.putInt("notice_count", systemNoticesNewCount);
    }

    public static int systemNoticeNewCount() {
        return systemNoticesNewCount;
    }

    /**
     * Returns the live shared list, not a copy, so a caller that changes it changes the cached
     * notices.
     */
    public static final List<AirNotice> systemNoticeList() {
        return systemNotices;
    }

    public static void systemNoticeListGet() {
        AirEngine.serviceNoticeGet();
    }

    /**
     * Empties the notices in memory and in the database but leaves the unread counter as it is.
     */
    public static void systemNoticeListClean() {
        systemNotices.clear();
        if (dbProxy != null) {
            dbProxy.SystemNoticeClean();
        }
    }

    /**
     * Adds each received message to the front of the list and to the database, then adds the batch
     * size to the unread counter and stores it.
     */
    public static void systemNoticeEvent(StructNotice notices) {
        int newCount = 0;
        if (notices != null && notices.messages != null && notices.messages.length > 0) {
            for (int i = 0; i < notices.messages.length; i++) {
                AirNotice note = new AirNotice();
                note.setDescription(notices.messages[i].message);
                // The time text is the message's date and time joined by one space.
                note.setDateTime(new StringBuilder().append(notices.messages[i].dt_date).append(" ").append(notices.messages[i].dt_time).toString());
                // Inserting each message at index 0 reverses the batch: messages A then B end up
                // as B, A, followed by the older notices.
                systemNotices.add(0, note);
                if (dbProxy != null) {
                    dbProxy.SystemNoticeAppend(note);
                }
            }
            // The listener gets the size of this batch only, while the stored counter keeps
            // summing across batches until systemNoticeNewClean resets it.
            newCount = notices.messages.length;
            systemNoticesNewCount += notices.messages.length;
            IOoperate ioOperate = new IOoperate();
            ioOperate.putInt("notice_count", systemNoticesNewCount);
        }
        if (accountNoticeListener != null) {
            // The listener is called even for a null or empty batch, with the unchanged list and a
            // count of 0.
            accountNoticeListener.onSystemNoticeEvent(systemNotices, newCount);
        }
    }

    public static void systemPushEvent(StructPush push) {
        if (push != null) {
            if (accountPushListener != null) {
                accountPushListener.onSystemPush(push.content_text);
            }
        }
    }

    /**
     * Collects each push's text into an array in order; nothing is built when no listener is set,
     * and a null or empty list produces no callback.
     */
    public static void systemPushEvent(StructPushList pushList) {
        if (pushList != null && pushList.pushList != null && pushList.pushList.length > 0) {
            if (accountPushListener != null) {
                String[] pushs = new String[pushList.pushList.length];
                for (int i = 0; i < pushList.pushList.length; i++) {
                    pushs[i] = pushList.pushList[i].content_text;
                }
                accountPushListener.onSystemPush(pushs);
            }
        }
    }

    /**
     * Empty or null reports are dropped before reaching the engine.
     */
    public static void systemReport(String json) {
        if (!Utils.isEmpty(json)) {
            AirEngine.serviceSystemReport(json);
        }
    }

    /**
     * Passes the push text together with its resource field; a null push produces no callback.
     */
    public static void systemBroadcastPushEvent(StructPush push) {
        if (push != null) {
            if (accountPushListener != null) {
                accountPushListener.onSystemBroadcastPush(push.content_text, push.content_res);
            }
        }
    }

    public static void systemBroadcastNumberEvent(int num) {
        if (accountPushListener != null) {
            accountPushListener.onSystemBroadcastNumber(num);
        }
    }

    /**
     * Parsing is skipped when no listener is set. A content that fails to parse, or has no f
     * object or array, reaches the listener as null.
     */
    public static void systemFenceWarningEvent(String content) {
        if (accountPushListener != null) {
            String[] fenceName = null;
            try {
                JSONObject body = new JSONObject(content);
                JSONArray fa = body.optJSONArray(JSON_BODY_F);
                JSONObject f = body.optJSONObject(JSON_BODY_F);
                // When f holds an array, each element is read as an object and its fn value
                // becomes one fence name; a single object gives a one-element array.
                if (fa != null && fa.length() > 0) {
                    fenceName = new String[fa.length()];
                    for (int i = 0; i < fa.length(); i++) {
                        fenceName[i] = fa.getJSONObject(i).optString(JSON_BODY_FN);
                    }
                } else if (f != null && f.length() > 0) {
                    fenceName = new String[] { f.optString(JSON_BODY_FN) };
                }
            } catch (Exception e) {

            }
            accountPushListener.onSystemFenceWarning(fenceName);
        }
    }
}
