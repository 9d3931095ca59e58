package com.rd.car;

/**
 * One entry of the native error table: the engine's error number, the app result code and its
 * message. line is the source line the engine reported, 0 when unknown.
 */
class NativeErrorInfo {
    final int errorNo;
    final int appResult;
    final String message;
    final int line;

    NativeErrorInfo(int errorNo, int appResult, String message) {
        this(errorNo, appResult, message, 0);
    }

    NativeErrorInfo(int errorNo, int appResult, String message, int line) {
        this.errorNo = errorNo;
        this.appResult = appResult;
        this.message = message;
        this.line = line;
    }
}
