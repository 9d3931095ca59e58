/*
 * A RemoteException that carries an integer result code with its message; the message-only
 * constructor sets the code to -1.
 */
package com.rd.car;

import android.os.RemoteException;

public class RecorderStateException extends RemoteException {
    private int result = -1;

    public RecorderStateException(int result, String msg) {
        super(msg);
        this.result = result;
    }

    public RecorderStateException(String msg) {
        this(-1, msg);
    }

    public int getResult() {
        return result;
    }
}
