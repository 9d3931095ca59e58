/*
 * Checked exception with a message, thrown by LibRtmpPlayer when loading or engine init fails.
 */
package com.rd.car.player;

public class LibRtmpPlayerException extends Exception {
    public LibRtmpPlayerException(String msg) {
        super(msg);
    }
}
