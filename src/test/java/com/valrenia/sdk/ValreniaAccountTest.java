/*
 * Drives ValreniaAccount and AccountController through start, login, logout, network close and
 * open, auto-boot login, account match and auto-registration. EnginePeer sets up server-side users
 * and pushes their messages, function settings and heartbeats. Each test compares the
 * UserAccountListener calls recorded in calls. Engine events are posted to the main Looper, so
 * asserts see them only after idle() or login(), which idles itself.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaCalls.idle;
import static com.valrenia.sdk.ValreniaCalls.login;
import static com.valrenia.sdk.ValreniaCalls.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.engine.EngineCore;
import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.engine.StructFuncSetting;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.listener.UserAccountListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Start, login and logout (with background and auto-boot login, the network closed and opened, account match and
 * auto-registration) through ValreniaAccount over the engine stand-in (ShadowAirNative), then the
 * rules of AccountController and AirEngine's dispatch that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaAccountTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and collects
     * the calls of every recorder the test installs.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * The singleton outlives a test, which is why start() resets it through ValreniaCalls.fresh
     * before each run.
     */
    private final ValreniaAccount account = ValreniaAccount.getInstance();

    /** A listener that writes each call as "name arg,arg" (messages as from:body, function settings as call:number) into calls. */
    private <T> T recorder(Class<T> type) {
        // A function setting prints as call:number, so a setting with centerCall enabled and
        // number "110" reads "1:110". Other arguments go through ValreniaCalls.str. No args list
        // is passed, so only the text is kept.
        return ValreniaCalls.recorder(type, o -> o instanceof AirFunctionSetting
                ? ((AirFunctionSetting) o).centerCall + ":" + ((AirFunctionSetting) o).centerCallNumber : ValreniaCalls.str(o), calls, null);
    }

    @Before
    public void start() {
        // The listener is set after fresh has idled its own Logout, which keeps that logout event
        // out of calls.
        ValreniaCalls.fresh(() -> {}); // logged out
        account.setOnAccountListener(recorder(UserAccountListener.class));
    }

    @Test
    public void startGivesTheCallersAddressToTheEngine() {
        assertEquals("127.0.0.1:4100", EngineCore.host + ":" + EngineCore.port);
        assertEquals(1, EngineCore.loginType);
    }

    @Test
    public void loginReportsTheUserAndFetchesOfflineMessages() {
        // Bob's message is sent while Ann is logged out, so it waits on the server and must come
        // with the login's offline fetch.
        EnginePeer.user("1002", "pw2", "Bob").sendMessage("1001", "hello");
        ValreniaMessage.getInstance().setOnMessageListener(recorder(OnMessageListener.class));
        account.Login("1001", "pw1");
        assertTrue(calls.isEmpty()); // the engine's events wait for the main Looper
        idle();
        // A login result of 0 is reported first, followed by the user id after the comma.
        assertTrue(calls.toString(), calls.get(0).startsWith("UserLoginEvent 0,"));
        assertEquals("1001", account.getUserId());
        assertTrue(account.isAccountRunning());
        // The offline messages arrive as one list argument, printed in brackets as from:body.
        assertEquals(Arrays.asList("onMessageIncomingRecv [1002:hello]"), calls.subList(1, calls.size()));
    }

    @Test
    public void theServersFunctionSwitchesComeAfterLoginAndWhenTheyChange() {
        StructFuncSetting f = new StructFuncSetting();
        f.centerCall = AirFunctionSetting.SETTING_ENABLE;
        f.centerCallNumber = "110";
        // The switches are pushed before login, yet they must be reported right after the login
        // event at index 0.
        EnginePeer.functions(f);
        login("1001", "pw1");
        assertEquals("UserFunctionSetting 1:110", calls.get(1));
        StructFuncSetting off = new StructFuncSetting();
        // A setting with default fields is pushed while logged in and must be reported as call 0
        // with an empty number.
        EnginePeer.functions(off);
        idle();
        assertEquals("UserFunctionSetting 0:", calls.get(calls.size() - 1));
    }

    @Test
    public void logoutEndsTheRun() {
        login("1001", "pw1");
        calls.clear();
        account.Logout();
        // The run ends at once, before the Looper delivers the logout event.
        assertFalse(account.isAccountRunning());
        idle();
        assertEquals(Arrays.asList("UserLogoutEvent false"), calls);
        assertFalse(AccountController.accountState());
        assertFalse(EngineCore.keepBackground);
    }

    @Test
    public void anAutoBootLogsInInTheBackgroundWhenTheNetworkOpens() {
        // The auto-boot only records the account; the login itself happens when the network opens.
        // It leaves keepBackground true, unlike a plain Logout.
        AccountController.loginAutoBoot("1001", "pw1", false);
        AccountController.NetworkConnectionOpen("1001", "pw1");
        idle();
        assertEquals(Arrays.asList("UserLoginEvent 0,1001"), calls);
        assertTrue(account.isAccountRunning());
        assertTrue(EngineCore.keepBackground);
    }

    @Test
    public void closingTheNetworkTakesTheConnectionDownUntilItOpens() {
        EnginePeer bob = EnginePeer.user("1002", "pw2", "Bob");
        login("1001", "pw1");
        ValreniaMessage.getInstance().setOnMessageListener(recorder(OnMessageListener.class));
        calls.clear();
        AccountController.NetworkConnectionClose();
        // Closing is synchronous: the state is down before any idle.
        assertFalse(AccountController.accountState());
        // This message is sent while the connection is down. Only "hi", sent after reopening,
        // appears in the expected calls.
        bob.sendMessage("1001", "kept for the next login");
        AccountController.NetworkConnectionOpen("1001", "pw1");
        assertTrue(AccountController.accountState());
        bob.sendMessage("1001", "hi");
        idle();
        assertEquals(Arrays.asList("UserHeartbeatEvent 9", "onMessageIncomingRecv false,1002:hi"), calls);
    }

    @Test
    public void accountMatchTakesAnIdOrABoundAccountNameWithTheUsersName() {
        EnginePeer.user("1002", "pw2", "Bob");
        login("1001", "pw1");
        // Binds the account name "ann" to Ann's id. Idling lets the bind finish before the matches
        // below.
        ValreniaAccountMgr.getInstance().AccountMgrBind("ann", "pw1");
        idle();
        calls.clear();
        // By id 1002 with its name it matches and returns 1002. The bound name "ann" with Ann's
        // name returns 1001. The same name with a wrong user name fails but still reports 1001.
        AccountController.userAccountMatch("1002", "Bob", "");
        AccountController.userAccountMatch("ann", "Ann", "");
        AccountController.userAccountMatch("ann", "Bob", "");
        idle();
        assertEquals(Arrays.asList("UserAccountMatch true,1002", "UserAccountMatch true,1001", "UserAccountMatch false,1001"), calls);
    }

    @Test
    public void autoRegisterMakesAnAccountOfTheImsiAndLogsItIn() {
        AccountController.userAutoRegister("460001234567890");
        idle();
        String id = account.getUserId();
        assertNotEquals("1001", id);
        // take empties calls, so the second registration's single event can be compared against
        // the whole list.
        assertEquals(Arrays.asList("UserRegisterEvent true," + id, "UserLoginEvent 0," + id), take(calls));
        assertTrue(account.isAccountRunning());
        assertEquals("6789", AccountController.getUserInfo().getDisplayName());
        AccountController.userAutoRegister("460001234567890"); // its user name is taken now
        idle();
        // The failed registration still reports the existing id, and no login follows.
        assertEquals(Arrays.asList("UserRegisterEvent false," + id), calls);
    }

    // ---- rules ----

    @Test
    public void failedLoginsReportTheirResultAndFetchNoMessages() {
        EnginePeer.user("1002", "pw2", "Bob").sendMessage("1001", "hi");
        ValreniaMessage.getInstance().setOnMessageListener(recorder(OnMessageListener.class));
        // Both logins fail, for an unknown user and then a wrong password, so neither fetches
        // Bob's waiting message.
        login("9999", "pw1");
        login("1001", "bad");
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("UserLoginEvent " + AccountController.UI_LOGIN_RESULT_ERR_USER_NOTEXIST + ","));
        assertTrue(calls.get(1).startsWith("UserLoginEvent " + AccountController.UI_LOGIN_RESULT_ERR_USER_PWD + ","));
        assertFalse(account.isAccountRunning());
        login("1001", "pw1");
        // Index 2 holds the successful login's event, so the offline message list comes at index
        // 3.
        assertEquals("onMessageIncomingRecv [1002:hi]", calls.get(3));
    }

    @Test
    public void logoutHandsOnItsKeepBackgroundFlag() {
        login("1001", "pw1");
        AccountController.logout(true);
        assertTrue(EngineCore.keepBackground);
    }

    @Test
    public void onlyASingleLoginHeartbeatEndsTheRun() {
        login("1001", "pw1");
        // A lost network reports heartbeat 9 but leaves the run going. Only the login elsewhere,
        // reported as 10, ends the run and the account state.
        EnginePeer.networkLost();
        idle();
        assertTrue(account.isAccountRunning());
        EnginePeer.of("1001").loginElsewhere();
        idle();
        assertFalse(account.isAccountRunning());
        assertFalse(AccountController.accountState());
        assertEquals(Arrays.asList("UserHeartbeatEvent 9", "UserHeartbeatEvent 10"), calls.subList(calls.size() - 2, calls.size()));
    }
}
