package com.valrenia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrenia.sdk.engine.EnginePeer;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.listener.UserAccountListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The valrenia SDK as an app uses it: start it with a Context and the app's server address, log a
 * user in and out. The server is the engine stand-in (ShadowAirNative), which knows the user
 * from its peer API.
 */
@RunWith(RobolectricTestRunner.class)
public class ValreniaExample {

    @Test
    public void loginAndLogout() {
        EnginePeer.user("1001", "secret", "Ann"); // the account on the (stand-in) server

        Context context = RuntimeEnvironment.getApplication();
        ValreniaAccount account = ValreniaAccount.getInstance();
        account.ValreNiaInit(context, "127.0.0.1", 4100);
        account.setOnAccountListener(new UserAccountListener() {
            public void UserLoginEvent(int result, AirContact user) {
                System.out.println("login result " + result + ", user id " + user.getIpocId());
            }

            public void UserLogoutEvent(boolean isSuccess) {
                System.out.println("logged out, running " + ValreniaAccount.getInstance().isAccountRunning());
            }

            public void UserRegisterEvent(boolean success, AirContact contact) {
            }

            public void UserUnregisterEvent() {
            }

            public void UserAccountMatch(boolean isSuccess, AirContact contact) {
            }

            public void UserHeartbeatEvent(int result) {
            }

            public void UserFunctionSetting(AirFunctionSetting f) {
            }
        });
        account.ValreNiaRun();

        account.Login("1001", "secret");
        shadowOf(Looper.getMainLooper()).idle(); // the engine's events arrive on the main thread
        System.out.println("running " + account.isAccountRunning() + " as " + account.getUserId());

        account.Logout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
