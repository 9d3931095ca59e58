/*
 * Drives the account, registration, user-info, version and notice APIs end to end through their
 * singletons and AccountInfoController, with EnginePeer and EngineUserInfo set up in each test to
 * shape what the engine answers. It then feeds raw replies straight in through reply() to pin how
 * each status and JSON body becomes a callback. Each listener is a recorder that logs a callback
 * as its method name followed by comma-joined arguments. Successive take() calls in one test hold
 * only the entries logged since the previous take, and idle() comes before each check so queued
 * work and callbacks have run. The logged-in user is 1001 with password pw1.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.EngineUserInfo;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.listener.AccountNoticeListener;
import com.valrenia.sdk.listener.AccountPushListener;
import com.valrenia.sdk.listener.UserInfoRefererListener;
import com.valrenia.sdk.listener.UserInfoTagsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Account manager, registration, user info, version, notices and pushes, and user extras
 * from their public entries over the engine stand-in, each with an answer
 * computed by the engine and a failure; then the JSON rules of AccountInterface's replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaUserInfoTest extends ValreniaJobTestBase {

    @Test
    public void accountManagerBindsChangesAndFindsTheAccount() {
        // Bind, password change and the two lookups must report in call order.
        ValreniaAccountMgr mgr = ValreniaAccountMgr.getInstance();
        mgr.setOnAccountMgrListener(recorder(OnAccountMgrListener.class));
        mgr.AccountMgrBind("ann", "pw2");
        idle();
        mgr.AccountMgrChangePwd("pw3");
        idle();
        // Both lookups are queued before one idle(). The one with the new password finds 1001, and
        // the one with the replaced pw2 fails with an empty id, which shows ChangePwd replaced the
        // stored password.
        mgr.AccountMgrGetUid("ann", "pw3");
        mgr.AccountMgrGetUid("ann", "pw2");
        idle();
        assertEquals(Arrays.asList("onAccountMgrBind 0,ann,pw2", "onAccountMgrPasswordChanged true,pw3",
                "onAccountMgrGetId true,1001", "onAccountMgrGetId false,"), take());
        // a taken name is refused
        EnginePeer.user("1002", "pwb", "Bob");
        // Bob logs in so the bind comes from a second account. Its result 20 is the same code the
        // reply-rules test gets from status 416.
        account.Login("1002", "pwb");
        idle();
        mgr.AccountMgrBind("ann", "x");
        idle();
        assertEquals(Arrays.asList("onAccountMgrBind 20,ann,x"), take());
        // the device key: a new device gets a new account, a known one the same; none is refused
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // Both checks see the same device ID. The first reports a new account (last field true),
        // and the second reports the same id and password with false.
        mgr.AccountMgrCheck(RuntimeEnvironment.getApplication());
        mgr.AccountMgrCheck(RuntimeEnvironment.getApplication());
        // The ID is blanked before idle(), yet the first two checks still succeed. So each check
        // reads the device ID when it is called, not when its queued work runs. The empty one
        // fails with every field empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        mgr.AccountMgrCheck(RuntimeEnvironment.getApplication());
        idle();
        // Read after idle() so they hold the id and password the checks stored.
        String id = AccountController.getUserIpocId(), pwd = AccountController.getUserPassword();
        assertEquals(Arrays.asList("onAccountMgrCheck true," + id + "," + pwd + ",,true",
                "onAccountMgrCheck true," + id + "," + pwd + ",,false", "onAccountMgrCheck false,,,,false"), take());
    }

    @Test
    public void registrationTakesTheCodeSentToThePhone() {
        ValreniaUserRegister reg = ValreniaUserRegister.getInstance();
        reg.setOnUserRegisterListener(recorder(OnUserRegisterListener.class));
        reg.generteTempCode("13800000001");
        idle();
        // EnginePeer hands out the code it generated for this number, so the test can send a wrong
        // code (the real one with a 9 appended) and then the right one.
        String code = EnginePeer.tempCode("13800000001");
        reg.register("13800000001", "Cid", code + "9", "pwc");
        reg.register("13800000001", "Cid", code, "pwc");
        idle();
        // The new account's id is known only from the callback, so it is cut from the third logged
        // entry before take() is called.
        String id = calls.get(2).substring("onUserRegister 0,".length());
        assertEquals(Arrays.asList("onUserGenerateTempCode true", "onUserRegister -1,", "onUserRegister 0," + id), take());
        // Logging in with that id and pwc proves the account exists with the chosen password.
        account.Login(id, "pwc");
        idle();
        assertEquals(id, account.getUserId());
        assertTrue(account.isAccountRunning());
        reg.generteTempCode("13800000001"); // the number is taken now
        idle();
        assertEquals(Arrays.asList("onUserGenerateTempCode false"), take());
    }

    @Test
    public void userInfoUpdatesReadsTheTreeAndFindsIds() {
        ValreniaUserInfo info = ValreniaUserInfo.getInstance();
        info.setOnUserInfoListener(recorder(OnUserInfoListener.class));
        // Bob gets a phone number so the phone lookup can find him.
        EnginePeer.user("1002", "pwb", "Bob").phone("13900000002");
        // Group 7 hangs under the root 0 and group 8 under 7. 1001 sits in 7 and 1002 in 8.
        EngineUserInfo.org(7, "Sales", 0);
        EngineUserInfo.org(8, "North", 7);
        EngineUserInfo.orgMember("1001", 7, 1);
        EngineUserInfo.orgMember("1002", 8, 0);
        // Renaming to Annie first shows that later gets and tree contacts carry the updated name.
        info.UserInfoUpdate("Annie");
        idle();
        info.UserInfoGet("1001");
        // An unknown id yields a null contact rather than a failure call.
        info.UserInfoGet("1009");
        info.UserInfoGetOrganizationTree(0);
        // The root must be loaded before node 7 is asked for, since a reply for a node not in the
        // tree reports null (see organisationRepliesFillTheNodeNamedInTheRequest).
        idle();
        info.UserInfoGetOrganizationTree(7);
        // The search reaches Bob in the nested group 8.
        info.UserInfoGetOrganizationTreeSearch("Bo");
        // The phone lookup with the right password gives 0 and 1002 followed by an empty field.
        // The id lookup with a wrong password gives -1 and null.
        info.UserInfoGetIdByPhoneNumber("13900000002", "pwb");
        info.UserInfoGetIdByUserId("1002", "bad");
        idle();
        assertEquals(Arrays.asList("onUserInfoUpdate true,1001:Annie", "onUserInfoGet 1001:Annie", "onUserInfoGet null",
                "onUserOrganizationTree true,[Sales][]", "onUserOrganizationTree true,[North][1001:Annie]",
                "onUserOrganizationTreeSearch true,[1002:Bob]", "onUserIdGetByPhoneNum 0,1002:",
                "onUserIdGetByPhoneNum -1,null"), take());
    }

    @Test
    public void clearingOneUserInfoListenerKeepsTheOthersEvents() {
        ValreniaUserInfo info = ValreniaUserInfo.getInstance();
        ValreniaUserRegister reg = ValreniaUserRegister.getInstance();
        // Setting the register listener and then clearing it must not take the user-info listener
        // with it.
        info.setOnUserInfoListener(recorder(OnUserInfoListener.class));
        reg.setOnUserRegisterListener(recorder(OnUserRegisterListener.class));
        reg.setOnUserRegisterListener(null);
        info.UserInfoGet("1001");
        idle();
        assertEquals(Arrays.asList("onUserInfoGet 1001:Ann"), take());
        // The reverse: a user-info listener that is set and then cleared must leave the register
        // listener working.
        reg.setOnUserRegisterListener(recorder(OnUserRegisterListener.class));
        info.setOnUserInfoListener(recorder(OnUserInfoListener.class));
        info.setOnUserInfoListener(null);
        reg.generteTempCode("13800000001");
        idle();
        assertEquals(Arrays.asList("onUserGenerateTempCode true"), take());
    }

    @Test
    public void bothUserInfoListenersHearTheirEventsWhicheverWasSetLast() {
        ValreniaUserInfo info = ValreniaUserInfo.getInstance();
        ValreniaUserRegister reg = ValreniaUserRegister.getInstance();
        reg.setOnUserRegisterListener(recorder(OnUserRegisterListener.class));
        info.setOnUserInfoListener(recorder(OnUserInfoListener.class));
        reg.generteTempCode("13800000001");
        info.UserInfoGet("1001");
        idle();
        // Setting the register listener again after the user-info one must not displace it, so the
        // second get is still heard.
        reg.setOnUserRegisterListener(recorder(OnUserRegisterListener.class));
        info.UserInfoGet("1001");
        idle();
        assertEquals(Arrays.asList("onUserGenerateTempCode true", "onUserInfoGet 1001:Ann", "onUserInfoGet 1001:Ann"), take());
    }

    @Test
    public void versionCheckComparesWithTheLatestReleaseOncePerProcess() {
        ReflectionHelpers.setStaticField(AccountInfoController.class, "isVersionChecked", false); // a new process
        ValreniaVersionUpdate v = ValreniaVersionUpdate.getInstance();
        EngineUserInfo.latestVersion = "2.1";
        EngineUserInfo.latestUrl = "app-2.1.apk";
        // Installed 2.0 against latest 2.1 reports 1 with the version and its URL.
        v.versionCheck(recorder(OnVersionUpdateListener.class), "1001", 0, "en", "android", "phone", "x", "2.0");
        idle();
        // A second check in the same process logs nothing, so only one entry is expected.
        v.versionCheck(recorder(OnVersionUpdateListener.class), "1001", 0, "en", "android", "phone", "x", "2.1");
        idle();
        assertEquals(Arrays.asList("UserVersionUpdate 1,2.1,app-2.1.apk"), take());
        // Clearing the flag again lets a check run. With no latest version on offer, it reports 0
        // and two empty fields.
        ReflectionHelpers.setStaticField(AccountInfoController.class, "isVersionChecked", false);
        EngineUserInfo.latestVersion = ""; // the server offers none
        v.versionCheck(recorder(OnVersionUpdateListener.class), "1001", 0, "en", "android", "phone", "x", "2.1");
        idle();
        assertEquals(Arrays.asList("UserVersionUpdate 0,,"), take());
    }

    @Test
    public void noticesAndPushesReachTheAccountListeners() {
        // The stored list is emptied first so the reads start from the two notices sent below.
        AccountInfoController.systemNoticeListClean();
        AccountInfoController.setAccountNoticeListener(recorder(AccountNoticeListener.class));
        AccountInfoController.setAccountPushListener(recorder(AccountPushListener.class));
        EnginePeer bob = EnginePeer.user("1002", "pwb", "Bob");
        bob.notice("1001", "maintenance");
        bob.notice("1001", "release");
        // The list comes back newest first with 2 as its second value. Later reads of the same
        // list show 0.
        AccountInfoController.systemNoticeListGet();
        idle();
        // Live push, broadcast and fence warning each reach their own listener method. The fence
        // name arrives as a list.
        bob.push("1001", "hi");
        bob.broadcast("1001", "tx", "res");
        bob.fenceWarning("1001", "Depot");
        idle();
        account.Logout();
        // Sent while 1001 is logged out, so it is held rather than logged now.
        bob.push("1001", "later");
        AccountInfoController.systemNoticeListGet(); // offline: nothing new
        idle();
        // Logging back in brings the held push, logged in list form as [later], after the next
        // notice read.
        account.Login("1001", "pw1");
        idle();
        AccountInfoController.systemNoticeListGet();
        idle();
        assertEquals(Arrays.asList("onSystemNoticeEvent [release, maintenance],2", "onSystemPush hi",
                "onSystemBroadcastPush tx,res", "onSystemFenceWarning [Depot]",
                "onSystemNoticeEvent [release, maintenance],0", "onSystemNoticeEvent [release, maintenance],0",
                "onSystemPush [later]"), take());
    }

    @Test
    public void tagsAndRefererComeFromTheServersTables() {
        AccountInfoController.setUserInfoTagsListener(recorder(UserInfoTagsListener.class));
        AccountInfoController.setUserInfoRefererListener(recorder(UserInfoRefererListener.class));
        // The university search keeps table order and drops South College, which lacks North.
        EngineUserInfo.hobbyTags.addAll(Arrays.asList("chess", "hiking"));
        EngineUserInfo.universities.addAll(Arrays.asList("North University", "South College", "North Institute"));
        EnginePeer.user("1002", "pwb", "Bob");
        AccountInfoController.userInfoTagsHobbyGet();
        AccountInfoController.userInfoTagsUniversitySearch("North");
        // Naming Bob as referer succeeds, while naming oneself returns -1 and leaves Bob set, as
        // the final assertion checks.
        AccountInfoController.userInfoSetReferer("1002");
        AccountInfoController.userInfoSetReferer("1001");
        idle();
        // With the account logged out, the trade tags request fails with a null list.
        account.Logout();
        AccountInfoController.userInfoTagsTradeGet();
        idle();
        assertEquals(Arrays.asList("onUserInfoTagsHobby true,[chess, hiking]",
                "onUserInfoTagsUniversitySearch true,[North University, North Institute]",
                "onUserInfoSetReferer 0,null", "onUserInfoSetReferer -1,null", "onUserInfoTagsTrade false,null"), take());
        assertEquals("1002", AccountController.getUserInfo().getReferrer());
    }

    // ---- rules of the replies ----

    @Test
    public void accountManagerRepliesFollowTheirStatus() {
        // reply() takes a request code, a status, the request JSON and the reply body. Its
        // callbacks are logged at once, so the log is checked without idle().
        ValreniaAccountMgr.getInstance().setOnAccountMgrListener(recorder(OnAccountMgrListener.class));
        reply("8050", 0, "{}", "{\"uid\":\"7\",\"pwd\":\"p\"}"); // no flag: a new user
        reply("8050", 0, "{}", "not json"); // OK status counts even when the body is unreadable
        // Bind results take the account and new password from the request JSON. Status 416 becomes
        // 20, and other failures become -1.
        reply("8051", 416, "{\"uact\":\"a\",\"pwdnew\":\"n\"}", "{}");
        reply("8051", 500, "{\"uact\":\"a\",\"pwdnew\":\"n\"}", "{}");
        // A failed password change reports false with the password it tried.
        reply("8052", 500, "{\"pwdnew\":\"n\"}", "{}");
        // A reply without a code logs nothing.
        reply(null, 0, "{}", "{}");
        // A failed lookup ignores the uid in its body and reports an empty id.
        reply("8054", 500, "{\"uact\":\"a\",\"pwd\":\"p\"}", "{\"uid\":\"9\"}");
        assertEquals(Arrays.asList("onAccountMgrCheck true,7,p,,true", "onAccountMgrCheck true,,,,false",
                "onAccountMgrBind 20,a,n", "onAccountMgrBind -1,a,n", "onAccountMgrPasswordChanged false,n",
                "onAccountMgrGetId false,"), calls);
        assertEquals("p", AccountController.getUserPassword()); // unchanged by the failures
    }

    @Test
    public void organisationRepliesFillTheNodeNamedInTheRequest() {
        ValreniaUserInfo.getInstance().setOnUserInfoListener(recorder(OnUserInfoListener.class));
        // In the root's answer, the entry with numeric id 5 becomes group Ops and the two string
        // ids become contacts.
        reply("8900", 0, "{\"oid\":0}", "{\"m\":[{\"id\":5,\"name\":\"Ops\",\"ot\":1,\"oc\":3},"
                + "{\"id\":\"1001\",\"name\":\"Ann\",\"s\":0},{\"id\":\"1003\",\"name\":\"Cy\",\"ot\":2}]}");
        // The current user's contact is kept so its state can be checked after all replies.
        AirContact me = AccountInfoController.getUserOrganizationTree().getChildContacts().get(0);
        reply("8900", 0, "{\"oid\":0}", "{\"m\":[]}"); // an empty answer keeps the node
        reply("8900", 0, "{\"oid\":99}", "{\"m\":[{\"id\":\"1004\",\"name\":\"Di\"}]}"); // not in the tree
        // Search replies are read from the body alone. A failure status reports false and null
        // whatever the body holds.
        reply("8901", 0, "{}", "{\"m\":[{\"id\":\"1003\",\"name\":\"Cy\",\"on\":\"Ops\"}]}");
        reply("8901", 500, "{}", "{\"m\":[{\"id\":\"1003\"}]}");
        assertEquals(Arrays.asList("onUserOrganizationTree true,[Ops][1001:Ann, 1003:Cy]",
                "onUserOrganizationTree true,[Ops][1001:Ann, 1003:Cy]", "onUserOrganizationTree true,null",
                "onUserOrganizationTreeSearch true,[1003:Cy]", "onUserOrganizationTreeSearch false,null"), calls);
        assertEquals(1, me.getState()); // the current user shows online
        // Group 5 from the first reply can be looked up by id afterwards.
        assertEquals(5, AccountInfoController.getUserOrganization(5).getGroupId());
    }

    @Test
    public void userInfoRepliesTakeTheirValuesFromTheRequest() {
        ValreniaUserInfo.getInstance().setOnUserInfoListener(recorder(OnUserInfoListener.class));
        AirContact other = new AirContact();
        other.setIpocId("1002");
        assertFalse(AccountInfoController.userInfoUpdate(other)); // only oneself is updated
        // A successful update takes the new name from the request, not from the empty body.
        reply("8001", 0, "{\"uname\":\"Ana\",\"sex\":0}", "{}");
        // A failed update reports false with the name unchanged from the last success.
        reply("8001", 500, "{\"uname\":\"Zed\"}", "{}");
        // The fetched contact's id comes from the request's tid and its name from the body.
        reply("8000", 0, "{\"tid\":\"1002\"}", "{\"uname\":\"Bob\",\"uact\":\"bob\"}");
        assertEquals(Arrays.asList("onUserInfoUpdate true,1001:Ana", "onUserInfoUpdate false,1001:Ana",
                "onUserInfoGet 1002:Bob"), calls);
    }
}
