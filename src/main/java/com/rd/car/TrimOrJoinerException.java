/*
 * Carries an integer result code along with a RemoteException message, so callers of the trim and
 * join API can read the failing code from getResult; the code is -1 when none is given.
 */
package com.rd.car;

import android.os.RemoteException;

public class TrimOrJoinerException extends RemoteException {
    public int getResult() {
        return result;
    }

    private int result = -1;

    public TrimOrJoinerException(RemoteException e) {
        super(e.getMessage());
        initCause(e.getCause());
        if (e instanceof TrimOrJoinerException) {
            this.result = ((TrimOrJoinerException) e).getResult();
        }
    }

    public TrimOrJoinerException(int result, String msg, Throwable e) {
        super(msg);
        this.result = result;
        initCause(e);
    }

    public TrimOrJoinerException(int result, String msg) {
        this(result, msg, null);
    }

    public TrimOrJoinerException(String msg) {
        this(-1, msg, null);
    }
}
