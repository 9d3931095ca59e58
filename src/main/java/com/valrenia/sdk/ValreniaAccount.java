package com.valrenia.sdk;

import android.content.Context;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.engine.AirTimer;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.UserAccountListener;
import com.valrenia.sdk.util.IOoperate;

/**
 * Singleton start of the SDK: sets the Context up, gives the engine the caller's server address,
 * runs it, and logs the user in and out. Results arrive through the UserAccountListener.
 */
public final class ValreniaAccount {
    private static ValreniaAccount mInstance = new ValreniaAccount();

    private ValreniaAccount() {

    }

    public static ValreniaAccount getInstance() {
        return mInstance;
    }

    /**
     * Call on the main thread, before any other call of the SDK.
     *
     * @param ctx        application context
     * @param serverHost the server host, the caller's setting
     * @param serverPort the server port
     */
    public void ValreNiaInit(Context ctx, String serverHost, int serverPort) {
        // before AccountController loads: its static IOoperate reads the context once
        IOoperate.setContext(ctx);
        AirPower.PowerManagerRun(ctx);
        AirTimer.TimerRun(ctx);
        AccountController.serviceAddressSet(serverHost, serverPort);
    }

    public void ValreNiaRun() {
        AccountController.serviceRun();
    }

    public void Login(String userId, String password) {
        AccountController.login(userId, password, true);
    }

    public void Logout() {
        AccountController.logout(false);
    }

    public boolean isAccountRunning() {
        return AccountController.isAccountRunning();
    }

    public String getUserId() {
        return AccountController.getUserIpocId();
    }

    public void setOnAccountListener(UserAccountListener l) {
        AccountController.setUserAccountListener(l);
    }

    public void SetDbProxy(DBProxy p) {
        AccountController.SetDbProxy(p);
        AccountInfoController.SetDbProxy(p);
        ChannelController.SetDbProxy(p);
        ContactController.SetDbProxy(p);
        MessageController.SetDbProxy(p);
        SessionController.SetDbProxy(p);
    }
}
