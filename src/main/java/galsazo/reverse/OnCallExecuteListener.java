package galsazo.reverse;

/**
 * Hears every call of a service (see CallExecuteListener), in the order of a Callback. Needs a
 * no-arg constructor.
 */
public interface OnCallExecuteListener {

    void onStart(RequestHolder request);

    void onResponse(RequestHolder request, Object response);

    void onError(RequestHolder request, Throwable e);

    void onFinish(RequestHolder request);
}
