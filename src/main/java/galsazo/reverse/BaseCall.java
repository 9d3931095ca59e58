/*
 * Runs one request through an OkHttp call built from the holder in the constructor, so each
 * instance stands for one network call, and cancel stops that call. execute calls start, then
 * parses the reply and calls response, or calls error on any throwable; finish runs in every case.
 * At each stage the OnCallExecuteListener hears first and the Callback second, and whichever is
 * unset is skipped. The setters only store the listener and the callback, so they must be called
 * before execute or enqueue for either to be told anything.
 */
package galsazo.reverse;

/**
 * Holds the OkHttp call made from the request and reports each stage to the Callback and the
 * OnCallExecuteListener. Subclasses decide how enqueue runs.
 */
public abstract class BaseCall<T> implements Call<T> {

    protected final RequestHolder holder;
    protected final ResponseType type;
    protected okhttp3.Call okcall;
    protected JsonParseListener jsonParseListener;

    private Callback<T> callback;
    private OnCallExecuteListener listener;

    public BaseCall(RequestHolder holder, ResponseType type) {
        this.holder = holder;
        this.type = type;
        this.okcall = OkHttpUtil.newCall(holder);
    }

    @Override
    public void setOnCallExecuteListener(OnCallExecuteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallback(Callback<T> callback) {
        this.callback = callback;
    }

    /**
     * Runs on the calling thread. Errors are reported, then thrown to the caller.
     */
    @Override
    public T execute() throws Throwable {
        start();
        try {
            // Any throwable from sending or parsing goes to the catch below, so the caller sees
            // error, then finish, then the same exception rethrown.
            Object result = parseResponse(OkHttpUtil.execute(okcall));
            // Because response runs inside the try, an exception thrown by a listener or callback
            // here also goes to error and out to the caller.
            response(result);
            return (T) result;
        } catch (Throwable e) {
            error(e);
            throw e;
        } finally {
            finish();
        }
    }

    @Override
    public void cancel() {
        okcall.cancel();
    }

    protected Object parseResponse(Response response) throws Throwable {
        // The response type supplies the target class and whether the body is a list, which
        // decides the shape of the parsed result.
        return Util.parseResponse(response, type.target(), type.type().isList(), jsonParseListener);
    }

    protected void start() {
        if (listener != null) {
            listener.onStart(holder);
        }
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void response(Object result) {
        if (listener != null) {
            listener.onResponse(holder, result);
        }
        if (callback != null) {
            callback.onResponse((T) result);
        }
    }

    protected void error(Throwable e) {
        if (listener != null) {
            listener.onError(holder, e);
        }
        if (callback != null) {
            callback.onError(e);
        }
    }

    protected void finish() {
        if (listener != null) {
            listener.onFinish(holder);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }
}
