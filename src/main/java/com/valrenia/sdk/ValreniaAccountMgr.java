/*
 * Exposes account-management requests through one shared instance that forwards each call to
 * AccountMgrController and relays the controller's four result callbacks to one registered
 * OnAccountMgrListener. Set the listener before you issue a check, bind, password change or ID
 * request, because results reach the app only after this instance is registered with the
 * controller.
 */
package com.valrenia.sdk;

import android.content.Context;

import com.valrenia.sdk.controller.AccountMgrController;
import com.valrenia.sdk.listener.UserAccountManagerListener;

public final class ValreniaAccountMgr implements UserAccountManagerListener {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same single listener slot.
     */
    private static ValreniaAccountMgr mInstance = new ValreniaAccountMgr();
    private OnAccountMgrListener onAccountMgrListener = null;

    private ValreniaAccountMgr() {

    }

    public static ValreniaAccountMgr getInstance() {
        return mInstance;
    }

    public void setOnAccountMgrListener(OnAccountMgrListener listener) {
        // Registers this instance with the controller even when listener is null. In that case
        // callbacks still arrive here and are dropped by the null checks below. A new listener
        // replaces the previous one.
        AccountMgrController.setUserAccountManagerListener(this);
        this.onAccountMgrListener = listener;
    }

    public void AccountMgrCheck(Context context) {
        AccountMgrController.AccountMgrCheck(context);
    }

    public void AccountMgrBind(String account, String password) {
        AccountMgrController.AccountMgrBind(account, password);
    }

    public void AccountMgrChangePwd(String oldpwd) {
        AccountMgrController.AccountMgrChangePassword(oldpwd);
    }

    public void AccountMgrGetUid(String account, String password) {
        AccountMgrController.AccountMgrGetID(account, password);
    }

    @Override
    public void onAccountMgrBind(int code, String prompt, String bindpwd) {
        // Each callback passes its arguments on unchanged and does nothing when no listener is
        // set.
        if (onAccountMgrListener != null) {
            onAccountMgrListener.onAccountMgrBind(code, prompt, bindpwd);
        }
    }

    @Override
    public void onAccountMgrCheck(boolean result, String account, String password, String bindpwd, boolean isDefault) {
        if (onAccountMgrListener != null) {
            onAccountMgrListener.onAccountMgrCheck(result, account, password, bindpwd, isDefault);
        }
    }

    @Override
    public void onAccountMgrGetId(boolean result, String prompt) {
        if (onAccountMgrListener != null) {
            onAccountMgrListener.onAccountMgrGetId(result, prompt);
        }
    }

    @Override
    public void onAccountMgrPasswordChanged(boolean ok, String prompt) {
        if (onAccountMgrListener != null) {
            onAccountMgrListener.onAccountMgrPasswordChanged(ok, prompt);
        }
    }

}
